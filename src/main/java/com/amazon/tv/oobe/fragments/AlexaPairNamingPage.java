/*
 * Fragment page that gives a device a left or right name, either automatically when the RSE helper
 * already knows its side or through two side buttons and a continue button. A selection goes
 * through updateSelection, which sets the base name. The rename runnable, posted on the page's
 * handler, asks the RSE helper to rename the device to mRSEFriendlyName. onError retries with a
 * delay and adds a numeric suffix on duplicate-name errors. onSuccess caches the chosen position
 * and shows a full-screen confirmation dialog, and both success and final failure broadcast the
 * COMPLETED state.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint("ValidFragment")
public class AlexaPairNamingPage extends Page implements PeerOobeStateProvider.RseRenameRequestListener {
    public static final String TAG = Utils.getSafeTag(AlexaPairNamingPage.class);
    public static final String METRICS_TAG = AlexaPairNamingPage.class.getSimpleName();

    public final Typeface amazonEmberBold, amazonEmberRegular;
    public final RSEHelper mRSEHelper;
    public final Handler mHandler;
    /**
     * True when the helper reports neither a left nor a right side, so the user must pick one;
     * when false, the side buttons and continue button are never looked up and stay null.
     */
    public final boolean mIsManualNaming;

    public RelativeLayout mRootView;
    public RelativeLayout mManualRenamingView;
    public TextView mAutomaticRenamingView;
    public Button mContinueBtn;
    public RadioButton mLeftTvBtn;
    public RadioButton mRightTvBtn;
    /**
     * Name sent with each rename request; it equals mRSEFriendlyNameBase until a duplicate-name
     * error adds a numeric suffix.
     */
    public String mRSEFriendlyName;
    public String mRSEFriendlyNameBase;
    public PeerOobeStateProvider mPeerOobeStateProvider;
    /**
     * mRenameRetries caps plain retries at 3 and mRenameConflictRetries caps suffixed
     * duplicate-name attempts at 100; neither is reset in this class.
     */
    public int mRenameRetries = 0;
    public int mRenameConflictRetries = 0;
    /**
     * Next suffix to try, starting at 2, so the first duplicate turns base "B" into "B 2".
     */
    public int mOrdinalNumber = 2;
    /**
     * Chosen side; it is written to OOBECache only after a successful rename.
     */
    public RSEHelper.Position mPosition = RSEHelper.Position.UNDEFINED;

    /**
     * One shared instance, so removeCallbacks can cancel a pending retry; it reads
     * mRSEFriendlyName when it runs, not when it is posted.
     */
    public final Runnable mRenameDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            mRSEHelper.renameRSE(getActivity(), mRSEFriendlyName);
        }
    };

    public AlexaPairNamingPage(final INavigationController navigationController,
                            final IPageHelpers pageHelpers,
                            final boolean isRseDevice,
                            final RSEHelper rseHelper) {
        super(navigationController, pageHelpers);
        this.mRSEHelper = rseHelper;
        this.mPageId = "native_rse_alexaPairNamingPage";
        this.mIsManualNaming = !this.mRSEHelper.isLeftRSE() && !this.mRSEHelper.isRightRSE();
        // Bound to the constructing thread's looper; UI changes and rename requests are all posted
        // through it in order.
        this.mHandler = new Handler();
        this.amazonEmberRegular = Typeface.create("amazon-ember-regular", Typeface.NORMAL);
        this.amazonEmberBold = Typeface.create("amazon-ember-bold", Typeface.NORMAL);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alexa_pair_naming_page, container, false);
    }

    @Override
    public void onDestroy() {
        // Clears the listener set in onViewCreated, so the shared provider holds no reference to a
        // destroyed page.
        mPeerOobeStateProvider.mRseRenameRequestListener = null;
        super.onDestroy();
    }

    @Override
    public void onError(final int errorCode) {
        final MAPError.AccountError error = MAPError.AccountError.DUPLICATE_DEVICE_NAME;
        // With base "B" and mOrdinalNumber 2, a duplicate-name error sets the name to "B 2" and
        // moves the ordinal to 3. After 100 such attempts a duplicate error falls through to the
        // plain retry branch.
        if (error.getErrorCode() == errorCode && mRenameConflictRetries < 100) {
            Log.e(TAG, "Name taken. Attempting name with ordinal postfix: " + mOrdinalNumber);
            mRSEFriendlyName = mRSEFriendlyNameBase + " " + mOrdinalNumber;
            ++this.mOrdinalNumber;
            ++mRenameConflictRetries;
            // Removing any pending run first keeps at most one delayed rename queued; it runs
            // again after 1000 ms.
            mHandler.removeCallbacks(mRenameDeviceRunnable);
            mHandler.postDelayed(mRenameDeviceRunnable, 1000L);
        } else if (mRenameRetries < 3) {
            Log.e(TAG, "Retrying rename request");
            ++this.mRenameRetries;
            mHandler.removeCallbacks(mRenameDeviceRunnable);
            mHandler.postDelayed(mRenameDeviceRunnable, 1000L);
        } else {
            MetricsReporter.logCounterMetric("BuellerOOBE", getActivity().getApplicationContext(),
                    "RseAlexaRenamingFailed", METRICS_TAG);
            mHandler.post(() -> {
                mRSEHelper.broadcastOobeStateWithCredentials(OOBEApplication.getInstance().getApplicationContext(),
                        RSEHelper.State.COMPLETED);
                mRootView.setVisibility(View.INVISIBLE);
                finish();
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In manual mode, key code 85 does the same as clicking the visible continue button.
        // mIsManualNaming is tested first because mContinueBtn is null in automatic mode. The
        // method returns false in every case.
        if (this.mIsManualNaming && 85 == keyCode && mContinueBtn.getVisibility() == View.VISIBLE) {
            // The UI-disable post is queued before the rename post, so the wait text and locked
            // buttons appear before the request starts.
            mHandler.post(() -> {
                mContinueBtn.setCompoundDrawables(null, null, null, null);
                mContinueBtn.setText(R.string.alexa_pair_continue_wait);
                mContinueBtn.setEnabled(false);
                mLeftTvBtn.setEnabled(false);
                mRightTvBtn.setEnabled(false);
            });
            mHandler.post(mRenameDeviceRunnable);
        }
        return false;
    }

    @Override
    public void onSuccess() {
        // The position is cached only here; onViewCreated reset it to UNDEFINED.
        OOBECache.getInstance().setRsePosition(mPosition);
        MetricsReporter.logCounterMetric("BuellerOOBE", getActivity().getApplicationContext(),
                "RseAlexaRenamingSucceeded", METRICS_TAG);
        // If the page is already finishing, COMPLETED is broadcast directly with no dialog;
        // otherwise showConfirmationDialog broadcasts it.
        if (isFinishing()) {
            this.mRSEHelper.broadcastOobeStateWithCredentials(OOBEApplication.getInstance()
                    .getApplicationContext(), RSEHelper.State.COMPLETED);
        } else {
            mHandler.post(this::showConfirmationDialog);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mRootView = (RelativeLayout) findView(R.id.root);
        this.mManualRenamingView = (RelativeLayout) findView(R.id.manual_renaming_view);
        this.mAutomaticRenamingView = (TextView) findView(R.id.automatic_renaming_view);
        // Clears any position cached from an earlier pass, so a cached side appears only after
        // this rename succeeds.
        OOBECache.getInstance().setRsePosition(RSEHelper.Position.UNDEFINED);
        this.mPeerOobeStateProvider = OOBEApplication.getInstance().getPeerOobeStateProvider();
        // Registers this page with the shared provider; onDestroy removes it.
        this.mPeerOobeStateProvider.mRseRenameRequestListener = this;

        if (!this.mIsManualNaming) {
            Log.i(TAG, "Automating Alexa device naming for ethernet wired RSE");
            this.mManualRenamingView.setVisibility(View.INVISIBLE);
            this.mAutomaticRenamingView.setVisibility(View.VISIBLE);
            // The side comes from the helper, updateSelection sets the name, and the rename starts
            // at once with no user input.
            mPosition = this.mRSEHelper.isLeftRSE() ? RSEHelper.Position.LEFT : RSEHelper.Position.RIGHT;
            updateSelection();
            mHandler.post(mRenameDeviceRunnable);
            return;
        }

        this.mLeftTvBtn = (RadioButton) findView(R.id.left_tv_button);
        this.mRightTvBtn = (RadioButton) findView(R.id.right_tv_button);
        this.mContinueBtn = (Button) findView(R.id.alexa_pair_continue_button);
        // Left gets focus and bold text first, but mPosition stays UNDEFINED until a side button
        // is clicked.
        this.mLeftTvBtn.requestFocus();
        this.mLeftTvBtn.setTypeface(Typeface.DEFAULT_BOLD);
        mLeftTvBtn.setOnClickListener(v -> {
            mPosition = RSEHelper.Position.LEFT;
            updateSelection();
        });
        mRightTvBtn.setOnClickListener(v -> {
            mPosition = RSEHelper.Position.RIGHT;
            updateSelection();
        });
        mContinueBtn.setOnClickListener(v -> {
            // This is the same disable-then-rename sequence as the key handler.
            mHandler.post(() -> {
                mContinueBtn.setCompoundDrawables(null, null, null, null);
                mContinueBtn.setText(R.string.alexa_pair_continue_wait);
                mContinueBtn.setEnabled(false);
                mLeftTvBtn.setEnabled(false);
                mRightTvBtn.setEnabled(false);
            });
            mHandler.post(mRenameDeviceRunnable);
        });
        mLeftTvBtn.setOnFocusChangeListener((v, hasFocus) ->
                mLeftTvBtn.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular));
        mRightTvBtn.setOnFocusChangeListener((v, hasFocus) ->
                mRightTvBtn.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular));
        mContinueBtn.setOnFocusChangeListener((v, hasFocus) ->
                mContinueBtn.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular));
        // Focus switches each side button between the bold and regular typeface and between a
        // bordered and a borderless background.
        mLeftTvBtn.setOnFocusChangeListener((v, hasFocus) -> {
            mLeftTvBtn.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular);
            mLeftTvBtn.setBackgroundResource(hasFocus ? R.drawable.rse_button_border : R.drawable.rse_button_without_border);
        });
        mRightTvBtn.setOnFocusChangeListener((v, hasFocus) -> {
            mRightTvBtn.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular);
            mRightTvBtn.setBackgroundResource(hasFocus ? R.drawable.rse_button_border : R.drawable.rse_button_without_border);
        });
    }

    public final void showConfirmationDialog() {
        // The dialog cannot be cancelled, and its text embeds the final name with any suffix; only
        // its confirm button hides and finishes the page.
        final Dialog confirmationDialog = new Dialog(getActivity(), R.style.RsePages_FullScreenDialog);
        confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmationDialog.setContentView(R.layout.rse_alexa_name_confirmation_dialog);
        confirmationDialog.setCancelable(false);
        final TextView confirmationContent = confirmationDialog.findViewById(R.id.rse_alexa_confirmation_content);
        confirmationContent.setText(String.format(getString(R.string.rse_alexa_name_confirmation_content), mRSEFriendlyName));
        final Button confirmButton = confirmationDialog.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(view -> {
            mRootView.setVisibility(View.INVISIBLE);
            confirmationDialog.dismiss();
            finish();
        });
        confirmButton.setOnFocusChangeListener((view, hasFocus) -> confirmButton.setTypeface(
                hasFocus ? amazonEmberBold : amazonEmberRegular)
        );
        confirmationDialog.show();

        // The window is sized to the display's full pixel size after show().
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final Window window = confirmationDialog.getWindow();
        if (window != null) {
            window.setLayout(metrics.widthPixels, metrics.heightPixels);
        }
        // COMPLETED is broadcast as soon as the dialog is shown, not when the user confirms.
        this.mRSEHelper.broadcastOobeStateWithCredentials(OOBEApplication.getInstance()
                .getApplicationContext(), RSEHelper.State.COMPLETED);
    }

    public final void updateSelection() {
        // Maps the side to a string-resource base name; UNDEFINED leaves the base unchanged.
        switch (this.mPosition) {
            case LEFT:
                this.mRSEFriendlyNameBase = getString(R.string.rse_left_tv);
                break;
            case RIGHT:
                this.mRSEFriendlyNameBase = getString(R.string.rse_right_tv);
                break;
            default:
                break;
        }
        // mContinueBtn exists only in manual mode.
        if (this.mIsManualNaming) {
            this.mContinueBtn.setEnabled(true);
            this.mContinueBtn.setAlpha(1.0f);
        }
        // Resets the name to the unsuffixed base; mOrdinalNumber is not reset, so a later conflict
        // continues from the last suffix used.
        this.mRSEFriendlyName = this.mRSEFriendlyNameBase;
    }
}
