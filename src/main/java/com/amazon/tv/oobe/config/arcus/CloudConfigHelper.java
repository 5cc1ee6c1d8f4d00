package com.amazon.tv.oobe.config.arcus;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.tv.arcusconfig.ArcusConfigManagerSyncTask;
import com.amazon.tv.oobe.LoadingScreenParamsArcusSyncCallback;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.config.ConfigFetchCallback;
import com.amazon.tv.oobe.config.arcus.model.FarFieldDeviceConfigModel;
import com.amazon.tv.oobe.config.arcus.model.OemPrivacy;
import com.amazon.tv.oobe.util.Utils;

/**
 * The CloudConfigHelper Class, which acts one-stop shop for the other activities
 * or application objects to get the cloud configurations as and when required.
 */
public class CloudConfigHelper {
    public static final String TAG = Utils.getSafeTag(CloudConfigHelper.class);
    /**
     * Fetch Far field configs from cloud
     *
     * @param farFieldDeviceConfigCallback Config callback
     *
     */
    public static void fetchFarFieldConfig(ConfigFetchCallback<FarFieldDeviceConfigModel> farFieldDeviceConfigCallback) {
        // The fetch happens only when no far-field model is cached. Otherwise the callback is
        // never invoked.
        if (OOBECache.getInstance().getFarFieldDeviceConfigModel() == null) {
            CloudConfigFetchWrapper<FarFieldDeviceConfigModel> cloudConfigFetchWrapper =
                    new CloudConfigFetchWrapper<>(OOBEApplication.getInstance(),CloudConfigs.FAR_FIELD, FarFieldDeviceConfigModel.class);
            cloudConfigFetchWrapper.getConfig(farFieldDeviceConfigCallback);
        }
    }

    /**
     * Fetch the OEM privacy config from cloud, which the OEM privacy flow's conditions read
     */
    public static void fetchOemPrivacyConfig() {
        if (OOBECache.getInstance().getOemPrivacyConfig() == null) {
            new CloudConfigFetchWrapper<>(OOBEApplication.getInstance(), CloudConfigs.OEM_PRIVACY,
                    OemPrivacy.Config.class).getConfig(null);
        }
    }

    /**
     * Fetch pseudo loading page configs from cloud
     */
    public static void fetchPseudoLoadingPageConfig() {
        long loadingScreenTimeout = OOBECache.getInstance().getLoadingScreenTimeoutMs();
        // The fetch happens only while the cached timeout is -1. Any other value skips the
        // request.
        if (loadingScreenTimeout == -1) {
            Log.i(TAG, "Load loading screen config");
            Context context = OOBEApplication.getInstance().getApplicationContext();
            ArcusConfigManagerSyncTask.ArcusConfigManagerSyncTaskCallback callback =
                    new LoadingScreenParamsArcusSyncCallback(context);

            final String beta_keyName = "arn:aws:remote-config:us-west-2:000000000000:appConfig:loading_beta_placeholder";
            final String prod_keyName = "arn:aws:remote-config:us-west-2:000000000000:appConfig:loading_prod_placeholder";
            // This passes an empty default config and no country of purchase.
            final AsyncTask<Void, Void, Void> fetchTask = new ArcusConfigManagerSyncTask(context,
                    "",
                    com.amazon.tv.util.Utils.isUserBuild() ? prod_keyName : beta_keyName, callback, null, false);
            fetchTask.execute();
        }
    }
}
