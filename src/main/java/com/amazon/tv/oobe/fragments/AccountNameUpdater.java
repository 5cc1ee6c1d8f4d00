/*
 * Runs on the UI thread to put the account holder's name, in bold, into the terms-of-service body
 * and then to set up the accept button. The button gets the page as its click listener, an
 * accessibility description that points at the three legal message views, and focus. The page
 * posts it from the attribute-store callbacks with either the fetched name or null. A null name
 * skips only the text step.
 */
package com.amazon.tv.oobe.fragments;

import android.graphics.Typeface;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.tv.oobe.R;

public class AccountNameUpdater
    implements Runnable {
    private final AccountPromotionTermsOfServicePage page;
    private final String accountName;

    public AccountNameUpdater(
        AccountPromotionTermsOfServicePage page, 
        String accountName) {
        this.page = page;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        // If the page is finishing, nothing is touched, including the accept button, so its
        // listener is never set.
        if (page.isFinishing()) {
            return;
        }

        if (accountName != null) {
            TextView accountTextView = (TextView) page.findView(R.id.tos_body);

            String actualString = page.getString(
                R.string.account_promotion_tos_body, accountName);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(actualString);
            // The bold span starts just after the first space of the formatted text. For example,
            // "Hello Sam, ..." gives start 6 and end 9. If there is no space, indexOf returns -1
            // and the span starts at 0.
            int accountNameStartPosition = actualString.indexOf(" ") + 1;
            spannableString.setSpan(
                new StyleSpan(Typeface.BOLD), accountNameStartPosition,
                accountNameStartPosition + accountName.length(), 0);
            accountTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            Log.w(AccountPromotionTermsOfServicePage.TAG, "No name attached to account.");
        }

        Button acceptButton = (Button) page.findView(R.id.tos_button);
        acceptButton.setOnClickListener(page);
        AmazonAccessibilityDelegate acceptButtonAccessibilityDelegate =
            new AmazonAccessibilityDelegate();
        acceptButtonAccessibilityDelegate.withDescribedBy(
            R.id.tos_message_firetv_terms_of_use, 
            R.id.tos_message_alexa_data, 
            R.id.tos_message_ota_viewing_data);
        // The accessibility delegate goes through a helper rather than being set on the view
        // directly.
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(acceptButton, acceptButtonAccessibilityDelegate);
        acceptButton.requestFocus();
    }
}
