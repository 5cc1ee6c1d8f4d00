package com.amazon.tv.oobe.helpers.wrappers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.util.Utils;

import java.net.URISyntaxException;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class SystemCapabilityWrapper
{
    public final static String TAG = Utils.getSafeTag(SystemCapabilityWrapper.class);
    public final Context mContext;

    public SystemCapabilityWrapper(Context context)
    {
        mContext = context;
    }

    /**
     * Helper method for getting meta-data flag from an app. Returns
     * false if the flag does not exist.
     *
     * @param appPackageName App package name for which the meta-data
     *                       flag is to be retrieved.
     * @param metaDataFlag META-Data flag that needs to be checked.
     * @return the value of the flag, or false if it cannot be read.
     */
    public boolean getMetaDataFlag(String appPackageName, String metaDataFlag)
    {
        boolean val = false;
        Context context = mContext;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(
                            appPackageName,
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            val = bundle.getBoolean(metaDataFlag);
        } catch (Exception exception) {
            Log.e(TAG, "Exception while trying to get metadata flag for: " + appPackageName, exception);
        }
        return val;
    }

    public int getVersionCode()
    {
        int versionCode;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf(TAG, "Exception when trying to get version code");
            throw new RuntimeException(e);
        }
        return versionCode;
    }

    public boolean hasSystemFeature(String flag)
    {
        return mContext.getPackageManager().hasSystemFeature(flag);
    }

    public boolean hasSystemFeatureWithVersion(String flag, int version)
    {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 24) {
            result = mContext.getPackageManager().hasSystemFeature(flag, version);
        }
        return result;
    }

    public boolean isActivityPresent(String intentAction)
    {
        Intent intent = new Intent(intentAction);
        return mContext.getPackageManager().queryIntentActivities(intent,0).size() > 0;
    }

    public boolean isAppInstalled(String appPackage) {
        try {
            mContext.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the sendBroadcast(Intent). The JS clients send the intent
     * in URI format.
     * @param uri URI string in the format as returned by Intent.toUri()
     */
    public void sendBroadcast(String uri) throws URISyntaxException
    {
        Log.d(TAG, "Sending broadcast for intent uri: " + uri);
        Context context = mContext;
        int defaultType = 0;
        context.sendBroadcast(Intent.parseUri(uri, defaultType));
    }
}
