/*
 * Offers to turn on parental controls during setup and hands the request to another activity. The
 * Enable and Try Again buttons slide the visible content away, show a shimmering loading message
 * and start the enabling intent. The activity result then shows a success message and finishes,
 * brings back the main content, or shows either the error content or the network error page. The
 * flag mEnablingPCON is set by enablePCON and cleared by finish, showMainPage and showErrorPage,
 * and while it is set Back and Escape do nothing. The static nested classes repeat the anonymous
 * runnables as named types and supply accessibility hints for the option buttons.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import com.amazon.tv.configuration.PrimeWebviewConfig;
import com.amazon.tv.oobe.R;
import com.amazon.tv.util.DefaultInterpolator;
import com.amazon.tv.view.FontableButton;
import com.amazon.tv.view.ShimmerTextView;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.specifics.AmazonKidsConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

/**
 * Pcon opt-in screen
 */
public class ParentalControlPage extends Page {
    /**
     * Hides Page's TAG. Code in Page still logs under the base field, which holds the same simple
     * class name.
     */
    private static final String TAG = ParentalControlPage.class.getSimpleName();
    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int PCON_ENABLE_REQUEST = 1;
    private static final String ACTION_PCON_ENABLE = "com.amazon.settings.ENABLE_PARENTAL_CONTROLS";
    private static final String PCON_EXTRA_SUPRESS_DIALOGS = "com.amazon.parentalcontrols.SUPRESS_DIALOGS";
    private static final String PCON_EXTRA_ENABLE_PURCHASE_CONTROL = "com.amazon.parentalcontrols.ENABLE_PURCHASE_CONTROL";
    private static final String PCON_EXTRA_ENABLE_PLAYBACK_CONTROL = "com.amazon.parentalcontrols.ENABLE_PLAYBACK_CONTROL";
    private static final String PCON_EXTRA_DELAY_RESPONSE = "com.amazon.parentalcontrols.DELAY_RESPONSE";
    private static final String PCON_EXTRA_RETURN_ON_ERRORS = "com.amazon.parentalcontrols.RETURN_ON_ERRORS";
    /**
     * Sent as the delay-response extra. The value is 2500 ms, not the 200 ms fade.
     */
    private static final int ENABLING_TIMEOUT_MS = 2500;
    private static final float ALPHA_TRANSPARENT = 0f;
    private static final float ALPHA_OPAQUE = 1f;
    /**
     * Content slides in from, and out to, 240 px left of its resting position, which is a
     * translationX of -240.
     */
    private static final float TRANSLATION_OFFSET_POSITION = 240;
    private static final float TRANSLATION_END_POSITION = 0f;
    /**
     * Used by every fade and slide on this page, so a full hide-then-run sequence takes 200 ms
     * before its end action.
     */
    private static final long FADE_DURATION = 200;

    private ViewGroup mContentMain;
    private ViewGroup mContentError;
    private View mMessageContainer;
    ShimmerTextView mMessage;
    FontableButton mEnableButton;
    FontableButton mTryAgainButton;
    FontableButton mNoThanksButton;

    private String mLoadingText;
    private String mSuccessText;
    /**
     * Set when a specific failure happens with no network connected. The next onActivityCreated
     * then shows the loading state instead of the main content, and clears the flag.
     */
    private boolean mNetworkErrorFound = false;

    /**
     * True from enablePCON until finish, showMainPage or showErrorPage. It decides whether
     * onKeyDown swallows Back and Escape.
     */
    private boolean mEnablingPCON = false;

    /**
     * Runs after the visible content has slid out, or straight away when nothing is visible. All
     * five extras are set before the request starts.
     */
    private final Runnable mEnablePCONRunnable = new Runnable() {
        @Override
        public void run() {
            showMessage(mLoadingText);

            Intent parentalControlIntent = new Intent(ACTION_PCON_ENABLE);
            parentalControlIntent.putExtra(PCON_EXTRA_ENABLE_PURCHASE_CONTROL, true);
            parentalControlIntent.putExtra(PCON_EXTRA_ENABLE_PLAYBACK_CONTROL, true);
            parentalControlIntent.putExtra(PCON_EXTRA_SUPRESS_DIALOGS, true);
            parentalControlIntent.putExtra(PCON_EXTRA_RETURN_ON_ERRORS, true);
            parentalControlIntent.putExtra(PCON_EXTRA_DELAY_RESPONSE, ENABLING_TIMEOUT_MS);

            // The result comes back through this fragment's onActivityResult with
            // PCON_ENABLE_REQUEST.
            startActivityForResult(parentalControlIntent, PCON_ENABLE_REQUEST);
        }
    };

    public ParentalControlPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public ParentalControlPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final boolean isRSEDevice,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final AmazonKidsConfigHelper amazonKidsConfigHelper,
            final NetworkErrorHandler networkErrorHandler,
            final DeviceExperienceHelper deviceExperienceHelper) {
        // Page's two-argument constructor leaves mPageId null and mInitialScreenIDRequired false,
        // so this form opens no screen session on resume.
        super(navigationController, pageHelpers);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parentalcontrol, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContentMain = findView(R.id.pcon_main_content);
        mContentError = findView(R.id.pcon_error_content);
        mMessageContainer = findView(R.id.pcon_message_container);

        mMessage = findView(R.id.pcon_loading_text);

        mEnableButton = findView(R.id.pcon_enable_button);
        // Enable and Try Again share one listener, and both end up in enablePCON. The listener
        // fields are initialised at construction, so they are non-null here.
        mEnableButton.setOnClickListener(mEnablePCONListener);

        mTryAgainButton = findView(R.id.pcon_error_retry_button);
        mTryAgainButton.setOnClickListener(mEnablePCONListener);

        Resources res = getResources();
        mNoThanksButton = findView(R.id.pcon_disable_button);
        // No Thanks shares mFinishListener with the error Skip button.
        mNoThanksButton.setOnClickListener(mFinishListener);
        String declineButtonText = getString(R.string.pcon_disable_button);
        SpannableString ss = new SpannableString(declineButtonText);
        // Only the part from the first newline to the end gets the light font at the button font
        // size. The string must contain a newline, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        ss.setSpan(new TextAppearanceSpan(
                "HelveticaNeueLight",
                Typeface.NORMAL,
                res.getDimensionPixelSize(R.dimen.font_button),
                null,
                null), declineButtonText.indexOf("\n"), declineButtonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNoThanksButton.setText(ss);

        FontableButton skipButton = findView(R.id.pcon_error_skip_button);
        skipButton.setOnClickListener(mFinishListener);

        mLoadingText = res.getString(R.string.pcon_enabling_message);
        mSuccessText = res.getString(R.string.pcon_done_message);

        // No Thanks takes initial focus, not Enable.
        mNoThanksButton.requestFocus();

        // The page is returning after the network error page. Both contents stay hidden and only
        // the loading message shows, so a retry through onNetworkErrorRetry finds no visible
        // container and starts the request at once.
        if (mNetworkErrorFound) {
            mContentMain.setVisibility(View.GONE);
            mContentError.setVisibility(View.GONE);
            showMessage(mLoadingText);
            mNetworkErrorFound = false;
        }
    }

    @Override
    public void finish() {
        // Cleared before the base finish so Back and Escape are no longer swallowed once the page
        // is leaving.
        mEnablingPCON = false;
        super.finish();
    }

    @Override
    public void onNetworkErrorRetry() {
        // if we are here, there is already a network error.
        // Let's not show a network error again when trying again
        // instead we would like to show the Try Again page.
        // calling enablePCON() we'll come back to this activity
        // with cancelled or disrupted result and show the Try again page
        enablePCON();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With requestCode 1, RESULT_OK (-1) finishes and RESULT_FIRST_USER (1) picks the error or
        // network page. Any other code, such as RESULT_CANCELED (0), lands in default and returns
        // to the main content.
        if (PCON_ENABLE_REQUEST == requestCode) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Shown without shimmer, and the minimum-time timer is restarted before
                    // finishing.
                    showMessage(mSuccessText, false);
                    getNavigationManager().restartMinTime();
                    finish();
                    break;
                default:
                    showMainPage();
                    break;
                case Activity.RESULT_FIRST_USER:
                    // Specific failure
                    if (isAnyNetworkConnected()) {
                        showErrorPage();
                    } else {
                        mNetworkErrorFound = true;
                        mNavigationManager.showNetworkError(this);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every auto-repeat of a held key is consumed, whatever the key.
        if (event.getRepeatCount() > 0) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                // Back and Escape are consumed from enablePCON onward. finish, showMainPage and
                // showErrorPage clear mEnablingPCON.
                if (mEnablingPCON) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showMessage(final String message, final boolean withShimmerAnimation) {
        // The alpha check is an exact comparison. A container that is still fading, or is hidden,
        // takes the else branch and fades the whole container in.
        if (mMessageContainer.getAlpha() == ALPHA_OPAQUE) {
            // Only the text view fades out and back in here, so the container stays visible while
            // the message is swapped.
            mMessage.animate()
                    .setDuration(FADE_DURATION)
                    .alpha(0)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mMessage.setText(message);
                            // For the success text the shimmer is stopped by clearing the text
                            // view's animation.
                            if (!withShimmerAnimation) mMessage.clearAnimation();
                            // The end action is cleared so this fade-in does not carry the swap
                            // action with it.
                            mMessage.animate()
                                    .withEndAction(null)
                                    .setDuration(FADE_DURATION)
                                    .alpha(1);
                        }
                    });
        } else {
            mMessage.setText(message);
            if (!withShimmerAnimation) mMessage.clearAnimation();
            mMessageContainer.animate()
                    .setDuration(FADE_DURATION)
                    .alpha(1);
        }
    }

    private void showMessage(String message) {
        showMessage(message, true);
    }

    private void hideMessage() {
        // Fades the container, not the text view, so a later showMessage takes its else branch.
        mMessageContainer.animate()
                .setDuration(FADE_DURATION)
                .alpha(0);
    }

    private void showPageContent(final ViewGroup content, final Runnable endAction) {
        // Starts 240 px to the left and slides to 0. Alpha is not reset here, so after
        // hidePageContent it starts at 0 and fades in.
        content.setTranslationX(-TRANSLATION_OFFSET_POSITION);
        content.setVisibility(View.VISIBLE);
        content.animate()
                .withEndAction(endAction)
                .setDuration(FADE_DURATION)
                .setInterpolator(new DefaultInterpolator())
                .alpha(ALPHA_OPAQUE)
                .translationX(TRANSLATION_END_POSITION);
    }

    private void hidePageContent(final ViewGroup content, final Runnable endAction) {
        // Position and alpha are forced to the resting state first, so the slide-out always runs
        // the full 0 to -240 px and 1 to 0 alpha.
        content.setTranslationX(TRANSLATION_END_POSITION);
        content.setAlpha(ALPHA_OPAQUE);
        content.animate()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The content is set to GONE before the end action runs. This lets
                        // enablePCON's visibility checks see it as hidden later.
                        content.setVisibility(View.GONE);
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                })
                .setDuration(FADE_DURATION)
                .setInterpolator(new DefaultInterpolator())
                .alpha(ALPHA_TRANSPARENT)
                .translationX(-TRANSLATION_OFFSET_POSITION);
    }

    /**
     * Clearing the flag first lets Back work again while the error content slides in. Focus moves
     * to Try Again only after the slide finishes.
     */
    private void showErrorPage() {
        mEnablingPCON = false;
        hideMessage();
        showPageContent(mContentError, new Runnable() {
            @Override
            public void run() {
                mTryAgainButton.requestFocus();
            }
        });
    }

    private void showMainPage() {
        mEnablingPCON = false;
        hideMessage();
        showPageContent(mContentMain, new Runnable() {
            @Override
            public void run() {
                // Focus is kept on Enable if the user left it there. Otherwise it goes back to No
                // Thanks.
                if (!mEnableButton.hasFocus()) {
                    mNoThanksButton.requestFocus();
                }
            }
        });
    }

    private void enablePCON() {
        mEnablingPCON = true;
        ViewGroup container = null;
        // The main content is checked before the error content. For example, after a failed retry
        // only the error content is visible, so it slides out and the request starts 200 ms later.
        if (mContentMain.getVisibility() == View.VISIBLE) {
            container = mContentMain;
        } else if (mContentError.getVisibility() == View.VISIBLE) {
            container = mContentError;
        }

        if (container != null) {
            hidePageContent(container, mEnablePCONRunnable);
        } else {
            // Neither content is visible, as after returning from the network error page, so the
            // request starts with no slide.
            mEnablePCONRunnable.run();
        }
    }

    private final View.OnClickListener mFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declining or skipping cancels the minimum-time timer before finishing.
            mNavigationManager.cancelMinTime();
            finish();
        }
    };

    private final View.OnClickListener mEnablePCONListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enablePCON();
        }
    };

    public static class PrimeWebviewConfigInitializer
      implements Runnable
    {
      public final ParentalControlPage page;

      public PrimeWebviewConfigInitializer(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void run()
      {
        // Passes the page's host activity, which is null if the page is detached, to the
        // configuration's initialize.
        PrimeWebviewConfig.initialize(this.page.getActivity());
      }
    }

    public static class OptionsAccessibilityDelegate
      extends View.AccessibilityDelegate
    {
      /**
       * Takes the page only to match the other delegates. The collection info it sets does not
       * depend on the page.
       */
      public OptionsAccessibilityDelegate(ParentalControlPage page) {}

      @Override
      public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
      {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Describes a collection of one row and two columns, not hierarchical, matching the two items
        // from FirstOptionAccessibilityDelegate and SecondOptionAccessibilityDelegate.
        info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, 2, false));
      }
    }

    public static class FirstOptionAccessibilityDelegate
      extends View.AccessibilityDelegate
    {
      public final ParentalControlPage page;

      public FirstOptionAccessibilityDelegate(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
      {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Adds the horizontal-orientation remote hint string to the node's extras under a fixed
        // key.
        info.getExtras().putString("com.amazon.accessibility.usageHint.remote", page.getString(R.string.accessibility_remote_hint_for_horizontal_orientation));
        // This is row 0 with span 1 and column 0 with span 1, not a heading; it pairs with
        // OptionsAccessibilityDelegate.
        info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 0, 1, false));
      }
    }

    public static class SecondOptionAccessibilityDelegate
      extends View.AccessibilityDelegate
    {
      public final ParentalControlPage page;

      public SecondOptionAccessibilityDelegate(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
      {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.getExtras().putString("com.amazon.accessibility.usageHint.remote", page.getString(R.string.accessibility_remote_hint_for_horizontal_orientation));
        // This is row 0 with span 1 and column 1 with span 1, not a heading; it is the second item of
        // OptionsAccessibilityDelegate.
        info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 1, 1, false));
      }
    }

    public static class ScrollHintAccessibilityDelegate
      extends View.AccessibilityDelegate
    {
      public final ParentalControlPage page;

      public ScrollHintAccessibilityDelegate(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
      {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Adds this page's scroll hint string under the same extras key the option delegates use.
        info.getExtras().putString("com.amazon.accessibility.usageHint.remote", page.getString(R.string.pcon_scroll_accessibility_hint));
      }
    }

    public static class FinishOnDialogClickListener
      implements DialogInterface.OnClickListener
    {
      public final ParentalControlPage page;

      public FinishOnDialogClickListener(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Finishes the page whichever dialog button was pressed.
        this.page.finish();
      }
    }

    public static class ShowMessageRunnable
      implements Runnable
    {
      public final ParentalControlPage page;
      public final String message;
      public final boolean withShimmerAnimation;

      public ShowMessageRunnable(ParentalControlPage page, String message, boolean withShimmerAnimation)
      {
        this.page = page;
        this.message = message;
        this.withShimmerAnimation = withShimmerAnimation;
      }

      @Override
      public void run()
      {
        // Does the same as the fade-in half of showMessage, with 200L equal to FADE_DURATION.
        this.page.mMessage.setText(this.message);
        if (!this.withShimmerAnimation) {
          this.page.mMessage.clearAnimation();
        }
        this.page.mMessage.animate().withEndAction(null).setDuration(200L).alpha(1.0F);
      }
    }

    public static class HideContentRunnable
      implements Runnable
    {
      public final ViewGroup content;
      public final Runnable endAction;

      /**
       * The page argument is not stored. Only the content and end action are used.
       */
      public HideContentRunnable(ParentalControlPage page, ViewGroup content, Runnable endAction)
      {
        this.content = content;
        this.endAction = endAction;
      }

      @Override
      public void run()
      {
        // The content is hidden before the optional end action, which may be null.
        this.content.setVisibility(View.GONE);
        if (this.endAction != null) {
          this.endAction.run();
        }
      }
    }

    public static class FocusTryAgainRunnable
      implements Runnable
    {
      public final ParentalControlPage page;

      public FocusTryAgainRunnable(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void run()
      {
        // Same step as the end action in showErrorPage.
        this.page.mTryAgainButton.requestFocus();
      }
    }

    public static class DefaultFocusRunnable
      implements Runnable
    {
      public final ParentalControlPage page;

      public DefaultFocusRunnable(ParentalControlPage page)
      {
        this.page = page;
      }

      @Override
      public void run()
      {
        // Same focus rule as the end action in showMainPage.
        if (!this.page.mEnableButton.hasFocus()) {
          this.page.mNoThanksButton.requestFocus();
        }
      }
    }
}
