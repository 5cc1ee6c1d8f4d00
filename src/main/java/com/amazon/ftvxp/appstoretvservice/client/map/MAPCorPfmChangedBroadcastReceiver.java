/*
 * Receives the COR/PFM change broadcast, reads the affected account ID from its
 * "new.account.property.changed" extra and marks that account's cached attributes stale in the
 * LocationAuthority singleton, so the next read reloads them.
 */
package com.amazon.ftvxp.appstoretvservice.client.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


import java.util.Locale;

public class MAPCorPfmChangedBroadcastReceiver extends BroadcastReceiver {

  public static final String TAG =
      "AmazonAppstore." + MAPCorPfmChangedBroadcastReceiver.class.getSimpleName();

  public MAPCorPfmChangedBroadcastReceiver() {}

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String accountId = intent.getStringExtra("new.account.property.changed");

    Log.d(TAG, String.format(Locale.US, "COR/PFM change broadcast received for account = %s", accountId));
    // A missing extra is only logged, and nothing is marked stale.
    if (accountId != null) {
      LocationAuthority.getInstance(context).corPfmChanged(accountId);
    } else {
      Log.e(TAG, "COR/PFM change broadcast received but no account id");
    }
  }
}
