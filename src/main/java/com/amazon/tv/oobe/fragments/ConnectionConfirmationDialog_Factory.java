/*
 * Builds a new ConnectionConfirmationDialog from the two listener functions on every get() call.
 * It holds no state and takes no injected dependencies.
 */
package com.amazon.tv.oobe.fragments;

import android.view.View;

import com.google.common.base.Function;

public final class ConnectionConfirmationDialog_Factory {
  public ConnectionConfirmationDialog get(
      Function<ConnectionConfirmationDialog, View.OnClickListener> connectNetworkListener,
      Function<ConnectionConfirmationDialog, View.OnClickListener> skipNetworkListener) {
    return new ConnectionConfirmationDialog(connectNetworkListener, skipNetworkListener);
  }
}
