package com.amazon.tv.oobe.account;

import android.graphics.Bitmap;

import com.amazon.tv.oobe.fragments.AccountPageBase;

/**
 * The CblView interface provides an abstraction on the CBL UI.
 */
public interface CblView {

    /**
     * Show the code used in Code-Based Linking on the CBL page.
     * @return true if the CBL text was successfully set
     */
    boolean showCblText(String text);

    /**
     * Show CBL verification url on UI.
     */
    boolean showVerificationUrl(String url);

    /**
     * Show QR code on UI.
     */
    void showQRCode(Bitmap bitmap);

    /**
     * Display error view for authentication failure.
     * @param errorMessage Error message.
     */
    boolean showFailureMessage(AccountPageBase.OOBERegistrationError errorMessage);

    /**
     * Show success message
     */
    boolean showSuccessMessage();

    /**
     * Show the network error message when there is no network connection
     */
    boolean showNetworkErrorView();
}
