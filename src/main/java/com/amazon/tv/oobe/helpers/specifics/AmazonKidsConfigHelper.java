package com.amazon.tv.oobe.helpers.specifics;

import android.util.Log;

import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.config.arcus.model.AmazonKids;
import com.amazon.tv.oobe.util.Utils;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class AmazonKidsConfigHelper {
  public static final String TAG = Utils.getSafeTag(AmazonKidsConfigHelper.class);

  /**
   * Checks if the Amazon Kids program is supported in the given country of residence.
   *
   * @param countryOfResidence The country of residence to check.
   * @return True if the Amazon Kids program is supported in the given country of residence, false
   * otherwise.
   */
  public boolean isCORSupported(String countryOfResidence) {
    AmazonKids.Config amazonKidsConfig = OOBECache.getInstance().getAmazonKidsConfig();
    if (amazonKidsConfig == null) {
      Log.wtf(TAG, "Amazon Kids config is null in OOBE cache. This should not happen!");
      return false;
    }
    // This is exact membership. The given value must appear as-is in the configured country list,
    // and anything unlisted yields false.
    return amazonKidsConfig.supportedCountryOfResidence.contains(countryOfResidence);
  }

  /**
   * Checks if the Amazon Kids program is supported for the given device model.
   *
   * @param deviceModel The device model to check.
   * @return True if the Amazon Kids program is supported for the given device model, false
   * otherwise.
   */
  public boolean isDeviceModelSupported(String deviceModel) {
    AmazonKids.Config amazonKidsConfig = OOBECache.getInstance().getAmazonKidsConfig();
    if (amazonKidsConfig == null) {
      Log.wtf(TAG, "Amazon Kids config is null in OOBE cache. This should not happen!");
      return false;
    }
    // Same exact-membership rule as the country check, applied to the configured device model
    // list.
    return amazonKidsConfig.supportedDeviceModels.contains(deviceModel);
  }

  /**
   * Checks if the Amazon Kids program is supported for the given marketplace.
   *
   * @param marketplace The marketplace to check.
   * @return True if the Amazon Kids program is supported for the given marketplace, false
   * otherwise.
   */
  public boolean isMarketplaceSupported(String marketplace) {
    AmazonKids.Config amazonKidsConfig = OOBECache.getInstance().getAmazonKidsConfig();
    if (amazonKidsConfig == null) {
      Log.wtf(TAG, "Amazon Kids config is null in OOBE cache. This should not happen!");
      return false;
    }
    // Same exact-membership rule, applied to the configured marketplace list.
    return amazonKidsConfig.supportedMarketplaces.contains(marketplace);
  }
}
