/*
 * Supplies Dagger with a new RSEHelper on every get() call, and InstanceHolder holds one shared
 * factory.
 */
package com.amazon.tv.oobe.helpers.specifics;

import dagger.internal.Factory;

public final class RSEHelper_Factory implements Factory<RSEHelper> {
  @Override
  public RSEHelper get() {
    return new RSEHelper();
  }

  public static final class InstanceHolder {
    public static final RSEHelper_Factory INSTANCE = new RSEHelper_Factory();
  }
}
