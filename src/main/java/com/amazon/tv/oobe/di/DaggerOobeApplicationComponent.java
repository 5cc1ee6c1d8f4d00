/*
 * Builds the setup flow's object graph with Dagger providers in two tiers. The application tier is
 * wired once in the constructor and mostly cached with DoubleCheck, so each helper is built once
 * and shared by every activity tier made from this instance. The activity tier is created per
 * OOBEMultipageActivity through oobeActivityComponent() and builds a table of 53 page providers
 * keyed by page name. Both initialize methods must assign providers in dependency order, because
 * each factory keeps the provider references it receives when constructed. A cycle between the
 * page table and the network error handler is closed with DelegateFactory placeholders.
 */
package com.amazon.tv.oobe.di;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.kor.demo.lib.DemoManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.IProvisioningController;
import com.amazon.tv.ftvchannelscan.lib.ChannelScanPromptCheck;
import com.amazon.tv.ftvmoduleflowcontroller.config.FallbackConfigOverrideHandler;
import com.amazon.tv.ftvmoduleflowcontroller.config.FallbackConfigOverrideHandler_Factory;
import com.amazon.tv.ftvmoduleflowcontroller.di.FallbackOverrideModule_ProvideSharedPreferencesFactory;
import com.amazon.tv.ftvmoduleflowcontroller.di.ModuleFlowControllerComponent;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ocs.client.di.DataModule_ProvideOcsSharedPreferencesFactory;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.ocs.client.helper.OCSCache_Factory;
import com.amazon.tv.oobe.AccountPromotionHomeKeyInterceptor;
import com.amazon.tv.oobe.DeviceContextBuilder;
import com.amazon.tv.oobe.DeviceContextBuilder_Factory;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.MigrationManager;
import com.amazon.tv.oobe.MigrationManager_Factory;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.OOBEPageInitializer;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.PairingEarconHelper_Factory;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.fragments.AccountPage;
import com.amazon.tv.oobe.fragments.AccountPage_Factory;
import com.amazon.tv.oobe.fragments.AccountPromotionAccountPage;
import com.amazon.tv.oobe.fragments.AccountPromotionAccountPage_Factory;
import com.amazon.tv.oobe.fragments.AccountPromotionPCONMigrationPage;
import com.amazon.tv.oobe.fragments.AccountPromotionPCONMigrationPage_Factory;
import com.amazon.tv.oobe.fragments.AccountPromotionParentalControlPage;
import com.amazon.tv.oobe.fragments.AccountPromotionParentalControlPage_Factory;
import com.amazon.tv.oobe.fragments.AccountPromotionSplashPage;
import com.amazon.tv.oobe.fragments.AccountPromotionSplashPage_Factory;
import com.amazon.tv.oobe.fragments.AccountPromotionTermsOfServicePage;
import com.amazon.tv.oobe.fragments.AccountPromotionTermsOfServicePage_Factory;
import com.amazon.tv.oobe.fragments.AccountTransitionWarningPage;
import com.amazon.tv.oobe.fragments.AccountTransitionWarningPage_Factory;
import com.amazon.tv.oobe.fragments.AlexaAnytimePage;
import com.amazon.tv.oobe.fragments.AlexaAnytimePage_Factory;
import com.amazon.tv.oobe.fragments.AlexaPairNamingPage;
import com.amazon.tv.oobe.fragments.AlexaPairNamingPage_Factory;
import com.amazon.tv.oobe.fragments.AmbientWelcomePage;
import com.amazon.tv.oobe.fragments.AmbientWelcomePage_Factory;
import com.amazon.tv.oobe.fragments.CblAccountSignInPage;
import com.amazon.tv.oobe.fragments.CblAccountSignInPage_Factory;
import com.amazon.tv.oobe.fragments.CblAccountSignUpPage;
import com.amazon.tv.oobe.fragments.CblAccountSignUpPage_Factory;
import com.amazon.tv.oobe.fragments.ChannelScanPromptPage;
import com.amazon.tv.oobe.fragments.ChannelScanPromptPage_Factory;
import com.amazon.tv.oobe.fragments.ConnectionConfirmationDialog;
import com.amazon.tv.oobe.fragments.ConnectionConfirmationDialog_ConnectionConfirmationFactory_Impl;
import com.amazon.tv.oobe.fragments.ConnectionConfirmationDialog_Factory;
import com.amazon.tv.oobe.fragments.CoordinationPage;
import com.amazon.tv.oobe.fragments.CoordinationPage_Factory;
import com.amazon.tv.oobe.fragments.CountryPickerPage;
import com.amazon.tv.oobe.fragments.CountryPickerPage_Factory;
import com.amazon.tv.oobe.fragments.DataMonitoringPage;
import com.amazon.tv.oobe.fragments.DataMonitoringPage_Factory;
import com.amazon.tv.oobe.fragments.DefaultExperienceSetupPage;
import com.amazon.tv.oobe.fragments.DefaultExperienceSetupPage_Factory;
import com.amazon.tv.oobe.fragments.DeviceLimitErrorPage;
import com.amazon.tv.oobe.fragments.DeviceLimitErrorPage_Factory;
import com.amazon.tv.oobe.fragments.EpgPrivacyPolicyPage;
import com.amazon.tv.oobe.fragments.EpgPrivacyPolicyPage_Factory;
import com.amazon.tv.oobe.fragments.ExperienceSelectionPage;
import com.amazon.tv.oobe.fragments.ExperienceSelectionPage_Factory;
import com.amazon.tv.oobe.fragments.FarFieldInfoPage;
import com.amazon.tv.oobe.fragments.FarFieldInfoPage_Factory;
import com.amazon.tv.oobe.fragments.ForcedOtaPage;
import com.amazon.tv.oobe.fragments.ForcedOtaPage_Factory;
import com.amazon.tv.oobe.fragments.FreeviewPlayHDPage;
import com.amazon.tv.oobe.fragments.FreeviewPlayHDPage_Factory;
import com.amazon.tv.oobe.fragments.LocalePage;
import com.amazon.tv.oobe.fragments.LocalePage_Factory;
import com.amazon.tv.oobe.fragments.LowPowerPage;
import com.amazon.tv.oobe.fragments.LowPowerPage_Factory;
import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import com.amazon.tv.oobe.fragments.NetworkErrorPage_Factory;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.NetworkPage_Factory;
import com.amazon.tv.oobe.fragments.NetworkWaitPage;
import com.amazon.tv.oobe.fragments.NetworkWaitPage_Factory;
import com.amazon.tv.oobe.fragments.NetworkWarningPage;
import com.amazon.tv.oobe.fragments.NetworkWarningPage_Factory;
import com.amazon.tv.oobe.fragments.OemPrivacyEntryPage;
import com.amazon.tv.oobe.fragments.OemPrivacyEntryPage_Factory;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.ParentalControlPage;
import com.amazon.tv.oobe.fragments.ParentalControlPage_Factory;
import com.amazon.tv.oobe.fragments.PictureModeSelectionPage;
import com.amazon.tv.oobe.fragments.PictureModeSelectionPage_Factory;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialPage;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialPage_Factory;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialWebviewPage;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialWebviewPage_Factory;
import com.amazon.tv.oobe.fragments.PseudoLoadingPage;
import com.amazon.tv.oobe.fragments.PseudoLoadingPage_Factory;
import com.amazon.tv.oobe.fragments.ScreensaverEntryPage;
import com.amazon.tv.oobe.fragments.ScreensaverEntryPage_Factory;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage_Factory;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl;
import com.amazon.tv.oobe.fragments.SmartTvModeSelectionPage;
import com.amazon.tv.oobe.fragments.SmartTvModeSelectionPage_Factory;
import com.amazon.tv.oobe.fragments.SmartTvSplashPage;
import com.amazon.tv.oobe.fragments.SmartTvSplashPage_Factory;
import com.amazon.tv.oobe.fragments.TeardownPage;
import com.amazon.tv.oobe.fragments.TeardownPage_Factory;
import com.amazon.tv.oobe.fragments.TermsAndConditionsPage;
import com.amazon.tv.oobe.fragments.TermsAndConditionsPage_Factory;
import com.amazon.tv.oobe.fragments.TermsOfServicePage;
import com.amazon.tv.oobe.fragments.TermsOfServicePage_Factory;
import com.amazon.tv.oobe.fragments.UGSProvisioningPage;
import com.amazon.tv.oobe.fragments.UGSProvisioningPage_Factory;
import com.amazon.tv.oobe.fragments.WatchDemoOptionPage;
import com.amazon.tv.oobe.fragments.WatchDemoOptionPage_Factory;
import com.amazon.tv.oobe.fragments.WebviewPreWarmerPage;
import com.amazon.tv.oobe.fragments.WebviewPreWarmerPage_Factory;
import com.amazon.tv.oobe.fragments.WelcomePage;
import com.amazon.tv.oobe.fragments.WelcomePage_Factory;
import com.amazon.tv.oobe.fragments.WiFiLockerPage;
import com.amazon.tv.oobe.fragments.WiFiLockerPage_Factory;
import com.amazon.tv.oobe.fragments.ZTSProvisioningPage;
import com.amazon.tv.oobe.fragments.ZTSProvisioningPage_Factory;
import com.amazon.tv.oobe.fragments.demo.DemoDisplayPage;
import com.amazon.tv.oobe.fragments.demo.DemoDisplayPage_Factory;
import com.amazon.tv.oobe.fragments.demo.DemoSetupChoicePage;
import com.amazon.tv.oobe.fragments.demo.DemoSetupChoicePage_Factory;
import com.amazon.tv.oobe.fragments.demo.DemoUsbVideoPage;
import com.amazon.tv.oobe.fragments.demo.DemoUsbVideoPage_Factory;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper_Factory;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper_Factory;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper_Factory;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper_Factory;
import com.amazon.tv.oobe.helpers.primitives.RemoteConnectivityHelper;
import com.amazon.tv.oobe.helpers.primitives.RemoteConnectivityHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.EasyUpgradeConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.EasyUpgradeConfigHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.NavigationConditionEvaluationHelper;
import com.amazon.tv.oobe.helpers.specifics.NavigationConditionEvaluationHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper_Factory;
import com.amazon.tv.oobe.helpers.specifics.ScreensaverOobeConfigHelper;
import com.amazon.tv.oobe.helpers.specifics.ScreensaverOobeConfigHelper_Factory;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper;
import com.amazon.tv.oobe.helpers.wrappers.GlobalSettingWrapper_Factory;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper_Factory;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper_Factory;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper_Factory;
import com.amazon.tv.oobe.helpers.wrappers.SystemSettingWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemSettingWrapper_Factory;
import com.amazon.tv.oobe.metrics.JSMetricClient;
import com.amazon.tv.oobe.metrics.JSMetricClient_Factory;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler_Factory;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler_NetworkErrorFlowEventHandler_Factory;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy_Factory;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import com.amazon.tv.oobe.provisioning.FfsUiHelper;
import com.amazon.tv.oobe.provisioning.FfsUiHelper_Factory;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper_Factory;
import com.amazon.venezia.oobe.fragments.OOBEEntryPage;
import dagger.internal.Preconditions;
import com.google.common.collect.ImmutableMap;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

/**
 * One instance holds every application-tier provider. Nested activity tiers read them through
 * their oobeApplicationComponent reference, so a cached helper such as AccountHelper is the same
 * object for every activity tier built from this instance. No dependency object is created while
 * wiring, because DoubleCheck wrappers and factories only build on their first get().
 */
public final class DaggerOobeApplicationComponent implements OobeApplicationComponent {
	 /**
	  * Kept after construction, but within this class it is only read by initialize. There each
	  * module-backed factory captures it, so those factories call into this same module object
	  * whenever they produce a value.
	  */
	 public final OobeHelpersModule oobeHelpersModule;

	 /**
	  * Set during field initialization, before the constructor body runs initialize. Nested
	  * factories and activity tiers receive this reference rather than a reference to the outer
	  * instance.
	  */
	 public final DaggerOobeApplicationComponent oobeApplicationComponent = this;

	 /**
	  * Cached DeviceInfo. It feeds the RSE flag, OOBEDeviceInfoHelper, DeviceContextBuilder,
	  * NavigationConditionEvaluationHelper, the predicate list and several pages, so all of them
	  * see one DeviceInfo object for the life of this component.
	  */
	 public Provider<DeviceInfo> provideDeviceInfoProvider;

	 /**
	  * Boolean computed from DeviceInfo on the first get() and then memoized by DoubleCheck. Every
	  * later reader, including pages in any activity tier, gets that first value even if whatever
	  * it was derived from changes afterwards.
	  */
	 public Provider<Boolean> provideIsRSEProvider;

	 /**
	  * Cached NetworkHelper built from the RSE flag provider, so provideIsRSEProvider must be
	  * assigned before this factory is constructed.
	  */
	 public Provider<NetworkHelper> provideNetworkHelperProvider;

	 /**
	  * Not wrapped in DoubleCheck, so each get() goes back to AndroidHelpersModule. Many cached
	  * helpers and page factories capture this provider, so it is assigned before any of them in
	  * initialize.
	  */
	 public Provider<Context> provideApplicationContextProvider;

	 /**
	  * Cached SystemCapabilityWrapper built from the application Context. It is shared by the
	  * device info helper, device context builder, device experience helper, remote connectivity
	  * helper, the predicate list and the demo display page.
	  */
	 public Provider<SystemCapabilityWrapper> systemCapabilityWrapperProvider;

	 public Provider<OOBEDeviceInfoHelper> oOBEDeviceInfoHelperProvider;

	 /**
	  * Cached ContentResolver. The global, secure and system setting wrappers and the prime status
	  * query handler all read through this one resolver object.
	  */
	 public Provider<ContentResolver> provideContentResolverProvider;

	 public Provider<GlobalSettingWrapper> globalSettingWrapperProvider;

	 public Provider<RSEHelper> rSEHelperProvider;

	 /**
	  * Cached metrics client. It is shared by the provisioning controller wrapper, the JS metric
	  * client and the page helpers, so metrics from those paths go to the same client object.
	  */
	 public Provider<IMetricsClient> provideMetricsClientProvider;

	 /**
	  * SharedPreferences bound through the OCS data module and consumed only by the OCS cache. It
	  * is a separate binding from the other two SharedPreferences providers, and each of the three
	  * is cached independently.
	  */
	 public Provider<SharedPreferences> provideOcsSharedPreferencesProvider;

	 /**
	  * Cached provisioning controller. The wrapper provider below is not cached, so it may hand
	  * out more than one wrapper, but every one of them is built over this same controller.
	  */
	 public Provider<IProvisioningController> provideProvisioningControllerProvider;

	 /**
	  * Not cached: each get() calls the module again. It is used by the provisioning controller
	  * wrapper, MigrationManager and the network error flow event handler.
	  */
	 public Provider<Handler> provideMainThreadHandlerProvider;

	 /**
	  * Unscoped wrapper that combines Context, the provisioning controller, the main thread
	  * handler, NetworkHelper and the metrics client. Its only consumer here is FfsUiHelper in the
	  * activity tier.
	  */
	 public Provider<ProvisioningControllerWrapper> provisioningControllerWrapperProvider;

	 /**
	  * SharedPreferences bound through the fallback override module and read only by
	  * FallbackConfigOverrideHandler.
	  */
	 public Provider<SharedPreferences> provideSharedPreferencesProvider;

	 /**
	  * Cached override handler. Nothing else in this class consumes it after it is assigned.
	  */
	 public Provider<FallbackConfigOverrideHandler> fallbackConfigOverrideHandlerProvider;

	 public Provider<MAPAccountManager> provideMapAccountManagerProvider;

	 /**
	  * Cached handler built with the shared ContentResolver. AccountHelper is its only consumer
	  * here.
	  */
	 public Provider<PrimeStatusQueryHandler> providePrimeStatusQueryHandlerProvider;

	 /**
	  * Cached AccountHelper combining MAPAccountManager and the prime status handler. It is among
	  * the most widely shared helpers: the predicate list, DeviceExperienceHelper and several
	  * account, terms, teardown and prime pages all receive this one instance.
	  */
	 public Provider<AccountHelper> accountHelperProvider;

	 public Provider<DemoManager> provideDemoManagerProvider;

	 /**
	  * Cached builder combining the device info helper, DeviceInfo, Context and the capability
	  * wrapper. It is handed to the account page and the account promotion account page.
	  */
	 public Provider<DeviceContextBuilder> deviceContextBuilderProvider;

	 public Provider<SecureSettingsWrapper> secureSettingsWrapperProvider;

	 public Provider<SystemPropertyWrapper> systemPropertyWrapperProvider;

	 public Provider<SystemSettingWrapper> systemSettingWrapperProvider;

	 /**
	  * Cached helper built from accountHelperProvider, Context and the capability wrapper.
	  * accountHelperProvider must therefore be assigned before this line in initialize.
	  */
	 public Provider<DeviceExperienceHelper> deviceExperienceHelperProvider;

	 /**
	  * SharedPreferences from AndroidHelpersModule. Its only consumer is OOBEModeSelectionHelper,
	  * so mode selection reads a different binding from the OCS and fallback override preferences.
	  */
	 public Provider<SharedPreferences> provideSharedPreferenceProvider;

	 public Provider<OOBEModeSelectionHelper> oOBEModeSelectionHelperProvider;

	 public Provider<AmazonKidsConfigHelper> amazonKidsConfigHelperProvider;

	 public Provider<EasyUpgradeConfigHelper> easyUpgradeConfigHelperProvider;

	 /**
	  * Cached partner info data. Its only consumer is NavigationConditionEvaluationHelper, which
	  * also takes the channel scan check, Context and DeviceInfo.
	  */
	 public Provider<PartnerInfoPageDataProvider> providePartnerInfoPageDataProvider;

	 public Provider<ChannelScanPromptCheck> provideChannelScanPromptCheckProvider;

	 public Provider<NavigationConditionEvaluationHelper> navigationConditionEvaluationHelperProvider;

	 public Provider<OemPrivacyConfigHelper> oemPrivacyConfigHelperProvider;

	 public Provider<ScreensaverOobeConfigHelper> screensaverOobeConfigHelperProvider;

	 /**
	  * Not cached. Its only consumer is the cached PageDataManager factory, which receives the
	  * provider itself rather than a Bundle.
	  */
	 public Provider<Bundle> provideBundleProvider;

	 /**
	  * Cached PageDataManager. It is shared by page helpers, the predicate list, the network error
	  * handler and the network error flow event handler, so all of them see the same page data.
	  */
	 public Provider<PageDataManager> providePageDataManagerProvider;

	 /**
	  * Cached auto-pair connectivity. It is shared by the remote connectivity helper,
	  * PairingEarconHelper and the welcome, smart-TV splash and mode selection pages.
	  */
	 public Provider<AutoPairConnectivity> provideAutoPairConnectivityProvider;

	 public Provider<RemoteConnectivityHelper> remoteConnectivityHelperProvider;

	 public Provider<JSMetricClient> jSMetricClientProvider;

	 /**
	  * Cached policy from a shared dependency-free factory. The same policy object goes to the
	  * navigation policy helper and, in the activity tier, to the network error flow event
	  * handler.
	  */
	 public Provider<OOBEPageTransitionPolicy> oOBEPageTransitionPolicyProvider;

	 public Provider<CevicheMetricsHelper> provideCevicheMetricsHelperProvider;

	 public Provider<IPageTransitionPolicyHelper> provideNavigationPolicyHelperProvider;

	 /**
	  * Cached IPageHelpers built from the metrics helper, PageDataManager, the navigation policy
	  * helper and the metrics client. Every page factory in the activity tier receives this
	  * provider, so all pages in all activity tiers share one helper object.
	  */
	 public Provider<IPageHelpers> providePageHelpersProvider;

	 /**
	  * Not cached, although the SharedPreferences it wraps is. The account page, the CBL sign-in
	  * and sign-up pages and the account promotion account page consume it.
	  */
	 public Provider<OCSCache> oCSCacheProvider;

	 /**
	  * Cached PackageManager. Its only use is accountPromotionHomeKeyInterceptor in the activity
	  * tier.
	  */
	 public Provider<PackageManager> providePackageManagerProvider;

	 /**
	  * Both modules arrive ready-made. Only oobeHelpersModule is kept as a field;
	  * AndroidHelpersModule is reachable afterwards only through the factories that captured it.
	  */
	 public DaggerOobeApplicationComponent(OobeHelpersModule oobeHelpersModule,
			AndroidHelpersModule androidHelpersModule) {
		this.oobeHelpersModule = oobeHelpersModule;
		// Wires every provider field at once. Once the constructor returns, no application-tier
		// field is null, yet no helper has been instantiated.
		initialize(oobeHelpersModule, androidHelpersModule);
	}

	 /**
	  * Each assignment captures provider fields set on earlier lines. For example, 309 sets
	  * DeviceInfo before 310 builds the RSE flag from it, and 310 comes before NetworkHelper at
	  * 311. Moving a line above the assignment it reads would leave a factory holding null, which
	  * surfaces only when a value is first requested.
	  */
	 private void initialize(final OobeHelpersModule oobeHelpersModule, final AndroidHelpersModule androidHelpersModule) {
		this.provideDeviceInfoProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideDeviceInfoFactory(oobeHelpersModule));
		this.provideIsRSEProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideIsRSEFactory(oobeHelpersModule, provideDeviceInfoProvider));
		this.provideNetworkHelperProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideNetworkHelperFactory(oobeHelpersModule, provideIsRSEProvider));
		// Assigned before 313, the first factory that captures the application Context.
		this.provideApplicationContextProvider = new AndroidHelpersModule_ProvideApplicationContextFactory(androidHelpersModule);
		this.systemCapabilityWrapperProvider = DoubleCheck.provider(new SystemCapabilityWrapper_Factory(provideApplicationContextProvider));
		this.oOBEDeviceInfoHelperProvider = DoubleCheck.provider(new OOBEDeviceInfoHelper_Factory(provideApplicationContextProvider, systemCapabilityWrapperProvider, provideDeviceInfoProvider));
		this.provideContentResolverProvider = DoubleCheck.provider(new AndroidHelpersModule_ProvideContentResolverFactory(androidHelpersModule));
		this.globalSettingWrapperProvider = DoubleCheck.provider(new GlobalSettingWrapper_Factory(provideContentResolverProvider));
		// INSTANCE is one factory shared across components because RSEHelper needs no
		// dependencies. DoubleCheck still gives this component its own single RSEHelper.
		this.rSEHelperProvider = DoubleCheck.provider(RSEHelper_Factory.InstanceHolder.INSTANCE);
		this.provideMetricsClientProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideMetricsClientFactory(oobeHelpersModule));
		// Uses the module's static create method instead of a constructor, then caches the result.
		// This provider must exist before the OCS cache factory at 352.
		this.provideOcsSharedPreferencesProvider = DoubleCheck.provider(DataModule_ProvideOcsSharedPreferencesFactory.create(provideApplicationContextProvider));
		this.provideProvisioningControllerProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideProvisioningControllerFactory(oobeHelpersModule));
		this.provideMainThreadHandlerProvider = new OobeHelpersModule_ProvideMainThreadHandlerFactory(oobeHelpersModule);
		// Left uncached. All five inputs were assigned on earlier lines: Context at 312, the
		// controller at 320, the handler at 321, NetworkHelper at 311 and metrics at 318.
		this.provisioningControllerWrapperProvider = new ProvisioningControllerWrapper_Factory(provideApplicationContextProvider, provideProvisioningControllerProvider, provideMainThreadHandlerProvider, provideNetworkHelperProvider, provideMetricsClientProvider);
		this.provideSharedPreferencesProvider = DoubleCheck.provider(FallbackOverrideModule_ProvideSharedPreferencesFactory.create(provideApplicationContextProvider));
		this.fallbackConfigOverrideHandlerProvider = DoubleCheck.provider(FallbackConfigOverrideHandler_Factory.create(provideSharedPreferencesProvider));
		this.provideMapAccountManagerProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideMapAccountManagerFactory(oobeHelpersModule));
		this.providePrimeStatusQueryHandlerProvider = DoubleCheck.provider(new OobeHelpersModule_ProvidePrimeStatusQueryHandlerFactory(oobeHelpersModule, provideContentResolverProvider));
		// Needs the MAP account manager (325) and the prime status handler (326). Both must
		// precede this line, and this line must precede DeviceExperienceHelper at 333.
		this.accountHelperProvider = DoubleCheck.provider(new AccountHelper_Factory(provideMapAccountManagerProvider, providePrimeStatusQueryHandlerProvider));
		this.provideDemoManagerProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideDemoManagerFactory(oobeHelpersModule));
		this.deviceContextBuilderProvider = DoubleCheck.provider(new DeviceContextBuilder_Factory(oOBEDeviceInfoHelperProvider, provideDeviceInfoProvider, provideApplicationContextProvider, systemCapabilityWrapperProvider));
		this.secureSettingsWrapperProvider = DoubleCheck.provider(new SecureSettingsWrapper_Factory(provideContentResolverProvider));
		this.systemPropertyWrapperProvider = DoubleCheck.provider(SystemPropertyWrapper_Factory.InstanceHolder.INSTANCE);
		this.systemSettingWrapperProvider = DoubleCheck.provider(new SystemSettingWrapper_Factory(provideContentResolverProvider));
		// Reads accountHelperProvider, Context and the capability wrapper, all of which are
		// assigned above.
		this.deviceExperienceHelperProvider = DoubleCheck.provider(new DeviceExperienceHelper_Factory(accountHelperProvider, provideApplicationContextProvider, systemCapabilityWrapperProvider));
		this.provideSharedPreferenceProvider = DoubleCheck.provider(new AndroidHelpersModule_ProvideSharedPreferenceFactory(androidHelpersModule));
		this.oOBEModeSelectionHelperProvider = DoubleCheck.provider(new OOBEModeSelectionHelper_Factory(provideSharedPreferenceProvider));
		this.amazonKidsConfigHelperProvider = DoubleCheck.provider(AmazonKidsConfigHelper_Factory.InstanceHolder.INSTANCE);
		this.easyUpgradeConfigHelperProvider = DoubleCheck.provider(new EasyUpgradeConfigHelper_Factory(provideApplicationContextProvider));
		this.providePartnerInfoPageDataProvider = DoubleCheck.provider(new OobeHelpersModule_ProvidePartnerInfoPageDataFactory(oobeHelpersModule));
		this.provideChannelScanPromptCheckProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideChannelScanPromptCheckFactory(oobeHelpersModule));
		// Combines Context, DeviceInfo, partner info data (338) and the channel scan check (339).
		// The two module-backed providers are assigned immediately before so the factory captures
		// non-null references.
		this.navigationConditionEvaluationHelperProvider = DoubleCheck.provider(new NavigationConditionEvaluationHelper_Factory(provideApplicationContextProvider, provideDeviceInfoProvider, providePartnerInfoPageDataProvider, provideChannelScanPromptCheckProvider));
		this.oemPrivacyConfigHelperProvider = DoubleCheck.provider(OemPrivacyConfigHelper_Factory.InstanceHolder.INSTANCE);
		this.screensaverOobeConfigHelperProvider = DoubleCheck.provider(ScreensaverOobeConfigHelper_Factory.InstanceHolder.INSTANCE);
		this.provideBundleProvider = new AndroidHelpersModule_ProvideBundleFactory(androidHelpersModule);
		// PageDataManager captures the uncached Bundle provider from 343, so the order of these
		// two lines matters.
		this.providePageDataManagerProvider = DoubleCheck.provider(new OobeHelpersModule_ProvidePageDataManagerFactory(oobeHelpersModule, provideBundleProvider));
		this.provideAutoPairConnectivityProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideAutoPairConnectivityFactory(oobeHelpersModule));
		this.remoteConnectivityHelperProvider = DoubleCheck.provider(new RemoteConnectivityHelper_Factory(provideApplicationContextProvider, provideAutoPairConnectivityProvider, systemCapabilityWrapperProvider));
		this.jSMetricClientProvider = DoubleCheck.provider(new JSMetricClient_Factory(provideMetricsClientProvider));
		this.oOBEPageTransitionPolicyProvider = DoubleCheck.provider(OOBEPageTransitionPolicy_Factory.InstanceHolder.INSTANCE);
		this.provideCevicheMetricsHelperProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideCevicheMetricsHelperFactory(oobeHelpersModule));
		this.provideNavigationPolicyHelperProvider = DoubleCheck.provider(new OobeHelpersModule_ProvideNavigationPolicyHelperFactory(oobeHelpersModule, oOBEPageTransitionPolicyProvider));
		// Page helpers need the metrics helper (349), PageDataManager (344), the navigation policy
		// helper (350) and the metrics client (318). That makes this one of the last assignments
		// and places it ahead of every activity-tier page factory.
		this.providePageHelpersProvider = DoubleCheck.provider(new OobeHelpersModule_ProvidePageHelpersFactory(oobeHelpersModule, provideCevicheMetricsHelperProvider, providePageDataManagerProvider, provideNavigationPolicyHelperProvider, provideMetricsClientProvider));
		// Not wrapped in DoubleCheck. It depends on the cached OCS preferences from 319.
		this.oCSCacheProvider = new OCSCache_Factory(provideOcsSharedPreferencesProvider);
		this.providePackageManagerProvider = DoubleCheck.provider(new AndroidHelpersModule_ProvidePackageManagerFactory(androidHelpersModule));
	}

	/**
	 * Returns a new factory object on every call, each pointing at this component. Activity tiers
	 * made through different factory objects still share every application-tier cached helper.
	 */
	@Override
	 public OobeActivitiesComponent.Factory oobeActivityComponent() {
		return new OobeActivitiesComponentFactory(oobeApplicationComponent);
	}

	 /**
	  * Activity tier factory: it holds only the application component and produces one activity
	  * tier per create call.
	  */
	 public static final class OobeActivitiesComponentFactory implements OobeActivitiesComponent.Factory {
		 public final DaggerOobeApplicationComponent oobeApplicationComponent;

		 public OobeActivitiesComponentFactory(DaggerOobeApplicationComponent oobeApplicationComponent) {
			this.oobeApplicationComponent = oobeApplicationComponent;
		}

		@Override
		public OobeActivitiesComponent create(OOBEMultipageActivity oobeActivity) {
			// A null activity throws NullPointerException here, before any activity-tier provider
			// is wired.
			Preconditions.checkNotNull(oobeActivity);
			return new OobeActivitiesComponentImpl(oobeApplicationComponent, oobeActivity);
		}
	}

	 /**
	  * Per-activity graph. Its constructor wires a navigation stack from the module flow
	  * controller, a page factory and a Page adapter for each page, a name-to-provider page table,
	  * and the network error handling that looks pages up in that table. Providers wrapped in
	  * DoubleCheck here are cached once per activity tier; the rest produce whatever their factory
	  * returns on each get().
	  */
	 public static final class OobeActivitiesComponentImpl implements OobeActivitiesComponent {
		 public final DaggerOobeApplicationComponent oobeApplicationComponent;

		 /**
		  * The activity passed to create. It is stored and also exposed through
		  * oobeActivityProvider for the network error flow event handler.
		  */
		 public final OOBEMultipageActivity oobeActivity;

		 /**
		  * Not cached. It is built over the application tier's uncached provisioning controller
		  * wrapper provider, and its only consumer is the predicate list.
		  */
		 public Provider<FfsUiHelper> ffsUiHelperProvider;

		 /**
		  * Gathers 21 application-tier and activity-tier providers into a List<Object> for the
		  * module flow controller. The list provider itself is not cached; caching happens on the
		  * flow controller component that consumes it.
		  */
		 public Provider<List<Object>> providePredicateModulesProvider;

		 /**
		  * Cached per activity tier, built from the application Context and the predicate list.
		  * Both the navigation controller and the experimentation controller derive from this one
		  * instance.
		  */
		 public Provider<ModuleFlowControllerComponent> provideModuleFlowControllerComponentProvider;

		 /**
		  * Cached per activity tier. Every page factory in initialize takes this provider, so all
		  * pages of one activity tier navigate through the same controller.
		  */
		 public Provider<INavigationController> provideNavigationControllerProvider;

		 /**
		  * Cached per activity tier and derived from the same flow controller component as
		  * navigation. Only the account page and the account promotion account page take it.
		  */
		 public Provider<ExperimentationController> provideExperimentationControllerProvider;

		 /**
		  * Concrete page factory. The Page-typed adapter below is what goes into the page table;
		  * the same pattern of a concrete factory plus an adapter repeats for most pages in this
		  * class.
		  */
		 public Provider<WelcomePage> welcomePageProvider;

		 /**
		  * Adapter exposing the welcome page as Provider<Page> so it can sit in a Map<String,
		  * Provider<Page>> beside pages of other concrete types.
		  */
		 public Provider<Page> provideWelcomePageProvider;

		 /**
		  * Not cached. The locale, country picker and smart-TV mode selection pages each call
		  * get() on this provider instead of sharing one cached helper.
		  */
		 public Provider<PairingEarconHelper> pairingEarconHelperProvider;

		 public Provider<LocalePage> localePageProvider;

		 public Provider<Page> provideLocalePageProvider;

		 public Provider<LowPowerPage> lowPowerPageProvider;

		 public Provider<Page> provideLowPowerPageProvider;

		 public Provider<WebviewPreWarmerPage> webviewPreWarmerPageProvider;

		 public Provider<Page> provideWebViewWarmerPageProvider;

		 public Provider<NetworkWaitPage> networkWaitPageProvider;

		 public Provider<Page> provideNetworkWaitPageProvider;

		 /**
		  * Raw dialog factory, typed as the concrete factory class rather than Provider. Its only
		  * use is inside the assisted factory implementation below.
		  */
		 public ConnectionConfirmationDialog_Factory connectionConfirmationDialogProvider;

		 /**
		  * Wraps one assisted factory object with InstanceFactory, so every get() returns that
		  * same object. NetworkPage and NetworkWarningPage therefore share one confirmation-dialog
		  * factory.
		  */
		 public Provider<ConnectionConfirmationDialog.ConnectionConfirmationFactory> connectionConfirmationFactoryProvider;

		 public Provider<NetworkPage> networkPageProvider;

		 public Provider<Page> provideNetworkPageProvider;

		 public Provider<ForcedOtaPage> forcedOtaPageProvider;

		 public Provider<Page> provideForcedOTAPageProvider;

		 public Provider<AccountPromotionTermsOfServicePage> accountPromotionTermsOfServicePageProvider;

		 public Provider<Page> provideAccountPromotionTOSPageProvider;

		 /**
		  * Cached per activity tier. The PCON migration page and the account promotion account
		  * page receive the same MigrationManager.
		  */
		 public Provider<MigrationManager> migrationManagerProvider;

		 public Provider<AccountPromotionPCONMigrationPage> accountPromotionPCONMigrationPageProvider;

		 public Provider<Page> provideAccountPromotionPCONMigrationPageProvider;

		 public Provider<ExperienceSelectionPage> experienceSelectionPageProvider;

		 public Provider<Page> provideExperienceSelectionPageProvider;

		 /**
		  * Placeholder stored in the page table under "native_DefaultExperienceSetupPage". Its
		  * real factory is attached only at the last step of initialize.
		  */
		 public Provider<Page> provideDefaultExperienceSetupPageProvider;

		 /**
		  * Placeholder for the cached NetworkErrorHandler. The account, CBL, parental control,
		  * prime, account promotion account and PCON pages capture this placeholder long before
		  * its delegate is set.
		  */
		 public Provider<NetworkErrorHandler> networkErrorHandlerProvider;

		 /**
		  * Cached per activity tier. The same AccountPage serves the "native_accountPage" table
		  * entry and is injected into both CBL pages.
		  */
		 public Provider<AccountPage> accountPageProvider;

		 public Provider<Page> provideAccountPageProvider;

		 public Provider<CblAccountSignUpPage> cblAccountSignUpPageProvider;

		 public Provider<Page> provideCBLAccountSignUpPageProvider;

		 public Provider<CblAccountSignInPage> cblAccountSignInPageProvider;

		 public Provider<Page> provideCBLSignInPageProvider;

		 public Provider<WiFiLockerPage> wiFiLockerPageProvider;

		 public Provider<Page> provideWifiLockerPageProvider;

		 public Provider<TermsAndConditionsPage> termsAndConditionsPageProvider;

		 public Provider<Page> provideTermsAndConditionsPageProvider;

		 public Provider<ParentalControlPage> parentalControlPageProvider;

		 public Provider<Page> provideParentalControlPageProvider;

		 public Provider<AccountTransitionWarningPage> accountTransitionWarningPageProvider;

		 public Provider<Page> provideAccountTransitionWarningPageProvider;

		 public Provider<PrimeFreeTrialWebviewPage> primeFreeTrialWebviewPageProvider;

		 public Provider<Page> providePrimeFreeTrialWebViewPageProvider;

		 public Provider<PrimeFreeTrialPage> primeFreeTrialPageProvider;

		 public Provider<Page> providePrimeFreeTrialPageProvider;

		 public Provider<DataMonitoringPage> dataMonitoringPageProvider;

		 public Provider<Page> provideDataMonitoringPageProvider;

		 public Provider<TeardownPage> teardownPageProvider;

		 public Provider<Page> provideTearDownPageProvider;

		 public Provider<AccountPromotionSplashPage> accountPromotionSplashPageProvider;

		 public Provider<Page> provideAccountPromotionSplashPageProvider;

		 public Provider<DemoSetupChoicePage> demoSetupChoicePageProvider;

		 public Provider<Page> provideDemoSetupChoicePageProvider;

		 public Provider<DemoUsbVideoPage> demoUsbVideoPageProvider;

		 public Provider<Page> provideDemoUSBVideoPageProvider;

		 public Provider<DemoDisplayPage> demoDisplayPageProvider;

		 public Provider<Page> provideDemoDisplayPageProvider;

		 public Provider<SmartTvSplashPage> smartTvSplashPageProvider;

		 public Provider<Page> provideSmartTvSplashPageProvider;

		 public Provider<SmartTvModeSelectionPage> smartTvModeSelectionPageProvider;

		 public Provider<Page> provideSmartTvModeSelectionPageProvider;

		 public Provider<ZTSProvisioningPage> zTSProvisioningPageProvider;

		 public Provider<Page> provideZTSProvisioningPageProvider;

		 public Provider<UGSProvisioningPage> uGSProvisioningPageProvider;

		 public Provider<Page> provideUGSProvisioningPageProvider;

		 public Provider<PseudoLoadingPage> pseudoLoadingPageProvider;

		 public Provider<Page> providePseudoLoadingPageProvider;

		 public Provider<FarFieldInfoPage> farFieldInfoPageProvider;

		 public Provider<Page> provideFarFieldInfoPageProvider;

		 public Provider<NetworkWarningPage> networkWarningPageProvider;

		 public Provider<Page> provideNetworkWarningPageProvider;

		 public Provider<AlexaAnytimePage> alexaAnytimePageProvider;

		 public Provider<Page> provideAlexaAnytimePageProvider;

		 public Provider<DeviceLimitErrorPage> deviceLimitErrorPageProvider;

		 public Provider<Page> provideDeviceLimitErrorPageProvider;

		 public Provider<PictureModeSelectionPage> pictureModeSelectionPageProvider;

		 public Provider<Page> providePictureModePageProvider;

		 public Provider<FreeviewPlayHDPage> freeviewPlayHDPageProvider;

		 public Provider<Page> provideFreeViewPlayPageProvider;

		 public Provider<CountryPickerPage> countryPickerPageProvider;

		 public Provider<Page> provideCountryPickerPageProvider;

		 public Provider<EpgPrivacyPolicyPage> epgPrivacyPolicyPageProvider;

		 public Provider<Page> provideEPGPrivacyPolicyPageProvider;

		 public Provider<ScreensaverEntryPage> screensaverEntryPageProvider;

		 public Provider<Page> provideScreenSaverPageProvider;

		 public Provider<OemPrivacyEntryPage> oemPrivacyEntryPageProvider;

		 public Provider<Page> provideOEMPrivacyPageProvider;

		 /**
		  * Cached per activity tier and typed OOBEEntryPage. The "native_contentStreamingPage"
		  * table entry and the panels page both draw this one instance.
		  */
		 public Provider<OOBEEntryPage> provideContentStreamingPageProvider;

		 /**
		  * Adapts the cached OOBEEntryPage to Provider<Page> for the table. Repeated lookups of
		  * "native_contentStreamingPage" therefore reach the same page object.
		  */
		 public Provider<Page> provideContentStreamingPageIntoMapProvider;

		 /**
		  * No concrete page factory stands behind this entry: the PageModule factory builds the
		  * panels page directly from navigation, helpers, Context and the cached content streaming
		  * page provider.
		  */
		 public Provider<Page> provideOobePanelsPageProvider;

		 /**
		  * Built directly by a PageModule factory from navigation and helpers only, with no
		  * separate concrete page factory.
		  */
		 public Provider<Page> providePartnerInformationPageProvider;

		 public Provider<NetworkErrorPage> networkErrorPageProvider;

		 public Provider<Page> provideNetworkErrorPageProvider;

		 public Provider<ChannelScanPromptPage> channelScanPromptPageProvider;

		 public Provider<Page> provideChannelScanPageProvider;

		 /**
		  * Cached per activity tier, unlike most pages, so every lookup of
		  * "native_ambientWelcomePage" in one tier returns the same page.
		  */
		 public Provider<AmbientWelcomePage> ambientWelcomePageProvider;

		 public Provider<Page> provideAmbientWelcomePageProvider;

		 public Provider<TermsOfServicePage> termsOfServicePageProvider;

		 public Provider<Page> providerTermsOfServicePageProvider;

		 public Provider<AccountPromotionAccountPage> accountPromotionAccountPageProvider;

		 public Provider<Page> provideAccountPromotionAccountsPageProvider;

		 public Provider<AccountPromotionParentalControlPage> accountPromotionParentalControlPageProvider;

		 public Provider<Page> provideAccountPromotionPCONPageProvider;

		 public Provider<WatchDemoOptionPage> watchDemoOptionPageProvider;

		 public Provider<Page> provideWatchDemoOptionPageProvider;

		 public Provider<CoordinationPage> coordinationPageProvider;

		 public Provider<Page> provideCoordinationPageProvider;

		 public Provider<AlexaPairNamingPage> alexaPairNamingPageProvider;

		 public Provider<Page> provideAlexaPairNamingPageProvider;

		 /**
		  * Table of 53 page providers keyed by page name. Building it creates no pages; a page is
		  * only constructed when a caller takes an entry and calls get() on it.
		  */
		 public Provider<Map<String, Provider<Page>>> mapOfStringAndProviderOfPageProvider;

		 /**
		  * Always returns the activity that this tier was created for.
		  */
		 public Provider<OOBEMultipageActivity> oobeActivityProvider;

		 /**
		  * Concrete factory typed as its class, used only inside the assisted launch factory
		  * below.
		  */
		 public SecondPartyAppLaunchPage_Factory secondPartyAppLaunchPageProvider;

		 /**
		  * Single shared assisted factory object. Its only consumer is the network error flow
		  * event handler.
		  */
		 public Provider<SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory> secondPartyAppLaunchFactoryProvider;

		 /**
		  * Raw Provider type and not cached. It is the piece that reads the page table, and so it
		  * is the link that makes the page table and NetworkErrorHandler depend on each other.
		  */
		 public Provider networkErrorFlowEventHandlerProvider;

		 /**
		  * Assigned only after the network error handler placeholder has its delegate, then wired
		  * into the default experience setup placeholder.
		  */
		 public Provider<DefaultExperienceSetupPage> defaultExperienceSetupPageProvider;

		 /**
		  * Stores both references before calling initialize, because initialize reads
		  * oobeApplicationComponent on almost every line.
		  */
		 public OobeActivitiesComponentImpl(DaggerOobeApplicationComponent oobeApplicationComponent,
				OOBEMultipageActivity oobeActivityParam) {
			this.oobeApplicationComponent = oobeApplicationComponent;
			this.oobeActivity = oobeActivityParam;
			initialize(oobeActivityParam);
		}

		/**
		 * Builds a new interceptor on every call, each time using the cached PackageManager from
		 * the application tier.
		 */
		public final AccountPromotionHomeKeyInterceptor accountPromotionHomeKeyInterceptor() {
			return new AccountPromotionHomeKeyInterceptor(oobeApplicationComponent.providePackageManagerProvider.get());
		}

		/**
		 * Builds a new ImmutableMap on each call from the same provider fields, with the same 53
		 * keys in the same order, as mapOfStringAndProviderOfPageProvider. A key added to only one
		 * of them would make the two lookups disagree. Guava's build() throws
		 * IllegalArgumentException on a duplicate key. Example: get("native_accountPage").get()
		 * goes through the adapter to the cached accountPageProvider, so two calls return one
		 * AccountPage.
		 */
		public final Map<String, Provider<Page>> mapOfStringAndProviderOfPage() {
			return ImmutableMap.<String, Provider<Page>>builder()
					.put("native_welcomePage", provideWelcomePageProvider)
					.put("native_localePage", provideLocalePageProvider)
					.put("native_lowPowerPage", provideLowPowerPageProvider)
					.put("native_webViewPreWarmerPage", provideWebViewWarmerPageProvider)
					.put("native_networkWaitPage", provideNetworkWaitPageProvider)
					.put("native_networkPage", provideNetworkPageProvider)
					.put("native_forcedOtaPage", provideForcedOTAPageProvider)
					.put("accountPromotion_termsOfServicesPage", provideAccountPromotionTOSPageProvider)
					.put("accountPromotion_parentalControlsDialogPage", provideAccountPromotionPCONMigrationPageProvider)
					.put("native_ExperienceSelectionPage", provideExperienceSelectionPageProvider)
					.put("native_DefaultExperienceSetupPage", provideDefaultExperienceSetupPageProvider)
					.put("native_accountPage", provideAccountPageProvider)
					.put("native_cblAccountSignUpPage", provideCBLAccountSignUpPageProvider)
					.put("native_cblAccountSignInPage", provideCBLSignInPageProvider)
					.put("native_wifiLockerPage", provideWifiLockerPageProvider)
					.put("native_termsAndConditionsPage", provideTermsAndConditionsPageProvider)
					.put("native_parentalControlPage", provideParentalControlPageProvider)
					.put("accountTransWarningPage", provideAccountTransitionWarningPageProvider)
					.put("native_primeFreeTrialWebViewPage", providePrimeFreeTrialWebViewPageProvider)
					.put("native_primeFreeTrialPage", providePrimeFreeTrialPageProvider)
					.put("native_dataMonitoringPage", provideDataMonitoringPageProvider)
					.put("native_teardownPage", provideTearDownPageProvider)
					.put("native_accountPromotionSplashScreen", provideAccountPromotionSplashPageProvider)
					.put("native_demoSetupChoicePage", provideDemoSetupChoicePageProvider)
					.put("native_demoUSBVideoPage", provideDemoUSBVideoPageProvider)
					.put("native_demoDisplayPage", provideDemoDisplayPageProvider)
					.put("native_smartTvSplashPage", provideSmartTvSplashPageProvider)
					.put("native_smartTvModeSelectionPage", provideSmartTvModeSelectionPageProvider)
					.put("native_ZTSProvisioningPage", provideZTSProvisioningPageProvider)
					.put("native_UserGuidedSetupPage", provideUGSProvisioningPageProvider)
					.put("native_pseudoLoadingPage", providePseudoLoadingPageProvider)
					.put("native_farFieldInfoPage", provideFarFieldInfoPageProvider)
					.put("native_networkWarningPage", provideNetworkWarningPageProvider)
					.put("native_alexaAnytimePage", provideAlexaAnytimePageProvider)
					.put("native_deviceLimitErrorPage", provideDeviceLimitErrorPageProvider)
					.put("native_pictureModePage", providePictureModePageProvider)
					.put("native_freeviewPlayPage", provideFreeViewPlayPageProvider)
					.put("native_countryPickerPage", provideCountryPickerPageProvider)
					.put("native_epgPrivacyPolicyPage", provideEPGPrivacyPolicyPageProvider)
					.put("native_screensaverEntryPage", provideScreenSaverPageProvider)
					.put("native_oemPrivacyEntryPage", provideOEMPrivacyPageProvider)
					.put("native_contentStreamingPage", provideContentStreamingPageIntoMapProvider)
					.put("native_oobePanelsPage", provideOobePanelsPageProvider)
					.put("native_partnerInformationPage", providePartnerInformationPageProvider)
					.put("native_networkErrorPage", provideNetworkErrorPageProvider)
					.put("native_channelScanPage", provideChannelScanPageProvider)
					.put("native_ambientWelcomePage", provideAmbientWelcomePageProvider)
					.put("native_termsOfServicesPage", providerTermsOfServicePageProvider)
					.put("accountPromotion_accountPage", provideAccountPromotionAccountsPageProvider)
					.put("accountPromotion_parentalControlPage", provideAccountPromotionPCONPageProvider)
					.put("native_demoOptionPage", provideWatchDemoOptionPageProvider)
					.put("rse_coordinationPage", provideCoordinationPageProvider)
					.put("native_rse_alexaPairNamingPage", provideAlexaPairNamingPageProvider)
					.build();
		}

		/**
		 * Returns a new initializer on each call, always built over the cached application-tier
		 * OOBEDeviceInfoHelper.
		 */
		public final OOBEPageInitializer oOBEPageInitializer() {
			return new OOBEPageInitializer(oobeApplicationComponent.oOBEDeviceInfoHelperProvider.get());
		}

		@SuppressWarnings("unchecked")
		private void initialize(final OOBEMultipageActivity oobeActivityParam) {
			// Only dependency is the application tier's provisioning wrapper provider; it must
			// come before the predicate list, which takes it as its 18th entry.
			this.ffsUiHelperProvider = new FfsUiHelper_Factory(oobeApplicationComponent.provisioningControllerWrapperProvider);
			// All 21 inputs except ffsUiHelperProvider come from the application tier. Their order
			// in this call determines the order of the List<Object> the module flow controller
			// receives.
			this.providePredicateModulesProvider = new NavigationModule_ProvidePredicateModulesFactory(oobeApplicationComponent.globalSettingWrapperProvider, oobeApplicationComponent.secureSettingsWrapperProvider, oobeApplicationComponent.systemCapabilityWrapperProvider, oobeApplicationComponent.systemPropertyWrapperProvider, oobeApplicationComponent.systemSettingWrapperProvider, oobeApplicationComponent.accountHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.oOBEModeSelectionHelperProvider, oobeApplicationComponent.amazonKidsConfigHelperProvider, oobeApplicationComponent.easyUpgradeConfigHelperProvider, oobeApplicationComponent.navigationConditionEvaluationHelperProvider, oobeApplicationComponent.oemPrivacyConfigHelperProvider, oobeApplicationComponent.rSEHelperProvider, oobeApplicationComponent.screensaverOobeConfigHelperProvider, oobeApplicationComponent.provideNetworkHelperProvider, oobeApplicationComponent.provideDeviceInfoProvider, ffsUiHelperProvider, oobeApplicationComponent.providePageDataManagerProvider, oobeApplicationComponent.remoteConnectivityHelperProvider, oobeApplicationComponent.jSMetricClientProvider);
			// Captures the predicate list provider from the line above. DoubleCheck makes this the
			// single flow controller component for the activity tier.
			this.provideModuleFlowControllerComponentProvider = DoubleCheck.provider(new NavigationModule_ProvideModuleFlowControllerComponentFactory(oobeApplicationComponent.provideApplicationContextProvider, providePredicateModulesProvider));
			// Must follow 695. Every later page factory captures this field, so moving it lower
			// would hand those factories null.
			this.provideNavigationControllerProvider = DoubleCheck.provider(new NavigationModule_ProvideNavigationControllerFactory(provideModuleFlowControllerComponentProvider));
			// Shares the cached flow controller component with navigation, so both controllers
			// come from the same component.
			this.provideExperimentationControllerProvider = DoubleCheck.provider(new NavigationModule_ProvideExperimentationControllerFactory(provideModuleFlowControllerComponentProvider));
			this.welcomePageProvider = new WelcomePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.systemPropertyWrapperProvider, oobeApplicationComponent.provideAutoPairConnectivityProvider);
			this.provideWelcomePageProvider = new PageModule_ProvideWelcomePageFactory(welcomePageProvider);
			// Combines Context, the RSE flag, RSEHelper and auto-pair connectivity. It must
			// precede the locale page factory on the next line, which captures it.
			this.pairingEarconHelperProvider = new PairingEarconHelper_Factory(oobeApplicationComponent.provideApplicationContextProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider, oobeApplicationComponent.provideAutoPairConnectivityProvider);
			this.localePageProvider = new LocalePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.secureSettingsWrapperProvider, oobeApplicationComponent.rSEHelperProvider, pairingEarconHelperProvider);
			this.provideLocalePageProvider = new PageModule_ProvideLocalePageFactory(localePageProvider);
			this.lowPowerPageProvider = new LowPowerPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideLowPowerPageProvider = new PageModule_ProvideLowPowerPageFactory(lowPowerPageProvider);
			this.webviewPreWarmerPageProvider = new WebviewPreWarmerPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideWebViewWarmerPageProvider = new PageModule_ProvideWebViewWarmerPageFactory(webviewPreWarmerPageProvider);
			this.networkWaitPageProvider = new NetworkWaitPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider);
			this.provideNetworkWaitPageProvider = new PageModule_ProvideNetworkWaitPageFactory(networkWaitPageProvider);
			// No-argument factory. It is created before the assisted implementation that wraps it.
			this.connectionConfirmationDialogProvider = new ConnectionConfirmationDialog_Factory();
			// InstanceFactory.create holds this single implementation object and rejects null. The
			// provider must be set before the network page (711) and network warning page (767)
			// factories capture it.
			this.connectionConfirmationFactoryProvider = InstanceFactory.create(new ConnectionConfirmationDialog_ConnectionConfirmationFactory_Impl(connectionConfirmationDialogProvider));
			// Takes ten providers, including the shared confirmation-dialog factory from 710.
			this.networkPageProvider = new NetworkPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.provideNetworkHelperProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.provideDeviceInfoProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.systemPropertyWrapperProvider, oobeApplicationComponent.rSEHelperProvider, connectionConfirmationFactoryProvider);
			this.provideNetworkPageProvider = new PageModule_ProvideNetworkPageFactory(networkPageProvider);
			this.forcedOtaPageProvider = new ForcedOtaPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider);
			this.provideForcedOTAPageProvider = new PageModule_ProvideForcedOTAPageFactory(forcedOtaPageProvider);
			this.accountPromotionTermsOfServicePageProvider = new AccountPromotionTermsOfServicePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideAccountPromotionTOSPageProvider = new PageModule_ProvideAccountPromotionTOSPageFactory(accountPromotionTermsOfServicePageProvider);
			// Cached per activity tier, built from the application Context and the uncached main
			// thread handler provider. It must precede both pages that take it (718 and 797).
			this.migrationManagerProvider = DoubleCheck.provider(new MigrationManager_Factory(oobeApplicationComponent.provideApplicationContextProvider, oobeApplicationComponent.provideMainThreadHandlerProvider));
			this.accountPromotionPCONMigrationPageProvider = new AccountPromotionPCONMigrationPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, migrationManagerProvider);
			this.provideAccountPromotionPCONMigrationPageProvider = new PageModule_ProvideAccountPromotionPCONMigrationPageFactory(accountPromotionPCONMigrationPageProvider);
			this.experienceSelectionPageProvider = new ExperienceSelectionPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.accountHelperProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider);
			this.provideExperienceSelectionPageProvider = new PageModule_ProvideExperienceSelectionPageFactory(experienceSelectionPageProvider);
			// Placeholders for the dependency cycle; their delegates are set at the end
			this.provideDefaultExperienceSetupPageProvider = new DelegateFactory<>();
			// Calling get() on either placeholder before its delegate is set throws
			// IllegalStateException. Nothing in initialize calls get(), so the order here is safe
			// only because values are requested after construction.
			this.networkErrorHandlerProvider = new DelegateFactory<>();
			// Eleven dependencies, including the experimentation controller, the device context
			// builder, the OCS cache and the network error handler placeholder. DoubleCheck keeps
			// one AccountPage per activity tier.
			this.accountPageProvider = DoubleCheck.provider(new AccountPage_Factory(provideNavigationControllerProvider, provideExperimentationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.secureSettingsWrapperProvider, oobeApplicationComponent.provideNetworkHelperProvider, oobeApplicationComponent.deviceContextBuilderProvider, networkErrorHandlerProvider, oobeApplicationComponent.oCSCacheProvider));
			this.provideAccountPageProvider = new PageModule_ProvideAccountPageFactory(accountPageProvider);
			// Receives accountPageProvider itself, so a sign-up page gets the same cached
			// AccountPage that the "native_accountPage" entry returns.
			this.cblAccountSignUpPageProvider = new CblAccountSignUpPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, accountPageProvider, oobeApplicationComponent.provideIsRSEProvider, networkErrorHandlerProvider, oobeApplicationComponent.oCSCacheProvider);
			this.provideCBLAccountSignUpPageProvider = new PageModule_ProvideCBLAccountSignUpPageFactory(cblAccountSignUpPageProvider);
			// Same wiring as the sign-up page: the shared AccountPage, the RSE flag, the network
			// error handler placeholder and the OCS cache.
			this.cblAccountSignInPageProvider = new CblAccountSignInPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, accountPageProvider, oobeApplicationComponent.provideIsRSEProvider, networkErrorHandlerProvider, oobeApplicationComponent.oCSCacheProvider);
			this.provideCBLSignInPageProvider = new PageModule_ProvideCBLSignInPageFactory(cblAccountSignInPageProvider);
			this.wiFiLockerPageProvider = new WiFiLockerPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider, oobeApplicationComponent.provideNetworkHelperProvider);
			this.provideWifiLockerPageProvider = new PageModule_ProvideWifiLockerPageFactory(wiFiLockerPageProvider);
			// Takes ten providers, several of them cached application-tier helpers such as
			// AccountHelper and OemPrivacyConfigHelper.
			this.termsAndConditionsPageProvider = new TermsAndConditionsPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideNetworkHelperProvider, oobeApplicationComponent.accountHelperProvider, oobeApplicationComponent.oOBEModeSelectionHelperProvider, oobeApplicationComponent.provideDeviceInfoProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oemPrivacyConfigHelperProvider);
			this.provideTermsAndConditionsPageProvider = new PageModule_ProvideTermsAndConditionsPageFactory(termsAndConditionsPageProvider);
			// Captures the network error handler placeholder. This page cannot be produced until
			// the delegate is attached at 866.
			this.parentalControlPageProvider = new ParentalControlPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.amazonKidsConfigHelperProvider, networkErrorHandlerProvider, oobeApplicationComponent.deviceExperienceHelperProvider);
			this.provideParentalControlPageProvider = new PageModule_ProvideParentalControlPageFactory(parentalControlPageProvider);
			this.accountTransitionWarningPageProvider = new AccountTransitionWarningPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideAccountTransitionWarningPageProvider = new PageModule_ProvideAccountTransitionWarningPageFactory(accountTransitionWarningPageProvider);
			// Only the navigation controller, page helpers and network error handler placeholder.
			this.primeFreeTrialWebviewPageProvider = new PrimeFreeTrialWebviewPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, networkErrorHandlerProvider);
			this.providePrimeFreeTrialWebViewPageProvider = new PageModule_ProvidePrimeFreeTrialWebViewPageFactory(primeFreeTrialWebviewPageProvider);
			// Combines the device info helper and AccountHelper with the network error handler
			// placeholder.
			this.primeFreeTrialPageProvider = new PrimeFreeTrialPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.accountHelperProvider, networkErrorHandlerProvider);
			this.providePrimeFreeTrialPageProvider = new PageModule_ProvidePrimeFreeTrialPageFactory(primeFreeTrialPageProvider);
			this.dataMonitoringPageProvider = new DataMonitoringPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.globalSettingWrapperProvider);
			this.provideDataMonitoringPageProvider = new PageModule_ProvideDataMonitoringPageFactory(dataMonitoringPageProvider);
			// Draws on four cached helpers and two setting wrappers, all from the application
			// tier.
			this.teardownPageProvider = new TeardownPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.oOBEModeSelectionHelperProvider, oobeApplicationComponent.accountHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.globalSettingWrapperProvider, oobeApplicationComponent.secureSettingsWrapperProvider);
			this.provideTearDownPageProvider = new PageModule_ProvideTearDownPageFactory(teardownPageProvider);
			this.accountPromotionSplashPageProvider = new AccountPromotionSplashPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.accountHelperProvider);
			this.provideAccountPromotionSplashPageProvider = new PageModule_ProvideAccountPromotionSplashPageFactory(accountPromotionSplashPageProvider);
			this.demoSetupChoicePageProvider = new DemoSetupChoicePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideDemoSetupChoicePageProvider = new PageModule_ProvideDemoSetupChoicePageFactory(demoSetupChoicePageProvider);
			this.demoUsbVideoPageProvider = new DemoUsbVideoPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.secureSettingsWrapperProvider);
			this.provideDemoUSBVideoPageProvider = new PageModule_ProvideDemoUSBVideoPageFactory(demoUsbVideoPageProvider);
			this.demoDisplayPageProvider = new DemoDisplayPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.systemCapabilityWrapperProvider, oobeApplicationComponent.secureSettingsWrapperProvider);
			this.provideDemoDisplayPageProvider = new PageModule_ProvideDemoDisplayPageFactory(demoDisplayPageProvider);
			this.smartTvSplashPageProvider = new SmartTvSplashPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider, oobeApplicationComponent.provideAutoPairConnectivityProvider);
			this.provideSmartTvSplashPageProvider = new PageModule_ProvideSmartTvSplashPageFactory(smartTvSplashPageProvider);
			// Takes 12 providers, including the uncached PairingEarconHelper provider from 700.
			this.smartTvModeSelectionPageProvider = new SmartTvModeSelectionPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.oOBEModeSelectionHelperProvider, oobeApplicationComponent.provideDeviceInfoProvider, oobeApplicationComponent.secureSettingsWrapperProvider, oobeApplicationComponent.systemPropertyWrapperProvider, oobeApplicationComponent.rSEHelperProvider, oobeApplicationComponent.provideAutoPairConnectivityProvider, oobeApplicationComponent.remoteConnectivityHelperProvider, pairingEarconHelperProvider);
			this.provideSmartTvModeSelectionPageProvider = new PageModule_ProvideSmartTvModeSelectionPageFactory(smartTvModeSelectionPageProvider);
			this.zTSProvisioningPageProvider = new ZTSProvisioningPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideZTSProvisioningPageProvider = new PageModule_ProvideZTSProvisioningPageFactory(zTSProvisioningPageProvider);
			this.uGSProvisioningPageProvider = new UGSProvisioningPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideNetworkHelperProvider);
			this.provideUGSProvisioningPageProvider = new PageModule_ProvideUGSProvisioningPageFactory(uGSProvisioningPageProvider);
			this.pseudoLoadingPageProvider = new PseudoLoadingPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.providePseudoLoadingPageProvider = new PageModule_ProvidePseudoLoadingPageFactory(pseudoLoadingPageProvider);
			this.farFieldInfoPageProvider = new FarFieldInfoPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideDeviceInfoProvider);
			this.provideFarFieldInfoPageProvider = new PageModule_ProvideFarFieldInfoPageFactory(farFieldInfoPageProvider);
			// Shares the confirmation-dialog assisted factory with NetworkPage through the single
			// object held at 710.
			this.networkWarningPageProvider = new NetworkWarningPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, connectionConfirmationFactoryProvider);
			this.provideNetworkWarningPageProvider = new PageModule_ProvideNetworkWarningPageFactory(networkWarningPageProvider);
			this.alexaAnytimePageProvider = new AlexaAnytimePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideDeviceInfoProvider);
			this.provideAlexaAnytimePageProvider = new PageModule_ProvideAlexaAnytimePageFactory(alexaAnytimePageProvider);
			this.deviceLimitErrorPageProvider = new DeviceLimitErrorPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideDeviceLimitErrorPageProvider = new PageModule_ProvideDeviceLimitErrorPageFactory(deviceLimitErrorPageProvider);
			this.pictureModeSelectionPageProvider = new PictureModeSelectionPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.providePictureModePageProvider = new PageModule_ProvidePictureModePageFactory(pictureModeSelectionPageProvider);
			this.freeviewPlayHDPageProvider = new FreeviewPlayHDPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.systemPropertyWrapperProvider, oobeApplicationComponent.secureSettingsWrapperProvider);
			this.provideFreeViewPlayPageProvider = new PageModule_ProvideFreeViewPlayPageFactory(freeviewPlayHDPageProvider);
			// Another consumer of the uncached PairingEarconHelper provider from 700.
			this.countryPickerPageProvider = new CountryPickerPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.rSEHelperProvider, pairingEarconHelperProvider);
			this.provideCountryPickerPageProvider = new PageModule_ProvideCountryPickerPageFactory(countryPickerPageProvider);
			this.epgPrivacyPolicyPageProvider = new EpgPrivacyPolicyPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideEPGPrivacyPolicyPageProvider = new PageModule_ProvideEPGPrivacyPolicyPageFactory(epgPrivacyPolicyPageProvider);
			this.screensaverEntryPageProvider = new ScreensaverEntryPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.screensaverOobeConfigHelperProvider);
			this.provideScreenSaverPageProvider = new PageModule_ProvideScreenSaverPageFactory(screensaverEntryPageProvider);
			this.oemPrivacyEntryPageProvider = new OemPrivacyEntryPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.oemPrivacyConfigHelperProvider);
			this.provideOEMPrivacyPageProvider = new PageModule_ProvideOEMPrivacyPageFactory(oemPrivacyEntryPageProvider);
			// Unlike most pages, the content streaming page is produced by a PageModule factory
			// directly and cached. It is assigned before 786 and 787, which both capture it.
			this.provideContentStreamingPageProvider = DoubleCheck.provider(new PageModule_ProvideContentStreamingPageFactory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideApplicationContextProvider));
			this.provideContentStreamingPageIntoMapProvider = new PageModule_ProvideContentStreamingPageIntoMapFactory(provideContentStreamingPageProvider);
			// Captures the cached content streaming page provider from 785, so the panels page and
			// the table entry reach the same content streaming page.
			this.provideOobePanelsPageProvider = new PageModule_ProvideOobePanelsPageFactory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideApplicationContextProvider, provideContentStreamingPageProvider);
			this.providePartnerInformationPageProvider = new PageModule_ProvidePartnerInformationPageFactory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.networkErrorPageProvider = new NetworkErrorPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.rSEHelperProvider);
			this.provideNetworkErrorPageProvider = new PageModule_ProvideNetworkErrorPageFactory(networkErrorPageProvider);
			this.channelScanPromptPageProvider = new ChannelScanPromptPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider);
			this.provideChannelScanPageProvider = new PageModule_ProvideChannelScanPageFactory(channelScanPromptPageProvider);
			// DoubleCheck makes this page cached per activity tier.
			this.ambientWelcomePageProvider = DoubleCheck.provider(new AmbientWelcomePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider));
			this.provideAmbientWelcomePageProvider = new PageModule_ProvideAmbientWelcomePageFactory(ambientWelcomePageProvider);
			this.termsOfServicePageProvider = new TermsOfServicePage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.provideDeviceInfoProvider, oobeApplicationComponent.accountHelperProvider, oobeApplicationComponent.provideIsRSEProvider);
			this.providerTermsOfServicePageProvider = new PageModule_ProviderTermsOfServicePageFactory(termsOfServicePageProvider);
			// Takes 12 providers, mixing the shared MigrationManager with the same account
			// dependencies that AccountPage uses.
			this.accountPromotionAccountPageProvider = new AccountPromotionAccountPage_Factory(provideNavigationControllerProvider, provideExperimentationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, migrationManagerProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.deviceExperienceHelperProvider, oobeApplicationComponent.secureSettingsWrapperProvider, oobeApplicationComponent.provideNetworkHelperProvider, oobeApplicationComponent.deviceContextBuilderProvider, networkErrorHandlerProvider, oobeApplicationComponent.oCSCacheProvider);
			this.provideAccountPromotionAccountsPageProvider = new PageModule_ProvideAccountPromotionAccountsPageFactory(accountPromotionAccountPageProvider);
			// Same dependency list as ParentalControlPage at 735, including the network error
			// handler placeholder.
			this.accountPromotionParentalControlPageProvider = new AccountPromotionParentalControlPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.oOBEDeviceInfoHelperProvider, oobeApplicationComponent.amazonKidsConfigHelperProvider, networkErrorHandlerProvider, oobeApplicationComponent.deviceExperienceHelperProvider);
			this.provideAccountPromotionPCONPageProvider = new PageModule_ProvideAccountPromotionPCONPageFactory(accountPromotionParentalControlPageProvider);
			this.watchDemoOptionPageProvider = new WatchDemoOptionPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider);
			this.provideWatchDemoOptionPageProvider = new PageModule_ProvideWatchDemoOptionPageFactory(watchDemoOptionPageProvider);
			this.coordinationPageProvider = new CoordinationPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider);
			this.provideCoordinationPageProvider = new PageModule_ProvideCoordinationPageFactory(coordinationPageProvider);
			this.alexaPairNamingPageProvider = new AlexaPairNamingPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideIsRSEProvider, oobeApplicationComponent.rSEHelperProvider);
			this.provideAlexaPairNamingPageProvider = new PageModule_ProvideAlexaPairNamingPageFactory(alexaPairNamingPageProvider);
			// 53 matches the number of puts below. The table holds providers only, so the two
			// placeholders it contains can stay unset until the end of initialize.
			this.mapOfStringAndProviderOfPageProvider = MapProviderFactory.<String, Page> builder(53)
					.put("native_welcomePage", provideWelcomePageProvider)
					.put("native_localePage", provideLocalePageProvider)
					.put("native_lowPowerPage", provideLowPowerPageProvider)
					.put("native_webViewPreWarmerPage", provideWebViewWarmerPageProvider)
					.put("native_networkWaitPage", provideNetworkWaitPageProvider)
					.put("native_networkPage", provideNetworkPageProvider)
					.put("native_forcedOtaPage", provideForcedOTAPageProvider)
					.put("accountPromotion_termsOfServicesPage", provideAccountPromotionTOSPageProvider)
					.put("accountPromotion_parentalControlsDialogPage", provideAccountPromotionPCONMigrationPageProvider)
					.put("native_ExperienceSelectionPage", provideExperienceSelectionPageProvider)
					.put("native_DefaultExperienceSetupPage", provideDefaultExperienceSetupPageProvider)
					.put("native_accountPage", provideAccountPageProvider)
					.put("native_cblAccountSignUpPage", provideCBLAccountSignUpPageProvider)
					.put("native_cblAccountSignInPage", provideCBLSignInPageProvider)
					.put("native_wifiLockerPage", provideWifiLockerPageProvider)
					.put("native_termsAndConditionsPage", provideTermsAndConditionsPageProvider)
					.put("native_parentalControlPage", provideParentalControlPageProvider)
					.put("accountTransWarningPage", provideAccountTransitionWarningPageProvider)
					.put("native_primeFreeTrialWebViewPage", providePrimeFreeTrialWebViewPageProvider)
					.put("native_primeFreeTrialPage", providePrimeFreeTrialPageProvider)
					.put("native_dataMonitoringPage", provideDataMonitoringPageProvider)
					.put("native_teardownPage", provideTearDownPageProvider)
					.put("native_accountPromotionSplashScreen", provideAccountPromotionSplashPageProvider)
					.put("native_demoSetupChoicePage", provideDemoSetupChoicePageProvider)
					.put("native_demoUSBVideoPage", provideDemoUSBVideoPageProvider)
					.put("native_demoDisplayPage", provideDemoDisplayPageProvider)
					.put("native_smartTvSplashPage", provideSmartTvSplashPageProvider)
					.put("native_smartTvModeSelectionPage", provideSmartTvModeSelectionPageProvider)
					.put("native_ZTSProvisioningPage", provideZTSProvisioningPageProvider)
					.put("native_UserGuidedSetupPage", provideUGSProvisioningPageProvider)
					.put("native_pseudoLoadingPage", providePseudoLoadingPageProvider)
					.put("native_farFieldInfoPage", provideFarFieldInfoPageProvider)
					.put("native_networkWarningPage", provideNetworkWarningPageProvider)
					.put("native_alexaAnytimePage", provideAlexaAnytimePageProvider)
					.put("native_deviceLimitErrorPage", provideDeviceLimitErrorPageProvider)
					.put("native_pictureModePage", providePictureModePageProvider)
					.put("native_freeviewPlayPage", provideFreeViewPlayPageProvider)
					.put("native_countryPickerPage", provideCountryPickerPageProvider)
					.put("native_epgPrivacyPolicyPage", provideEPGPrivacyPolicyPageProvider)
					.put("native_screensaverEntryPage", provideScreenSaverPageProvider)
					.put("native_oemPrivacyEntryPage", provideOEMPrivacyPageProvider)
					.put("native_contentStreamingPage", provideContentStreamingPageIntoMapProvider)
					.put("native_oobePanelsPage", provideOobePanelsPageProvider)
					.put("native_partnerInformationPage", providePartnerInformationPageProvider)
					.put("native_networkErrorPage", provideNetworkErrorPageProvider)
					.put("native_channelScanPage", provideChannelScanPageProvider)
					.put("native_ambientWelcomePage", provideAmbientWelcomePageProvider)
					.put("native_termsOfServicesPage", providerTermsOfServicePageProvider)
					.put("accountPromotion_accountPage", provideAccountPromotionAccountsPageProvider)
					.put("accountPromotion_parentalControlPage", provideAccountPromotionPCONPageProvider)
					.put("native_demoOptionPage", provideWatchDemoOptionPageProvider)
					.put("rse_coordinationPage", provideCoordinationPageProvider)
					.put("native_rse_alexaPairNamingPage", provideAlexaPairNamingPageProvider)
					.build();
			// Makes the activity injectable for the flow event handler; the provider always
			// returns this activity.
			this.oobeActivityProvider = InstanceFactory.create(oobeActivityParam);
			// Captures navigation, page helpers and Context. It is wrapped by the assisted factory
			// on the next line before the flow event handler needs it.
			this.secondPartyAppLaunchPageProvider = new SecondPartyAppLaunchPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.provideApplicationContextProvider);
			this.secondPartyAppLaunchFactoryProvider = InstanceFactory.create(new SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl(secondPartyAppLaunchPageProvider));
			// Reads the complete page table, so this must come after 807. Because that table holds
			// pages that depend on NetworkErrorHandler, this line is where the cycle appears.
			this.networkErrorFlowEventHandlerProvider = new NetworkErrorHandler_NetworkErrorFlowEventHandler_Factory(mapOfStringAndProviderOfPageProvider, oobeApplicationComponent.providePageDataManagerProvider, oobeActivityProvider, oobeApplicationComponent.provideMainThreadHandlerProvider, oobeApplicationComponent.oOBEPageTransitionPolicyProvider, secondPartyAppLaunchFactoryProvider);
			// Closes the cycle. After this line every page that captured the placeholder reaches
			// one DoubleCheck-cached NetworkErrorHandler per activity tier. Calling setDelegate a
			// second time on the same DelegateFactory throws IllegalStateException.
			DelegateFactory.setDelegate(networkErrorHandlerProvider, DoubleCheck.provider(new NetworkErrorHandler_Factory(oobeApplicationComponent.providePageDataManagerProvider, provideNavigationControllerProvider, networkErrorFlowEventHandlerProvider)));
			// Built only after the handler placeholder has its delegate, and not cached, so each
			// lookup yields whatever this factory produces.
			this.defaultExperienceSetupPageProvider = new DefaultExperienceSetupPage_Factory(provideNavigationControllerProvider, oobeApplicationComponent.providePageHelpersProvider, oobeApplicationComponent.accountHelperProvider, networkErrorHandlerProvider);
			// Fills the "native_DefaultExperienceSetupPage" table entry. Before this line, get()
			// through that entry would throw IllegalStateException; after it, the entry resolves
			// through the adapter to defaultExperienceSetupPageProvider.
			DelegateFactory.setDelegate(provideDefaultExperienceSetupPageProvider, new PageModule_ProvideDefaultExperienceSetupPageFactory(defaultExperienceSetupPageProvider));
		}
	}
}
