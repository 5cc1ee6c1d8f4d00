/*
 * Base fragment for code-based account linking. It inflates an RSE or non-RSE layout, binds its
 * views in onActivityCreated and builds a CblPresenterImpl there. It starts that presenter's flow
 * in onResume and stops it in onPause. The presenter reports back through the CblView methods,
 * which fill in the link code, verification URL and QR image, or route to the network error page,
 * the expiration dialog or the account page. Subclasses supply texts, image and remote hint
 * through the abstract getters, which onActivityCreated calls only after mIsCblEnforced has been
 * loaded from OOBECache.
 */
package com.amazon.tv.oobe.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.account.CblPresenter;
import com.amazon.tv.oobe.account.CblPresenterImpl;
import com.amazon.tv.oobe.account.CblView;
import com.amazon.tv.oobe.account.LinkCodeGenerator;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.model.CblConfigModel;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.util.QRCodeGenerator;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

import java.util.concurrent.TimeUnit;

/**
 * The base cbl account registration fragment. We have a different default layout for rse vs non-rse
 * devices.
 */
public abstract class CblAccountPageBase extends Page implements CblView,
        NetworkErrorPage.NetworkErrorRetryCallback {
    public static final String TAG = Utils.getSafeTag(CblAccountPageBase.class);
    public static final String METRICS_TAG = CblPresenterImpl.class.getSimpleName();

    /**
     * Chooses the layout in onCreateView and whether the QR views are looked up. On RSE devices
     * the QR and overlay fields stay null, so every use of them below is guarded by this flag.
     */
    public final boolean mIsRseDevice;
    public final NetworkErrorHandler mNetworkErrorHandler;
    /**
     * Owning account page; this page sets mNeedToSetPfm and clears mSignInDetails on it before
     * navigating back to it.
     */
    public final AccountPage mParentPage;
    public final OCSCache mOCSCache;

    /**
     * Created in onActivityCreated, so onResume and onPause rely on that having run first; both
     * cast it to CblPresenterImpl to start and stop the flow.
     */
    public CblPresenter mCblPresenter;
    /**
     * Application instance, set in onActivityCreated and used for the presenter, for metrics and
     * for string lookups in the callbacks.
     */
    public Context mContext;

    public TextView mTitleView;
    public TextView mCblTextView;
    public TextView mCblTextViewImageOverlay;
    public TextView mVerificationUrlView;
    public TextView mVerificationUrlViewImageOverlay;
    public LoadingDotsView mQRImageLoader;
    public ImageView mQRCodeImageView;
    public ImageView mQRErrorIcon;
    public TextView mRegistrationTypeTextView;
    public TextView mHintView;
    public TextView mQRTitle;
    public TextView mQRStep2Text;
    public TextView mQRRightDescription;
    public ImageView mCBLImage;
    public ViewGroup mRootLayout;
    /**
     * False until onActivityCreated reads it from OOBECache. Subclasses branch on it when picking
     * hint texts, and the sign-in page refreshes it on a menu press.
     */
    public boolean mIsCblEnforced = false;

    /**
     * Wall-clock time of the latest onResume, so durations derived from it measure from when the
     * current flow was started, not from page creation.
     */
    public long mCblStartTime;

    public CblAccountPageBase(final INavigationController navigationController,
            final IPageHelpers pageHelpers, final AccountPage parentPage,
            final String pageId, final boolean isRseDevice,
            final NetworkErrorHandler networkErrorHandler,
            final OCSCache ocsCache) {
        super(navigationController, pageId, true, pageHelpers);
        mParentPage = parentPage;
        mIsRseDevice = isRseDevice;
        mNetworkErrorHandler = networkErrorHandler;
        mOCSCache = ocsCache;
    }

    // These need to be implemented by our extending classes
    public abstract int getCblImageResId();
    public abstract String getQRSectionTitle(final Resources resources);
    public abstract String getQRStep2Text(final Resources resources);
    public abstract String getRegistrationTypeText(final Resources resources);
    public abstract String getRemoteHintContentDescription(final Resources resources);
    public abstract String getRemoteHintText(final Resources resources);
    public abstract void setRemoteHint();
    public abstract String getTitleText(final Resources resources);

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCblTextView = findView(R.id.cbl_code);

        mVerificationUrlView = findView(R.id.step_one_verification_url);

        mRegistrationTypeTextView = findView(R.id.step_one_registration_type);

        mTitleView = findView(R.id.account_title);

        mHintView = findView(R.id.cbl_remote_hint);

        mCBLImage = findView(R.id.cbl_page_image);

        // Must be loaded before the hint getters and logSignInRestrictionDataPresent below, since
        // both branch on mIsCblEnforced.
        mIsCblEnforced = OOBECache.getInstance().getIsCBLEnforced();

        final Resources resources = getActivity().getResources();
        mRegistrationTypeTextView.setText(getRegistrationTypeText(resources));

        mTitleView.setText(getTitleText(resources));

        logSignInRestrictionDataPresent("CBLLoad");

        mHintView.setText(getRemoteHintText(resources));
        mHintView.setContentDescription(getRemoteHintContentDescription(resources));
        mCBLImage.setImageResource(getCblImageResId());
        mRootLayout = findView(R.id.cbl_root_layout);

        // RSE devices get the subclass's remote hint setup instead. Only the non-RSE layout has
        // the QR section, so its views are looked up and the loading dots started here, before any
        // QR callback can stop them.
        if (mIsRseDevice) {
            setRemoteHint();
        } else {
            mQRImageLoader = findView(R.id.loading_dots_view);
            mQRCodeImageView = findView(R.id.qr_code_image);
            mQRErrorIcon = findView(R.id.qr_error_icon);
            mQRRightDescription = findView(R.id.qr_right_description);
            mQRTitle = findView(R.id.qr_title);
            mQRStep2Text = findView(R.id.qr_step_two_text);
            mCblTextViewImageOverlay = findView(R.id.cbl_code_image_text);
            mVerificationUrlViewImageOverlay = findView(R.id.cbl_url_image_text);
            mQRTitle.setText(getQRSectionTitle(resources));
            mQRStep2Text.setText(getQRStep2Text(resources));
            mQRImageLoader.startLoading(0);
        }

        mContext = OOBEApplication.getInstance();
        final MAPAccountManager mapAccountManager = new MAPAccountManager(mContext);
        final LinkCodeGenerator linkCodeGenerator = new LinkCodeGenerator(mapAccountManager,
                new Handler());
        final QRCodeGenerator qRCodeGenerator = new QRCodeGenerator(mContext);
        // The page passes itself as the CblView, so the presenter's results arrive in the show
        // methods below.
        mCblPresenter = new CblPresenterImpl(mContext, mapAccountManager, this, linkCodeGenerator,
                null, qRCodeGenerator, mOCSCache);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v;
        if (mIsRseDevice) {
            v = inflater.inflate(R.layout.cbl_based_registration_rse, container, false);
        } else {
            v = inflater.inflate(R.layout.cbl_based_registration, container, false);
        }
        return v;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back rewinds the module flow and consumes the key; every other key returns false so the
        // caller can handle it.
        if (Utils.isBackKey(keyCode)) {
            ((NavigationController)mNavigationController).onModuleRewound();
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------
    // CBL error handling
    //------------------------------------------------------------------------

    @Override
    public void onNetworkErrorRetry() {
        // Does nothing beyond logging, because the presenter retries registration on its own.
        Log.i(TAG, "Network retry was clicked, but we auto-retry cbl registration so no extra " +
                "action is being taken.");
    }

    @Override
    public void onPause() {
        // Stopping here pairs with startCblFlow in onResume, so the flow runs only while the page
        // is resumed.
        super.onPause();

        ((CblPresenterImpl)mCblPresenter).stopCblFlow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Taken before the flow starts, so the sign-in timers derived from it cover the whole
        // flow.
        mCblStartTime = System.currentTimeMillis();

        // The onResume call is where we actually start the CBL flow.
        ((CblPresenterImpl)mCblPresenter).startCblFlow();
    }

    //------------------------------------------------------------------------
    // CblView
    //------------------------------------------------------------------------

    @Override
    public boolean showCblText(final String cblCodeText) {
        // Callbacks that arrive once the page is finishing touch no views and report false to the
        // presenter.
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring cbl text callback.");
            return false;
        }

        Log.i(TAG, "Showing the CBL code.");

        // The code goes to the main view and, on non-RSE layouts, to the overlay on the image. The
        // regex below builds its content description by adding a period and space after every
        // character except the last, so "AB12" becomes "A. B. 1. 2", and "" stays empty.
        mCblTextView.setText(cblCodeText);
        if (!mIsRseDevice) {
            mCblTextViewImageOverlay.setText(cblCodeText);
        }
        // For accessibility, we need to have this spoken out as separate characters.  So add a
        // period and space after each character.
        mCblTextView.setContentDescription(cblCodeText.replaceAll(".(?!$)", "$0. "));
        return true;
    }

    @Override
    public boolean showVerificationUrl(final String verificationUrl) {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, ignoring the verification url callback.");
            return false;
        }
        Log.i(TAG, "Showing the verification url.");
        mVerificationUrlView.setText(verificationUrl);
        if (!mIsRseDevice) {
            mVerificationUrlViewImageOverlay.setText(verificationUrl);
        }
        return true;
    }

    @Override
    public boolean showNetworkErrorView() {
        // Returns false without showing anything when the page is finishing; otherwise the handler
        // shows the network error page with this page as its retry callback.
        boolean success = true;
        if (isFinishing()) {
            Log.w(TAG, "Requested to show network error page after finish was called, ignoring.");
            success = false;
        } else {
            mNetworkErrorHandler.showNetworkError(this);
        }
        return success;
    }

    @Override
    public boolean showSuccessMessage() {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring success callback.");
            return false;
        }

        Log.i(TAG, "Showing success message.");

        // Set on the parent account page before navigating back to it.
        mParentPage.mNeedToSetPfm = true;

        // Notify parent account page that we were successful so they can start the account page
        final Bundle args = new Bundle();
        args.putSerializable("OOBE.AccountPage.LaunchAction", AccountPage.LAUNCH_ACTIONS.REGISTRATION_SUCCESS);
        // The launch action travels through the page data manager, so it has to be added before
        // goToAccountPage navigates.
        getPageDataManager().addData(args);

        MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                "CblRegistrationSucceeded", METRICS_TAG);

        goToAccountPage();
        return true;
    }

    @Override
    public void showQRCode(final Bitmap qrCodeBitmap) {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring QR callback.");
            return;
        }

        // RSE layouts have no QR views, so the bitmap is dropped.
        if (mIsRseDevice) {
            Log.i(TAG, "RSE device, ignoring QR callback");
            return;
        }
        // The loading dots stop in both outcomes. A null bitmap means no QR image was produced,
        // and shows the error icon and message instead of the step list.
        mQRImageLoader.stopLoading();

        mQRImageLoader.setVisibility(View.GONE);

        if (qrCodeBitmap != null) {
            final LinearLayout mQRStepContainer = findView(R.id.qr_step_container);
            mQRStepContainer.setVisibility(View.VISIBLE);

            mQRRightDescription.setVisibility(View.GONE);

            mQRCodeImageView.setImageBitmap(qrCodeBitmap);
            mQRCodeImageView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mQRErrorIcon.setVisibility(View.VISIBLE);
            mQRRightDescription.setVisibility(View.VISIBLE);
            mQRRightDescription.setText(mContext.getResources().getString(R.string.cbl_qr_error_text));
        }

        // Restores focus and accessibility on the root, which showLinkCodeExpirationDialog turns
        // off while the dialog is open.
        mRootLayout.setFocusable(true);

        mRootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Opened when the link code times out. The neutral button resets the page to its loading state
     * and restarts the flow; cancelling goes back to the account page.
     */
    public void showLinkCodeExpirationDialog() {
        Log.i(TAG, "Showing link code expiration dialog");
        getCevicheMetricsHelper().handleCevicheScreenAppear("native_cblLinkExpirationPage");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.cbl_link_code_expiration_dialog_title));
        final CblConfigModel cblConfigModel = OOBECache.getInstance().getCblConfigModel();
        // The TTL is in milliseconds and toMinutes truncates, e.g. 600000 gives 10 and 90000 gives
        // 1.
        builder.setMessage(String.format(getString(R.string.cbl_link_code_expiration_dialog_message),
                TimeUnit.MILLISECONDS.toMinutes(cblConfigModel.getLinkCodeTtl())));

        // Order matters: the old flow is stopped first, the views are cleared, and startCblFlow
        // runs again only at the end of this handler.
        builder.setNeutralButton(getString(R.string.cbl_link_code_expiration_dialog_positive), (dialog, which) -> {
            // clear the text while we refresh the link code and registration flow, and then
            // update it with the new code.
            showCblText("");
            // Stop the registration and other tasks related to the current link code.
            ((CblPresenterImpl)mCblPresenter).stopCblFlow();

            // clear out the QR code image, and show the spinner while we refresh the QR code.
            if (!mIsRseDevice) {
                // Non-RSE: the QR image is blanked and the dots restarted as in onActivityCreated.
                // Focus on the root comes back when showQRCode runs.
                mQRCodeImageView.setImageResource(R.color.cbl_qr_background);
                mQRErrorIcon.setVisibility(View.GONE);
                mQRImageLoader.setVisibility(View.VISIBLE);
                mQRImageLoader.startLoading(0);

                mQRRightDescription.setText(mContext.getResources().getString(R.string.cbl_qr_loading_text));
            } else {
                // RSE layouts get no QR callback, so focus and accessibility on the root are
                // restored right here.
                mRootLayout.setFocusable(true);
                mRootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
            getCevicheMetricsHelper().emitActionClickEvent("getNewCblCode");
            MetricsReporter.logCounterMetric("BuellerOOBE", mContext,
                    "CblCodeRegenerated", METRICS_TAG);
            // Reports this page as the visible screen again, since the dialog reported its own
            // screen when it opened.
            getCevicheMetricsHelper().handleCevicheScreenAppear(mPageId);
            ((CblPresenterImpl)mCblPresenter).startCblFlow();
        });

        // For accessibility, the focus should be in the dialog so keep the page from taking it
        mRootLayout.setFocusable(false);
        mRootLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        final AlertDialog dialog = builder.create();

        // If the dialog is cancelled, return to the account page so the customer is not stuck here
        dialog.setOnCancelListener(d -> goToAccountPage());

        dialog.show();
    }

    /**
     * Clears the parent's pending sign-in details, then picks the module by the current page
     * holder id. The account-promotion holder goes to its own account page, and any other id goes
     * to the native one.
     */
    public void goToAccountPage() {
        final String currentActivityId = ((OOBEMultipageActivity) getActivity()).getPageHolder().mId;
        final boolean isInAccountPromotion = "accountPromotionActivityPageHolder".equals(currentActivityId);
        mParentPage.mSignInDetails = null;
        if(isInAccountPromotion) {
            ((NavigationController) mNavigationController).showModule("accountPromotion_accountPage");
        } else {
            ((NavigationController)mNavigationController).showModule("native_accountPage");
        }
    }

    /**
     * Logs at most one counter per call. Missing sign-in restrictions take precedence; otherwise a
     * counter is logged only when CBL is enforced, and nothing when restrictions exist but CBL is
     * not enforced. The event name is appended, so "CBLLoad" gives "SignInResNotPresentCBLLoad".
     */
    public void logSignInRestrictionDataPresent(final String eventName) {
        final Context applicationContext = OOBEApplication.getInstance().getApplicationContext();
        if (OOBECache.getInstance().getSignInRestrictions() == null) {
            MetricsReporter.logCounterMetric("BuellerOOBE", applicationContext, "SignInResNotPresent" + eventName, METRICS_TAG);
        } else if (mIsCblEnforced) {
            MetricsReporter.logCounterMetric("BuellerOOBE", applicationContext, "CBLEnforced" + eventName, METRICS_TAG);
        }
    }
}
