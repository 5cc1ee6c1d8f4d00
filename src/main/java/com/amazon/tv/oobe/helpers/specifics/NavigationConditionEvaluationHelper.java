/*
 * Exposes boolean checks, each answered from a single source. The sources are the channel scan
 * prompt check, the partner info page provider, the secure settings store, the device type, and
 * the static Prime webview config. Only the injected collaborators are kept as state, so every
 * call reads current values rather than a stored answer.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;
import android.provider.Settings;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.configuration.PrimeWebviewConfig;
import com.amazon.tv.ftvchannelscan.lib.ChannelScanPromptCheck;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import com.amazon.tv.oobe.util.Utils;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class NavigationConditionEvaluationHelper {
  public static final String TAG = Utils.getSafeTag(NavigationConditionEvaluationHelper.class);
  public final Context mContext;
  public final DeviceInfo mDeviceInfo;
  public final PartnerInfoPageDataProvider mPartnerInfoPageDataProvider;
  public final ChannelScanPromptCheck mChannelScanPromptCheck;

  public NavigationConditionEvaluationHelper(
      Context context,
      DeviceInfo deviceInfo,
      PartnerInfoPageDataProvider partnerInfoPageDataProvider,
      ChannelScanPromptCheck channelScanPromptCheck) {
    mContext = context;
    mDeviceInfo = deviceInfo;
    mPartnerInfoPageDataProvider = partnerInfoPageDataProvider;
    mChannelScanPromptCheck = channelScanPromptCheck;
  }

  public boolean isChannelScanPromptSupported() {
    return mChannelScanPromptCheck.isChannelScanPromptSupported();
  }

  public boolean isLayoutConfigPresentForPartnerInfoPage() {
    return mPartnerInfoPageDataProvider.isLayoutConfigPresent((mContext));
  }

  public boolean isPCONEnabled() {
    // The default of 0 makes a missing setting count as disabled; only exactly 1 returns true, so
    // any other nonzero value returns false.
    int parentalControlsState =
        Settings.Secure.getInt(
            mContext.getContentResolver(), "PARENTAL_CONTROLS_STATE", 0);
    return parentalControlsState == 1;
  }

  public boolean shouldPreWarmWebview() {
    DeviceInfo.DeviceType deviceType = mDeviceInfo.getDeviceType();
    // Only these two device types return true; every other type, including null, returns false.
    return deviceType == DeviceInfo.DeviceType.DEVICE_148 ||
            deviceType == DeviceInfo.DeviceType.TANK;
  }

  public boolean shouldUseWebViewForPrimeSignUp() {
    return PrimeWebviewConfig.getUseWebviewForPrimeSignup();
  }
}
