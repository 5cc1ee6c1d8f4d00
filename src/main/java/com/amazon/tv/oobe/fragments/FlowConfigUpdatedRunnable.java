package com.amazon.tv.oobe.fragments;

import android.util.Log;

/**
 * Run through HandlerExecutor, so the flag and finalizePage change on the page's handler thread.
 */
public class FlowConfigUpdatedRunnable implements Runnable {

    private final AccountPageBase accountPage;

    public FlowConfigUpdatedRunnable(AccountPageBase accountPage) {
        this.accountPage = accountPage;
    }

    @Override
    public void run() {
        Log.i(AccountPageBase.TAG, "Flow config has been updated successfully post account registration");
        accountPage.mIsFlowConfigUpdated = true;
        accountPage.finalizePage();
    }
}
