package com.amazon.tv.oobe.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Focus goes to the negative button, so pressing select straight away keeps the user on the page.
 */
public class PurgeNetworkSkipShowListener implements DialogInterface.OnShowListener {
    
    private final AlertDialog alertDialog;

    public PurgeNetworkSkipShowListener(AccountPageBase accountPage, AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
        // Focus the negative button
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).requestFocus();
    }
}
