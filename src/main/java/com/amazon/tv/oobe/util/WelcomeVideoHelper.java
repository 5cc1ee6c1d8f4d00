package com.amazon.tv.oobe.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.android.os.AmazonEnvironment;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.tv.UnhandledException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Class that helps retrieve the prevailing welcome video URI via the {@link UriProvider} and check
 * if the user's network is fast enough to stream.
 * <br>
 * This class is not built to handle multiple requests at once, hence the need to call {@link #reset()}
 * when you no longer care about the current request.
 */
public class WelcomeVideoHelper implements UriProvider.UriResponseCallback {

    /**
     * The HashSet below contains LocalFiles of known video files that are treated as not seekable.
     */
    private static final HashSet<LocalFile> sUnseekableFiles = new HashSet<LocalFile>(Arrays.asList(
        new LocalFile()
            .withUri(Uri.fromFile(
                    FileUtils.getFile(AmazonEnvironment.getSecuredStorageDirectory(),
                            "com.amazon.tv.oobe", "videos", "ATVPDKIKX0DER_welcome_video.mp4")))
            .withFileSize(18512926)
            .withCRC(4293248602L),
        new LocalFile()
            .withUri(Uri.fromFile(
                FileUtils.getFile(AmazonEnvironment.getSecuredStorageDirectory(),
                    "com.amazon.tv.oobe", "videos", "A1PA6795UKMFR9_welcome_video.mp4")))
            .withFileSize(18150685)
            .withCRC(2473882775L)
        ));

    /** LocalFile class used to store metrics about local files. */
    public static class LocalFile {
        private ContentResolver mContentResolver;
        private Uri mUri;
        private Long mFileSize;
        private Long mCrc;
        public LocalFile(Uri uri, ContentResolver cr) {
            mUri = uri;
            // A null URI gets a size and CRC of 0 up front, so hashCode() never builds a File from
            // it or opens it.
            if (mUri == null) {
                mFileSize = 0L;
                mCrc = 0L;
            }

            mContentResolver = cr;
        }
        public LocalFile() {}

        public LocalFile withUri(Uri uri) {
            mUri = uri;
            return this;
        }

        public LocalFile withFileSize(long fileSize) {
            mFileSize = fileSize;
            return this;
        }

        public LocalFile withCRC(long crc) {
            mCrc = crc;
            return this;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }

            if (other == this) {
                return true;
            }

            if (other.getClass() != getClass()) {
                return false;
            }

            // Set entries are built with a preset size and CRC, so their getters never touch the
            // disk. Only the probed file is measured, once, and the result is cached in its
            // fields.
            LocalFile longFile = (LocalFile) other;
            // Note: Calculate CRC last, simply for performance
            return longFile.mUri.equals(mUri)
                    && longFile.getFileSize() == getFileSize()
                    && longFile.getCRC() == getCRC();
        }

        @Override
        public int hashCode() {
            int result = 1;

            if (mUri != null) {
                result = 17 + mUri.hashCode();
            }

            result = result * 31 + (int) getFileSize();
            // HashSet.contains() calls hashCode() before equals(), so a lookup already reads the
            // whole probed file to get its CRC. The order inside equals() does not avoid that
            // read.
            result = result * 13 + (int) getCRC();

            return result;
        }

        private static final int CRC_BUFFER_SIZE_BYTES = 1024 * 64;
        private long getFileSize() {
            if (mFileSize == null) {
                // File.length() returns 0 for a missing file, so an absent file never matches a
                // set entry.
                File file = new File(mUri.getPath());
                mFileSize = file.length();
            }

            return mFileSize;
        }

        private long getCRC() {
            if (mCrc == null) {
                InputStream is = null;
                try {
                    is = mContentResolver.openInputStream(mUri);
                    CRC32 crc = new CRC32();
                    byte[] buffer = new byte[CRC_BUFFER_SIZE_BYTES];

                    int bytesRead = is.read(buffer);

                    while (bytesRead != -1) {
                        crc.update(buffer, 0, bytesRead);
                        bytesRead = is.read(buffer);
                    }

                    mCrc = crc.getValue();
                } catch (IOException e) {
                    // A read failure is cached as 0, so the file is not read again for this
                    // instance.
                    mCrc = 0L;
                } finally {
                    IOUtils.closeQuietly(is);
                }
            }

            return mCrc;
        }
    }

    private static final String TAG = WelcomeVideoHelper.class.getSimpleName();
    private static final long PROGRESS_UPDATE_INTERVAL_MS = 500;
    private static final int MEASUREMENT_DURATION_S = 5;
    /**
     * This is the default threshold in bits per second. The SettingLong can override it.
     */
    private static final int DEFAULT_THRESHOLD_BPS = 2 * 1000 * 1000;
    private static final String THRESHOLD_BPS = "thresholdBitsPerSecond";
    private static final String TEMP_FILENAME = "oobeWelcomeVideo.mp4";
    private static final String VIDEO_DOWNLOADER_THREAD = "VIDEO_DOWNLOADER_THREAD";
    private static final long URI_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    private final Activity mActivity;
    private final DownloadManager mDownloadManager;
    private final Handler mUiHandler;

    private Handler mBackgroundHandler;
    private SettingLong mThresholdBitsPerSecond;
    // The uri that points to the welcome video
    private Uri mUri;
    private long mDownloadId = -1;
    private boolean mUriReceived = false;
    private boolean mIsSeekable = true;

    private UriProvider mUriProvider;
    private VideoProgressCallback mCallback;
    private CheckProgressRunnable mCheckProgressRunnable;
    private Runnable mUriTimeoutRunnable;

    public WelcomeVideoHelper(final Activity activity) {
        mActivity = activity;
        mDownloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        mThresholdBitsPerSecond = new SettingLong(THRESHOLD_BPS, (long) DEFAULT_THRESHOLD_BPS);
        mUiHandler = new Handler(mActivity.getMainLooper());

        // Create a background thread to manage the checking of data transfer
        HandlerThread backgroundThread = new HandlerThread(VIDEO_DOWNLOADER_THREAD);
        backgroundThread.start();

        mBackgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Requests the welcome video uri from the provided {@link UriProvider}, and after receiving it
     * tests the current network conditions: if conditions are acceptable, provides the welcomeVideoUri to
     * the provided {@link VideoProgressCallback}; if conditions are not acceptable, it will cache a
     * version of the video locally and provide the locally cached video uri to the callback.
     *
     * @param callback       notified of progress checking video connectivity or downloading locally.
     * @param uriProvider    uri provider used to retrieve the correct uri for the given user.
     */
    public void startVideoCheck(final VideoProgressCallback callback, final UriProvider uriProvider) {
        if (mBackgroundHandler == null) {
            throw new RuntimeException("WelcomeVideoHelpers may not be used after being cleaned up");
        }

        // Make sure we already reset
        reset();

        // All access to the background handler and references to UriProvider must happen on the BG thread
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the runnable posted by reset(), because both go through the same
                // looper in order. The clearing of mCallback in reset() therefore cannot undo this
                // assignment.
                mCallback = callback;
                mUriProvider = uriProvider;

                // Kick off a timer for grabbing the uri
                mUriTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Uri was not provided in time, aborting");
                        // Cancel the Uri Provider
                        mUriProvider.cancel();
                        // Clearing the provider keeps a later reset() from cancelling it a second
                        // time.
                        mUriProvider = null;

                        // Trigger state machine to continue on without video
                        onUriResponse(null);
                    }
                };
                // If no URI arrives within 10 s, the check goes on without video.
                mBackgroundHandler.postDelayed(mUriTimeoutRunnable, URI_TIMEOUT_MS);

                mUriProvider.request(WelcomeVideoHelper.this);
            }
        });
    }

    private Long getThresholdBitsPerSecond() {
        return mThresholdBitsPerSecond.getValue();
    }

    /** @see {@link #startVideoCheck(VideoProgressCallback, UriProvider)} */
    public void reset() {
        // These removals happen at once on the calling thread. The rest of the cleanup is queued
        // on the background thread.
        mBackgroundHandler.removeCallbacks(mCheckProgressRunnable);
        mBackgroundHandler.removeCallbacks(mUriTimeoutRunnable);

        // All access to the background handler and references to UriProider must happen on the BG thread
        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mUriProvider != null) {
                    mUriProvider.cancel();
                    mUriProvider = null;
                }

                // -1 means no download is enqueued. DownloadManager ids are never negative.
                if (mDownloadId >= 0) {
                    mDownloadManager.remove(mDownloadId);
                }

                mDownloadId = -1;
                mUriReceived = false;
                mCallback = null;
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onUriResponse(final Uri uri) {
        // A real response cancels the pending timeout. Once the timeout has fired, the provider is
        // cancelled and this is called with null instead.
        mBackgroundHandler.removeCallbacks(mUriTimeoutRunnable);

        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is set even for a null URI, so getVideoUri() becomes legal after a fallback
                // too.
                mUriReceived = true;
                if (uri != null) {
                    Log.i(TAG, "Video URI found");
                    mUri = uri;

                    // Will be a no-op in the common case where downloadId == -1.
                    // Otherwise stop any prior download and remove its file / record.
                    if (mDownloadId >= 0) {
                        mDownloadManager.remove(mDownloadId);
                    }

                    DownloadManager.Request request = new DownloadManager.Request(mUri);

                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            TEMP_FILENAME);

                    if (f.exists() && !f.delete()) {
                        Log.w(TAG, "Unable to remove old temporary video download. "
                                + "This may result in files being orphaned in /sdcard/Download.");
                    }

                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, TEMP_FILENAME);

                    // A NullPointerException from enqueue is treated as a failed request, and the
                    // local video is used instead.
                    try {
                        mDownloadId = mDownloadManager.enqueue(request);
                    } catch (NullPointerException exception) {
                        Log.w(TAG, "Failed to enqueue download. Falling back on local welcome video.", exception);
                        fallbackToLocalUri();
                        return;
                    }

                    // The runnable is reused across requests. resetStats() makes the next
                    // measurement start again from zero bytes and no average.
                    if (mCheckProgressRunnable == null) {
                        mCheckProgressRunnable = new CheckProgressRunnable();
                    } else {
                        mCheckProgressRunnable.resetStats();
                        mBackgroundHandler.removeCallbacks(mCheckProgressRunnable);
                    }

                    // The first poll waits the full measurement window, so the bandwidth test sees
                    // five seconds of transfer.
                    mBackgroundHandler.postDelayed(mCheckProgressRunnable,
                            TimeUnit.SECONDS.toMillis(MEASUREMENT_DURATION_S));
                } else {
                    Log.e(TAG, "Null Uri provided by CS. Falling back on local welcome video");
                    fallbackToLocalUri();
                }
            }
        });
    }

    private void fallbackToLocalUri() {
        if (mCheckProgressRunnable != null) {
            mBackgroundHandler.removeCallbacks(mCheckProgressRunnable);
        }

        // This is null when no local video exists. The callback then receives null, and
        // calcIsSeekable() reports seekable.
        mUri = getLocalUri();

        // The uri is always local here
        calcIsSeekable();

        Log.e(TAG, "Using local file: " + mUri);

        // This runs later on the UI thread, so reset() may have cleared mCallback by then.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Short-circuit UI callbacks if the Activity has already been destroyed.
                if (!mActivity.isFinishing() && mCallback != null) {
                    mCallback.onComplete(mUri);
                }
            }
        });
    }

    /**
     * @return uri of the best video to use for the user
     * @throws IllegalStateException If called before the CheckProgressCallback has fired
     */
    public Uri getVideoUri() {
        if (mUriReceived == false) {
            throw new IllegalStateException(
                    "Uri has not been set. Do not call getVideoUri before the network acceptable check completes.");
        }

        return mUri;
    }

    /**
     * @return The local welcome uri. May be null if the local welcome video is not yet downloaded.
     */
    public Uri getLocalUri() {
        File f = getLocalVideoFile();
        return f.exists() ? Uri.fromFile(f) : null;
    }

    /**
     * Retrieve the local video file resource. This method does not do any exist check
     * and just returns the proper file.
     *
     * @return the local video file resource.
     */
    public File getLocalVideoFile() {
        return FileUtils.getFile(AmazonEnvironment.getSecuredStorageDirectory(),
                "com.amazon.tv.oobe", "videos", getMarketplace() + "_welcome_video.mp4");
    }

    private String getMarketplace() {
        String failureReason = null;
        String marketplace = null;

        try {
            final MAPAccountManager accountManager = new MAPAccountManager(mActivity);
            final String account = accountManager.getAccount();
            if (account == null) {
                failureReason = "Missing account";
            } else {
                final CustomerAttributeStore attributeStore = CustomerAttributeStore.getInstance(mActivity);
                final MAPFuture<Bundle> getMarketplaceFuture = attributeStore.getAttribute(account,
                        "PFM",
                        null,
                        EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class));
                // get() blocks the calling thread until the attribute store answers.
                marketplace = CustomerAttributeStore.getValueOrAttributeDefault(getMarketplaceFuture.get());
                if (TextUtils.isEmpty(marketplace)) {
                    failureReason = "Null or empty marketplace";
                }
            }
        } catch (final MAPCallbackErrorException e) {
            failureReason = "MAPCallbackErrorException";
        } catch (InterruptedException e) {
            failureReason = "InterruptedException";
        } catch (ExecutionException e) {
            failureReason = "ExecutionException";
        }

        // Every failure path falls back to the same fixed marketplace prefix, so a file name is
        // always produced.
        if (failureReason != null) {
            Log.e(TAG, "Failed retrieving user location: " + failureReason);
            marketplace = "ATVPDKIKX0DER";
        }

        return marketplace;
    }


    /**
     * This will shutdown the background thread and do additional cleanup,
     * invoking this will cause all methods to throw a {@link NullPointerException}
     */
    private void stopBackgroundThread() {
        HandlerThread backgroundThread = (HandlerThread) (mBackgroundHandler.getLooper().getThread());

        // The handler is cleared first, so startVideoCheck() can detect a cleaned-up helper.
        // quit() drops all pending messages, including queued polls.
        mBackgroundHandler = null;
        backgroundThread.quit();
        // The interrupt flag is checked in CheckProgressRunnable before it reposts, so a poll
        // already running does not queue another.
        backgroundThread.interrupt();
    }

    /** Called to clean up the helper, must be called before removing references to this. */
    public void cleanUp() {
        mCheckProgressRunnable = null;
        stopBackgroundThread();
    }

    void moveFile(File source, File destination) throws IOException {
        // Always delete the file to guarantee a clean state
        destination.delete();

        // FileUtils.moveFile fails when the destination exists, which is why it is deleted first.
        // A failed delete of a missing file is harmless.
        FileUtils.moveFile(source, destination);
    }

    /**
     * Terminates any in-flight video check or download and reports a null uri to the callback.
     */
    public void abort() {
        Log.i(TAG, "Aborting video check / download");

        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadFailed();
            }
        });
    }

    /**
     * Called when we could not download a new file and therefore
     * do not have a local welcome video.
     */
    private void onDownloadFailed() {
        if (mCheckProgressRunnable != null) {
            mBackgroundHandler.removeCallbacks(mCheckProgressRunnable);
        }

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onComplete(null);
                }
            }
        });

        mUri = null;

        if (mDownloadId >= 0) {
            mDownloadManager.remove(mDownloadId);
        }

    }

    /**
     * Returns true if {@link #getVideoUri()} returns a Uri where {@link android.widget.MediaController},
     * behaves as expected (i.e., is interactive)
     */
    public boolean isVideoSeekable() {
        return mIsSeekable;
    }

    private void calcIsSeekable() {
        // Only a file matching a listed entry in path, size and CRC counts as unseekable. The same
        // path with other contents is treated as seekable.
        mIsSeekable = !sUnseekableFiles.contains((new LocalFile(mUri, mActivity.getContentResolver())));
    }

    private class CheckProgressRunnable implements Runnable {
        private static final float SMOOTHING_FACTOR = 0.06f;
        private static final int BITS_PER_BYTE = 8;
        private boolean mCheckAcceptability = true;
        private long mPreviousByteCount = 0;
        private Long mAverageDelta = null;
        private Cursor mPolledCursor;

        @Override
        public void run() {
            DownloadManager.Query q;

            // Returning without reposting ends polling after reset() clears the callback.
            if (mCallback == null) {
                Log.e(TAG, "No callback found for network check");
                return;
            } else {
                q = new DownloadManager.Query().setFilterById(mDownloadId);
            }

            mPolledCursor = mDownloadManager.query(q);

            try {
                mPolledCursor.moveToNext();

                // The bandwidth test runs only on the first poll. Once it returns false,
                // mCheckAcceptability stays false until resetStats(), and later polls only track
                // the download until it succeeds or fails.
                if (mCheckAcceptability && isReadyToPlay()) {
                    stopDownload();
                    // Since we're no longer querying we can close
                    mPolledCursor.close();
                    return;
                }

                // If acceptability check is complete, always follow this path of execution
                mCheckAcceptability = false;

                int status = getInt(DownloadManager.COLUMN_STATUS);

                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    Log.e(TAG, "Download of video successful");

                    handleFinishedDownload();
                    // return here so we don't continue to loop
                    mPolledCursor.close();
                    return;
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Log.e(TAG, "Download of video failed. DownloadManager reason: "
                            + getInt(DownloadManager.COLUMN_REASON));
                    onDownloadFailed();
                    // return here so we don't continue to loop
                    mPolledCursor.close();
                    return;
                }

                long bytesSoFar = getLong(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                final long totalBytes = getLong(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                final long remainingBytes = totalBytes - bytesSoFar;
                final long delta = bytesSoFar - mPreviousByteCount;

                // On the first run mPreviousByteCount is 0, so delta holds every byte from the
                // whole five-second window, scaled down to one 500 ms poll. For example, 1,000,000
                // bytes becomes 1,000,000 / 5000 * 500 = 100,000. Later runs take a moving average
                // that moves 6% toward each new delta. For example, an average of 100,000 and a
                // delta of 150,000 gives 103,000.
                if (mAverageDelta == null) {
                    // On first run we're just getting the starting delta
                    mAverageDelta = (long) (delta
                            / (float) TimeUnit.SECONDS.toMillis(MEASUREMENT_DURATION_S)
                            * PROGRESS_UPDATE_INTERVAL_MS);
                } else {
                    // Calculate the progress using an exponential moving average
                    mAverageDelta = (Float.valueOf(
                        mAverageDelta + (SMOOTHING_FACTOR * (delta - mAverageDelta))).longValue());

                    // The average is per 500 ms poll. For example, 100,000 bytes per poll is 200
                    // bytes per ms, so 10,000,000 remaining bytes gives 50,000 ms, or 50 s. An
                    // average of 0 makes the float division infinite, and the cast turns that into
                    // Long.MAX_VALUE. Math.max keeps the reported time at 1 s or more.
                    final float averageBytesPerMillisecond = mAverageDelta / (float) PROGRESS_UPDATE_INTERVAL_MS;
                    final long msRemaining = (long) (remainingBytes / averageBytesPerMillisecond);
                    final long secsRemaining = Math.max(1, TimeUnit.MILLISECONDS.toSeconds(msRemaining));

                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onProgress(secsRemaining, bytesSoFar / (float) totalBytes);
                            }
                        }
                    });
                }

                mPreviousByteCount = bytesSoFar;

                if (!Thread.currentThread().isInterrupted()) {
                    mBackgroundHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS);
                }
            } catch (Throwable t) {
                // Any exception skips the repost, so polling stops and the callback receives a
                // null uri.
                UnhandledException.onException(TAG, t);
                onDownloadFailed();
            } finally {
                // This closes the cursor on every path, including the early returns that already
                // closed it.
                IOUtils.closeQuietly(mPolledCursor);
            }

        }

        private void handleFinishedDownload() {
            try {
                File destinationFile = getLocalVideoFile();
                String tempFilePath = getString(DownloadManager.COLUMN_LOCAL_FILENAME);
                File tempFile = new File(tempFilePath);

                moveFile(tempFile, destinationFile);

                // The file goes to the marketplace path that getLocalUri() checks, so later checks
                // can fall back to it.
                mUri = Uri.fromFile(destinationFile);
            } catch (IOException ex) {
                // Swallow the error and report a null uri to the callback.
                Log.e(TAG, "Unable to move downloaded file", ex);
                UnhandledException.onException(TAG, ex);
                mUri = null;
            }

            calcIsSeekable();

            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onComplete(mUri);
                    }
                }
            });
        }

        /**
         * Checks whether the downloaded byte count meets the bandwidth threshold; if not, falls back
         * on the local welcome video when one exists, setting {@link #mUri} and {@link #mIsSeekable}.
         *
         * @return false if the video still needs to be downloaded, true if it can be played.
         */
        private boolean isReadyToPlay() {
            final long bytesSoFar = getLong(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            // The bandwidth test compares all bytes fetched in the first MEASUREMENT_DURATION_S
            // seconds against the threshold. With the default 2,000,000 bits per second that is 5
            // * 2,000,000 / 8 = 1,250,000 bytes. The int is widened to long before multiplying, so
            // a large setting value does not overflow int.
            final long thresholdBpsAsByteCount = (MEASUREMENT_DURATION_S * getThresholdBitsPerSecond())
                    / BITS_PER_BYTE;
            final boolean metBandwidthThreshold = bytesSoFar >= thresholdBpsAsByteCount;

            if (metBandwidthThreshold) {
                Log.i(TAG, "Network speed is good, streaming video");
                mIsSeekable = true;
                return true;
            }

            Uri localUri = getLocalUri();

            if (localUri != null) {
                Log.e(TAG, "Network slow. Falling back on local welcome video");
                mUri = localUri;

                calcIsSeekable();
                return true;
            } else {
                Log.e(TAG, "Network slow and no local welcome video found, downloading welcome video");
                return false;
            }
        }

        /**
         * Clean up code needed when the connection is acceptable
         * and we should use the network.
         */
        private void stopDownload() {
            // The test download is discarded. mUri is either the stream URI or the local one set
            // by isReadyToPlay().
            mDownloadManager.remove(mDownloadId);

            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onComplete(mUri);
                    }
                }
            });
        }

        private long getLong(String columnName) {
            return mPolledCursor.getLong(mPolledCursor.getColumnIndex(columnName));
        }

        private String getString(String columnName) {
            return mPolledCursor.getString(mPolledCursor.getColumnIndex(columnName));
        }

        private int getInt(String columnName) {
            return mPolledCursor.getInt(mPolledCursor.getColumnIndex(columnName));
        }

        public void resetStats() {
            mCheckAcceptability = true;
            mPreviousByteCount = 0;
            mAverageDelta = null;
        }
    }
}
