package com.amazon.tv.util;

import android.os.Handler;

/**
 * A Runnable that remembers whether it is waiting on a Handler. Posting replaces any earlier
 * pending post of the same runnable; the flag clears when it runs or is cancelled.
 */
public abstract class TrackedRunnable implements Runnable {

    /**
     * True from post() until the runnable runs or cancel() is called.
     */
    public boolean mIsPosted;

    /**
     * The work itself; called on the handler's thread.
     */
    protected abstract void onRun();

    @Override
    public final void run() {
        mIsPosted = false;
        onRun();
    }

    public void post(Handler handler, long delayMs) {
        handler.removeCallbacks(this);
        mIsPosted = true;
        handler.postDelayed(this, delayMs);
    }

    public void cancel(Handler handler) {
        handler.removeCallbacks(this);
        mIsPosted = false;
    }

    public boolean isPosted() {
        return mIsPosted;
    }
}
