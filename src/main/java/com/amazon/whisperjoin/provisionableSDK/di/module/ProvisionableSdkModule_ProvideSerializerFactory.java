/*
 * Exposes ProvisionableSdkModule.provideSerializer as a Factory<Serializer>, one way to satisfy
 * the Provider<Serializer> inputs that several other factories here take.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;

import dagger.internal.Factory;

public final class ProvisionableSdkModule_ProvideSerializerFactory implements Factory<Serializer> {
  public final ProvisionableSdkModule module;

  public ProvisionableSdkModule_ProvideSerializerFactory(ProvisionableSdkModule module) {
    this.module = module;
  }

  @Override
  public Serializer get() {
    Serializer providedSerializer = module.provideSerializer();
    // Null from the module becomes a NullPointerException, so Serializer consumers can rely on a
    // non-null value.
    if (providedSerializer == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return providedSerializer;
  }

  public static Factory<Serializer> create(ProvisionableSdkModule module) {
    return new ProvisionableSdkModule_ProvideSerializerFactory(module);
  }
}
