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
        return LauncherLibrarySettings.sInstance.getLoadLeftToRight();
    }

    @Override
    public boolean canShowImage(int delay) {
        // Allows every cover regardless of delay.
        return true;
    }


}
