/*
 * Wraps an image cache and a resource image loader behind load, lookup and transaction calls.
 * While mSicsReady is false, loadImage parks each request in mPendingRequests keyed by file
 * identifier. Once it is true, loadImage queries the cache. For resource images in the REGISTERED
 * state, it records the request in mPendingResourceImages and attaches mResourceImageCallback to
 * the loader's per-filename callback set, starting a copy task only for the first requester of a
 * filename. getSicsImage, startTransaction and commitTransaction skip the cache until it is ready,
 * and they log a SicsException as a warning instead of passing it on.
 */
package com.amazon.tv.sics;

import android.util.Log;

import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsCache;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.ISicsObserver;
import com.amazon.sics.SicsException;
import com.amazon.sics.SicsImageState;
import com.amazon.tv.util.ImageURLHelper;
import com.amazon.tv.util.ResourceImageLoader;
import com.amazon.tv.util.ServiceRequestPriority;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ImageManager implements ISicsObserver {
    public static final String TAG = ImageManager.class.getSimpleName();
    public static ImageManager sGlobalImageManager;

    public ISicsCache mSicsCache;

    public ResourceImageLoader mResourceImageLoader;
    public ResourceImageLoader.Callback mResourceImageCallback;
    /**
     * Gates every cache call: while false, loadImage queues its requests, getSicsImage returns
     * null and both transaction methods return at once.
     */
    public boolean mSicsReady;
    /**
     * Requests made before the cache is ready, one entry per identifier; a repeated identifier
     * reuses its entry.
     */
    public Map<IFileIdentifier, ImageLoadParams> mPendingRequests;
    /**
     * Requests waiting on a resource image copy, keyed by the identifier's getFilename value.
     */
    public Map<String, ImageLoadParams> mPendingResourceImages;
    /**
     * Maps getDlFilename values back to identifiers; it is filled only for requests asking for the
     * Available or Downloaded state.
     */
    public Map<String, IFileIdentifier> mPathToIdMap;

    /**
     * Mutable on purpose: a repeated request overwrites the state and priority of the stored
     * instance in place instead of adding a second entry.
     */
    public static class ImageLoadParams {
        public ImageLoadParams(SicsImageState desiredState, ServiceRequestPriority priority) {
            this.desiredState = desiredState;
            this.priority = priority;
        }

        public SicsImageState desiredState;
        public ServiceRequestPriority priority;
    }

    // Values computed during class initialization without being stored.
    static {
        TimeUnit.SECONDS.toMillis(30);
        ImageURLHelper.getDimensionInstruction(1930, 200, false);
        ImageURLHelper.getDimensionInstruction(2048, 380, false);
        ImageURLHelper.getDimensionInstruction(219, 351, false);
    }

    public final void loadImage(final IFileIdentifier fileId,
                           SicsImageState desiredState,
                           ServiceRequestPriority priority,
                           boolean fallBackToDefault) {
        if (fileId == null) {
            return;
        }

        if (fallBackToDefault && desiredState == SicsImageState.Available) {
            throw null;
        }

        // A later request whose download filename matches replaces the earlier identifier in the
        // map.
        if (desiredState == SicsImageState.Available || desiredState == SicsImageState.Downloaded) {
            mPathToIdMap.put(fileId.getDlFilename(), fileId);
        }

        // Coalesces the queue: the last call's state and priority win, so if a request asks for
        // HIGH and a later one for LOW, the entry ends up LOW.
        if (!mSicsReady) {
            ImageLoadParams loadParams = mPendingRequests.get(fileId);
            if (loadParams == null) {
                mPendingRequests.put(fileId,
                new ImageLoadParams(desiredState, priority));
            } else {
                loadParams.desiredState = desiredState;
                loadParams.priority = priority;
            }
        } else {
            getSicsImage(fileId);
            String resourceImageFilename = fileId.getFilename();

            ResourceImageLoader.State imageState =
                    mResourceImageLoader.getImageState(resourceImageFilename);
            if (imageState == ResourceImageLoader.State.UNREGISTERED
                    || imageState == ResourceImageLoader.State.READY) {
                throw null;
            }
            // Only REGISTERED images get a pending entry; for a state other than the three tested
            // here, nothing is recorded.
            if (imageState == ResourceImageLoader.State.REGISTERED) {
                ImageLoadParams loadParams = mPendingResourceImages.get(resourceImageFilename);
                if (loadParams == null) {
                    mPendingResourceImages.put(resourceImageFilename,
                    new ImageLoadParams(desiredState, priority));

                    // Register the callback and start copying the resource image if no copy is pending yet
                    ResourceImageLoader.State loaderState =
                            mResourceImageLoader.getImageState(resourceImageFilename);
                    if (loaderState == ResourceImageLoader.State.UNREGISTERED) {
                        throw new RuntimeException("Bad request to ResourceImageLoader.load()");
                    }
                    // The callback set in mRequests tells whether a copy was already started for
                    // this filename: if a set exists, the callback only joins it. Otherwise a new
                    // set is stored and one CopyResourceImageTask is run on the loader's executor,
                    // with the resource id from mRegisteredImages.
                    if (loaderState == ResourceImageLoader.State.REGISTERED) {
                        Set<ResourceImageLoader.Callback> callbacks =
                                mResourceImageLoader.mRequests.get(resourceImageFilename);
                        if (callbacks != null) {
                            callbacks.add(mResourceImageCallback);
                        } else {
                            Set<ResourceImageLoader.Callback> newCallbacks = new HashSet<>();
                            newCallbacks.add(mResourceImageCallback);
                            mResourceImageLoader.mRequests.put(resourceImageFilename, newCallbacks);
                            mResourceImageLoader.new CopyResourceImageTask(resourceImageFilename,
                                    mResourceImageLoader.mRegisteredImages.get(resourceImageFilename).resourceId)
                                    .executeOnExecutor(mResourceImageLoader.mExecutor, new Void[0]);
                        }
                    } else {
                        // For any other loader state, the callback runs at once on the calling
                        // thread, without a copy task.
                        mResourceImageCallback.onResourceImageLoaded(resourceImageFilename);
                    }
                } else {
                    // A repeat request for a filename that is already pending updates its
                    // parameters and starts no second copy.
                    loadParams.desiredState = desiredState;
                    loadParams.priority = priority;
                }
            }
        }
    }

    public void loadImage(final IFileIdentifier fileId) {
        loadImage(fileId, SicsImageState.Available, ServiceRequestPriority.HIGH, true);
    }

    public void bindImage(final IFileIdentifier fileId, ImageManagerObserver observer) {
        throw null;
    }

    public void unbindImage(final IFileIdentifier fileId, ImageManagerObserver observer) {
        throw null;
    }

    /**
     * Returns null for a null identifier, before the cache is ready, or when the cache throws
     * SicsException, which is logged as a warning.
     */
    public ISicsImage getSicsImage(IFileIdentifier fileId) {
        if (fileId == null) {
            return null;
        }

        if (!mSicsReady) {
            return null;
        }

        try {
            return mSicsCache.get(fileId);
        } catch (SicsException sicsException) {
            Log.w(TAG, "Sics exception in ImageManager.getSicsImage", sicsException);
        }

        return null;
    }

    /**
     * Callers can bracket a batch of loads with this and commitTransaction without checking
     * readiness, because both return early until the cache is ready.
     */
    public void startTransaction(String origin) {
        if (!mSicsReady) {
            return;
        }

        try {
            mSicsCache.startTransaction(origin);
        } catch (SicsException sicsException) {
            Log.w(TAG, "Sics exception in ImageManager.startTransaction", sicsException);
        }
    }

    public void commitTransaction() {
        if (!mSicsReady) {
            return;
        }

        // A failed commit is only logged, so the caller's batch of loads is not rolled back or
        // retried here.
        try {
            mSicsCache.commitTransaction();
        } catch (SicsException sicsException) {
            Log.w(TAG, "Sics exception in ImageManager.commitTransaction", sicsException);
        }
    }

    /**
     * Callers such as SICSCachingPolicy pass it with each item to Utils.getFileIdentifier to pick
     * the identifier that gets loaded.
     */
    public enum UrlParams {
        NONE,
        FOR_CAROUSEL,
        FOR_CAROUSEL_SCALED,
        FOR_CAROUSEL_COLLAGE,
        FOR_CAROUSEL_PERSON,
        FOR_BACKGROUND,
        FOR_BANNER,
        FOR_TALL_BANNER,
    }

    public IFileIdentifier getImageId(String url, UrlParams params) {
        throw null;
    }
}
