package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.config.ConfigFetchCallback;
import com.amazon.tv.oobe.model.CblConfigModel;

/**
 * Callback for knowing if cbl config is updated.
 */
public class CblConfigFetchCallback implements ConfigFetchCallback<CblConfigModel> {

    private final AccountPageBase accountPage;
    private final Runnable cblConfigFetchTimeoutRunnable;

    public CblConfigFetchCallback(final AccountPageBase accountPage,
                                  final Runnable timeoutRunnable) {
        this.accountPage = accountPage;
        cblConfigFetchTimeoutRunnable = timeoutRunnable;
    }

    /**
     * Both outcomes remove the pending timeout. If the timeout already ran, it has hidden the
     * dots, so they are not toggled again. The fetched model is not used here.
     */
    @Override
    public void onSuccess(CblConfigModel cblConfigModel) {
        accountPage.mHandler.removeCallbacks(cblConfigFetchTimeoutRunnable);
        if (!accountPage.mIsCblConfigFetchTimedOut) {
            accountPage.showLoadingDotsView(false);
        }
    }

    @Override
    public void onFailure(CblConfigModel cblConfigModel) {
        accountPage.mHandler.removeCallbacks(cblConfigFetchTimeoutRunnable);
        if (!accountPage.mIsCblConfigFetchTimedOut) {
            accountPage.showLoadingDotsView(false);
        }
    }
}
