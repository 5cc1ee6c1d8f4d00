/*
 * Shows a setup page where the user picks between a full and a default (basic) experience, using
 * texts and images from a remote arcus config, or from a bundled default config when that fails.
 * onActivityCreated either runs NonMemberModeChecker and finishes (registered devices), or sets up
 * accessibility and starts ArcusLoadTask. ArcusLoadTask picks the bundled default by country of
 * purchase and locale, then starts ArcusConfigManagerSyncTask with this page as its callback.
 * onSuccess or onFailure leads to processArcusResponse, which fills the two ExperienceOptionModel
 * fields and posts mSwitchUiRunnable to reveal the choices. Focus changes fill the details pane,
 * and a click stores the basic-mode choice in OOBECache before finishing or moving on.
 */
package com.amazon.tv.oobe.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.tv.arcusconfig.ArcusConfigManagerSyncTask;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.model.ExperienceOptionModel;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page takes its collaborators through a constructor with arguments, which the fragment lint
 * check flags; the annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class ExperienceSelectionPage extends Page implements
        ArcusConfigManagerSyncTask.ArcusConfigManagerSyncTaskCallback, View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Counter names are all logged under METRICS_GROUP_CEVICHE; METRICS_COUNTER is counted once
     * each time onPostExecute starts a config sync.
     */
    private static final String METRICS_COUNTER = "choose_experience_request";
    private static final String METRICS_COUNTER_REQUEST_SUCCESS = "choose_experience_request_success";
    private static final String METRICS_COUNTER_REQUEST_FAIL = "choose_experience_request_failed";
    private static final String METRICS_COUNTER_ARCUS_CONFIG_MISMATCH = "choose_experience_arcus_config_mismatch";
    private static final String METRICS_COUNTER_PARSE_FAIL = "choose_experience_parse_failed";
    private static final String METRICS_COUNTER_FULL_SELECTED = "choose_experience_full_selected";
    private static final String METRICS_COUNTER_DEFAULT_SELECTED = "choose_experience_full_default";

    /**
     * Timer covering the time from onStart until mSwitchUiRunnable shows the choices.
     */
    private static final String METRICS_LOAD_TIME = "choose_experience_load_time";

    private static final String METRICS_GROUP_CEVICHE = "BuellerOOBE";

    /**
     * HTML strings read from the config's data object and rendered by mSwitchUiRunnable.
     */
    public String mTitleText;
    public String mDisclaimerText;

    public TextView mTitleView;
    public ImageView mDetailsImageView;
    public TextView mDetailsTextView;
    public TextView mDetailsSummaryTextView;
    public TextView mDisclaimerTextView;
    public TextView mFullExperienceView;
    public TextView mDefaultExperienceView;
    public LinearLayout mChooseExperienceContainer;
    public LoadingDotsView mLoadingDotsView;
    public Context mContext;

    /**
     * Null until processArcusResponse converts the config; mSwitchUiRunnable, onFocusChange and
     * preloadImages all dereference them.
     */
    public ExperienceOptionModel mFullExperienceModel;
    public ExperienceOptionModel mDefaultExperienceModel;

    /**
     * One animator is shared by both options; onClick re-targets it to the clicked view each time.
     */
    public Animator mClickAnimator;

    /**
     * Bound to the main looper, so the view updates in mSwitchUiRunnable run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * JSON text chosen by ArcusLoadTask; it is passed to the sync task and later parsed again for
     * the version check and the fallback.
     */
    public String mDefaultArcusConfig;

    /** Cache of previous locale accessed during arcus sync */
    public Locale mPersistedLocale;

    /**
     * Reset in onStart, so the logged load time counts from the latest start.
     */
    public long mStartTimeMillis;
    /**
     * Does nothing once the page is finishing; otherwise it reveals the container, renders the
     * texts, and logs the load time.
     */
    public Runnable mSwitchUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            mChooseExperienceContainer.setVisibility(View.VISIBLE);
            final Spanned titleSpanned = Html.fromHtml(mTitleText);
            final Spanned disclaimerSpanned = Html.fromHtml(mDisclaimerText);
            mTitleView.setText(titleSpanned);
            mDisclaimerTextView.setText(disclaimerSpanned);
            mFullExperienceView.setText(Html.fromHtml(mFullExperienceModel.getLabelText()));
            mDefaultExperienceView.setText(Html.fromHtml(mDefaultExperienceModel.getLabelText()));

            // Gaining focus fires onFocusChange for the full option, which fills the details pane
            // from mFullExperienceModel.
            mFullExperienceView.requestFocus();

            mTitleView.announceForAccessibility(titleSpanned);

            // Makes accessibility traversal reach the title before the full-experience option.
            mTitleView.setAccessibilityTraversalBefore(R.id.full_experience_option);

            long endTimeMillis = System.currentTimeMillis();
            long totalTimeMillis = endTimeMillis - mStartTimeMillis;
            MetricsReporter.logTimerMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_LOAD_TIME, totalTimeMillis,
                    getActivity().getLocalClassName());
        }
    };
    public final AccountHelper mAccountHelper;
    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public final DeviceExperienceHelper mDeviceExperienceHelper;
    public String mPageType;
    /**
     * Set by onRewind when the page is reached through back navigation; onActivityCreated checks
     * it to decide between the checker and the choice UI.
     */
    public boolean mIsPageInvokedThroughBack = false;
    /**
     * True while the bundled config is being parsed, so a second parse failure ends the page
     * instead of retrying.
     */
    private boolean mUsingDefaultConfig = false;

    public ExperienceSelectionPage(INavigationController navController, IPageHelpers pageHelpers,
            AccountHelper mAccountHelper, OOBEDeviceInfoHelper mOOBEDeviceInfoHelper,
            DeviceExperienceHelper mDeviceExperienceHelper) {
        super(navController, "native_ExperienceSelectionPage", true, pageHelpers);
        this.mAccountHelper = mAccountHelper;
        this.mOOBEDeviceInfoHelper = mOOBEDeviceInfoHelper;
        this.mDeviceExperienceHelper = mDeviceExperienceHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for metrics calls and for ArcusLoadTask's raw-resource read.
        mContext = getActivity();

        mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
        mTitleView = (TextView) findView(R.id.choose_exp_title);
        mFullExperienceView = (TextView) findView(R.id.full_experience_option);
        mDefaultExperienceView = (TextView) findView(R.id.default_experience_option);
        mDetailsImageView = (ImageView) findView(R.id.exp_details_image);
        mDetailsTextView = (TextView) findView(R.id.exp_details_text);
        mDetailsSummaryTextView = (TextView) findView(R.id.exp_details_summary);
        mDisclaimerTextView = (TextView) findView(R.id.exp_disclaimer_text);
        mChooseExperienceContainer = (LinearLayout) findView(R.id.choose_exp_container);

        mClickAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.list_bounce_scale);

        mFullExperienceView.setOnClickListener(this);
        mDefaultExperienceView.setOnClickListener(this);

        mFullExperienceView.setOnFocusChangeListener(this);
        mDefaultExperienceView.setOnFocusChangeListener(this);

        // Without Jarvis support the root view gets the scrim background; onFocusChange also
        // recolors compound drawables in that case.
        if (!mDeviceExperienceHelper.isJarvisSupported()) {
            RelativeLayout root_view = (RelativeLayout) findView(R.id.experience_root_view);
            root_view.setBackgroundResource(R.drawable.bg_ftv_scrim);
        }

        // Example: registered and first visit runs the checker; registered, back, basic mode not
        // selected shows the choices; registered, back, basic mode selected runs the checker
        // again.
        boolean isRegisteredDevice = mAccountHelper.isRegistered();
        Log.i(TAG, "registered: " + isRegisteredDevice + ", mIsPageInvokedThroughBack: " + mIsPageInvokedThroughBack
                + ", isBasicModeSelected: " + OOBECache.getInstance().isBasicModeSelected());
        // Registered device: only check non-member mode instead of querying arcus
        if (isRegisteredDevice && (!mIsPageInvokedThroughBack || OOBECache.getInstance().isBasicModeSelected())) {
            // set callback to handle the result
            final NonMemberModeChecker.Callback callback = nonMemberModeCheckerResult -> {
                // The checker's answer becomes the cached basic-mode choice, and the page finishes
                // without showing the choices.
                boolean result = nonMemberModeCheckerResult.mNonMemberMode;
                Log.i(TAG, "NonMemberModeChecker result: " + result);
                OOBECache.getInstance().setBasicModeSelected(result);
                mLoadingDotsView.stopLoading();
                Log.i(TAG, "Device registered: finish() in callback");
                finish();
            };
            mLoadingDotsView.startLoading(0L);
            NonMemberModeChecker nonMemberModeChecker = new NonMemberModeChecker(getActivity(), callback,
                    mAccountHelper);
            Log.i(TAG, "Checking non-member mode");
            nonMemberModeChecker.loadResult();
            return;
        }

        // Reports the container as a collection of one row and two columns, so accessibility
        // treats the two options as a pair.
        mChooseExperienceContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(1, 2, false));
            }
        });

        mFullExperienceView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.getExtras().putString("com.amazon.accessibility.usageHint.remote",
                        getString(R.string.accessibility_remote_hint_for_horizontal_orientation));
                // Full option is item row 0, column 0; the default option below uses column 1.
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 0, 1, false));
            }
        });

        mDefaultExperienceView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.getExtras().putString("com.amazon.accessibility.usageHint.remote",
                        getString(R.string.accessibility_remote_hint_for_horizontal_orientation));
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 1, 1, false));
            }
        });

        // The full option is described by its secondary text plus the summary, details and
        // disclaimer; the default option's delegate omits the secondary text.
        AmazonAccessibilityDelegate fullExpAcceDelegate = new AmazonAccessibilityDelegate();
        fullExpAcceDelegate.withDescribedBy(R.id.full_experience_secondary_text, R.id.exp_details_summary,
                R.id.exp_details_text, R.id.exp_disclaimer_text);
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(mFullExperienceView, fullExpAcceDelegate);

        AmazonAccessibilityDelegate defaultExpAcceDelegate = new AmazonAccessibilityDelegate();
        defaultExpAcceDelegate.withDescribedBy(R.id.exp_details_summary, R.id.exp_details_text, R.id.exp_disclaimer_text);
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(mDefaultExperienceView, defaultExpAcceDelegate);

        // The dots stay until processArcusResponse succeeds, a failure path stops them, or onPause
        // runs.
        mLoadingDotsView.startLoading();
        new ArcusLoadTask().execute();
    }

    @Override
    public void onClick(View v) {
        // Both branches record click-stream and action metrics and play the bounce animation on
        // the clicked view before storing the choice.
        switch (v.getId()) {
        case R.id.full_experience_option:
            Utils.logClickStreamMetric(getActivity(), mPageType, null, "fullExperienceSelected", null);
            mClickAnimator.setTarget(v);
            mClickAnimator.start();

            getCevicheMetricsHelper().emitActionClickEvent("fullExperience");

            Log.i(TAG, "Setting IsBasicModeSelected to false in OOBECache");
            // Full experience clears basic mode and simply finishes the page.
            OOBECache.getInstance().setBasicModeSelected(false);

            finish();
            Log.i(TAG, "Path taken: Full experience");
            MetricsReporter.logCounterMetric(ExperienceSelectionPage.METRICS_GROUP_CEVICHE, mContext,
                    ExperienceSelectionPage.METRICS_COUNTER_FULL_SELECTED, TAG);
            break;
        case R.id.default_experience_option:
            Utils.logClickStreamMetric(getActivity(), mPageType, null, "BasicExperienceSelected", null);
            mClickAnimator.setTarget(v);
            mClickAnimator.start();

            getCevicheMetricsHelper().emitActionClickEvent("defaultExperience");

            Log.i(TAG, "Setting IsBasicModeSelected to true in OOBECache");
            // Default experience sets basic mode and, instead of finishing, shows the
            // default-experience setup module; the cast requires the navigation controller to be a
            // NavigationController.
            OOBECache.getInstance().setBasicModeSelected(true);

            ((NavigationController) mNavigationController).showModule("native_DefaultExperienceSetupPage");
            Log.i(TAG, "Path taken: Default experience");
            MetricsReporter.logCounterMetric(ExperienceSelectionPage.METRICS_GROUP_CEVICHE, mContext,
                    ExperienceSelectionPage.METRICS_COUNTER_DEFAULT_SELECTED, TAG);
            break;
        default:
            Log.w(TAG, "No action taken on click");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_experience_selection_page, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The animator is only created in onActivityCreated, so it may be null here.
        if (mClickAnimator != null) {
            mClickAnimator.removeAllListeners();
            mClickAnimator.cancel();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // A failed remote query falls back to the bundled default config.
        MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER_REQUEST_FAIL, TAG);
        Log.e(TAG, "Unable to query arcus", e);
        processDefaultArcusConfig();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // On focus, the details image, text and summary switch to the focused option's model;
        // Glide bound to this fragment follows its lifecycle.
        if (hasFocus) {
            if (v.getId() == R.id.full_experience_option) {
                final String detailsImageUrl = mFullExperienceModel.getDetailsImageUrl();
                Glide.with(this).load(detailsImageUrl).into(mDetailsImageView);
                final String detailsText = mFullExperienceModel.getDetailsText();
                mDetailsTextView.setText(Html.fromHtml(detailsText));
                final String detailsSummary = mFullExperienceModel.getDetailsSummary();
                final String detailsSummaryAccessibilityDesc = mFullExperienceModel.getDetailsSummaryAccessibilityDesc();
                mDetailsSummaryTextView.setText(Html.fromHtml(detailsSummary));
                mDetailsSummaryTextView.setContentDescription(detailsSummaryAccessibilityDesc);
            } else if (v.getId() == R.id.default_experience_option) {
                final String detailsImageUrl = mDefaultExperienceModel.getDetailsImageUrl();
                Glide.with(this).load(detailsImageUrl).into(mDetailsImageView);
                final String detailsText = mDefaultExperienceModel.getDetailsText();
                mDetailsTextView.setText(Html.fromHtml(detailsText));
                final String detailsSummary = mDefaultExperienceModel.getDetailsSummary();
                final String detailsSummaryAccessibilityDesc = mDefaultExperienceModel.getDetailsSummaryAccessibilityDesc();
                mDetailsSummaryTextView.setText(Html.fromHtml(detailsSummary));
                mDetailsSummaryTextView.setContentDescription(detailsSummaryAccessibilityDesc);
            }
        }

        // Runs on focus loss as well, so the drawable color also reverts when an option loses
        // focus.
        if (!mDeviceExperienceHelper.isJarvisSupported()) {
            Utils.setColorForCompoundDrawables((TextView) v, hasFocus);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoadingDotsView.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page type is recomputed on each resume and passed as the page-type field of later
        // click-stream metrics.
        mPageType = Utils.getPageType((OOBEMultipageActivity) getActivity(), "ExperienceSelectionPage");
        Utils.logClickStreamMetric(getActivity(), mPageType, null, null, null);
    }

    @Override
    public void onRewind(Context context) {
        mIsPageInvokedThroughBack = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        mStartTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.i(TAG, "Remote config query succeeded.");
        MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER_REQUEST_SUCCESS, TAG);
        // Stays false if the bundled config cannot be parsed, so the remote result is then used as
        // is. Example: remote format_version 3 against default 2 gives a mismatch and the bundled
        // config is used.
        boolean mismatch = false;
        try {
            JSONObject defaultConfig = new JSONObject(mDefaultArcusConfig);
            mismatch = (result.getInt("format_version") != defaultConfig.getInt("format_version"));
        } catch (JSONException e) {
            Log.e(TAG, "Unable to create Json out of default config.", e);
        }
        if (mismatch) {
            Log.w(TAG, "Arcus version mismatch, using default config");
            MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER_ARCUS_CONFIG_MISMATCH, TAG);
            processDefaultArcusConfig();
            return;
        }
        Utils.logClickStreamMetric(getActivity(), mPageType, null, "expSelUsingArcusConfid", null);
        // Cleared so that a parse failure of the remote result still gets one fallback to the
        // bundled config.
        mUsingDefaultConfig = false;
        processArcusResponse(result);
    }

    /**
     * Warms Glide's cache for both detail images at the detail image size, so later loads in
     * onFocusChange can use it; this needs both models set.
     */
    public final void preloadImages(final Context context) {
        if (context == null) {
            Log.w(TAG, "Will not be able to load images with null context!");
            return;
        }

        final int preloadImageWidth = context.getResources()
                .getDimensionPixelSize(R.dimen.experience_option_details_image_width);
        final int preloadImageHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.experience_option_details_image_height);

        Glide.with(context).load(mFullExperienceModel.getDetailsImageUrl()).preload(preloadImageWidth, preloadImageHeight);
        Glide.with(context).load(mDefaultExperienceModel.getDetailsImageUrl()).preload(preloadImageWidth, preloadImageHeight);
    }

    /**
     * Used for both the remote result and the bundled config. The metric name joins both versions,
     * e.g. format 2 and content 5 give expSelectionConfigVersion25. Any missing required key
     * throws JSONException and goes to the catch.
     */
    public final void processArcusResponse(JSONObject result) {
        try {
            Utils.logClickStreamMetric(getActivity(), mPageType, null,
                    "expSelectionConfigVersion" + result.getInt("format_version") + result.getInt("content_version"), null);
            JSONObject data = result.getJSONObject("data");

            mTitleText = data.getString("page_title");
            mDisclaimerText = data.getString("disclaimer_text");
            JSONObject fullExperienceData = data.getJSONObject("full_experience");
            JSONObject defaultExperienceData = data.getJSONObject("default_experience");

            ObjectMapper mapper = OOBEApplication.getInstance().getObjectMapper();
            // JsonOrgModule lets the mapper convert org.json JSONObject values into the model
            // class.
            mapper.registerModule(new JsonOrgModule());
            mFullExperienceModel = mapper.convertValue(fullExperienceData, ExperienceOptionModel.class);
            mDefaultExperienceModel = mapper.convertValue(defaultExperienceData, ExperienceOptionModel.class);

            preloadImages(getActivity());

            Log.i(TAG, "Done with parsing response. Displaying");
            // Posted rather than run directly, so the view updates happen on the main looper.
            mHandler.post(mSwitchUiRunnable);

            mLoadingDotsView.stopLoading();
        } catch (JSONException je) {
            Log.e(TAG, "Unable to parse Json response", je);
            MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER_PARSE_FAIL, TAG);
            // A failure on the remote result retries once with the bundled config; a failure on
            // the bundled config stops loading and finishes, so the two methods cannot loop.
            if (!mUsingDefaultConfig) {
                processDefaultArcusConfig();
            } else {
                mLoadingDotsView.stopLoading();
                finish();
            }
        }
    }

    public final void processDefaultArcusConfig() {
        try {
            // The flag is set before parsing, so a failure inside processArcusResponse is treated
            // as final.
            Utils.logClickStreamMetric(getActivity(), mPageType, null, "expSelUsingDefaultConfid", null);
            JSONObject result = new JSONObject(mDefaultArcusConfig);
            mUsingDefaultConfig = true;
            processArcusResponse(result);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to create Json out of default config.", e);
            MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER_PARSE_FAIL, TAG);
            mLoadingDotsView.stopLoading();
            finish();
        }
    }

    /**
     * Force ArcusConfigManager sync only if locale changes
     */
    public final boolean shouldForceArcusSync() {
        // On the first call mPersistedLocale is null, so equals fails and a sync is forced. After
        // that, a sync is forced only when the default locale differs from the one cached by the
        // previous call.
        final Locale locale = Locale.getDefault();
        if (locale.equals(mPersistedLocale)) {
            Log.i(TAG, "Locale has not changed. Skipping force sync");
            return false;
        } else {
            mPersistedLocale = locale;
            return true;
        }
    }

    /**
     * Reads the bundled default config off the main thread and returns the constraint object for
     * this device as JSON text, or the initial empty value when nothing applies or reading fails.
     */
    public class ArcusLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String defaultConstraints = "";
            try {
                String defaultConfigJSONString;
                try (InputStream rawStream = mContext.getResources()
                        .openRawResource(R.raw.experience_selection_default_config)) {
                    defaultConfigJSONString = IOUtils.toString(rawStream);
                }
                JSONObject defaultConfigJSON = new JSONObject(defaultConfigJSONString);

                final String cop = mOOBEDeviceInfoHelper.getCountryOfPurchase();
                final Locale locale = Locale.getDefault();

                // Lookup is two-level: the country-of-purchase key, then the locale's toString
                // form, e.g. en_US inside that country's object.
                JSONObject copJSON = defaultConfigJSON.optJSONObject(cop);
                if (copJSON != null) {
                    JSONObject localeJSON = copJSON.optJSONObject(locale.toString());
                    if (localeJSON != null) {
                        defaultConstraints = localeJSON.toString();
                    } else {
                        Log.wtf(TAG, "default config not present for locale:" + locale + "cop:" + cop);
                    }
                } else {
                    Log.wtf(TAG, "default config not present for cop:" + cop);
                }
                // When no country and locale entry was found, the top-level "default" entry is
                // used if present.
                if (defaultConstraints.equals("")) {
                    JSONObject defaultConstraintsJSON = defaultConfigJSON.optJSONObject("default");
                    if (defaultConstraintsJSON != null) {
                        defaultConstraints = defaultConstraintsJSON.toString();
                    }
                }
            } catch (IOException ie) {
                Log.e(TAG, "Error in parsing the default config.", ie);
            } catch (JSONException je) {
                Log.e(TAG, "Error in parsing the default config.", je);
            }

            return defaultConstraints;
        }

        @Override
        protected void onPostExecute(String defaultConstraints) {
            // Runs on the main thread; it stores the chosen config, decides whether to force a
            // sync, and starts the sync task, which reports back through onSuccess or onFailure.
            mDefaultArcusConfig = defaultConstraints;
            boolean shouldForceSync = shouldForceArcusSync();
            new ArcusConfigManagerSyncTask(getActivity(), mDefaultArcusConfig, Utils.getAppConfigId(), ExperienceSelectionPage.this,
                    OOBEApplication.getInstance().getCountryOfPurchase(), shouldForceSync).execute();
            MetricsReporter.logCounterMetric(METRICS_GROUP_CEVICHE, mContext, METRICS_COUNTER, TAG);
        }
    }
}
