/*
 * Supplies an empty HashMap from String to INavigationEventsListener; the component memoizes it,
 * so NavigationController receives one shared map, empty at first.
 */
package com.amazon.tv.ftvmoduleflowcontroller.di;

import com.amazon.tv.oobe.navigation.INavigationEventsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

public final class NavigationModule_ProvideNavigationEventsListenerMapFactory implements Factory<Map<String, INavigationEventsListener>> {

  public static final class InstanceHolder {

    public static final NavigationModule_ProvideNavigationEventsListenerMapFactory INSTANCE = new NavigationModule_ProvideNavigationEventsListenerMapFactory();
  }

  @Override
  public Map<String, INavigationEventsListener> get() {
    // A plain HashMap is mutable but not synchronized, so code that writes to it from several
    // threads needs its own locking.
    Map<String, INavigationEventsListener> map = new HashMap<>();
    Preconditions.checkNotNullFromProvides(map);
    return map;
  }
}
