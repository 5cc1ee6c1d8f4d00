/*
 * Reads the easy upgrade config from the OOBE cache singleton and answers two questions. The first
 * is whether the feature is enabled. The second is whether every client package marked critical is
 * installed and advertises easy upgrade support in its manifest metadata. A missing cached config
 * makes both methods return false. The support check uses the context's package manager and logs a
 * counter metric for each failing package, plus one more when any fail.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.config.arcus.model.EasyUpgrade;
import com.amazon.tv.oobe.util.Utils;

import java.util.ArrayList;
import java.util.List;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class EasyUpgradeConfigHelper {

  public static final String TAG = Utils.getSafeTag(EasyUpgradeConfigHelper.class);
  /**
   * Integer metadata key read only from the settings and parental controls packages; a missing key
   * or a value of 0 counts as unsupported.
   */
  public static final String EU_CAPABILITY_METADATA_NAME =
      "com.amazon.tv.easyupgradeclientlib.version";
  /**
   * Boolean metadata key read from every other critical client; a missing key or false counts as
   * unsupported.
   */
  public static final String EU_ENABLED = "com.amazon.tv.easyupgrade.enabled";
  public static final String PCON_PACKAGE = "com.amazon.tv.parentalcontrols";
  public static final String SETTINGS_PACKAGE = "com.amazon.tv.settings.v2";
  public static final int EU_CLIENT_LIB_UNSUPPORTED_VERSION = 0;

  public final Context mContext;

  public EasyUpgradeConfigHelper(Context context) {
    mContext = context;
  }

  /**
   * returns the flag which tells whether easy upgrade is enabled in that customer segment
   */
  public boolean getEasyUpgradeEnabled() {
    EasyUpgrade.Config easyUpgradeConfig = OOBECache.getInstance().getEasyUpgradeConfig();
    if (easyUpgradeConfig == null) {
      Log.wtf(TAG, "Easy upgrade config is null in OOBE cache. This should not happen!");
      return false;
    }
    return easyUpgradeConfig.isEnabled;
  }

  /**
   * returns whether the critical easy upgrade clients are available on the device
   */
  public boolean isCriticalEuClientsAvailable() {
    EasyUpgrade.Config easyUpgradeConfig = OOBECache.getInstance().getEasyUpgradeConfig();
    if (easyUpgradeConfig == null) {
      Log.wtf(TAG, "Easy upgrade config is null in OOBE cache. This should not happen!");
      return false;
    }

    List<EasyUpgrade.ClientConfig> clientConfigs = easyUpgradeConfig.clientConfigs;
    if (clientConfigs == null) {
      Log.wtf(TAG, "Easy upgrade config is null in OOBE cache. This should not happen!");
      return false;
    }

    // Collects each failing critical package. The method returns true only if this stays empty, so
    // a config whose client list is empty or has no critical entries passes.
    List<String> unavailableEuClients = new ArrayList<>();
    PackageManager pm = mContext.getPackageManager();
    for (EasyUpgrade.ClientConfig clientConfig : clientConfigs) {
      String packageName = clientConfig.packageName;
      // The client is not critical, skip checking it.
      if (!clientConfig.isCritical) {
        Log.i(TAG, packageName + " is not critical for EU launch");
        continue;
      }
      try {
        ApplicationInfo applicationInfo =
            pm.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA);
        // A null result adds nothing to the list, so such a package does not block the result.
        if (applicationInfo != null) {
          // These two packages declare support as an integer version rather than a boolean flag.
          // For example, metadata value 3 passes, while missing metadata or 0 adds the package to
          // the failures.
          if (SETTINGS_PACKAGE.equals(packageName) || PCON_PACKAGE.equals(packageName)) {
            // 0 means there's something wrong with the EU client lib, we should not proceed EU
            int euClientLibVersion =
                applicationInfo.metaData == null
                    ? 0 : applicationInfo.metaData.getInt(EU_CAPABILITY_METADATA_NAME, 0);
            if (euClientLibVersion == EU_CLIENT_LIB_UNSUPPORTED_VERSION) {
              Log.i(TAG, "EUClientLib Version of : " + packageName + " : " + euClientLibVersion);
              MetricsReporter.logCounterMetric(
                  "BuellerOOBE",
                  mContext,
                  "eu_unavailable_" + packageName,
                  TAG);
              unavailableEuClients.add(packageName);
            }
          } else {
            // A missing metadata bundle and a missing key both default to false, so the package
            // fails unless it sets the flag to true.
            boolean euCapability =
                applicationInfo.metaData != null
                    && applicationInfo.metaData.getBoolean(EU_ENABLED, false /* defaultValue */);
            if (!euCapability) {
              Log.i(TAG, "EasyUpgrade capability for package : " + packageName + " is : "
                  + euCapability);
              MetricsReporter.logCounterMetric(
                  "BuellerOOBE",
                  mContext,
                  "eu_unavailable_" + packageName,
                  TAG);
              unavailableEuClients.add(packageName);
            }
          }
        }
      } catch (PackageManager.NameNotFoundException exception) {
        // An uninstalled critical client fails the check the same way as one that lacks support.
        Log.e(TAG, "Package not found: " + packageName, exception);
        MetricsReporter.logCounterMetric(
            "BuellerOOBE",
            mContext,
            "eu_unavailable_" + packageName,
            TAG);
        unavailableEuClients.add(packageName);
      }
    }
    // This summary metric fires once per call however many packages failed: two missing packages
    // give two per-package counters and one of these.
    if (!unavailableEuClients.isEmpty()) {
      MetricsReporter.logCounterMetric(
          "BuellerOOBE",
          mContext,
          "skip_eu_due_to_unavailable_clients",
          TAG);
    }
    return unavailableEuClients.isEmpty();
  }
}
