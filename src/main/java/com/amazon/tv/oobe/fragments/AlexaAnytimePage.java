/*
 * Offers the Alexa anytime option during setup by showing text from a far-field device config and
 * writing the user's choice to a settings content provider. onActivityCreated binds the views,
 * then either reuses the config cached in OOBECache or starts a fetch while showing loading dots
 * and arming a 3 second timeout on the main-thread handler. A successful fetch cancels the
 * timeout, caches the config and posts the runnable that fills in the text and reveals the
 * content. A failure, a config without an anytime section, or the timeout leaves the page through
 * finish(). Either button writes the setting on a background thread, logs metrics and finishes.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.config.ConfigFetchCallback;
import com.amazon.tv.oobe.config.arcus.CloudConfigHelper;
import com.amazon.tv.oobe.config.arcus.model.AlexaAnytimeConfig;
import com.amazon.tv.oobe.config.arcus.model.FarFieldDeviceConfigModel;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Alexa anytime OOBE global settings changes.
 */
@SuppressLint("ValidFragment")
public class AlexaAnytimePage extends Page {
    public static final String TAG = Utils.getSafeTag(AlexaAnytimePage.class);
    /**
     * Metrics Stuffs
     */
    public static final String METRICS_TAG = AlexaAnytimePage.class.getSimpleName();

    /**
     * This is the content provider row that updateAlexaAnytime writes; the page only updates it
     * and never reads it back.
     */
    public static final Uri URI_ALEXA_ANYTIME = Uri.parse("content://com.amazon.vizzini/settings/alexa/alexa_anytime");

    // Data fields from the web service.
    public AlexaAnytimeConfig mAlexaAnytimeConfigModel;
    /**
     * Filled from the cache or from a fetch. Its anytime section, held in
     * mAlexaAnytimeConfigModel, must be non-null before mSwitchUiRunnable runs.
     */
    public FarFieldDeviceConfigModel mFarFieldDeviceConfig;

    /**
     * Set in onResume and subtracted in mSwitchUiRunnable to measure how long the content took to
     * appear.
     */
    public long mStartTimeMillis;

    // Views
    public TextView mMainText;
    public TextView mSecondaryText;
    public Button mSkipButton;
    public Button mEnableButton;
    public ImageView mAlexaLogo;
    public LoadingDotsView mLoadingDotsView;
    public RelativeLayout mContentsContainer;

    /**
     * Bound to the main looper, so the UI runnable and the timeout execute on the UI thread even
     * when they are posted from another thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public final Context mContext;

    /**
     * Fills in both texts and swaps the loading dots for the content. It returns early once the
     * page is finishing, so the views are not touched after the page is left.
     */
    public Runnable mSwitchUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                // Leaving the page
                return;
            }
            // Set the UI elements to the config values.
            mMainText.setText(mAlexaAnytimeConfigModel.getAlexaAnytimeMainText());
            mSecondaryText.setText(mAlexaAnytimeConfigModel.getAlexaAnytimeSecondaryText());

            long timeNow = System.currentTimeMillis();
            // Example: a page resumed at 10,000 ms whose runnable runs at 10,850 ms logs a load
            // time of 850 ms.
            long loadTimeMs = timeNow - mStartTimeMillis;
            MetricsReporter.logTimerMetric("BuellerOOBE",
                    mContext, "alexaAnytimeLoadTime", loadTimeMs,
                    getActivity().getLocalClassName());

            mLoadingDotsView.stopLoading();
            mContentsContainer.setVisibility(View.VISIBLE);
            mAlexaLogo.setVisibility(View.VISIBLE);
            // Set focus once the UI is loaded successfully
            mEnableButton.requestFocus();
        }
    };

    /**
     * Handles the fetch started in onActivityCreated. Both paths first cancel the pending timeout
     * so it cannot also call finish(), and both ignore results that arrive after the page has
     * started finishing.
     */
    public ConfigFetchCallback<FarFieldDeviceConfigModel> mConfigFetchCallback =
            new ConfigFetchCallback<FarFieldDeviceConfigModel>() {
                @Override
                public void onSuccess(FarFieldDeviceConfigModel farFieldDeviceConfig) {
                    if (!isFinishing()) {
                        mHandler.removeCallbacks(alexaAnytimeFetchTimeoutRunnable);
                        MetricsReporter.logCounterMetric("BuellerOOBE",
                                mContext, "FarFieldConfigRequestSuccess", TAG);
                        // Keep the fetched config in the cache
                        OOBECache.getInstance().setFarFieldDeviceConfigModel(farFieldDeviceConfig);
                        mFarFieldDeviceConfig = farFieldDeviceConfig;
                        mAlexaAnytimeConfigModel = mFarFieldDeviceConfig.getAlexaAnytimeConfigModel();
                        // A config without an anytime section has nothing to show, so the page is
                        // skipped rather than rendering empty text.
                        if (mAlexaAnytimeConfigModel == null) {
                            Log.e(TAG, "skipping this page as there is no alexa anytime content to show");
                            finish();
                            return;
                        }
                        // Posting to the handler keeps the view updates on the main looper.
                        mHandler.post(mSwitchUiRunnable);
                    }
                }

                @Override
                public void onFailure(FarFieldDeviceConfigModel error) {
                    if (!isFinishing()) {
                        //Leave page with content not available
                        mHandler.removeCallbacks(alexaAnytimeFetchTimeoutRunnable);
                        Log.e(TAG, "skipping this page as there is no content to show "
                                + "since arcus fetch failed");
                        MetricsReporter.logCounterMetric("BuellerOOBE",
                                mContext, "FarFieldConfigRequestFailed", TAG);
                        finish();
                    }
                }
            };

    /**
     * Armed for 3000 ms when a fetch starts and cancelled by either fetch callback. If it fires
     * first, the page is left without content.
     */
    public final Runnable alexaAnytimeFetchTimeoutRunnable = () -> {
        Log.e(TAG, "skipping this page as there is no content to show since arcus fetch timed out");
        MetricsReporter.logCounterMetric("BuellerOOBE",
                OOBEApplication.getInstance(), "FarFieldConfigRequestTimedOut", TAG);
        finish();
    };

    /**
     * Both buttons share this listener. The case chooses the value written, and finish() runs
     * after the switch for every click, including an id not listed.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alexa_anytime_enable_button:
                    Log.i(TAG, "Enabling alexa anytime");
                    updateAlexaAnytime(true);
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            mContext, "alexaAnytimeEnabled", METRICS_TAG);
                    getCevicheMetricsHelper().emitActionClickEvent("turnOnAlexaAnytime");
                    break;
                case R.id.alexa_anytime_skip_button:
                    Log.i(TAG, "Disabling alexa anytime");
                    updateAlexaAnytime(false);
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            mContext, "alexaAnytimeDisabled", METRICS_TAG);
                    getCevicheMetricsHelper().emitActionClickEvent("skipAlexaAnytime");
                    break;
            }
            finish();
        }
    };

    public AlexaAnytimePage(INavigationController navigationController, IPageHelpers pageTransitionHelper,
                            DeviceInfo deviceInfo) {
        super(navigationController, "native_alexaAnytimePage", true,
                pageTransitionHelper);

        // The application context stays valid after the page finishes, which matters for the
        // background provider write and the metrics calls.
        mContext = OOBEApplication.getInstance().getApplicationContext();

        deviceInfo.isFarFieldEnabled();
    }

    // ---------------------------------- Lifecycle ---------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_alexa_anytime_page, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        mMainText = (TextView) findView(R.id.alexa_anytime_main_text);
        mSecondaryText = (TextView) findView(R.id.alexa_anytime_secondary_text);
        mAlexaLogo = (ImageView) findView(R.id.alexa_logo);
        mSkipButton = (Button) findView(R.id.alexa_anytime_skip_button);
        mEnableButton = (Button) findView(R.id.alexa_anytime_enable_button);
        mSkipButton.setOnClickListener(buttonClickListener);
        mEnableButton.setOnClickListener(buttonClickListener);
        mContentsContainer = (RelativeLayout) findView(R.id.alexa_anytime_container);

        mFarFieldDeviceConfig = OOBECache.getInstance().getFarFieldDeviceConfigModel();
        // The cache only counts if it also holds the anytime section, so a cached config lacking
        // it triggers a fresh fetch instead of an empty page.
        if (mFarFieldDeviceConfig == null || mFarFieldDeviceConfig.getAlexaAnytimeConfigModel() == null) {
            mLoadingDotsView.startLoading(0L);
            //First time load - fetch config
            CloudConfigHelper.fetchFarFieldConfig(mConfigFetchCallback);
            // The timeout is posted right after the fetch starts, and whichever of success,
            // failure or timeout comes first decides the outcome.
            mHandler.postDelayed(alexaAnytimeFetchTimeoutRunnable, 3000L);
        } else {
            // Reentry - set the UI from the cached config
            mAlexaAnytimeConfigModel = mFarFieldDeviceConfig.getAlexaAnytimeConfigModel();
            // On reentry the UI is still switched through the handler, so the same runnable and
            // load-time metric apply as after a fetch.
            mHandler.post(mSwitchUiRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the start time on every resume means the metric counts from the latest resume,
        // not from when the view was created.
        mStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * Helper method to update the AlexaAnytime global setting
     * Launches a short-lived thread to update the value by wrting into the corresponding content provider.
     *
     * @param enabled the new state of the AlexaAnytime global settings
     */
    public final void updateAlexaAnytime(final boolean enabled) {
        // A new single-thread executor for each call keeps the provider write off the UI thread.
        // The shutdown() call lets the queued task finish and then ends the thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            final ContentValues dataToInsert = new ContentValues();
            final int enabledInt = enabled ? 1 : 0;
            dataToInsert.put("enabled", enabledInt);
            // enabled is 1 or 0 from the flag, while available is always 1. The null selection
            // arguments mean the update has no where clause.
            dataToInsert.put("available", 1);
            mContext.getContentResolver().update( URI_ALEXA_ANYTIME, dataToInsert, null, null);
        });
        executor.shutdown();
    }
}
