/*
 * Dagger factory that builds a new NavigationConditionEvaluationHelper on each get() call. It
 * holds one provider per constructor argument and reads them in constructor order: context, device
 * info, partner info page data provider, channel scan prompt check. Nothing is cached between
 * calls, so the providers decide whether collaborators are shared.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ftvchannelscan.lib.ChannelScanPromptCheck;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationConditionEvaluationHelper_Factory implements Factory {
  public final Provider<Context> mContextProvider;
  public final Provider<DeviceInfo> mDeviceInfoProvider;
  /**
   * Despite lacking the Provider suffix of its siblings, this field holds the provider for the
   * partner info page data.
   */
  public final Provider<PartnerInfoPageDataProvider> mPartnerInfoPageDataProvider;
  public final Provider<ChannelScanPromptCheck> mChannelScanPromptCheckProvider;

  public NavigationConditionEvaluationHelper_Factory(Provider<Context> mContextProvider,
      Provider<DeviceInfo> mDeviceInfoProvider,
      Provider<PartnerInfoPageDataProvider> mPartnerInfoPageDataProvider,
      Provider<ChannelScanPromptCheck> mChannelScanPromptCheckProvider) {
    this.mContextProvider = mContextProvider;
    this.mDeviceInfoProvider = mDeviceInfoProvider;
    this.mPartnerInfoPageDataProvider = mPartnerInfoPageDataProvider;
    this.mChannelScanPromptCheckProvider = mChannelScanPromptCheckProvider;
  }

  @Override
  public Object get() {
    return new NavigationConditionEvaluationHelper(mContextProvider.get(), mDeviceInfoProvider.get(), mPartnerInfoPageDataProvider.get(), mChannelScanPromptCheckProvider.get());
  }
}
