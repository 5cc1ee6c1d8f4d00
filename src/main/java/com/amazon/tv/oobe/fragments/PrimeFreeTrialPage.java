package com.amazon.tv.oobe.fragments;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.prime.PrimeOfferQueryHandler;
import com.amazon.tv.oobe.fragments.prime.PrimeOption;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.util.DefaultInterpolator;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.view.FontableButton;
import com.amazon.tv.view.FontableTextView;
import com.amazon.tv.view.ShimmerTextView;

import java.util.ArrayList;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

/**
 * Page for offering Prime Free Trial. Retrieves offer dynamically and just registers
 * with backend server. Message is displayed until result returns back to user.
 */
public class PrimeFreeTrialPage extends Page implements PrimeStatusQueryHandler.StatusReadyListener,
        PrimeOfferQueryHandler.PrimeFreeTrialOfferListener, View.OnFocusChangeListener {

    /**
     * Constants
     */
    private static final long FADE_DURATION                    = 200L;
    private static final float TRANSLATION_OFFSET_POSITION     = 240f;
    private static final float TRANSLATION_END_POSITION        = 0f;
    private static final float ALPHA_TRANSPARENT               = 0f;
    private static final float ALPHA_OPAQUE                    = 1f;
    private static final int INDEX_FIRST_OPTION                = 0;
    private static final int INDEX_SECOND_OPTION               = 1;
    private static final int INDEX_THIRD_OPTION                = 2;
    private static final int MAX_OPTIONS_COUNT                 = 3;
    private static final int REMOTE_TEXT_FIRST                 = 0;
    private static final int REMOTE_TEXT_SECOND                = 1;
    private static final int REMOTE_TEXT_THIRD                 = 2;
    private static final int REMOTE_BUTTON_ACCEPT              = 0;
    private static final int REMOTE_BUTTON_ACCEPT_ALTERNATE    = 1;
    private static final int REMOTE_BUTTON_DECLINE             = 2;

    /**
     * Constructor
     */
    public PrimeFreeTrialPage(final Page.NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public PrimeFreeTrialPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final AccountHelper accountHelper,
            final NetworkErrorHandler networkErrorHandler) {
        super(navigationController, pageHelpers);
    }

    /**
     * Query handler for registering for Prime Free Trial
     */
    private PrimeOfferQueryHandler mPrimeOfferQueryHandler;
    private PrimeStatusQueryHandler mStatusQueryHandler;

    /**
     * Keep track of first server connection vs. error scenario
     */
    private boolean mFirstServerConnection = false;

    /**
     * Network error continues to prime page.
     */
    private boolean mNetworkErrorFound = false;

    /**
     * Remote Views to show offer
     */
    private final FontableTextView[] mRemoteMessages = new FontableTextView[MAX_OPTIONS_COUNT];
    private FontableTextView mRemoteTOU;
    public FontableButton[] mButtons = new FontableButton[MAX_OPTIONS_COUNT];
    private ArrayList<PrimeOption> mPrimeOptions;

    /**
     * Error page views
     */
    private FontableButton mErrorRetryButton;

    /**
     * Views for fallback page
     */
    private FontableButton mFallbackContinueButton;

    // Overall views on this page
    private View mMessageBackground;
    private ShimmerTextView mMessage;
    private ImageView mBackgroundImage;
    private ViewGroup mContentError;
    private ViewGroup mContentRemote;
    private ViewGroup mContentFallback;

    /**
     * Called to inflate UI for this fragment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final ContentResolver resolver = getActivity().getContentResolver();

        // Create the query handlers once
        if (mStatusQueryHandler == null) {
            mStatusQueryHandler = new PrimeStatusQueryHandler(resolver);
            mStatusQueryHandler.setStatusReadyListener(this);
        }
        if (mPrimeOfferQueryHandler == null) {
            mPrimeOfferQueryHandler = new PrimeOfferQueryHandler(resolver);
            mPrimeOfferQueryHandler.setPrimeFreeTrialOfferListener(this);
        }

        // attachToRoot is false; the fragment framework adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_primefreetrial, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Status 1 means already in a trial. The method returns before any view lookup or listener
        // setup, so nothing below runs for a page that is being skipped.
        if (mStatusQueryHandler.getStatus() == 1) {
            // Already in a trial; skip this page
            getNavigationManager().cancelMinTime();
            finish();
            return;
        }
        mBackgroundImage = (ImageView) findView(R.id.prime_background);

        // Find content views
        mContentFallback = (ViewGroup) findView(R.id.prime_fallback_content);
        mContentError = (ViewGroup) findView(R.id.prime_error_content);
        mContentRemote = (ViewGroup) findView(R.id.prime_remote_content);

        // ===============================
        // Card - Used for showing all text messages
        // ===============================
        mMessageBackground = findView(R.id.prime_message_background);
        mMessage = (ShimmerTextView) findView(R.id.prime_loading_text);

        // ===============================
        // Case - No Results / Network Error
        // ===============================
        mErrorRetryButton = (FontableButton) findView(R.id.prime_error_retry_button);
        mErrorRetryButton.setOnClickListener(mRetryOfferListener);
        final FontableButton errorSkipButton = (FontableButton) findView(R.id.prime_error_skip_button);
        errorSkipButton.setOnClickListener(mFinishListener);

        // ===============================
        // Case - Fallback Needed
        // ===============================
        mFallbackContinueButton = (FontableButton) findView(R.id.prime_fallback_main_button);
        mFallbackContinueButton.setOnClickListener(mFinishListener);

        // ===============================
        // Case - Remote Offer
        // ===============================
        mRemoteMessages[REMOTE_TEXT_FIRST] = (FontableTextView) findView(R.id.prime_remote_welcome_message);
        mRemoteMessages[REMOTE_TEXT_SECOND] = (FontableTextView) findView(R.id.prime_remote_welcome_subtext);
        mRemoteMessages[REMOTE_TEXT_THIRD] = (FontableTextView) findView(R.id.prime_remote_offer_url);
        mRemoteTOU = (FontableTextView) findView(R.id.prime_remote_tou_text);
        mButtons[REMOTE_BUTTON_ACCEPT] = (FontableButton) findView(R.id.prime_remote_main_button);
        mButtons[REMOTE_BUTTON_ACCEPT].setOnClickListener(mRemoteActionListener);
        mButtons[REMOTE_BUTTON_ACCEPT].setOnFocusChangeListener(this);
        mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE] = (FontableButton) findView(R.id.prime_remote_secondary_button);
        mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE].setOnClickListener(mRemoteActionListener);
        mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE].setOnFocusChangeListener(this);
        mButtons[REMOTE_BUTTON_DECLINE] = (FontableButton) findView(R.id.prime_remote_third_button);
        mButtons[REMOTE_BUTTON_DECLINE].setOnClickListener(mFinishListener);
        mButtons[REMOTE_BUTTON_DECLINE].setOnFocusChangeListener(this);

        // First, set all content views to hidden.
        mContentError.setVisibility(View.GONE);
        mContentRemote.setVisibility(View.GONE);
        mContentFallback.setVisibility(View.GONE);

        // Then, show the loading message before checking status...
        showMessage(getResources().getString(R.string.prime_loading_text));

        // At this point, finally, trigger the async call to server
        if (!mNetworkErrorFound) {
            // Status 0 starts a status query, and onStatusReady continues from its result. Any
            // other known status goes straight to the offer request, which happens when the page
            // is recreated with the handlers kept from an earlier view.
            if (mStatusQueryHandler.getStatus() == 0) {
                mStatusQueryHandler.queryStatus();
            } else {

                // Status is already known; request the offer.
                mPrimeOfferQueryHandler.createPrimeFreeTrialOffer();
            }
        } else {
            mNetworkErrorFound = false;
        }
    }

    @Override
    public void finish() {
        // Reset so that a later visit treats its first failure as a first connection again.
        mFirstServerConnection = false;
        super.finish();
    }

    @Override
    public boolean skipWhenRewinding() {
        // If already signed-up for free trial, skip this page.
        return mStatusQueryHandler.getStatus() == 1;
    }

    @Override
    public void onNetworkErrorRetry() {
        // Allows the next onActivityCreated to start a fresh query after a network error retry.
        mNetworkErrorFound = false;
    }

    /**
     * Implement the PrimeStatusQueryHandler.StatusReadyListener interface
     */
    @Override
    public void onStatusReady() {

        if (isFinishing()) {
            return;
        }
        switch (mStatusQueryHandler.getStatus()) {
        case 1:
            this.finish();
            break;
        case 2:
            mPrimeOfferQueryHandler.createPrimeFreeTrialOffer();
            break;
        default:

            // Any other status - skip ahead and show a fallback.
            showFallbackPage();
            break;
        }
    }

    @Override
    public void onRemoteResultsReady() {
        if (isFinishing()) {
            return;
        }
        // Did we successfully register? If so, show message
        if (mPrimeOfferQueryHandler.getOfferState() == 3) {
            showMessage(getResources().getString(R.string.prime_success_text));
            mMessage.clearAnimation();
            mStatusQueryHandler.overrideStatus(1);
            // Restarts the navigation manager's minimum time before finish() moves on.
            getNavigationManager().restartMinTime();
            finish();
            return;
        }
        showRemotePage();
    }

    @Override
    public void onRemoteResultsFail() {
        if (isFinishing()) {
            return;
        }
        // This stays false until a remote offer page has been shown. A failure on the first
        // request shows the fallback page. Later failures show the error page, or the network
        // error screen if no network is connected.
        if (!mFirstServerConnection) {
            showFallbackPage();
        } else if (isAnyNetworkConnected()) {
            showErrorPage();
        } else {
            // The next onActivityCreated, after the network error screen returns here, sees this
            // flag, clears it and starts no query. onNetworkErrorRetry clears it first, so a user
            // retry does query again.
            mNetworkErrorFound = true; // remember to *not* restart get prime
            mNavigationManager.showNetworkError(this);
       }
    }

    /**
     * Handles the Back / Escape key events.
     *
     * @param keyCode
     *            int - The value in event.getKeyCode().
     * @param event
     *            KeyEvent - Description of the key event.
     * @return boolean - If you handled the event, return true. If you want to
     *         allow the event to be handled by the next receiver, return false.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Repeat events from a held key are consumed, so only the first press can go back.
        if (event.getRepeatCount() > 0) {
            return true;
        }

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            // Don't allow leaving while a prime request is running
            if (mPrimeOfferQueryHandler.isRunning())
                return true;
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ==================================================
    // User Listeners
    // ==================================================

    /**
     * Finishes this page.
     */
    private final View.OnClickListener mFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            finish();
        }
    };

    /**
     * Retry offer by requerying again.
     */
    private final View.OnClickListener mRetryOfferListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {

            hidePageContent(mContentError, new Runnable() {
                @Override
                public void run() {
                    // This runs after the 200 ms fade, so the page may have finished in the
                    // meantime.
                    if (!isFinishing()) {
                        showMessage(getResources().getString(R.string.prime_loading_text));
                        mPrimeOfferQueryHandler.createPrimeFreeTrialOffer();
                    }

                }
            });
        }
    };

    /**
     * Register for offer, or finish for any other choice.
     */
    private final View.OnClickListener mRemoteActionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isFinishing()) {
                // Only the first two buttons can accept an offer
                if (v.equals(mButtons[REMOTE_BUTTON_ACCEPT])
                        && "acceptPrimeOffer".equals(mPrimeOptions.get(INDEX_FIRST_OPTION).mAction)) {
                    registerForPrime(INDEX_FIRST_OPTION);
                } else if (v.equals(mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE])
                        && "acceptPrimeOffer".equals(mPrimeOptions.get(INDEX_SECOND_OPTION).mAction)) {
                    registerForPrime(INDEX_SECOND_OPTION);
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * ***** Local Methods ******
     */

    /**
     * Prepare for sending off a message to accept offer. Show loading like
     * screeen.
     *
     * @param acceptIndex
     *            Index in option that contains registeration link
     */
    private void registerForPrime(final int acceptIndex) {
        hidePageContent(mContentRemote, new Runnable() {
            @Override
            public void run() {
                // Unlike the retry path, this does not check isFinishing() once the fade ends.
                showMessage(getResources().getString(R.string.prime_registering_text));
                mPrimeOfferQueryHandler.acceptPrimeFreeTrialOffer(mPrimeOptions.get(acceptIndex));
            }
        });
    }

    /**
     * Show Loading / Success Message
     *
     * @param message
     */
    private void showMessage(final String message) {
        // Animation or view failures are reported to UnhandledException instead of propagating
        // into callbacks.
        try {
            mMessage.setText(message);
            mMessageBackground.animate().setDuration(FADE_DURATION).alpha(ALPHA_OPAQUE);

        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Hide Loading / Success Message
     */
    private void hideMessage() {
        try {
            mMessageBackground.animate().setDuration(FADE_DURATION).alpha(ALPHA_TRANSPARENT);
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    private void animateBackgroundIn() {
        try {
            mBackgroundImage.animate().setDuration(FADE_DURATION).alpha(ALPHA_OPAQUE);
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    private void showBackgroundImage(final Bitmap backgroundImage) {
        mBackgroundImage.setImageBitmap(backgroundImage);
        animateBackgroundIn();
    }

    private void showBackgroundImage(final int resourceId) {
        mBackgroundImage.setImageDrawable(getResources().getDrawable(resourceId));
        animateBackgroundIn();
    }

    private void hideBackgroundImage() {
        try {
            mBackgroundImage.animate().setDuration(FADE_DURATION).alpha(ALPHA_TRANSPARENT);
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Fade in page content from right.
     */
    private void showPageContent(final ViewGroup content, final Runnable endAction) {
        try {
            // The content starts 240 px to the right and slides to 0 while fading to opaque over
            // 200 ms. The fade starts from the current alpha, which is 0 after a hidePageContent.
            content.setTranslationX(TRANSLATION_OFFSET_POSITION);
            content.setVisibility(View.VISIBLE);
            content.animate().withEndAction(endAction).setDuration(FADE_DURATION)
                    .setInterpolator(new DefaultInterpolator()).alpha(ALPHA_OPAQUE)
                    .translationX(TRANSLATION_END_POSITION);
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Fade out page content and hide it to the left.
     */
    private void hidePageContent(final ViewGroup content, final Runnable endAction) {
        try {
            // Resetting the position and alpha first makes the slide-out always run from 0 to -240
            // px and from opaque to transparent. The view becomes GONE only at the end, then
            // endAction runs; endAction may be null.
            content.setTranslationX(TRANSLATION_END_POSITION);
            content.setAlpha(ALPHA_OPAQUE);
            content.animate().withEndAction(new Runnable() {
                @Override
                public void run() {
                    content.setVisibility(View.GONE);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            }).setDuration(FADE_DURATION).setInterpolator(new DefaultInterpolator()).alpha(ALPHA_TRANSPARENT)
                    .translationX(-TRANSLATION_OFFSET_POSITION);
        } catch (final Throwable t) {
            UnhandledException.onException(TAG, t);
        }

    }

    /**
     * Display different views depending on scenario.
     */

    /**
     * Display error page.
     */
    private void showErrorPage() {
        hideMessage();
        hideBackgroundImage();
        // The subtext string is a format mask. The Prime website URI is inserted into it, and the
        // result is parsed as HTML.
        final TextView textView = (TextView) mContentError.findViewById(R.id.prime_error_message_subtext);
        textView.setText(Html.fromHtml(PrimeFreeTrialPage.this.getString(
                R.string.prime_error_message_subtext_mask,
                ResourceMgr.getInstance(OOBEApplication.getInstance()).getString(ResourceMgr.Resource.URI_PRIME_WEBSITE))));
        showPageContent(mContentError, new Runnable() {
            @Override
            public void run() {
                mErrorRetryButton.requestFocus();
            }
        });
    }

    /**
     * Fallback UI for when offer isn't determined in time and is something
     * termed as a fatal error.
     */
    private void showFallbackPage() {
        hideMessage();
        showBackgroundImage(R.drawable.prime_upsell_full);
        final TextView textView = (TextView) mContentFallback.findViewById(R.id.prime_fallback_third_message);
        textView.setText(Html.fromHtml(PrimeFreeTrialPage.this.getString(
                R.string.prime_fallback_third_message_text_mask,
                ResourceMgr.getInstance(OOBEApplication.getInstance()).getString(ResourceMgr.Resource.URI_PRIME_WEBSITE))));
        showPageContent(mContentFallback, new Runnable() {
            @Override
            public void run() {
                mFallbackContinueButton.requestFocus();
            }
        });
    }

    /**
     * Prepare remote content.
     */
    private void showRemotePage() {
        final ArrayList<String> messages = mPrimeOfferQueryHandler.getMessages();

        // If only success is returned, then we are already signed
        // up for prime. Stop checking status.
        final int messagesCount = messages.size();
        // A single "success" message means the account is already signed up. The status is forced
        // to 1 and no offer is shown.
        if (messagesCount == 1 && "success".equals(messages.get(0))) {
            mStatusQueryHandler.overrideStatus(1);
            finish();
        } else {
            hideMessage();
            if (mPrimeOfferQueryHandler.getBackgroundImage() != null) {
                showBackgroundImage(mPrimeOfferQueryHandler.getBackgroundImage());
            } else {
                showBackgroundImage(R.drawable.prime_upsell_full);
            }

            // At most three messages are shown, and extra messages are ignored. Newlines become
            // <br> because Html.fromHtml treats a plain newline as whitespace.
            for (int i = 0; i < mRemoteMessages.length; i++) {
                if (i < messagesCount) {
                    mRemoteMessages[i].setVisibility(View.VISIBLE);
                    mRemoteMessages[i].setText(Html.fromHtml(messages.get(i).replace("\n", "<br>")));
                } else {
                    mRemoteMessages[i].setVisibility(View.GONE);
                }
            }
            if (mPrimeOfferQueryHandler.getTOU() != null) {
                mRemoteTOU.setVisibility(View.VISIBLE);
                mRemoteTOU.setText(Html.fromHtml(mPrimeOfferQueryHandler.getTOU().replace("\n", "<br>")));
            } else {
                mRemoteTOU.setVisibility(View.GONE);
            }

            // Process legacy option mapping to view.
            mPrimeOptions = mPrimeOfferQueryHandler.getOptions();
            mButtons[REMOTE_BUTTON_ACCEPT].setVisibility(View.VISIBLE);
            // With no options or more than three, both accept buttons are hidden. The decline
            // button keeps its current visibility and still just finishes the page.
            if (mPrimeOptions.isEmpty() || mPrimeOptions.size() > MAX_OPTIONS_COUNT) {

                // Use fallback settings if no usable options were parsed.
                if (mPrimeOptions.size() > MAX_OPTIONS_COUNT) {
                    Log.e(TAG, "Unexpected number of options:" + mPrimeOptions.size());
                }
                mButtons[REMOTE_BUTTON_ACCEPT].setText(R.string.prime_fallback_main_button_text);
                mButtons[REMOTE_BUTTON_ACCEPT].setVisibility(View.GONE);
                mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE].setVisibility(View.GONE);
            } else {
                mButtons[REMOTE_BUTTON_ACCEPT].setText(mPrimeOptions.get(INDEX_FIRST_OPTION).mActionText);

                // Set alternate visibility depending on configuration
                switch (mPrimeOptions.size()) {
                // In cases 1 and 2, the alternate accept button's visibility is left as it was.
                case 1:
                    // Hide third button
                    mButtons[REMOTE_BUTTON_DECLINE].setVisibility(View.GONE);
                    break;
                case 2:
                    // Show third button
                    mButtons[REMOTE_BUTTON_DECLINE].setVisibility(View.VISIBLE);
                    // With two options, the second option's text goes on the decline button. That
                    // button finishes the page and never registers.
                    mButtons[REMOTE_BUTTON_DECLINE].setText(mPrimeOptions.get(1).mActionText);
                    break;
                case 3:
                    // Show accept 2 button
                    mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE].setVisibility(View.VISIBLE);
                    mButtons[REMOTE_BUTTON_ACCEPT_ALTERNATE].setText(mPrimeOptions.get(INDEX_SECOND_OPTION).mActionText);
                    // Show third button
                    mButtons[REMOTE_BUTTON_DECLINE].setVisibility(View.VISIBLE);
                    mButtons[REMOTE_BUTTON_DECLINE].setText(mPrimeOptions.get(INDEX_THIRD_OPTION).mActionText);
                    break;
                default:

                    // Safety fall through
                    break;
                }

            }

            // Now actually show content
            showPageContent(mContentRemote, new Runnable() {
                @Override
                public void run() {
                    mButtons[REMOTE_BUTTON_ACCEPT].requestFocus();
                }
            });
            // From now on, request failures lead to the error or network error screens instead of
            // the fallback page.
            mFirstServerConnection = true;
        }
    }

    /**
     * Implementation for onFocusChange listener. Shows the focused option's terms and content.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {

        // If we are focusing on a key with data asociated with it, show it.
        if (hasFocus && v != null && mPrimeOptions != null && (v.getId() == R.id.prime_remote_main_button || v.getId() == R.id.prime_remote_secondary_button)) {
            // The main button maps to option 0 and the secondary button to option 1. Focus on the
            // decline button changes nothing here.
            final int optionIndex = (v.getId() == R.id.prime_remote_main_button) ? 0 : 1;

            // If Terms is filled out replace TOU text. Else assume generic T&C.
            if (!mPrimeOptions.get(optionIndex).mTerms.isEmpty()) {
                mRemoteTOU.setVisibility(View.VISIBLE);
                mRemoteTOU.setText(Html.fromHtml(mPrimeOptions.get(optionIndex).mTerms.replace("\n", "<br>")));
            }

            // If Content is filled out replace added content text
            if (!mPrimeOptions.get(optionIndex).mContent.isEmpty()) {
                mRemoteMessages[REMOTE_TEXT_SECOND].setVisibility(View.VISIBLE);
                mRemoteMessages[REMOTE_TEXT_SECOND].setText(Html.fromHtml(mPrimeOptions.get(optionIndex).mContent.replace(
                        "\n", "<br>")));
            }
        }
    }
}
