package com.amazon.tv.oobe.navigation;

import android.os.SystemClock;

import com.amazon.tv.oobe.IPageTransitionPolicyHelper;

/**
 * Implements the Page Transition policy to maintain a fixed minimum uninterrupted time that each
 * individual OOBE Page is visible, providing for more control over the OOBE navigation transitions.
 *
 * <p>
 * This class records when the current page was shown, so that a forward transition away from it
 * can be delayed until a fixed minimum period of time has passed.
 * </p>
 */
public class OOBEPageTransitionPolicy implements IPageTransitionPolicyHelper {
    /**
     * Uptime at which the current page was shown; 0 until the first page is shown.
     */
    public long mPageViewTime = 0L;

    /**
     * Updates the current page view time to the current uptime.
     */
    public void restartPageViewTime() {
        // uptimeMillis matches the clock Handler.postAtTime expects and stops while the device is
        // in deep sleep.
        mPageViewTime = SystemClock.uptimeMillis();
    }
}
