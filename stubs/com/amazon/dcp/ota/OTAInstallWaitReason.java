// Stand-in for the device OTA update service's reason to hold an install back, and how much it
// blocks: silently, or visibly to the user.
package com.amazon.dcp.ota;

public class OTAInstallWaitReason {
    public enum Severity {
        SilentInstallBlocker,
        VisibleInstallBlocker
    }

    private final String mReason;
    private final Severity mSeverity;

    OTAInstallWaitReason(final String reason, final Severity severity) {
        mReason = reason;
        mSeverity = severity;
    }

    public Severity getSeverity() {
        return mSeverity;
    }

    @Override
    public String toString() {
        return mReason + "(" + mSeverity + ")";
    }
}
