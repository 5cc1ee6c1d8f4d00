// Stand-in for the sign-in service's (MAP) WebViewClient, which on the device takes over the
// service's own sign-in pages inside a WebView. The stand-in has no such pages: it takes over no
// URL, so the WebView loads every page itself.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MAPAndroidWebViewClient extends WebViewClient {
    private final Activity mActivity;

    public MAPAndroidWebViewClient(final Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return false;
    }
}
