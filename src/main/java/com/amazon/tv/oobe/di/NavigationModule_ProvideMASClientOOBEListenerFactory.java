/*
 * Dagger Factory with no inputs: get and the static provideMASClientOOBEListener each create a new
 * OOBELifecycleListener and return it as an IOOBELifecycleNotifier. The cast throws
 * ClassCastException unless that class implements the interface.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.IOOBELifecycleNotifier;
import com.amazon.venezia.oobe.OOBELifecycleListener;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class NavigationModule_ProvideMASClientOOBEListenerFactory
    implements Factory<IOOBELifecycleNotifier> {

  @Override
  public IOOBELifecycleNotifier get() {
    return provideMASClientOOBEListener();
  }

  public static IOOBELifecycleNotifier provideMASClientOOBEListener() {
    OOBELifecycleListener listener = new OOBELifecycleListener();
    Preconditions.checkNotNullFromProvides(listener);
    return (IOOBELifecycleNotifier) listener;
  }
}
