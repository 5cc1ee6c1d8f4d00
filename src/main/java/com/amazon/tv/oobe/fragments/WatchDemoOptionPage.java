/*
 * Shows a page offering to continue setup or to watch a demo. Continue posts a runnable that hides
 * the choice UI, broadcasts the STARTED OOBE state through RSEHelper and finishes the page. Watch
 * demo launches RSEDemoActivity and leaves this page in place. If the page is skipped, the same
 * broadcast is sent only on RSE devices that target separate screens. Focus listeners switch each
 * button between a normal and a bold typeface.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.RSEDemoActivity;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.rsecapabilities.RseCaps;

/**
 * Lets the user continue setup or watch the demo.
 */
@SuppressLint("ValidFragment")
public class WatchDemoOptionPage extends Page {

    private static final String TAG = Utils.getSafeTag(WatchDemoOptionPage.class);

    public boolean mIsRseDevice;
    public Button mContinueButton;
    public View demoOptionSelectionUi;
    public Button mWatchDemoButton;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the page.
     */
    public final Handler mHandler = new Handler();
    public final RSEHelper mRSEHelper;

    /**
     * Posted from the click rather than run inline, so the hide, broadcast and finish run on a
     * later turn of the handler's looper.
     */
    public final Runnable mFinishPageRunnable = new Runnable() {
        public void run() {
            demoOptionSelectionUi.setVisibility(View.GONE);
            mRSEHelper.broadcastOobeState(getActivity(), RSEHelper.State.STARTED);
            finish();
        }
    };

    public WatchDemoOptionPage(INavigationController navigationController,
        IPageHelpers pageHelpers,
        boolean isRseDevice,
        RSEHelper rseHelper) {
        super(navigationController, pageHelpers);
        // The two-argument base constructor takes no page id, so the inherited field is set here.
        mPageId = "native_demoOptionPage";
        mIsRseDevice = isRseDevice;
        mRSEHelper = rseHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_demo_option_page, container, false);
    }

    /**
     * Skipping on such a device would otherwise never send the STARTED broadcast that
     * mFinishPageRunnable sends when the page is shown.
     */
    @Override
    public void onSkipped(Context context) {
        // On RSE devices with separate screens, broadcast that OOBE has started.
        if(mIsRseDevice && RseCaps.targetsSeparateScreens()) {
            mRSEHelper.broadcastOobeState(context, RSEHelper.State.STARTED);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        demoOptionSelectionUi = findView(R.id.demo_option_selection_ui);

        mContinueButton = (Button) findView(R.id.choice_continue);
        mWatchDemoButton = (Button) findView(R.id.choice_watch_demo);

        mContinueButton.setOnClickListener(v -> mHandler.post(mFinishPageRunnable));
        mContinueButton.setOnFocusChangeListener((v, hasFocus) ->
            mContinueButton.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
        mContinueButton.requestFocus();

        mWatchDemoButton.setOnClickListener(v ->
            startActivity(new Intent(getActivity(), RSEDemoActivity.class)));

        // Both typefaces are created once per view creation and captured by the focus listener,
        // rather than created on each focus change.
        Typeface norm = Typeface.create("amazon-ember-regular", Typeface.NORMAL);
        Typeface bold = Typeface.create("amazon-ember-bold", Typeface.NORMAL);
        mWatchDemoButton.setOnFocusChangeListener((v, hasFocus) ->
            mWatchDemoButton.setTypeface(hasFocus ? bold : norm));
    }
}
