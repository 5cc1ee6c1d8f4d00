package com.amazon.tv.oobe;

import android.content.Context;

/**
 * Told when a setup activity is created and destroyed, so another component (the app store's
 * OOBE part) can prepare and clean up alongside setup.
 */
public interface IOOBELifecycleNotifier {

    void onOOBECreated(Context context);

    void onOOBEDestroyed();
}
