package com.amazon.tv;

import android.content.Context;

/**
 * Utility class that is a sort of place to be able to obtain project-wide Application Context.
 */
public class LauncherLibrary {
    /**
     * Static and never assigned here. It stays null until some code sets it.
     */
    public static Context sContext;
}
