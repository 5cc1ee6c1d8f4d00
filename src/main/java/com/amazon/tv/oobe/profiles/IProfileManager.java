package com.amazon.tv.oobe.profiles;

import com.amazon.android.amazonprofile.AmazonProfileManager;

/**
 * Gives access to the platform's profile manager, where the device supports profiles.
 */
public interface IProfileManager {
    /**
     * @return the profile manager, or null where profiles are not supported
     */
    AmazonProfileManager getAmazonProfileManager();
}
