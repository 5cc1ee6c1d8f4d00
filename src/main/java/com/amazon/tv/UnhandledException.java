package com.amazon.tv;

import android.util.Log;

import com.amazon.tv.util.Utils;

/**
 * Utility class used to report and handle unhandled exceptions. Expected to be singleton.
 */
public class UnhandledException {
    /**
     * Defines how we handle unhandled errors.
     */
    public enum Policy {
        /**
         * Rethrows the exception. Used outside user builds.
         */
        CRASH,
        /**
         * Logs an exception. Used in user builds.
         */
        LOG,
        /**
         * Does nothing and tries to continue the normal flow. Currently not used.
         */
        CONTINUE
    }

    public final Policy mPolicy;

    /**
     * Only one instance may be built. A second construction logs and throws, leaving the first as
     * sInstance.
     */
    public UnhandledException() {
        if (sInstance != null) {
            final IllegalStateException exception =
                    new IllegalStateException("More than one UnhandledException singleton defined");
            Log.e("UnhandledException", "More than one UnhandledException singleton defined", exception);
            throw exception;
        }
        sInstance = this;
        // The policy is fixed at construction. CONTINUE is never chosen here, so only CRASH or LOG
        // apply.
        mPolicy = Utils.isUserBuild() ? Policy.LOG : Policy.CRASH;
    }

    /**
     * Handles unhandled exceptions, depending on current Policy. Should be used to catch
     * "should-never-be-thrown" exceptions. Unlike an assertion this method report exception even
     * in release build.
     *
     * Creates UnhandledException instance if necessary.
     *
     * @param tag the tag for logging the exception
     * @param e   the exception. Might be a checked exception.
     */
    public static void onException(final String tag, final Throwable e) {
        // Created lazily on first use. The constructor itself records the new instance in
        // sInstance.
        if (sInstance == null) {
            sInstance = new UnhandledException();
        }
        switch (sInstance.mPolicy) {
            // Both branches throw, so CRASH never falls through into LOG.
            case CRASH:
                // crash
                if (e instanceof RuntimeException) {
                    // Runtime exceptions are rethrown as they are. Checked ones are wrapped, so no
                    // throws clause is needed.
                    throw (RuntimeException) e;
                } else {
                    throw new RuntimeException(e);
                }

            case LOG:
                // do it only in user build/production
                Log.wtf(tag, "Unhandled exception", e);
                break;

            case CONTINUE:
                // do not crash, do nothing
                break;
        }
    }

    /**
     * Reports an error that is handled where it happens, whatever the policy: it is only logged.
     */
    public static void Slog(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void Slog(final String tag, final String message, final Throwable t) {
        Log.e(tag, message, t);
    }

    /**
     * Set by the constructor. Once it is set, no further instance can be built.
     */
    public static UnhandledException sInstance;
}
