/*
 * Dagger factory that creates a new EasyUpgradeConfigHelper on each get() call, passing the
 * context its provider returns at that moment.
 */
package com.amazon.tv.oobe.helpers.specifics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EasyUpgradeConfigHelper_Factory implements Factory {
  public final Provider<Context> mContextProvider;

  public EasyUpgradeConfigHelper_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public Object get() {
    return new EasyUpgradeConfigHelper(mContextProvider.get());
  }
}
