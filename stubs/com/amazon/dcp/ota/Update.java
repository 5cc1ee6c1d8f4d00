// Stand-in for the device OTA update service's single update in a manifest: the package and
// version it brings, its kind, and whether it must be installed.
package com.amazon.dcp.ota;

public class Update {
    private final UpdateType mType;
    private final boolean mForceInstall;
    private final String mPackageName;
    private final String mVersionName;
    private final long mVersionCode;

    Update(final UpdateType type, final boolean forceInstall, final String packageName,
            final String versionName, final long versionCode) {
        mType = type;
        mForceInstall = forceInstall;
        mPackageName = packageName;
        mVersionName = versionName;
        mVersionCode = versionCode;
    }

    public boolean shouldForceInstall() {
        return mForceInstall;
    }

    public UpdateType getUpdateType() {
        return mType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPackageVersionName() {
        return mVersionName;
    }

    public long getPackageVersionCode() {
        return mVersionCode;
    }

    @Override
    public String toString() {
        return mType + " " + mPackageName + " " + mVersionName + " (" + mVersionCode + ")"
                + (mForceInstall ? " forced" : "");
    }
}
