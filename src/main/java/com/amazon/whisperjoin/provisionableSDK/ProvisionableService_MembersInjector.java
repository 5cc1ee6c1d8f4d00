/*
 * Fills five fields of a ProvisionableService by taking one value from each stored Provider and
 * assigning it to the matching field. The constructor or create captures the providers.
 * injectMembers then calls get on each one in a fixed order and passes the result to a static
 * setter. Each setter can also be called on its own to set a single field.
 */
package com.amazon.whisperjoin.provisionableSDK;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;
import com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken.NetworkSyncTokenFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvisionableService_MembersInjector implements MembersInjector<ProvisionableService> {
  /**
   * Providers are kept for the injector's lifetime, and every injectMembers call asks each of them
   * for a value again. Whether two services share the same object therefore depends on how each
   * provider behaves.
   */
  public final Provider<Serializer> mSerializerProvider;

  public final Provider<ProvisionerSessionManager> mProvisioningManagerProvider;

  public final Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider;

  public final Provider<AuthenticatedProvisioningData> mAuthenticatedProvisioningDataProvider;

  public final Provider<DSSClient> mDssClientProvider;

  public ProvisionableService_MembersInjector(Provider<Serializer> mSerializerProvider,
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider,
      Provider<AuthenticatedProvisioningData> mAuthenticatedProvisioningDataProvider,
      Provider<DSSClient> mDssClientProvider) {
    this.mSerializerProvider = mSerializerProvider;
    this.mProvisioningManagerProvider = mProvisioningManagerProvider;
    this.mNetworkSyncTokenFetcherProvider = mNetworkSyncTokenFetcherProvider;
    this.mAuthenticatedProvisioningDataProvider = mAuthenticatedProvisioningDataProvider;
    this.mDssClientProvider = mDssClientProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<ProvisionableService> create(Provider<Serializer> mSerializerProvider,
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider,
      Provider<NetworkSyncTokenFetcher> mNetworkSyncTokenFetcherProvider,
      Provider<AuthenticatedProvisioningData> mAuthenticatedProvisioningDataProvider,
      Provider<DSSClient> mDssClientProvider) {
    return new ProvisionableService_MembersInjector(
        mSerializerProvider, 
        mProvisioningManagerProvider, 
        mNetworkSyncTokenFetcherProvider, 
        mAuthenticatedProvisioningDataProvider, 
        mDssClientProvider);
  }

  @Override
  public void injectMembers(ProvisionableService instance) {
    // Fields are set in a fixed order: serializer, session manager, token fetcher, provisioning
    // data, then client. If a provider's get throws, the fields before it stay set and the later
    // ones are left untouched.
    injectMSerializer(instance, mSerializerProvider.get());
    injectMProvisioningManager(instance, mProvisioningManagerProvider.get());
    injectMNetworkSyncTokenFetcher(instance, mNetworkSyncTokenFetcherProvider.get());
    injectMAuthenticatedProvisioningData(instance, mAuthenticatedProvisioningDataProvider.get());
    injectMDssClient(instance, mDssClientProvider.get());
  }

  /**
   * Each static setter writes the field directly with no null check, so a null value is stored as
   * given. This requires the service's fields to be reachable from this package.
   */
  public static void injectMSerializer(ProvisionableService instance, Serializer mSerializer) {
    instance.mSerializer = mSerializer;
  }

  public static void injectMProvisioningManager(ProvisionableService instance,
      ProvisionerSessionManager mProvisioningManager) {
    instance.mProvisioningManager = mProvisioningManager;
  }

  public static void injectMNetworkSyncTokenFetcher(ProvisionableService instance,
      NetworkSyncTokenFetcher mNetworkSyncTokenFetcher) {
    instance.mNetworkSyncTokenFetcher = mNetworkSyncTokenFetcher;
  }

  public static void injectMAuthenticatedProvisioningData(ProvisionableService instance,
      AuthenticatedProvisioningData mAuthenticatedProvisioningData) {
    instance.mAuthenticatedProvisioningData = mAuthenticatedProvisioningData;
  }

  public static void injectMDssClient(ProvisionableService instance,
      DSSClient mDssClient) {
    instance.mDssClient = mDssClient;
  }
}
