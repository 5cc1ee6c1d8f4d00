/*
 * Saves which display source was shown last into a private SharedPreferences store. It records the
 * source's concrete class name and the fields that describe it: a file path for file sources, or
 * the input id, tuning URI and display name for TIF sources. The fragment creates this object and
 * passes it to the DisplaySourceProvider.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.apache.commons.lang.NotImplementedException;

public class DemoDisplaySourceDao {

    public static final String DEMO_SHARED_PREF = "demoDisplayStore";

    /**
     * Holds the fully qualified class name, which tells a reader which set of keys follows.
     */
    private static final String LAST_DISPLAYED_CLASS_KEY = "lastDisplayedClass";

    /** Demo display source file storage keys **/
    private static final String FILE_PATH_KEY = "filePath";

    /** TIF display source channel storage keys **/
    private static final String TIF_INPUT_KEY = "inputId";
    private static final String TIF_TUNING_URI_KEY = "tuneUri";
    private static final String DISPLAY_NAME_KEY = "displayName";

    public final SharedPreferences mSharedPreferences;

    public DemoDisplaySourceDao(Context context) {
        mSharedPreferences = context.getSharedPreferences(DEMO_SHARED_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Each save clears the whole store first, so keys from an earlier source type do not linger,
     * such as filePath after switching to a TIF source. apply() updates memory at once and writes
     * to disk in the background. Any other DisplaySource type throws NotImplementedException.
     */
    public void saveLastDisplayed(DisplaySource lastDisplayed) {
        if (lastDisplayed instanceof FileDisplaySource) {
            FileDisplaySource fileDisplay = (FileDisplaySource) lastDisplayed;
            mSharedPreferences.edit()
                    .clear()
                    .putString(LAST_DISPLAYED_CLASS_KEY, fileDisplay.getClass().getName())
                    .putString(FILE_PATH_KEY, fileDisplay.mFile.getAbsolutePath())
                    .apply();
        } else if (lastDisplayed instanceof TIFDisplaySource) {
            TIFDisplaySource tifDisplay = (TIFDisplaySource) lastDisplayed;
            mSharedPreferences.edit()
                    .clear()
                    .putString(LAST_DISPLAYED_CLASS_KEY, tifDisplay.getClass().getName())
                    .putString(TIF_INPUT_KEY, (String) tifDisplay.getDisplayParams().first)
                    .putString(TIF_TUNING_URI_KEY,
                            ((Uri) tifDisplay.getDisplayParams().second).toString())
                    .putString(DISPLAY_NAME_KEY, tifDisplay.mDisplayName)
                    .apply();
        } else {
            throw new NotImplementedException("DisplaySource not implemented. " + lastDisplayed.getClass());
        }
    }
}
