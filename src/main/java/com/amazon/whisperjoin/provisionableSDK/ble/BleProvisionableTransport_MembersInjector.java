/*
 * Dagger members injector that fills the two @Inject fields of BleProvisionableTransport from
 * providers. injectMembers takes one value from each provider and assigns it through the static
 * setters, which component code can also call on their own.
 */
package com.amazon.whisperjoin.provisionableSDK.ble;

import com.amazon.whisperbridge.ble.BleManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleProvisionableTransport_MembersInjector implements MembersInjector<BleProvisionableTransport> {
  public final Provider<BleManager> mBleManagerProvider;

  public final Provider<ProvisionerSessionManager> mProvisioningManagerProvider;

  public BleProvisionableTransport_MembersInjector(
      Provider<BleManager> mBleManagerProvider,
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider) {
    this.mBleManagerProvider = mBleManagerProvider;
    this.mProvisioningManagerProvider = mProvisioningManagerProvider;
  }

  @Override
  public void injectMembers(BleProvisionableTransport instance) {
    // Each call asks the providers again, so whether instances are shared depends on the
    // providers' scope.
    injectMBleManager(instance, mBleManagerProvider.get());
    injectMProvisioningManager(instance, mProvisioningManagerProvider.get());
  }

  public static MembersInjector<BleProvisionableTransport> create(
      Provider<BleManager> mBleManagerProvider,
      Provider<ProvisionerSessionManager> mProvisioningManagerProvider) {
    return new BleProvisionableTransport_MembersInjector(mBleManagerProvider, mProvisioningManagerProvider);
  }

  /**
   * Plain field assignment, with no null check on the supplied manager.
   */
  public static void injectMBleManager(BleProvisionableTransport instance, BleManager mBleManager) {
    instance.mBleManager = mBleManager;
  }

  public static void injectMProvisioningManager(BleProvisionableTransport instance, ProvisionerSessionManager mProvisioningManager) {
    instance.mProvisioningManager = mProvisioningManager;
  }
}
