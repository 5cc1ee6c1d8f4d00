/*
 * Dagger factory for MAPTokenInterceptor: each get() call pulls a MAPHelper and a Context from the
 * two stored providers and passes them, in that order, to a new interceptor's constructor.
 */
package com.amazon.tv.ocs.client.interceptor;

import android.content.Context;

import com.amazon.tv.ocs.client.helper.MAPHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MAPTokenInterceptor_Factory implements Factory<MAPTokenInterceptor> {
  public final Provider<MAPHelper> mMAPHelperProvider;

  public final Provider<Context> mContextProvider;

  public MAPTokenInterceptor_Factory(
      Provider<MAPHelper> mMAPHelperProvider, Provider<Context> mContextProvider) {
    this.mMAPHelperProvider = mMAPHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public MAPTokenInterceptor get() {
    return new MAPTokenInterceptor(mMAPHelperProvider.get(), mContextProvider.get());
  }
}
