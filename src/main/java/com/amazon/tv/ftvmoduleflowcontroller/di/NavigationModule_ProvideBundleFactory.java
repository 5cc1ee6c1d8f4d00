/*
 * Supplies a new empty android.os.Bundle on each get(); the component passes this factory
 * unmemoized, so each NavigationController receives its own Bundle.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationModule_ProvideBundleFactory implements Factory<Bundle> {

  public static final class InstanceHolder {

    public static final NavigationModule_ProvideBundleFactory INSTANCE = new NavigationModule_ProvideBundleFactory();
  }

  @Override
  public Bundle get() {
    Bundle bundle = new Bundle();
    Preconditions.checkNotNullFromProvides(bundle);
    return bundle;
  }
}
