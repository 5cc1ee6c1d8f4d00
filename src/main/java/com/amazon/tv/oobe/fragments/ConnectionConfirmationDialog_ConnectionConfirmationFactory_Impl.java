/*
 * Implements ConnectionConfirmationFactory by passing the two listener functions unchanged, in the
 * same order, to ConnectionConfirmationDialog_Factory.get. Each create() call therefore returns a
 * new dialog.
 */
package com.amazon.tv.oobe.fragments;

import android.view.View;

import com.google.common.base.Function;

public final class ConnectionConfirmationDialog_ConnectionConfirmationFactory_Impl implements ConnectionConfirmationDialog.ConnectionConfirmationFactory {
  public final ConnectionConfirmationDialog_Factory delegateFactory;

  public ConnectionConfirmationDialog_ConnectionConfirmationFactory_Impl(ConnectionConfirmationDialog_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public ConnectionConfirmationDialog create(
      Function<ConnectionConfirmationDialog, View.OnClickListener> connectNetworkListener,
      Function<ConnectionConfirmationDialog, View.OnClickListener> skipNetworkListener) {
    return delegateFactory.get(connectNetworkListener, skipNetworkListener);
  }
}
