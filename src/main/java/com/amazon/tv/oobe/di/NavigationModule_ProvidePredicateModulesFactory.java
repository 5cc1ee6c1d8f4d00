/*
 * Collects settings wrappers, helpers and static instances into one List<Object>. Each get calls
 * all 21 providers once, then fills a new ArrayList with 26 entries: the 21 provided objects plus
 * five instances taken from static accessors. The element type is Object, so nothing in the list
 * records what an entry offers, and a consumer can tell entries apart only by runtime type or by
 * position. A List<Object> of this kind is what
 * NavigationModule_ProvideModuleFlowControllerComponentFactory reads from its
 * predicateModulesProvider and passes, with a Context, into DaggerModuleFlowControllerComponent.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.primitives.RemoteConnectivityHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.EasyUpgradeConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.NavigationConditionEvaluationHelper;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.specifics.ScreensaverOobeConfigHelper;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemSettingWrapper;
import com.amazon.tv.oobe.metrics.JSMetricClient;
import com.amazon.tv.oobe.provisioning.FfsUiHelper;
import com.amazon.tv.oobe.weblab.WeblabManager;
import com.amazon.venezia.oobe.util.OOBEDataCache;
import com.amazon.venezia.oobe.util.OOBEDeviceCheckUtils;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public final class NavigationModule_ProvidePredicateModulesFactory
        implements Factory {
    /**
     * There is one provider per injected dependency, and get calls each provider exactly once.
     * Whether repeated get calls share instances therefore depends on how each provider is bound,
     * not on this class.
     */
    public final Provider<GlobalSettingWrapper> globalSettingWrapperProvider;
    public final Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;
    public final Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider;
    public final Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;
    public final Provider<SystemSettingWrapper> systemSettingWrapperProvider;
    public final Provider<AccountHelper> accountHelperProvider;
    public final Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;
    public final Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider;
    public final Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider;
    public final Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider;
    public final Provider<EasyUpgradeConfigHelper> easyUpgradeConfigHelperProvider;
    public final Provider<NavigationConditionEvaluationHelper>
    navigationConditionEvaluationHelperProvider;
    public final Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider;
    public final Provider<RSEHelper> rseHelperProvider;
    public final Provider<ScreensaverOobeConfigHelper> screensaverOobeConfigHelperProvider;
    public final Provider<NetworkHelper> networkHelperProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<FfsUiHelper> ffsUiHelperProvider;
    public final Provider<PageDataManager> pageDataManagerProvider;
    public final Provider<RemoteConnectivityHelper> remoteConnectivityHelperProvider;
    public final Provider<JSMetricClient> jsMetricClientProvider;

    /**
     * Only stores the 21 providers without calling any of them, so constructing the factory has no
     * side effects and no dependency is built until get runs. A null provider is not rejected here
     * and would surface as NullPointerException at its get call.
     */
    public NavigationModule_ProvidePredicateModulesFactory(
            Provider<GlobalSettingWrapper> globalSettingWrapperProvider,
            Provider<SecureSettingsWrapper> secureSettingsWrapperProvider,
            Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider,
            Provider<SystemPropertyWrapper> systemPropertyWrapperProvider,
            Provider<SystemSettingWrapper> systemSettingWrapperProvider,
            Provider<AccountHelper> accountHelperProvider,
            Provider<DeviceExperienceHelper> deviceExperienceHelperProvider,
            Provider<OOBEDeviceInfoHelper> oobeDeviceInfoHelperProvider,
            Provider<OOBEModeSelectionHelper> oobeModeSelectionHelperProvider,
            Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider,
            Provider<EasyUpgradeConfigHelper> easyUpgradeConfigHelperProvider,
            Provider<NavigationConditionEvaluationHelper>
                    navigationConditionEvaluationHelperProvider,
            Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider,
            Provider<RSEHelper> rseHelperProvider,
            Provider<ScreensaverOobeConfigHelper> screensaverOobeConfigHelperProvider,
            Provider<NetworkHelper> networkHelperProvider,
            Provider<DeviceInfo> deviceInfoProvider,
            Provider<FfsUiHelper> ffsUiHelperProvider,
            Provider<PageDataManager> pageDataManagerProvider,
            Provider<RemoteConnectivityHelper> remoteConnectivityHelperProvider,
            Provider<JSMetricClient> jsMetricClientProvider) {
        this.globalSettingWrapperProvider = globalSettingWrapperProvider;
        this.secureSettingsWrapperProvider = secureSettingsWrapperProvider;
        this.systemCapabilityWrapperProvider = systemCapabilityWrapperProvider;
        this.systemPropertyWrapperProvider = systemPropertyWrapperProvider;
        this.systemSettingWrapperProvider = systemSettingWrapperProvider;
        this.accountHelperProvider = accountHelperProvider;
        this.deviceExperienceHelperProvider = deviceExperienceHelperProvider;
        this.oobeDeviceInfoHelperProvider = oobeDeviceInfoHelperProvider;
        this.oobeModeSelectionHelperProvider = oobeModeSelectionHelperProvider;
        this.amazonKidsConfigHelperProvider = amazonKidsConfigHelperProvider;
        this.easyUpgradeConfigHelperProvider = easyUpgradeConfigHelperProvider;
        this.navigationConditionEvaluationHelperProvider = navigationConditionEvaluationHelperProvider;
        this.oemPrivacyConfigHelperProvider = oemPrivacyConfigHelperProvider;
        this.rseHelperProvider = rseHelperProvider;
        this.screensaverOobeConfigHelperProvider = screensaverOobeConfigHelperProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.ffsUiHelperProvider = ffsUiHelperProvider;
        this.pageDataManagerProvider = pageDataManagerProvider;
        this.remoteConnectivityHelperProvider = remoteConnectivityHelperProvider;
        this.jsMetricClientProvider = jsMetricClientProvider;
    }

    /**
     * Every call returns a fresh list, and two get calls never share the same ArrayList. A caller
     * may add or remove entries without affecting other callers, though the entries themselves may
     * still be shared.
     */
    @Override
    public Object get() {
        // All providers are resolved up front in this fixed order before the list is built. If one
        // of them throws, the later providers are not called and no list is returned.
        GlobalSettingWrapper globalSettingWrapper = globalSettingWrapperProvider.get();
        SecureSettingsWrapper secureSettingsWrapper = secureSettingsWrapperProvider.get();
        SystemCapabilityWrapper systemCapabilityWrapper = systemCapabilityWrapperProvider.get();
        SystemPropertyWrapper systemPropertyWrapper = systemPropertyWrapperProvider.get();
        SystemSettingWrapper systemSettingWrapper = systemSettingWrapperProvider.get();
        AccountHelper accountHelper = accountHelperProvider.get();
        DeviceExperienceHelper deviceExperienceHelper = deviceExperienceHelperProvider.get();
        OOBEDeviceInfoHelper oobeDeviceInfoHelper = oobeDeviceInfoHelperProvider.get();
        OOBEModeSelectionHelper oobeModeSelectionHelper = oobeModeSelectionHelperProvider.get();
        AmazonKidsConfigHelper amazonKidsConfigHelper = amazonKidsConfigHelperProvider.get();
        EasyUpgradeConfigHelper easyUpgradeConfigHelper = easyUpgradeConfigHelperProvider.get();
        NavigationConditionEvaluationHelper navigationConditionEvaluationHelper =
                navigationConditionEvaluationHelperProvider.get();
        OemPrivacyConfigHelper oemPrivacyConfigHelper = oemPrivacyConfigHelperProvider.get();
        RSEHelper rseHelper = rseHelperProvider.get();
        ScreensaverOobeConfigHelper screensaverOobeConfigHelper =
                screensaverOobeConfigHelperProvider.get();
        NetworkHelper networkHelper = networkHelperProvider.get();
        DeviceInfo deviceInfo = deviceInfoProvider.get();
        FfsUiHelper ffsUiHelper = ffsUiHelperProvider.get();
        PageDataManager pageDataManager = pageDataManagerProvider.get();
        RemoteConnectivityHelper remoteConnectivityHelper = remoteConnectivityHelperProvider.get();
        JSMetricClient jsMetricClient = jsMetricClientProvider.get();
        // ArrayList accepts null elements and no element is checked here, so a provider or static
        // accessor that returns null yields a null entry rather than an error.
        List<Object> predicateModules = new ArrayList<>();
        // Insertion order fixes each entry's index. The 17 provider-backed objects from
        // globalSettingWrapper to deviceInfo occupy indices 0 to 16, and the remaining nine
        // interleave with the static instances. For example, OOBEApplication lands at 17,
        // ffsUiHelper at 19 and jsMetricClient at 25.
        predicateModules.add(globalSettingWrapper);
        predicateModules.add(secureSettingsWrapper);
        predicateModules.add(systemCapabilityWrapper);
        predicateModules.add(systemPropertyWrapper);
        predicateModules.add(systemSettingWrapper);
        predicateModules.add(accountHelper);
        predicateModules.add(deviceExperienceHelper);
        predicateModules.add(oobeDeviceInfoHelper);
        predicateModules.add(oobeModeSelectionHelper);
        predicateModules.add(amazonKidsConfigHelper);
        predicateModules.add(easyUpgradeConfigHelper);
        predicateModules.add(navigationConditionEvaluationHelper);
        predicateModules.add(oemPrivacyConfigHelper);
        predicateModules.add(rseHelper);
        predicateModules.add(screensaverOobeConfigHelper);
        predicateModules.add(networkHelper);
        predicateModules.add(deviceInfo);
        // These five entries come from static accessors instead of providers. They are looked up
        // at the moment of insertion, after all provider calls have finished, and cannot be
        // substituted by passing different providers to the constructor.
        predicateModules.add(OOBEApplication.getInstance());
        predicateModules.add(OOBECache.getInstance());
        predicateModules.add(ffsUiHelper);
        predicateModules.add(OOBEDeviceCheckUtils.get());
        predicateModules.add(OOBEDataCache.getInstance());
        predicateModules.add(pageDataManager);
        predicateModules.add(WeblabManager.getInstance());
        predicateModules.add(remoteConnectivityHelper);
        predicateModules.add(jsMetricClient);
        // checkNotNullFromProvides inspects only the list reference, which is always non-null
        // here, so it never throws for this factory. Null elements pass through unchanged.
        Preconditions.checkNotNullFromProvides(predicateModules);
        return predicateModules;
    }
}
