/*
 * Dagger factory for SystemPropertyWrapper, which takes no dependencies.
 */
package com.amazon.tv.oobe.helpers.wrappers;

import dagger.internal.Factory;

public final class SystemPropertyWrapper_Factory
  implements Factory
{
  public Object get()
  {
    return new SystemPropertyWrapper();
  }

  public static final class InstanceHolder
  {
    /**
     * The holder class defers creating this shared factory until INSTANCE is first read.
     */
    public static final SystemPropertyWrapper_Factory INSTANCE = new SystemPropertyWrapper_Factory();
  }
}
