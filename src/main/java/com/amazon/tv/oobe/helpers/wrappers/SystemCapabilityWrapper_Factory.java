/*
 * Dagger factory that builds a SystemCapabilityWrapper from an injected Context provider.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemCapabilityWrapper_Factory
  implements Factory
{
  public final Provider<Context> mContextProvider;

  public SystemCapabilityWrapper_Factory(Provider<Context> paramProvider)
  {
    mContextProvider = paramProvider;
  }

  public Object get()
  {
    // Each call pulls a Context from the provider and returns a new wrapper bound to it.
    return new SystemCapabilityWrapper(mContextProvider.get());
  }
}
