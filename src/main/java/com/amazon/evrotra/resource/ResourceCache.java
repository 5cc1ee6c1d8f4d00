/*
 * Resolves resource ids from a ResourceCollection into loaded images, solids, fonts, sound ids and
 * localized resources, and memoizes each result by id. Every getter checks its map first, then
 * scans the collection for a matching id, asks the ResourceProvider to open the file, and stores
 * only successful results, so misses are rescanned on each call. Images are tracked as
 * DrawableHandle objects in an ImageCache and can load synchronously or on an AsyncTask, and
 * releases always run on the main looper thread. The constructor does not set m_resourceCollection
 * or m_resourceProvider, so both must be assigned before any getter is called.
 */
package com.amazon.evrotra.resource;

import Evrotra.Data.AudioResource;
import Evrotra.Data.FontResource;
import Evrotra.Data.ImageResource;
import Evrotra.Data.LocalizedResource;
import Evrotra.Data.LocalizedResources;
import Evrotra.Data.ResourceCollection;
import Evrotra.Data.SolidResource;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.evrotra.GlobalConfiguration;
import com.amazon.evrotra.audio.AudioCoordinator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceCache {
    public static final String TAG = "Evrotra_" + ResourceCache.class.getSimpleName();

    /**
     * Dereferenced without a null check by every lookup method.
     */
    public ResourceCollection m_resourceCollection;
    public ResourceProvider m_resourceProvider;

    /**
     * Backed by the ILRUCache given to the constructor; updateBytes is called once an async load
     * completes.
     */
    public final ImageCache m_images;
    /**
     * Holds only hits, so an id missing from the collection is not remembered and is looked up
     * again next time.
     */
    public Map<String, SolidResource> m_solids;
    public Map<String, Typeface> m_fonts;
    public Map<String, Integer> m_soundClips;
    /**
     * Bound to the main looper so that releaseImageResource can run cache releases on that thread.
     */
    public Handler mHandler;

    //  Memoization
    public int mCachedLocaleIndex = -1;
    public Locale mCachedDefaultLocale = Locale.getDefault();
    /**
     * The same static instance is passed as the target of every localizedResources call in this
     * class.
     */
    public static final LocalizedResources sCachedLocResources = new LocalizedResources();
    public static final LocalizedResource sCachedLocResource = new LocalizedResource();

    /**
     * A handle starts Pending and ends Ready or Canceled; a Canceled handle found in the cache
     * makes acquireImageResource reload into the same object.
     */
    public static class DrawableHandle {
        public Drawable mDrawable;
        public AsyncTask<String, Void, Drawable> mTask;
        public State mState = State.Pending;

        public enum State {
            Pending, Canceled, Ready
        }

        public void init(final Drawable drawable) {
            mDrawable = drawable;
            mState = State.Ready;
        }

        /**
         * Only marks the state and drops the task reference; the task itself is not cancelled
         * here.
         */
        public void cancel() {
            mState = State.Canceled;
            mTask = null;
        }

        public boolean isReady() {
            return mState == State.Ready;
        }
    }

    public interface ResourceProvider {
        int openSoundResource(String filename, SoundPool soundPool) throws IOException;

        Drawable openImageResource(String filename, AOSPImageLoader loader) throws IOException;

        Typeface openFontResource(String name, String path) throws IOException;
    }

    public ResourceCache(final ILRUCache cache) {
        m_solids = new HashMap<>();
        m_fonts = new HashMap<>();
        m_soundClips = new HashMap<>();
        mHandler = new Handler(Looper.getMainLooper());

        m_images = new ImageCache(cache);
    }

    /**
     * Returns the cached handle unchanged when it is Pending or Ready, without scanning. Otherwise
     * it loads the first image whose id matches and stores the handle. Returns null when nothing
     * is cached and no id matches. With async true the handle comes back Pending, so callers check
     * isReady before drawing.
     */
    public DrawableHandle acquireImageResource(final String imageFile,
                                               final boolean async) {
        DrawableHandle handle = m_images.acquire(imageFile);

        if (handle == null || handle.mState == DrawableHandle.State.Canceled) {
            for (int i = 0; i < m_resourceCollection.imagesLength(); ++i) {
                ImageResource resource = m_resourceCollection.images(i);

                if (resource.id().equals(imageFile)) {
                    // Strips the location prefixes before the provider sees the name, e.g.
                    // "apk:img/a.png" becomes "img/a.png".
                    String fileName = resource.file().replace("apk:", "").replace("sdcard:", "");

                    if (handle == null) {
                        handle = new DrawableHandle();
                    }

                    if (async) {
                        // Copied into a final local so the anonymous task can reach it, since
                        // handle is reassigned above.
                        final DrawableHandle capturedHandle = handle;

                        AsyncTask<String, Void, Drawable> asyncTask = new AsyncTask<String, Void, Drawable>() {
                            @Override
                            protected Drawable doInBackground(String... fileName) {
                                // Runs on the background thread; loadImageFromProvider turns an
                                // IOException into null.
                                return loadImageFromProvider(fileName[0]);
                            }

                            // Hands the drawable to the image loader to free only when one was actually produced.
                            @Override
                            protected void onCancelled(Drawable result) {
                                capturedHandle.cancel();

                                // release
                                if (result != null) {
                                    GlobalConfiguration.Instance.mImageLoader.free(result);
                                }
                            }

                            @Override
                            protected void onPostExecute(Drawable result) {
                                // Runs on the main thread; a null result marks the handle
                                // Canceled, so the next acquire retries.
                                if (result != null) {
                                    capturedHandle.mDrawable = result;
                                    capturedHandle.mState = DrawableHandle.State.Ready;
                                    m_images.updateBytes(imageFile);
                                } else {
                                    Log.e(TAG, "Unable to load image resource " + imageFile);
                                    capturedHandle.cancel();
                                }
                            }
                        };

                        // Reset explicitly because a reused Canceled handle would otherwise keep
                        // reporting Canceled while the new load runs.
                        handle.mState = DrawableHandle.State.Pending;
                        handle.mTask = asyncTask;

                        asyncTask.execute(fileName);
                    } else {
                        Drawable drawable = null;

                        try {
                            drawable = m_resourceProvider.openImageResource(
                                    fileName,
                                    GlobalConfiguration.Instance.mImageLoader
                            );
                        } catch (IOException e) {
                        }

                        if (drawable != null) {
                            handle.mDrawable = drawable;
                            handle.mState = DrawableHandle.State.Ready;
                        } else {
                            Log.e(TAG, "Unable to load image resource " + imageFile);
                            handle.cancel();
                        }
                    }

                    // Stored even when loading failed, so the Canceled handle is what the next
                    // acquire finds and reloads.
                    m_images.put(imageFile, handle);
                    return handle;
                }
            }
        }

        return handle;
    }

    /**
     * Logs the sizes of the other three maps, then releases the image on the main thread, posting
     * when called from another thread and releasing directly otherwise.
     */
    public void releaseImageResource(final String fileName) {
        Log.d(TAG, "Solids: " + m_solids.size());
        Log.d(TAG, "Fonts: "  + m_fonts.size());
        Log.d(TAG, "Sounds: "  + m_soundClips.size());
        if (mHandler.getLooper().getThread() != Thread.currentThread()) {
            mHandler.post(() -> m_images.release(fileName));
        } else {
            m_images.release(fileName);
        }
    }

    /**
     * Returns the first solid whose id matches and caches it; returns null, caching nothing, when
     * no id matches.
     */
    public SolidResource getSolidResource(final String solidName) {
        SolidResource solid = m_solids.get(solidName);

        if (solid == null) {
            for (int i = 0; i < m_resourceCollection.solidsLength(); ++i) {
                SolidResource candidate = m_resourceCollection.solids(i);

                if (candidate.id().equals(solidName)) {
                    solid = candidate;
                    m_solids.put(solidName, solid);

                    break;
                }
            }
        }

        return solid;
    }

    /**
     * Opens each matching font definition, turning an IOException into null. If nothing loads and
     * the name starts with "Roboto", it builds a platform typeface instead. Only a non-null result
     * is cached.
     */
    public Typeface getFontResource(final String fontName) {
        Typeface font = m_fonts.get(fontName);

        if (font == null) {
            for (int i = 0; i < m_resourceCollection.fontsLength(); ++i) {
                FontResource fontDef = m_resourceCollection.fonts(i);

                if (fontDef.id().equals(fontName)) {
                    try {
                        font = m_resourceProvider.openFontResource(fontName, fontDef.file());
                    } catch (IOException e) {
                        font = null;
                    }
                }
            }

            if (font == null) {
                // Fall back to the platform Roboto fonts
                if (fontName.startsWith("Roboto")) {
                    // Try to see if we can find base Roboto family, extract style
                    String baseName = fontName;
                    int style = Typeface.NORMAL;

                    // The style is read from the text after the last dash: "Roboto-BoldItalic"
                    // gives suffix "bolditalic", style BOLD|ITALIC and base name "Roboto".
                    final int dash = fontName.lastIndexOf('-');

                    if (dash != -1) {
                        String fontStyle = fontName.substring(dash + 1).toLowerCase();

                        // Extract styles from name (Normal is default)
                        if (fontStyle.contains("bold")) {
                            style |= Typeface.BOLD;
                        }

                        if (fontStyle.contains("italic")) {
                            style |= Typeface.ITALIC;
                        }

                        // If bold/italic strip the style suffix from the name
                        if (style != Typeface.NORMAL) {
                            baseName = fontName.substring(0, dash);
                        }
                    }

                    font = Typeface.create(baseName, style);
                }
            }

            if (font != null) {
                m_fonts.put(fontName, font);
            }
        }

        return font;
    }

    /**
     * Returns the SoundPool id from the provider, null when no id matches, or null after logging
     * when opening throws IOException.
     */
    public Integer getAudioResource(final String soundRef) {
        Integer soundId = m_soundClips.get(soundRef);

        if (soundId == null) {
            for (int i = 0; i < m_resourceCollection.audioFilesLength(); ++i) {
                AudioResource resource = m_resourceCollection.audioFiles(i);

                if (resource.id().equals(soundRef)) {
                    try {
                        // The SoundPool comes from AudioCoordinator.sInstance, which must exist
                        // before any sound is requested.
                        soundId = new Integer(m_resourceProvider.openSoundResource(
                                resource.file(),
                                AudioCoordinator.sInstance.getSoundPool()
                        ));

                        m_soundClips.put(soundRef, soundId);
                    } catch (IOException e) {
                        Log.e("Evrotra", "Unable to load sound " + soundRef);

                        return null;
                    }
                }
            }
        }

        return soundId;
    }

    //  Memoize
    public final LocalizedResources getLocalizedResources() {
        // Reuses the chosen index while the default locale is unchanged, so a locale change forces
        // a new scan.
        if (mCachedLocaleIndex != -1 && mCachedDefaultLocale.equals(Locale.getDefault())) {
            return m_resourceCollection.localizedResources(sCachedLocResources, mCachedLocaleIndex);
        }

        int localeIndex = -1;
        int closeMatchIndex = -1;
        Locale defaultLocale = Locale.getDefault();

        // Codes are compared on their first two characters only. An entry matching both language
        // and country wins at once. Otherwise the last entry with a matching language and zero
        // country, or the last entry with all four codes zero, is kept as the fallback.
        for (int i = 0; i < m_resourceCollection.localizationsLength(); ++i) {
            LocalizedResources resources = m_resourceCollection.localizedResources(sCachedLocResources, i);

            boolean langOK = false;
            boolean countryOK = false;

            if (!TextUtils.isEmpty(defaultLocale.getLanguage()) &&
                    defaultLocale.getLanguage().length() > 1 &&
                    defaultLocale.getLanguage().charAt(0) == resources.Lang0() &&
                    defaultLocale.getLanguage().charAt(1) == resources.Lang1()) {
                langOK = true;
            }

            if (!TextUtils.isEmpty(defaultLocale.getCountry()) &&
                    defaultLocale.getCountry().length() > 1 &&
                    defaultLocale.getCountry().charAt(0) == resources.Country0() &&
                    defaultLocale.getCountry().charAt(1) == resources.Country1()) {
                countryOK = true;
            }

            if (langOK && countryOK) {
                localeIndex = i;

                break;
            }

            // Example: default en_GB with entries en/none and en/US sets the fallback to index 0;
            // index 1 matches language but not country, so index 0 is returned.
            if (langOK && (resources.Country0() == 0 && resources.Country1() == 0)) {
                closeMatchIndex = i;
            } else if (!langOK && !countryOK && resources.Lang0() == 0 && resources.Lang1() == 0 && resources.Country0() == 0 && resources.Country1() == 0) {
                closeMatchIndex = i;
            }
        }

        if (localeIndex == -1) {
            localeIndex = closeMatchIndex;
        }

        // Reached when no entry matches exactly and there is neither a language-only entry nor an
        // all-zero entry.
        if (localeIndex == -1) {
            throw new RuntimeException("Unable to determine locale for string!");
        }

        mCachedLocaleIndex = localeIndex;
        mCachedDefaultLocale = defaultLocale;

        return m_resourceCollection.localizedResources(sCachedLocResources, localeIndex);
    }

    /**
     * Shared by the synchronous and async paths; an IOException yields null instead of
     * propagating.
     */
    public final Drawable loadImageFromProvider(final String fileName) {
        try {
            return m_resourceProvider.openImageResource(
                    fileName, GlobalConfiguration.Instance.mImageLoader
            );
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decided only by a case-insensitive ".png" extension: "A.PNG" gives true and "a.jpg" gives
     * false.
     */
    public static boolean couldImageContainAlpha(final String imageFileName) {
        return imageFileName.toLowerCase().endsWith(".png");
    }
}
