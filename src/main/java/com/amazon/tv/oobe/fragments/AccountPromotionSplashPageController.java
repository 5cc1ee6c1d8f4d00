/*
 * Gates the account promotion splash page on three asynchronous results: the promotion image load,
 * the registration and non-member-mode lookup, and a parental-control (pcon) permission check.
 * Each callback stores its result in a field and calls checkUIBehavior, which acts only when all
 * three are in. A registered device outside non-member mode skips to the terms module; otherwise
 * the splash UI is revealed or a requested sign-in or sign-up screen opens. loadData starts the
 * first two results, and the pcon check starts from onNonMemberModeResult only when needed.
 * clearData and detachView undo that work, and callbacks that arrive while mView is null only
 * record state.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PersistableBundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.AccountPromotionActivity;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.util.AccountPromotionImageLoader;
import com.amazon.tv.oobe.util.Utils;

public class AccountPromotionSplashPageController
    implements
        AccountPromotionImageLoader.Callback,
        NonMemberModeChecker.Callback,
        PconRestrictionChecker.IPconCallback {
        
    public static final String TAG = Utils.getSafeTag(
        AccountPromotionSplashPageController.class);

    public final AccountPromotionImageLoader mImageLoader;
    public final NonMemberModeChecker mNonMemberModeChecker;
    public PconRestrictionChecker mPconChecker;

    /**
     * Null means detached; wherever it is used it is cast to AccountPromotionSplashPage.
     */
    public IView mView;
    /**
     * Set even while detached so a later check still counts the image as loaded; clearData resets
     * it.
     */
    public boolean mImageLoaded;
    /**
     * Null until the lookup answers; clearData resets it to null.
     */
    public NonMemberModeChecker.Result mAccountResult;
    /**
     * Set directly for a registered device outside non-member mode, or through onPconCheckSuccess;
     * clearData leaves it as is.
     */
    public boolean mPconCheckPassed;

    /**
     * Delegate-ish interface for the AccountPromotionSplashPage fragment
     */
    public interface IView {
    }

    public AccountPromotionSplashPageController(Context context, AccountHelper accountHelper) {
        mImageLoader = new AccountPromotionImageLoader(context, this);
        mNonMemberModeChecker = new NonMemberModeChecker(context, this, accountHelper);
        mPconChecker = new PconRestrictionChecker(context, this);
    }

    /**
     * Called after every result, so it can run several times; the two branches have opposite
     * account conditions, so at most one acts per call.
     */
    public final void checkUIBehavior() {
        if (mView == null) {
            Log.w(TAG, "Trying UI change when view is detached");
            return;
        }

        // Registered and not in non-member mode means no promotion is needed, so navigation goes
        // straight to the terms page.
        if (mPconCheckPassed && mImageLoaded
            && mAccountResult != null
            && mAccountResult.mDeviceRegistered
            && !mAccountResult.mNonMemberMode) {

            Log.i(TAG, "Skipping to TOC");
            ((NavigationController) ((AccountPromotionSplashPage) mView).mNavigationController)
                .showModule("accountPromotion_termsOfServicesPage");
        }

        // Unregistered or in non-member mode: the promotion is shown, but only once the image and
        // the pcon check are also done.
        if (mPconCheckPassed && mImageLoaded
            && mAccountResult != null
            && (!mAccountResult.mDeviceRegistered || mAccountResult.mNonMemberMode)) {
            
            Log.i(TAG, "Revealing UI");
            AccountPromotionSplashPage page = (AccountPromotionSplashPage) mView;
            Utils.logClickStreamMetric(page.getActivity(), page.mPageType, null, null, null);

            // A requested registration method opens its screen directly;
            // otherwise the splash page itself is revealed.
            boolean registrationShown = false;
            String registrationMethod = page.mRegistrationMethod;
            if ("SIGN_IN".equals(registrationMethod)) {
                page.showSignIn();
                registrationShown = true;
            } else if ("SIGN_UP".equals(registrationMethod)) {
                page.showSignUp();
                registrationShown = true;
            }

            if (!registrationShown) {
                page.mLoadingDotsView.stopLoading();
                // The loading overlay fades to transparent over 200 ms while focus moves to the
                // sign-in button.
                page.mLoadingOverlay.animate().alpha(0.0F).setDuration(200L);
                page.mSignInButton.requestFocus();
            }
        }
    }

    /**
     * Unregisters the pcon receiver, cancels the running tasks and discards
     * the loaded data.
     */
    public void clearData() {
        Log.i(TAG, "Clearing the controller");
        // Only an existing receiver is unregistered, because unregistering an unknown receiver
        // throws IllegalArgumentException.
        if (mPconChecker.mPconReceiver != null) {
            mPconChecker.mContext.unregisterReceiver(mPconChecker.mPconReceiver);
        }
        mPconChecker.mPconReceiver = null;

        // Cancel with true may interrupt a running load; the field is cleared so a later load
        // starts fresh.
        AsyncTask imageLoaderTask = mImageLoader.mImageLoaderTask;
        if (imageLoaderTask != null) {
            if (!imageLoaderTask.isCancelled()) {
                imageLoaderTask.cancel(true);
            }
            mImageLoader.mImageLoaderTask = null;
        }

        AsyncTask nonMemberModeTask = mNonMemberModeChecker.mNonMemberModeTask;
        if (nonMemberModeTask != null && !nonMemberModeTask.isCancelled()) {
            nonMemberModeTask.cancel(true);
        }

        mImageLoaded = false;
        mAccountResult = null;
    }

    /**
     * Detaches the view from the controller
     */
    public void detachView() {
        Log.i(TAG, "Detaching the view");
        mView = null;
    }

    /**
     * Loads the promotion image and the non-member mode result
     */
    public void loadData(Uri imageUri) {
        Log.i(TAG, "Starting to load data...");
        // Both tasks run concurrently and may finish in either order, which is why each callback
        // re-checks through checkUIBehavior.
        mImageLoader.loadImage(imageUri);
        mNonMemberModeChecker.loadResult();
    }

    public void onImageLoadingComplete(Drawable drawable) {
        Log.i(TAG, "Image load complete!");
        // The drawable itself is applied only when a view is attached.
        mImageLoaded = true;
        if (mView == null) {
            Log.w(TAG, "Image load completed when view was detached");
            return;
        }
        AccountPromotionSplashPage page = (AccountPromotionSplashPage) mView;
        ((AccountPromotionActivity) page.getActivity()).setBackground(drawable);
        page.mImageView.setImageDrawable(drawable);
        checkUIBehavior();
    }

    @Override
    public void onNonMemberModeResult(NonMemberModeChecker.Result result) {
        Log.i(TAG, "Got nonmember mode result");
        mAccountResult = result;
        // Once passed, the pcon check is never requested again.
        if (!mPconCheckPassed) {
            // A registered device outside non-member mode needs no permission request.
            if (!mAccountResult.mNonMemberMode && mAccountResult.mDeviceRegistered) {
                Log.i(TAG, "No need for pcon check, not in non-member");
                mPconCheckPassed = true;
            } else {
                Log.i(TAG, "Requesting pcon check");
                // With parental controls on, the response receiver is registered before the
                // request is sent, so the reply cannot arrive unheard. With them off, the check
                // succeeds at once.
                if (BundleCompat$BundleCompatBaseImpl.isParentalControlsOn(mPconChecker.mContext)) {
                    mPconChecker.mPconReceiver = mPconChecker.new PconReceiver();
                    IntentFilter filter =
                        new IntentFilter("android.content.action.PERMISSION_RESPONSE_RECEIVED");
                    mPconChecker.mContext.registerReceiver(mPconChecker.mPconReceiver, filter);
                    ((RestrictionsManager) mPconChecker.mContext.getSystemService("restrictions"))
                        .requestPermission("android.content.action.REQUEST_PERMISSION",
                            "com.amazon.tv.oobe.PROMOTION_REQUEST_ID", new PersistableBundle());
                    Log.i(PconRestrictionChecker.TAG, "PCON Permission request sent");
                } else {
                    ((AccountPromotionSplashPageController) mPconChecker.mPconCallback).onPconCheckSuccess();
                }
            }
        }

        // Runs even while a pcon request is pending; it acts only once mPconCheckPassed is true.
        checkUIBehavior();
    }

    public void onPconCheckSuccess() {
        Log.i(TAG, "Pcon check passed");
        mPconCheckPassed = true;
        checkUIBehavior();
    }
}
