/*
 * Wraps ProvisionableSdkModule.provideAesGcmCipher as a Dagger Factory with no dependencies; each
 * get() returns a new AesGcmCipher.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whispercloak.cipher.AesGcmCipher;

import dagger.internal.Factory;

public final class ProvisionableSdkModule_ProvideAesGcmCipherFactory implements Factory<AesGcmCipher> {
  public final ProvisionableSdkModule module;

  public ProvisionableSdkModule_ProvideAesGcmCipherFactory(ProvisionableSdkModule module) {
    this.module = module;
  }

  /**
   * A null cipher becomes a NullPointerException before it can reach a consumer such as the
   * authenticated ECDHE trust provider factory.
   */
  @Override
  public AesGcmCipher get() {    AesGcmCipher provided = module.provideAesGcmCipher();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;  }

  public static Factory<AesGcmCipher> create(ProvisionableSdkModule module) {
    return new ProvisionableSdkModule_ProvideAesGcmCipherFactory(module);  }
}
