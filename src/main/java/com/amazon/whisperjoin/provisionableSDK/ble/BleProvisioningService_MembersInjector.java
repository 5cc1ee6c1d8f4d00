/*
 * Fills the two injected fields of BleProvisioningService from Dagger providers. injectMembers
 * fetches one value from each provider per call and assigns it through static helpers, which write
 * the public fields directly and can also be called on their own.
 */
package com.amazon.whisperjoin.provisionableSDK.ble;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleProvisioningService_MembersInjector implements MembersInjector<BleProvisioningService> {
  public final Provider<ProvisionerSessionManager> mProvisioningManagerProvider;

  public final Provider<Serializer> mSerializerProvider;

  public BleProvisioningService_MembersInjector(
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider, 
      Provider<Serializer> mSerializerProvider) {
    this.mProvisioningManagerProvider = mProvisioningManagerProvider;
    this.mSerializerProvider = mSerializerProvider;
  }

  public static MembersInjector<BleProvisioningService> create(
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider, 
      Provider<Serializer> mSerializerProvider) {
    return new BleProvisioningService_MembersInjector(mProvisioningManagerProvider, mSerializerProvider);
  }

  /**
   * The session manager is assigned before the serializer. Because get() is called on every
   * injection, each service receives whatever instance its provider returns at that moment.
   */
  @Override
  public void injectMembers(BleProvisioningService instance) {
    injectMProvisioningManager(instance, mProvisioningManagerProvider.get());
    injectMSerializer(instance, mSerializerProvider.get());
  }

  public static void injectMProvisioningManager(
      BleProvisioningService instance, ProvisionerSessionManager mProvisioningManager) {
    instance.mProvisioningManager = mProvisioningManager;
  }

  public static void injectMSerializer(
      BleProvisioningService instance, Serializer mSerializer) {
    instance.mSerializer = mSerializer;
  }
}
