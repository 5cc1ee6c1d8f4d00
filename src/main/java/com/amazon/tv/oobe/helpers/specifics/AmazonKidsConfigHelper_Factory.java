/*
 * Dagger factory without providers: each get() creates a new AmazonKidsConfigHelper, and
 * InstanceHolder keeps one shared factory.
 */
package com.amazon.tv.oobe.helpers.specifics;

import dagger.internal.Factory;

public final class AmazonKidsConfigHelper_Factory implements Factory {
  @Override
  public Object get() {
    return new AmazonKidsConfigHelper();
  }

  public static final class InstanceHolder {
    public static final AmazonKidsConfigHelper_Factory INSTANCE = new AmazonKidsConfigHelper_Factory();
  }
}
