package com.amazon.tv.oobe.fragments.network;

import android.view.View;

import com.amazon.tv.network.wps.WpsHelper;

/**
 * Cancel button on the PIN dialog. It logs the click, then posts a CANCELED status and state
 * through the same update path that WPS results use.
 */
class CancelWpsClickListener implements View.OnClickListener {
    private final ConnectingWpsFragment wpsFragment;

    CancelWpsClickListener(ConnectingWpsFragment wpsFragment) {
        this.wpsFragment = wpsFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        wpsFragment.mCevicheMetricsHelper.emitActionClickEvent("cancelWps");
        wpsFragment.mHandler.post(new WpsUpdateRunnable(wpsFragment, WpsHelper.Status.CANCELED, new String[0], WpsHelper.State.CANCELED));
    }
}
