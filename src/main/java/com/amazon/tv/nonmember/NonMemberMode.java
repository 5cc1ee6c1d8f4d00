/*
 * Keeps the application context, a MAPAccountManager built from that context and a nullable
 * availability flag, plus a static check that throws when it runs on the main thread.
 */
package com.amazon.tv.nonmember;

import android.content.Context;
import android.os.Looper;

import com.amazon.identity.auth.device.api.MAPAccountManager;

public class NonMemberMode {

    public Boolean mIsNonMemberModeAvailable;
    public final MAPAccountManager mMapAccountManager;
    public final Context mContext;

    public NonMemberMode(final Context context) {
        mIsNonMemberModeAvailable = null;
        mContext = context.getApplicationContext();
        mMapAccountManager = new MAPAccountManager(mContext);
    }

    /**
     * Throws a RuntimeException with the given message when called on the main thread.
     */
    public static void errorIfMainThread(final String methodCalled) {
        // Only the main thread's looper equals the main looper, so a call from any other thread
        // passes, and the method name becomes the exception message.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(methodCalled);
        }
    }
}
