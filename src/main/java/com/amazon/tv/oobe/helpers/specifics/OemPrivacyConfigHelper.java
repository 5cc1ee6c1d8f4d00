/*
 * Finds the OEM privacy config that applies here and answers questions about that match. It
 * matches the packages whose activities handle the OEM OOBE intent against the OEM entries in the
 * cached OEM privacy config. getOemPrivacyPackageInfo does the lookup and stores a single match in
 * mOemConfig, and isOemPrivacyFlowEnabled, hasOemPrivacyPackageInfo and getPackageName all go
 * through it. The two metadata getters work separately, reading a given package's manifest
 * metadata through the application context.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.config.arcus.model.OemPrivacy;
import com.amazon.tv.oobe.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Helper class for getting OEM privacy specific config information. */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class OemPrivacyConfigHelper {
  public static final String TAG = Utils.getSafeTag(OemPrivacyConfigHelper.class);

  /**
   * Caches the match once found; a null result is not cached, so an unsuccessful lookup repeats
   * the intent query on every call.
   */
  public OemPrivacy.OemConfig mOemConfig;

  private List<OemPrivacy.OemConfig> getOemPrivacyConfigs() {
    OemPrivacy.Config oemConfig = OOBECache.getInstance().getOemPrivacyConfig();
    if (oemConfig == null) {
      // this should not happen
      Log.wtf(TAG, "OEM privacy config is null in OOBE cache. This should not happen!");
      // A missing cached config becomes an empty list, so the lookup finds no match and returns
      // null instead of throwing.
      return new ArrayList<OemPrivacy.OemConfig>();
    }

    return oemConfig.oemConfigs;
  }

  private OemPrivacy.OemConfig getOemPrivacyPackageInfo() {
    if (mOemConfig != null) return mOemConfig;

    Intent intent = new Intent("com.amazon.ftv.oem.oobe.action.OEM_OOBE");
    PackageManager packageManager = OOBEApplication.getInstance().getPackageManager();
    List<ResolveInfo> resolvedActivities = packageManager.queryIntentActivities(intent, 0);
    if (resolvedActivities.isEmpty()) {
      Log.i(TAG, "OEM Privacy intent did not resolve to any activity");
      return null;
    }

    // A set, because one package may expose several handling activities and only distinct packages
    // matter for the comparison.
    Set<String> intentActivityPackages = new HashSet<>();
    for (ResolveInfo resolveInfo : resolvedActivities) {
      intentActivityPackages.add(resolveInfo.activityInfo.applicationInfo.packageName);
    }

    // Several distinct packages are only logged here; the lookup continues and can still succeed
    // if exactly one of them has a config entry.
    if (intentActivityPackages.size() > 1) {
      Log.wtf(TAG, "More than one activity resolved to the OEM privacy intent");
    }

    List<OemPrivacy.OemConfig> configsFound = new ArrayList<>();
    for (OemPrivacy.OemConfig config : getOemPrivacyConfigs()) {
      if (intentActivityPackages.contains(config.packageName)) {
        configsFound.add(config);
      }
    }

    // Ambiguity counts as no match. Two resolving packages that both appear in the config give
    // null, while two resolving packages of which only one is configured give that one.
    if (configsFound.size() > 1) {
      Log.wtf(TAG, "Multiple package names that resolved to OEM privacy Intent were found in "
          + "marina config.");
      return null;
    }

    if (configsFound.isEmpty()) {
      return null;
    }
    mOemConfig = configsFound.get(0);
    return mOemConfig;
  }

  /** Checks if the OEM Privacy flow is enabled. */
  public boolean isOemPrivacyFlowEnabled() {
    // The lookup runs twice, but after a successful first call the second returns the cached
    // mOemConfig.
    if (getOemPrivacyPackageInfo() == null) return false;
    return getOemPrivacyPackageInfo().isEnabled;
  }

  /** Checks if the OEMPrivacy package exists (even if it's disabled) */
  public boolean hasOemPrivacyPackageInfo() {
    return (getOemPrivacyPackageInfo() != null);
  }

  /** Returns the display name provided by the package. Returns null if the package is not found. */
  public String getOemDisplayName(String packageName) {
    Context context = OOBEApplication.getInstance().getApplicationContext();
    try {
      ApplicationInfo applicationInfo =
          context.getPackageManager().getApplicationInfo(
              packageName, PackageManager.GET_META_DATA);
      Bundle metaData = applicationInfo.metaData;
      // A package without metadata or without an oem_name entry yields null, the same as a package
      // that is not installed.
      String oemName = metaData == null ? null : metaData.getString("oem_name");
      return oemName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "OEM Privacy Package not found!");
      return null;
    }
  }

  public String getOemDeviceType(String packageName) {
    Context context = OOBEApplication.getInstance().getApplicationContext();
    try {
      ApplicationInfo applicationInfo =
          context.getPackageManager().getApplicationInfo(
              packageName, PackageManager.GET_META_DATA);
      Bundle metaData = applicationInfo.metaData;

      return metaData == null ? null : metaData.getString("oem_device_type");
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "OEM Privacy Package not found!");
      return null;
    }
  }

  public String getPackageName() {
    if (getOemPrivacyPackageInfo() == null) {
      return null;
    }
    return getOemPrivacyPackageInfo().packageName;
  }
}
