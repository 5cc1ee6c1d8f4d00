package com.amazon.tv.sics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * This implementation handles management of the Activity's window background drawable.
 */
public class AppBackgroundManager {
    public Window mWindow;

    /**
     * Shared by every manager and null until AppBackgroundImageLoader has loaded it, which is
     * exactly what isReady tests.
     */
    public static Drawable sAppBackgroundDrawable;
    public static boolean sEnabled = false;

    /**
     * This list keeps track of every {@link AppBackgroundManager} that needs its Window's background
     * set with {@link #sAppBackgroundDrawable}. {@link #onActivityStop()} removes the instance from
     * this list.
     */
    public static final List<AppBackgroundManager> sManagersAwaitingAppBackgroundImageLoad = new ArrayList<AppBackgroundManager>();

    /**
     * Construct an {@link AppBackgroundManager} to manage the application's background image.
     * @param window The {@link Window} that owns the background drawable.
     */
    public AppBackgroundManager(Window window) {
        mWindow = window;
    }

    /**
     * Starts loading the application's background image (the resource LauncherLibrarySettings
     * names) once per process and enables background management.
     */
    public static void registerResourceImages(Context context) {
        if (!sEnabled) {
            sEnabled = true;
            new AppBackgroundImageLoader(context.getApplicationContext()).execute();
        }
    }

    /**
     * A manager for the given Activity window.
     */
    public static AppBackgroundManager forWindow(Window window) {
        return new AppBackgroundManager(window);
    }

    /**
     * Sets the background now if the image is loaded, else once the loader finishes.
     */
    public void onActivityStart() {
        if (isReady()) {
            updateBackground();
        } else if (sEnabled && !sManagersAwaitingAppBackgroundImageLoad.contains(this)) {
            sManagersAwaitingAppBackgroundImageLoad.add(this);
        }
    }

    public boolean isReady() {
        // is the image already loaded?
        return (sAppBackgroundDrawable != null);
    }

    /**
     * Leaving the waiting list before clearing the background keeps a later load from putting the
     * drawable back on a stopped Activity's window.
     */
    public void onActivityStop() {
        // Make sure we don't add background updates to closing Activities
        sManagersAwaitingAppBackgroundImageLoad.remove(this);

        // Remove background from the Activity's Window when the Activity stops
        mWindow.getDecorView().setBackground(null);
    }

    /**
     * A no-op while the image is not loaded, so a manager only gets the image later if it sits in
     * the waiting list.
     */
    public void updateBackground() {
        // only apply the background once the image has been loaded
        if (isReady()) {
            mWindow.getDecorView().setBackground(sAppBackgroundDrawable);
        }
    }
}
