/*
 * Wires the provisionable SDK's object graph from six modules. The Builder fills in a default for
 * every module except ContextModule, and initialize turns each binding into a Provider, all but
 * the context one wrapped in DoubleCheck so one instance is built lazily on first get() and reused
 * for the component's lifetime. The inject methods then write these objects into fields of the BLE
 * transport, BLE service, provisionable service and session manager through their members
 * injectors. The Wi-Fi assistant, metrics manager and network sync token fetcher come instead from
 * private get methods that call their module methods or constructor again on every use, with no
 * caching.
 */
package com.amazon.whisperjoin.provisionableSDK.di.component;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.whisperbridge.ble.BleManager;
import com.amazon.whispercloak.KeyUtils;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules.ContextModule;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules.ContextModule_ProvidesContextFactory;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;
import com.amazon.whisperjoin.metrics.MetricsRecorderProvider;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableService;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableService_MembersInjector;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl_MembersInjector;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceConfiguredNetworkHelper;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.DeviceWifiConnectionDetails;
import com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi.ScanNetworks;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport_MembersInjector;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisioningService;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisioningService_MembersInjector;
import com.amazon.whisperjoin.provisionableSDK.di.module.BleManagerModule;
import com.amazon.whisperjoin.provisionableSDK.di.module.BleManagerModule_ProvideBleManagerFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.EventReportingModule;
import com.amazon.whisperjoin.provisionableSDK.di.module.EventReportingModule_ProvidesDSSClientFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.EventReportingModule_ProvidesDSSServiceConfigurationFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.EventReportingModule_ProvidesProvisionableEventReporterFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.MetricsModule;
import com.amazon.whisperjoin.provisionableSDK.di.module.MetricsModule_ProvidesMetricsFactoryFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.MetricsModule_ProvidesMetricsRecorderProviderFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideAesGcmCipherFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideAuthenticatedEcdheTrustProviderFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideJPAKERound1TrustProviderFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideKeyUtilsFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideProvisioningManagerFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideSecureProvisioningManagerFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideSerializerFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.ProvisionableSdkModule_ProvideUnauthenticatedEcdheTrustProviderFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.WifiModule;
import com.amazon.whisperjoin.provisionableSDK.di.module.WifiModule_ProvideDeviceConfiguredNetworkHelperFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.WifiModule_ProvideScanNetworksFactory;
import com.amazon.whisperjoin.provisionableSDK.di.module.WifiModule_ProvideWifiManagerFactory;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;
import com.amazon.whisperjoin.provisionableSDK.reporting.ProvisionableEventReporting;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;
import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Each instance owns its own memoized providers, so two components built from separate builders
 * hand out separate cached objects.
 */
public final class DaggerMainComponent implements MainComponent {
  /**
   * Every Provider field is assigned once in initialize; the DoubleCheck-wrapped ones return the
   * same object on every get().
   */
  public Provider<BleManager> provideBleManagerProvider;

  public Provider<Serializer> provideSerializerProvider;

  public Provider<ProvisionerSessionManager> provideProvisioningManagerProvider;

  public Provider<AuthenticatedProvisioningData> provideAuthenticatedProvisioningDataProvider;

  public Provider<KeyUtils> provideKeyUtilsProvider;

  public Provider<AesGcmCipher> provideAesGcmCipherProvider;

  public Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      provideAuthenticatedEcdheTrustProvider;

  public Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      provideUnauthenticatedEcdheTrustProvider;

  public Provider<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>>
      provideJPAKERound1TrustProvider;

  public Provider<ProvisionerSessionManager> provideSecureProvisioningManagerProvider;

  /**
   * Not wrapped in DoubleCheck, so every get() goes back to ContextModule.
   */
  public Provider<Context> providesContextProvider;

  public Provider<DSSServiceConfiguration> providesDSSServiceConfigurationProvider;

  public Provider<DSSClient> providesDSSClientProvider;

  public Provider<ProvisionableEventReporting> providesProvisionableEventReporterProvider;

  /**
   * The module itself is kept alongside its provider because the private get and inject methods
   * call contextModule.providesContext() directly.
   */
  public ContextModule contextModule;

  public Provider<WifiManager> provideWifiManagerProvider;

  /**
   * Kept so the private get methods can call the Wi-Fi module's unscoped methods, such as the
   * initial Wi-Fi state and scan wait time, on each use.
   */
  public WifiModule wifiModule;

  public Provider<ScanNetworks> provideScanNetworksProvider;

  public Provider<DeviceConfiguredNetworkHelper> provideDeviceConfiguredNetworkHelperProvider;

  public MetricsModule metricsModule;

  public Provider<MetricsFactory> providesMetricsFactoryProvider;

  /**
   * Private: instances only come from Builder.build(), which has already filled in or checked
   * every module.
   */
  private DaggerMainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments follow dependency order: each factory is handed provider fields that must already
   * be set, for example the serializer provider before the provisioning manager provider that
   * takes it; moving an assignment above its inputs would pass null to that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideBleManagerProvider =
        DoubleCheck.provider(BleManagerModule_ProvideBleManagerFactory.create(builder.bleManagerModule));
    this.provideSerializerProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideSerializerFactory.create(builder.provisionableSdkModule));
    // This plain provisioning manager and the secure one built from it below both use the one
    // memoized serializer.
    this.provideProvisioningManagerProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideProvisioningManagerFactory.create(
                builder.provisionableSdkModule, provideSerializerProvider));
    this.provideAuthenticatedProvisioningDataProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideAuthenticatedProvisioningDataFactory.create(
                builder.provisionableSdkModule));
    this.provideAesGcmCipherProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideAesGcmCipherFactory.create(builder.provisionableSdkModule));
    // The authenticated and unauthenticated ECDHE trust providers take the same three inputs, so
    // they share one serializer, one provisioning data object and one cipher.
    this.provideAuthenticatedEcdheTrustProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideAuthenticatedEcdheTrustProviderFactory.create(
                builder.provisionableSdkModule,
                provideSerializerProvider,
                provideAuthenticatedProvisioningDataProvider,
                provideAesGcmCipherProvider));
    this.provideUnauthenticatedEcdheTrustProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideUnauthenticatedEcdheTrustProviderFactory.create(
                builder.provisionableSdkModule,
                provideSerializerProvider,
                provideAuthenticatedProvisioningDataProvider,
                provideAesGcmCipherProvider));
    // Takes its inputs in a different order from the ECDHE factories: provisioning data first,
    // then the serializer.
    this.provideJPAKERound1TrustProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideJPAKERound1TrustProviderFactory.create(
                builder.provisionableSdkModule,
                provideAuthenticatedProvisioningDataProvider,
                provideSerializerProvider));
    // Built from the plain manager plus all three trust providers; the BLE transport, BLE service
    // and provisionable service are all given this secure manager, never the plain one.
    this.provideSecureProvisioningManagerProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideSecureProvisioningManagerFactory.create(
                builder.provisionableSdkModule,
                provideProvisioningManagerProvider,
                provideAuthenticatedEcdheTrustProvider,
                provideUnauthenticatedEcdheTrustProvider,
                provideJPAKERound1TrustProvider));
    this.providesContextProvider =
        ContextModule_ProvidesContextFactory.create(builder.contextModule);
    this.providesDSSServiceConfigurationProvider =
        DoubleCheck.provider(
            EventReportingModule_ProvidesDSSServiceConfigurationFactory.create(
                builder.eventReportingModule));
    // The DSS client is built from the context and the DSS service configuration and is shared by
    // the event reporter, the provisionable service and every network sync token fetcher.
    this.providesDSSClientProvider =
        DoubleCheck.provider(
            EventReportingModule_ProvidesDSSClientFactory.create(
                builder.eventReportingModule, providesContextProvider, providesDSSServiceConfigurationProvider));
    // Within this component only the network sync token fetcher uses KeyUtils.
    this.provideKeyUtilsProvider =
        DoubleCheck.provider(
            ProvisionableSdkModule_ProvideKeyUtilsFactory.create(builder.provisionableSdkModule));
    this.providesProvisionableEventReporterProvider =
        DoubleCheck.provider(
            EventReportingModule_ProvidesProvisionableEventReporterFactory.create(
                builder.eventReportingModule, providesDSSClientProvider));
    this.contextModule = builder.contextModule;
    // Memoized, so the scan helper, the configured-network helper, the connection details and the
    // Wi-Fi assistant all receive the same WifiManager.
    this.provideWifiManagerProvider =
        DoubleCheck.provider(
            WifiModule_ProvideWifiManagerFactory.create(builder.wifiModule, providesContextProvider));
    this.wifiModule = builder.wifiModule;
    this.provideScanNetworksProvider =
        DoubleCheck.provider(
            WifiModule_ProvideScanNetworksFactory.create(
                builder.wifiModule, providesContextProvider, provideWifiManagerProvider));
    this.provideDeviceConfiguredNetworkHelperProvider =
        DoubleCheck.provider(
            WifiModule_ProvideDeviceConfiguredNetworkHelperFactory.create(
                builder.wifiModule, provideWifiManagerProvider));
    this.metricsModule = builder.metricsModule;
    // The metrics factory is memoized, but the recorder provider and metrics manager built from it
    // are not.
    this.providesMetricsFactoryProvider =
        DoubleCheck.provider(
            MetricsModule_ProvidesMetricsFactoryFactory.create(
                builder.metricsModule, providesContextProvider));
  }

  /**
   * Each inject overload delegates to a private method that sets the fields; Java picks the
   * overload by the argument's static type.
   */
  @Override
  public void inject(BleProvisionableTransport bleProvisionableTransport) {
    injectBleProvisionableTransport(bleProvisionableTransport);
  }

  @Override
  public void inject(BleProvisioningService bleProvisioningService) {
    injectBleProvisioningService(bleProvisioningService);
  }

  @Override
  public void inject(ProvisionableService provisionableService) {
    injectProvisionableService(provisionableService);
  }

  /**
   * A WifiAssistant passed here gets no fields set; the one the session manager uses comes from
   * getWifiAssistant.
   */
  @Override
  public void inject(WifiAssistant wifiAssistant) {}

  @Override
  public void inject(ProvisionerSessionManagerImpl provisionerSessionManagerImpl) {
    injectProvisionerSessionManagerImpl(provisionerSessionManagerImpl);
  }

  /**
   * Sets nothing on the given instance.
   */
  @Override
  public void inject(AuthenticatedProvisioningData authenticatedProvisioningData) {}

  /**
   * Sets nothing on the given instance.
   */
  @Override
  public void inject(MetricsManager metricsManager) {}

  /**
   * Called anew each time, combining the context, the shared WifiManager and configured-network
   * helper, and the module's initial Wi-Fi state; a null from any of these non-nullable module
   * methods throws NullPointerException with the message shown.
   */
  private DeviceWifiConnectionDetails getDeviceWifiConnectionDetails() {
    return Preconditions.checkNotNull(
        wifiModule.provideDeviceWifiConnectionDetails(
            Preconditions.checkNotNull(
                contextModule.providesContext(),
                "Cannot return null from a non-@Nullable @Provides method"),
            provideWifiManagerProvider.get(),
            provideDeviceConfiguredNetworkHelperProvider.get(),
            Preconditions.checkNotNull(
                wifiModule.provideInitialWifiState(),
                "Cannot return null from a non-@Nullable @Provides method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Not cached: each call passes the shared WifiManager, scanner and serializer, plus the module's
   * scan wait time and connection details from a new getDeviceWifiConnectionDetails call.
   */
  private WifiAssistant getWifiAssistant() {
    return Preconditions.checkNotNull(
        wifiModule.provideWifiAssistant(
            provideWifiManagerProvider.get(),
            Preconditions.checkNotNull(
                wifiModule.provideWifiScanWaitMaxTimeSeconds(),
                "Cannot return null from a non-@Nullable @Provides method"),
            provideScanNetworksProvider.get(),
            getDeviceWifiConnectionDetails(),
            provideSerializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Feeds the memoized MetricsFactory through the factory class's static proxy method, so the
   * recorder provider itself is requested anew on every call.
   */
  private MetricsRecorderProvider getMetricsRecorderProvider() {
    return Preconditions.checkNotNull(
        MetricsModule_ProvidesMetricsRecorderProviderFactory.proxyProvidesMetricsRecorderProvider(
            metricsModule, providesMetricsFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call builds on a fresh getMetricsRecorderProvider result, and the session manager
   * injection calls this once per instance.
   */
  private MetricsManager getMetricsManager() {
    return Preconditions.checkNotNull(
        metricsModule.providesMetricsManager(getMetricsRecorderProvider()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Constructed directly with new, so the provisionable service and each session manager receive
   * separate fetchers that share one DSS client and one KeyUtils.
   */
  private NetworkSyncTokenFetcher getNetworkSyncTokenFetcher() {
    return new NetworkSyncTokenFetcher(providesDSSClientProvider.get(), provideKeyUtilsProvider.get());
  }

  /**
   * Sets the BLE manager and the secure provisioning manager, then returns the same instance it
   * was given.
   */
  private BleProvisionableTransport injectBleProvisionableTransport(
      BleProvisionableTransport instance) {
    BleProvisionableTransport_MembersInjector.injectMBleManager(
        instance, provideBleManagerProvider.get());
    BleProvisionableTransport_MembersInjector.injectMProvisioningManager(
        instance, provideSecureProvisioningManagerProvider.get());
    return instance;
  }

  /**
   * Receives the same secure manager and serializer objects as the BLE transport and the
   * provisionable service.
   */
  private BleProvisioningService injectBleProvisioningService(
      BleProvisioningService instance) {
    BleProvisioningService_MembersInjector.injectMProvisioningManager(
        instance, provideSecureProvisioningManagerProvider.get());
    BleProvisioningService_MembersInjector.injectMSerializer(
        instance, provideSerializerProvider.get());
    return instance;
  }

  /**
   * Of the five fields set, only the token fetcher is newly made for this call; the rest are the
   * component-wide memoized objects.
   */
  private ProvisionableService injectProvisionableService(ProvisionableService instance) {
    ProvisionableService_MembersInjector.injectMSerializer(
        instance, provideSerializerProvider.get());
    ProvisionableService_MembersInjector.injectMProvisioningManager(
        instance, provideSecureProvisioningManagerProvider.get());
    ProvisionableService_MembersInjector.injectMNetworkSyncTokenFetcher(
        instance, getNetworkSyncTokenFetcher());
    ProvisionableService_MembersInjector.injectMAuthenticatedProvisioningData(
        instance, provideAuthenticatedProvisioningDataProvider.get());
    ProvisionableService_MembersInjector.injectMDssClient(instance, providesDSSClientProvider.get());
    return instance;
  }

  /**
   * The event reporter is the memoized one; the Wi-Fi assistant and metrics manager come from
   * fresh module calls, and the token fetcher is newly constructed for each injected instance.
   */
  private ProvisionerSessionManagerImpl injectProvisionerSessionManagerImpl(
      ProvisionerSessionManagerImpl instance) {
    ProvisionerSessionManagerImpl_MembersInjector.injectMEventReporter(
        instance, providesProvisionableEventReporterProvider.get());
    // The context is read straight from ContextModule and null-checked, rather than through
    // providesContextProvider.
    ProvisionerSessionManagerImpl_MembersInjector.injectMContext(
        instance,
        Preconditions.checkNotNull(
            contextModule.providesContext(),
            "Cannot return null from a non-@Nullable @Provides method"));
    ProvisionerSessionManagerImpl_MembersInjector.injectMWifiAssistant(instance, getWifiAssistant());
    ProvisionerSessionManagerImpl_MembersInjector.injectMMetricsManager(instance, getMetricsManager());
    ProvisionerSessionManagerImpl_MembersInjector.injectMNetworkSyncTokenFetcher(
        instance, getNetworkSyncTokenFetcher());
    return instance;
  }

  /**
   * Each setter rejects null with NullPointerException and returns the builder for chaining;
   * modules left unset are filled in by build().
   */
  public static final class Builder {
    public BleManagerModule bleManagerModule;

    public ProvisionableSdkModule provisionableSdkModule;

    public ContextModule contextModule;

    public EventReportingModule eventReportingModule;

    public WifiModule wifiModule;

    public MetricsModule metricsModule;

    private Builder() {}

    /**
     * Only ContextModule has no default: leaving it unset throws IllegalStateException, while
     * every other unset module is replaced by a new instance from its no-argument constructor.
     */
    public MainComponent build() {
      if (bleManagerModule == null) {
        this.bleManagerModule = new BleManagerModule();
      }
      if (provisionableSdkModule == null) {
        this.provisionableSdkModule = new ProvisionableSdkModule();
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (eventReportingModule == null) {
        this.eventReportingModule = new EventReportingModule();
      }
      if (wifiModule == null) {
        this.wifiModule = new WifiModule();
      }
      if (metricsModule == null) {
        this.metricsModule = new MetricsModule();
      }
      return new DaggerMainComponent(this);
    }

    public Builder bleManagerModule(BleManagerModule bleManagerModule) {
      if (bleManagerModule == null) {
        throw new NullPointerException();
      }
      this.bleManagerModule = bleManagerModule;
      return this;
    }

    public Builder provisionableSdkModule(ProvisionableSdkModule provisionableSdkModule) {
      if (provisionableSdkModule == null) {
        throw new NullPointerException();
      }
      this.provisionableSdkModule = provisionableSdkModule;
      return this;
    }

    /**
     * Required before build(); ProvisionableSDKDaggerWrapper supplies it wrapping the Context it
     * is given.
     */
    public Builder contextModule(ContextModule contextModule) {
      if (contextModule == null) {
        throw new NullPointerException();
      }
      this.contextModule = contextModule;
      return this;
    }

    public Builder eventReportingModule(EventReportingModule eventReportingModule) {
      if (eventReportingModule == null) {
        throw new NullPointerException();
      }
      this.eventReportingModule = eventReportingModule;
      return this;
    }

    public Builder wifiModule(WifiModule wifiModule) {
      if (wifiModule == null) {
        throw new NullPointerException();
      }
      this.wifiModule = wifiModule;
      return this;
    }

    public Builder metricsModule(MetricsModule metricsModule) {
      if (metricsModule == null) {
        throw new NullPointerException();
      }
      this.metricsModule = metricsModule;
      return this;
    }
  }
}
