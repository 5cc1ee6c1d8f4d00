/*
 * Dagger factory that builds a SecureSettingsWrapper from an injected ContentResolver provider.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureSettingsWrapper_Factory
  implements Factory
{
  public final Provider<ContentResolver> mContentResolverProvider;

  public SecureSettingsWrapper_Factory(Provider<ContentResolver> paramProvider)
  {
    mContentResolverProvider = paramProvider;
  }

  public Object get()
  {
    // Asks the provider on each call and returns a new wrapper, so sharing depends on how the
    // provider and component are scoped.
    return new SecureSettingsWrapper(mContentResolverProvider.get());
  }
}
