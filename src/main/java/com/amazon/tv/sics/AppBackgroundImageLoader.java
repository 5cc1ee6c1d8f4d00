package com.amazon.tv.sics;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.tv.LauncherLibrarySettings;

/**
 * This implementation of {@link AsyncTask} loads an app's background image into a static drawable
 * asynchronously. When the operation completes, all waiting {@link AppBackgroundManager}s are
 * told to update their Window's background.
 */
public final class AppBackgroundImageLoader extends AsyncTask<Void, Void, Void> {
    public final Context context;

    /**
     * Constructs an {@link AppBackgroundImageLoader}.
     * @param context The {@link Context} used to resolve the background resource.
     */
    public AppBackgroundImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Runs on a background thread. The drawable is published through the shared static rather than
     * returned, and managers see it through isReady.
     */
    @Override
    public Void doInBackground(Void... unused) {
        // fetch the configured background image
        AppBackgroundManager.sAppBackgroundDrawable = context.getResources().getDrawable(LauncherLibrarySettings.sInstance.getBackgroundResourceId());
        return null;
    }

    /**
     * Runs on the main thread after doInBackground. Every manager queued at this point is updated
     * once, then the list is emptied so none is updated again.
     */
    @Override
    public void onPostExecute(Void unused) {
        // image is loaded! Notify the waiting managers that the image is ready
        // then clear the queue
        int numManagers = AppBackgroundManager.sManagersAwaitingAppBackgroundImageLoad.size();
        for (int i = 0; i < numManagers; i++) {
            // triggers setting the image
            AppBackgroundManager.sManagersAwaitingAppBackgroundImageLoad.get(i).updateBackground();
        }

        // clear the queue
        AppBackgroundManager.sManagersAwaitingAppBackgroundImageLoad.clear();
    }
}
