/*
 * Dagger factory without providers; each get() creates a new OemPrivacyConfigHelper, so its cached
 * match is per instance.
 */
package com.amazon.tv.oobe.helpers.specifics;

import dagger.internal.Factory;

public final class OemPrivacyConfigHelper_Factory implements Factory {
  @Override
  public Object get() {
    return new OemPrivacyConfigHelper();
  }

  public static final class InstanceHolder {
    public static final OemPrivacyConfigHelper_Factory INSTANCE = new OemPrivacyConfigHelper_Factory();
  }
}
