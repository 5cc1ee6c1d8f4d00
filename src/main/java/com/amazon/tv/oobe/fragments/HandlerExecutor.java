package com.amazon.tv.oobe.fragments;

import java.util.concurrent.Executor;

/**
 * Runs each command on the page's mHandler, in the order they were posted.
 */
public class HandlerExecutor implements Executor {

    private final AccountPageBase accountPage;

    public HandlerExecutor(AccountPageBase accountPage) {
        this.accountPage = accountPage;
    }

    @Override
    public void execute(Runnable command) {
        accountPage.mHandler.post(command);
    }

}
