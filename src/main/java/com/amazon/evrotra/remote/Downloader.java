/*
 * Builds the on-device path of a named scene file in the app's private files directory, under a
 * fixed folder and file name.
 */
package com.amazon.evrotra.remote;

import android.content.Context;

import java.io.File;

public class Downloader
{
    public Downloader()
    {

    }

    public static String getScenePath(final Context context, final String name)
    {
        // For name "home" this gives <filesDir>/EvrotraContent/home/scenes.fb.
        return context.getFilesDir().getPath() + File.separator + SCENE_CACHE_DIRECTORY_NAME + File.separator + name + File.separator + SCENE_FILENAME;
    }

    private final static String SCENE_CACHE_DIRECTORY_NAME = "EvrotraContent";
    private final static String SCENE_FILENAME = "scenes.fb";
}
