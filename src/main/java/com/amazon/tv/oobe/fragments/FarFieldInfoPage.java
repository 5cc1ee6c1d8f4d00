/*
 * Shows a far-field information screen whose image and two text lines come from a cloud config
 * model, and leaves when the user presses OK. onActivityCreated either uses a model already held
 * in OOBECache, or starts a fetch, shows loading dots and arms a 3-second timeout. A successful
 * fetch caches the model and posts mSwitchUiRunnable, which fills the views, logs the load time
 * and makes the content visible. A failed fetch, an empty response, the timeout and the OK button
 * all end in finish(). All UI work is posted to a main-looper Handler, and the runnables and
 * callbacks return early once the page is finishing.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.config.ConfigFetchCallback;
import com.amazon.tv.oobe.config.arcus.CloudConfigHelper;
import com.amazon.tv.oobe.config.arcus.model.FarFieldConfigModel;
import com.amazon.tv.oobe.config.arcus.model.FarFieldDeviceConfigModel;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Far Field Info Page.
 */
@SuppressLint({"ValidFragment"})
public class FarFieldInfoPage extends Page {
    public static final String TAG = Utils.getSafeTag(FarFieldInfoPage.class);

    public ImageView mImageView;
    public LoadingDotsView mLoadingDotsView;
    public TextView mMainText;
    public TextView mSecondaryText;
    public Button mOkButton;
    public FarFieldConfigModel mFarFieldConfigModel;
    public final Context mContext;
    public FarFieldDeviceConfigModel mFarFieldDeviceConfig;
    public long mStartTimeMillis;
    public ImageView mAlexaLogo;
    // Bound to the main looper, so runnables posted from the fetch callback touch views on the UI
    // thread whatever thread the callback arrives on.
    public Handler mHandler = new Handler(Looper.getMainLooper());
    // Relies on mFarFieldConfigModel being set and the views being found in onActivityCreated;
    // both paths that post it set the model first.
    public Runnable mSwitchUiRunnable =  new Runnable() {
        @Override
        public void run() {
            // Stops a late post from updating a page that the timeout, a failed fetch or the OK
            // button has already finished.
            if(isFinishing()) return;
            // Load image
            DrawableRequestBuilder<String> load = Glide.with(mContext)
                    .load(mFarFieldConfigModel.getFarFieldImageUrl());
            // SOURCE keeps the downloaded original image on disk, so a later load of the same URL
            // can skip the network.
            load.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            load.into(mImageView);
            // Set main text
            mMainText.setText(mFarFieldConfigModel.getFarFieldMainText());
            // Set secondary text
            mSecondaryText.setText(mFarFieldConfigModel.getFarFieldSecondaryText());

            mOkButton.requestFocus();

            // Load time runs from the latest onResume to this point; for example, resumed at 10000
            // ms and run at 11250 ms logs 1250 ms.
            long currTimeMillis = System.currentTimeMillis();
            long timeDiff = currTimeMillis - mStartTimeMillis;
            MetricsReporter.logTimerMetric("BuellerOOBE", mContext,
                    "FarFieldLoadTime", timeDiff, getActivity().getLocalClassName());

            mLoadingDotsView.stopLoading();
            mMainText.setVisibility(View.VISIBLE);
            mSecondaryText.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mOkButton.setVisibility(View.VISIBLE);
            mAlexaLogo.setVisibility(View.VISIBLE);
        }
    };

    // Posted with a 3000 ms delay when a fetch starts; if neither fetch callback removes it first,
    // the page is skipped without showing content.
    public final Runnable farFieldConfigFetchTimeoutRunnable = () -> {
        Log.e(TAG, "skipping this page as there is no content to show since arcus fetch timed out");
        MetricsReporter.logCounterMetric("BuellerOOBE",
                OOBEApplication.getInstance(), "FarFieldConfigRequestTimedOut", TAG);
        finish();
    };

    public final View.OnClickListener mOkButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MetricsReporter.logCounterMetric("BuellerOOBE",
                    mContext, "FarFieldInfoPageFinished", TAG);
            getCevicheMetricsHelper().emitActionClickEvent("farFieldAcknowledgement");
            // Pressing OK is the only path that logs FarFieldInfoPageFinished before finishing;
            // the skip paths log their own failure or timeout counters instead.
            finish();
        }
    };

    public ConfigFetchCallback<FarFieldDeviceConfigModel> mConfigFetchCallback =
            new ConfigFetchCallback<FarFieldDeviceConfigModel>() {
                @Override
                public void onSuccess(FarFieldDeviceConfigModel model) {
                    if(isFinishing()) return;
                     // Cancelling the timeout here keeps it from finishing the page after the
                     // content has been shown.
                     mHandler.removeCallbacks(farFieldConfigFetchTimeoutRunnable);

                    // A response without the inner config model has nothing to display, so it goes
                    // through exactly the same path as a failed fetch.
                    if (model.getFarFieldConfigModel() == null) {
                        onFailure(model);
                        return;
                    }
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            mContext, "FarFieldConfigRequestSuccess", TAG);
                    // Caching the whole device model lets a later instance of this page take the
                    // no-fetch branch in onActivityCreated.
                    OOBECache.getInstance().setFarFieldDeviceConfigModel(model);
                    mFarFieldDeviceConfig = model;
                    mFarFieldConfigModel = mFarFieldDeviceConfig.getFarFieldConfigModel();
                    mHandler.post(mSwitchUiRunnable);
                }

                @Override
                public void onFailure(FarFieldDeviceConfigModel model) {
                    if(isFinishing()) return;
                    mHandler.removeCallbacks(farFieldConfigFetchTimeoutRunnable);

                    Log.e(TAG, "skipping this page as there is no content to show since arcus " +
                            "fetch failed");
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            mContext, "FarFieldConfigRequestFailed", TAG);
                    finish();
                }
            };

    /**
     * FarFieldInfoPage constructor.
     *
     * @param navigationController navigation controller.
     * @param pageHelpers         IPageHelper instance.
     * @param deviceInfo          DeviceInfo instance.
     */
    public FarFieldInfoPage(INavigationController navigationController, IPageHelpers pageHelpers,
                            DeviceInfo deviceInfo) {
        super(navigationController, "native_farFieldInfoPage", true, pageHelpers);
        // The application context outlives the hosting activity, so callbacks that arrive late
        // still have a context for metrics and Glide.
        mContext = OOBEApplication.getInstance().getApplicationContext();
        deviceInfo.isFarFieldEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_far_field_info_page, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mImageView = (ImageView) findView(R.id.far_field_background);
        mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        mMainText = (TextView) findView(R.id.far_field_info_main_text);
        mSecondaryText = (TextView) findView(R.id.far_field_info_secondary_text);
        mOkButton = (Button) findView(R.id.far_field_info_okay_button);
        mAlexaLogo = (ImageView) findView(R.id.alexa_logo);

        mOkButton.setOnClickListener(mOkButtonListener);

        mFarFieldDeviceConfig = OOBECache.getInstance().getFarFieldDeviceConfigModel();
        // Both the outer device model and its inner config must be present to skip the network; if
        // either is missing, a fresh fetch starts.
        if(mFarFieldDeviceConfig == null ||
                mFarFieldDeviceConfig.getFarFieldConfigModel() == null) {
            mLoadingDotsView.startLoading(0);
            CloudConfigHelper.fetchFarFieldConfig(mConfigFetchCallback);
            // 3000 ms is the longest the user waits on the loading dots before the page is
            // skipped.
            mHandler.postDelayed(farFieldConfigFetchTimeoutRunnable, 3000);
        } else {
            mFarFieldConfigModel = mFarFieldDeviceConfig.getFarFieldConfigModel();
            // Posted rather than run directly, so the view update happens on a later pass of the
            // main loop, after onActivityCreated returns.
            mHandler.post(mSwitchUiRunnable);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops the loading animation whenever the page leaves the foreground; nothing here
        // restarts it on resume.
        mLoadingDotsView.stopLoading();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Resets the start time used by the FarFieldLoadTime metric each time the page comes to
        // the front.
        mStartTimeMillis = System.currentTimeMillis();
    }
}
