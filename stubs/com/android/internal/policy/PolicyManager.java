// Stand-in for the old framework-internal PolicyManager (removed from Android): it made the
// phone-policy Window. On current Android that window class is PhoneWindow, so this hands on to it.
package com.android.internal.policy;

import android.content.Context;
import android.view.Window;

public final class PolicyManager {
    private PolicyManager() {
    }

    public static Window makeNewWindow(Context context) {
        return new PhoneWindow(context);
    }
}
