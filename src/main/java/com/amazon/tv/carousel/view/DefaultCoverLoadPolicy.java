package com.amazon.tv.carousel.view;

import com.amazon.tv.LauncherLibrarySettings;

/**
 * The default cover load policy.
 */
public class DefaultCoverLoadPolicy implements CoverLoadPolicy {
    /**
     * Shared instance.
     */
    public static DefaultCoverLoadPolicy sInstance = new DefaultCoverLoadPolicy();

    @Override
    public boolean getLoadLeftToRight() {
        LauncherLibrarySettings.sInstance.getLoadLeftToRight();
        return true;
    }

    @Override
    public boolean canShowImage(int delay) {
        // Allows every cover regardless of delay; getLoadLeftToRight always returns true.
        return true;
    }


}
