/*
 * Wraps ProvisionableSdkModule.provideKeyUtils as a Factory so the KeyUtils it returns can be
 * injected; the module is the only input, and every get() call invokes the module method anew.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whispercloak.KeyUtils;

import dagger.internal.Factory;

public final class ProvisionableSdkModule_ProvideKeyUtilsFactory implements Factory<KeyUtils> {
  public final ProvisionableSdkModule module;

  public ProvisionableSdkModule_ProvideKeyUtilsFactory(ProvisionableSdkModule module) {
    this.module = module;
  }

  @Override
  public KeyUtils get() {
    KeyUtils providedKeyUtils = module.provideKeyUtils();
    // A null KeyUtils from the module is turned into a NullPointerException rather than passed on
    // to the consumer.
    if (providedKeyUtils == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedKeyUtils;
  }

  public static Factory<KeyUtils> create(ProvisionableSdkModule module) {
    return new ProvisionableSdkModule_ProvideKeyUtilsFactory(module);
  }
}
