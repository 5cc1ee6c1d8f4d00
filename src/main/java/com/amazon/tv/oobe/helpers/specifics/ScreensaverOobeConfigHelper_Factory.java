/*
 * Dagger factory that builds a new ScreensaverOobeConfigHelper on every get() call. The nested
 * InstanceHolder keeps one shared factory instance.
 */
package com.amazon.tv.oobe.helpers.specifics;

import dagger.internal.Factory;

public final class ScreensaverOobeConfigHelper_Factory implements Factory<ScreensaverOobeConfigHelper> {
  @Override
  public ScreensaverOobeConfigHelper get() {
    return new ScreensaverOobeConfigHelper();
  }

  public static final class InstanceHolder {
    public static final ScreensaverOobeConfigHelper_Factory INSTANCE = new ScreensaverOobeConfigHelper_Factory();
  }
}
