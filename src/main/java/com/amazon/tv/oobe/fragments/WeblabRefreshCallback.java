package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.weblab.WeblabManager;

/**
 * This class is the callback for Weblab refresh when
 * registration succeeds
 */
public class WeblabRefreshCallback implements WeblabManager.Callback {
    private final AccountPageBase accountPage;

    public WeblabRefreshCallback(AccountPageBase accountPage) {
        this.accountPage = accountPage;
    }

    /**
     * The result is ignored: success and failure both mark the refresh done. The work is posted to
     * mHandler so the flags change on the page's thread.
     */
    @Override
    public void execute(boolean b) {

        accountPage.mHandler.post(new Runnable() {

            @Override
            public void run() {
                accountPage.mIsWeblabCustomerInfoRefreshCompleted = true;
                accountPage.mIsWeblabSyncInProgress = false;
                accountPage.finalizePage();
            }
        });
    }

}
