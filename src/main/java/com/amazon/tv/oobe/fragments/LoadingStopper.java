/*
 * Runnable that, when run, stops the loading-dots animation on the given account page.
 */
package com.amazon.tv.oobe.fragments;

final class LoadingStopper implements Runnable {

    private final AccountPage page;

    LoadingStopper(final AccountPage arg) {

        page = arg;
    }

    @Override
    public void run() {
        page.mLoadingDotsView.stopLoading();
    }
}
