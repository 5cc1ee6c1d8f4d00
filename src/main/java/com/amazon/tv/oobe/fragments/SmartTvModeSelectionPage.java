/*
 * Runs a setup-flow page on smart TVs that asks for home or store mode and then waits for a remote
 * before finishing. onActivityCreated, onResume and onPause register the auto-pair callback with
 * AutoPairConnectivity and decide whether to show the mode choice, start the remote search or
 * finish at once. The three Runnables, all posted through one Handler, switch which UI section is
 * visible. The connectivity callback is gated by the mIsHomeMode, mIsStoreModeV2 and mIsRseDevice
 * flags; it finishes the page when a remote connects and swaps to troubleshooting on timeout.
 * finish() cancels pending runnables, stops discovery and hands the remote descriptor to the
 * application.
 */
package com.amazon.tv.oobe.fragments;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.DemoSetupActivity;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEActivity;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.PairingEarconHelper;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.connectivity.AutoPairConnectivity;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityCallback;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityManager;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.primitives.RemoteConnectivityHelper;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.view.EllipsizedTextView;

import java.util.List;

/**
 * The page gets its collaborators through a constructor with arguments, which Android lint flags
 * on fragments; this annotation turns that check off.
 */
@SuppressLint({"ValidFragment"})
public class SmartTvModeSelectionPage
        extends Page
        implements View.OnClickListener, View.OnTouchListener {

    // METRICS_TAG is the plain class name used to key counters, while TAG is built by
    // Utils.getSafeTag and used only for log lines.
    public static final String METRICS_TAG = SmartTvModeSelectionPage.class.getSimpleName();
    public static final String TAG = Utils.getSafeTag(SmartTvModeSelectionPage.class);
    // The store-mode confirmation dialog, rebuilt on each store button click; finish(), onStop()
    // and mSearchingRunnable each dismiss it if it is still showing.
    public AlertDialog mDialog;
    public Button mHomeModeButton;
    // Holds the descriptor from the latest connectivity callback, even one that is otherwise
    // ignored; finish() passes it to OOBEApplication, and it stays null if no callback arrived.
    public String mRemoteInputDescriptor;
    // Read once in onActivityCreated; when true, isRemoteConnected() reports a remote, and the
    // resume paths finish instead of searching.
    public boolean mIsDefaultRemoteTypeIr;
    public Button mRemoteTroubleshootSkipBtn;
    public ScrollView mRseRemoteTroubleshootScrollView;
    // mSearchingUI, mSearchingHurley, mTroubleshootUI, mNefarioMappingUI and mModeSelectionUI are
    // section roots looked up in onActivityCreated; the runnables below toggle their visibility so
    // that one flow state shows at a time.
    public View mSearchingHurley;
    public View mSearchingUI;
    public TextView mSearchingHelpTextView;
    public View mModeSelectionUI;
    public View mNefarioMappingUI;
    public Button mSkipRemotePairButton;
    public Button mStoreModeButton;
    public TextView mRseRemoteSearchTitle;
    public View mTroubleshootUI;

    // Shows the remote-search state. It is posted from handleRemoteConnectivity, from onResume on
    // RSE devices, and 200 ms late from handleRemoteConnectivityOnResume. It is removed in
    // finish(), on auto-pair timeout and when legacy store mode is chosen.
    public final Runnable mSearchingRunnable = new Runnable() {
        public void run() {
            // Dismiss the store mode dialog
            if (null != mDialog && mDialog.isShowing()) {
                Log.i(TAG, "Dismissing dialog box");
                mDialog.dismiss();
            }
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mSearchingRunnable.run()");
            }
            // Returns before touching any view once isFinishing() reports that the page is ending,
            // so a post still queued cannot redraw the search UI.
            if (isFinishing()) {
                return;
            }

            // RSE - Finish the page if this screen does not pair to the controller
            if (mIsRseDevice && !mRSEHelper.pairsToController()) {
                // On an RSE screen that RSEHelper says does not pair to the controller, the page
                // ends here instead of showing a search it has no part in.
                finish();
                return;
            }

            // A remoteSearch click-stream event is logged each time this runnable gets past the
            // checks above, so a search shown again after troubleshooting is logged again.
            Utils.logClickStreamMetric(getActivity(), "welcomePage", "remoteSearch", null, null);

            // Make them visible in case if they are not visible already.
            mSearchingUI.setVisibility(View.VISIBLE);
            mSearchingHurley.setVisibility(View.VISIBLE);
            // The troubleshooting section is hidden here too, so a search shown again after a
            // timeout replaces the troubleshooting UI rather than stacking on it.
            mNefarioMappingUI.setVisibility(View.GONE);
            mModeSelectionUI.setVisibility(View.GONE);
            mTroubleshootUI.setVisibility(View.GONE);

        }
    };

    // Shows the home/store choice. onActivityCreated posts it only on non-RSE devices whose
    // provisioning did not succeed, and both resume paths remove it so that a device with a stored
    // mode goes straight to the search.
    public final Runnable mModeSelectionRunnable = new Runnable() {
        @Override
        public void run() {
            mNefarioMappingUI.setVisibility(View.GONE);
            mSearchingUI.setVisibility(View.GONE);
            mSearchingHurley.setVisibility(View.GONE);
            mModeSelectionUI.setVisibility(View.VISIBLE);
            // Focus starts on the home button, so a single select press picks home mode, while
            // store mode still needs the confirmation dialog in onClick.
            mHomeModeButton.requestFocus();
        }
    };

    // Shows the troubleshooting state. Only onAutoPairTroubleshootTimeout posts it, and it first
    // removes mSearchingRunnable so the search cannot hide this UI again.
    public final Runnable mNoRemotesRunnable = new Runnable() {
        public void run() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mNoRemotesRunnable.run()");
            }
            if (isFinishing()) {
                return;
            }

            Utils.logClickStreamMetric(getActivity(), "welcomePage",
                    "troubleshootRemoteSearch", null, null);

            mTroubleshootUI.setVisibility(View.VISIBLE);
            mSearchingUI.setVisibility(View.GONE);
            mNefarioMappingUI.setVisibility(View.GONE);
            mModeSelectionUI.setVisibility(View.GONE);

            // Counts one troubleshooting view in the metrics client each time this state is shown.
            getMetricsClient().recordCounter(
                    MetricInfo.TROUBLESHOOTING_PAGE_SHOWN.getMetric(METRICS_TAG));

            // Unlike the sections hidden with GONE above, this view turns INVISIBLE, so it keeps
            // its layout space.
            mSearchingHurley.setVisibility(View.INVISIBLE);

            //RSE - Update the Hint text to include an embedded icon
            if (mIsRseDevice) {
                TextView hintTextView;
                hintTextView = (TextView) findView(R.id.rse_troubleshoot_hint_text);
                String hintIcons = getString(R.string.remote_troubleshoot_hint_instructions_icons);
                // The icons string is formatted into the instruction text, so the later indexOf
                // search can find where it landed in the translated sentence.
                String hintInstructions = getString(
                        R.string.remote_troubleshoot_hint_instructions_text, hintIcons);
                SpannableString spannableString = new SpannableString(hintInstructions);
            // The span covers only the embedded icons; for example, icons two characters long
            // found at index 10 give a span from 10 to 12.
            int index = hintInstructions.indexOf(hintIcons);
            // If the formatted text does not contain the icons string, indexOf gives -1 and the
            // text is set with no enlarged span.
            if (index != -1) {
                // The true argument makes AbsoluteSizeSpan read the integer resource as dip rather
                // than pixels, so the icon size scales with screen density.
                spannableString.setSpan(new AbsoluteSizeSpan(getResources().getInteger(R.integer.rse_remote_troubleshoot_embedded_icon_size),
                        true), index, index + hintIcons.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); }
            hintTextView.setText(spannableString);

            /**
             * Make Troubleshoot header, and list of actions accessible when a spoken feedback
             * service is enabled
             */
            final TextView troubleshootTry;
            // All four action rows are looked up, but the focus listener below makes focusable
            // only those that are visible when the header gains focus.
            final TextView [] troubleshootActions = new TextView[4];
            troubleshootTry = (TextView) findView(R.id.rse_troubleshoot_try);
            troubleshootActions[0] = (TextView) findView(R.id.rse_troubleshoot_action_one);
            troubleshootActions[1] = (TextView) findView(R.id.rse_troubleshoot_action_two);
            troubleshootActions[2] = (TextView) findView(R.id.rse_troubleshoot_action_three);
            troubleshootActions[3] = (TextView) findView(R.id.rse_troubleshoot_action_four);

            // A screen reader counts as on only when accessibility is enabled and at least one
            // enabled service gives spoken feedback; with none, the header stays unfocusable.
            AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> serviceInfoList;
            serviceInfoList = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            boolean isScreenReaderEnabled  =  am.isEnabled() && !serviceInfoList.isEmpty();
            if (isScreenReaderEnabled) {
                //Set troubleshoot header to be focusable
                troubleshootTry.setFocusable(true);
                troubleshootTry.setFocusableInTouchMode(true);
                // The actions stay out of focus order until the header is reached; on focus, each
                // visible action is marked important for accessibility and focusable. Losing focus
                // does not undo this, and hidden actions are left as they are.
                troubleshootTry.setOnFocusChangeListener( (v,hasFocus) -> {
                // Makes the visible actions accessible once the troubleshoot header
                // is focused.
                    if (hasFocus){
                        for (TextView troubleshootAction : troubleshootActions) {
                            if (troubleshootAction.getVisibility() == View.VISIBLE) {
                                troubleshootAction.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                                troubleshootAction.setFocusable(true);
                                troubleshootAction.setFocusableInTouchMode(true);
                            }
                        }}
                });
                }
            }
        }
    };

    // Registered in onActivityCreated and again in onResume, and unregistered in onPause, so
    // events arrive only while the page is in the foreground.
    public IAutoPairConnectivityCallback mOobeConnectivityCallback = new AutoPairConnectivityCallback();
    // Each connect and timeout handler drops its event unless home mode, store mode v2 or an RSE
    // device is in effect. A non-RSE device that has no mode yet, or that is in legacy store mode,
    // never navigates from these events.
    public class AutoPairConnectivityCallback implements IAutoPairConnectivityCallback {
        @Override
        public void onAutoPairTroubleshootTimeout() {
            Log.i(TAG, "Oobe discovery Timed out.");
            // Ignore auto-pairing timeout event unless in home mode, in store mode v2
            // or on an RSE device.
            if (!mIsHomeMode && !mIsStoreModeV2 && !mIsRseDevice) {
                Log.w(TAG, "Ignoring auto-pair timeout event in store mode");
                return;
            }

            // A search post still queued, such as the 200 ms delayed one, is removed first, so it
            // cannot run after the troubleshooting UI and hide it again.
            mHandler.removeCallbacks(mSearchingRunnable);
            mHandler.post(mNoRemotesRunnable);
        }

        @Override
        public void onOobeDiscoveryComplete(IAutoPairConnectivityManager.DeviceCategory deviceCategory) {
            // Only logs the category; leaving the page is handled by the connection callbacks
            // below.
            Log.i(TAG, "Oobe Discover complete. " + deviceCategory + " connected");
        }

        /**
         * Implements IAutoPairConnectivityCallback callback
         * onRemoteConnectionStatusAvailable.
         */
        @Override
        public void onRemoteConnectionStatusAvailable(boolean hasConnectedRemotes, String defaultRemoteInputDescriptorString) {
            Log.i(TAG, "Query for connected remote done.; " + hasConnectedRemotes);
            // The descriptor is saved before any filtering, so finish() hands on the latest value
            // even when this event is ignored.
            mRemoteInputDescriptor = defaultRemoteInputDescriptorString;
            // Ignore connected event if finishing
            if (hasConnectedRemotes && !isFinishing()) {
                // Ignore connected event unless in home mode, in store mode v2
                // or on an RSE device.
                if (!mIsHomeMode && !mIsStoreModeV2 && !mIsRseDevice) {
                    Log.w(TAG, "Ignoring connected event");
                    return;
                }
                // finish() dismisses the dialog and touches views, so runOnUiThread moves it to
                // the main thread whichever thread delivered the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Continue with the flow as a remote is connected
                        Log.i(TAG, "Proceeding to next page");
                        finish();
                    }
                });
            }
        }

        /**
         * Implements IAutoPairConnectivityCallback callback method onRemoteDeviceConnected
         */
        @Override
        public void onRemoteDeviceConnected(String defaultRemoteInputDescriptorString) {
            // Saved unconditionally, as in onRemoteConnectionStatusAvailable, before the mode
            // check decides whether to leave the page.
            mRemoteInputDescriptor = defaultRemoteInputDescriptorString;
            // Ignore connected event unless in home mode, in store mode v2
            // or on an RSE device.
            if (!mIsHomeMode && !mIsStoreModeV2 && !mIsRseDevice) {
                Log.w(TAG, "Ignoring connected event");
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Continue with the flow as a remote is connected
                    Log.i(TAG, "Proceeding to next page");
                    finish();
                }
            });
        }
    }

    // Fixed at construction; it picks the layout in onCreateView and selects the RSE branches in
    // the lifecycle methods and runnables.
    public final boolean mIsRseDevice;
    public final OOBEDeviceInfoHelper mOobeDeviceInfoHelper;
    public final OOBEModeSelectionHelper mOobeModeSelectionHelper;
    // Both mode flags start false. setDeviceInHomeMode or setDeviceInStoreMode sets them, or
    // onResume sets them from the stored mode, and the connectivity callbacks act only once one is
    // set or the device is RSE.
    public boolean mIsHomeMode = false;
    public boolean mIsStoreModeV2 = false;
    public final DeviceInfo mDeviceInfo;
    public final SecureSettingsWrapper mSecureSettingsWrapper;
    public final SystemPropertyWrapper mSystemPropertyWrapper;
    public final RSEHelper mRSEHelper;
    // Every runnable on this page is posted to and removed from this one handler, so
    // removeCallbacks here cancels any pending UI switch.
    public final Handler mHandler;
    // True only for an RSE device that targets separate screens and is the right RSE; it gates
    // every earcon lifecycle update on this page.
    public final boolean mPairsFirstOnRemotePage;
    public PairingEarconHelper mPairingEarconHelper;
    public AutoPairConnectivity mAutoPairConnectivity;
    public final RemoteConnectivityHelper mRemoteConnectivityHelper;

    /**
     * Smart TV mode selection page constructor.
     */
    public SmartTvModeSelectionPage(INavigationController controller, IPageHelpers pageHelpers, boolean isRseDevice,
                OOBEDeviceInfoHelper oobeDeviceInfoHelper,
                OOBEModeSelectionHelper oobeModeSelectionHelper,
                DeviceInfo deviceInfo,
                SecureSettingsWrapper secureSettingsWrapper,
                SystemPropertyWrapper systemPropertyWrapper,
                RSEHelper rseHelper,
                AutoPairConnectivity autoPairConnectivity,
                RemoteConnectivityHelper remoteConnectivityHelper,
                PairingEarconHelper pairingEarconHelper) {
        super(controller, "native_smartTvModeSelectionPage", true, pageHelpers);

        mIsRseDevice = isRseDevice;
        mOobeDeviceInfoHelper = oobeDeviceInfoHelper;
        mOobeModeSelectionHelper = oobeModeSelectionHelper;
        mDeviceInfo = deviceInfo;
        mSecureSettingsWrapper = secureSettingsWrapper;
        mSystemPropertyWrapper = systemPropertyWrapper;
        mRSEHelper = rseHelper;
        // The no-argument Handler binds to the Looper of the thread running the constructor, and
        // the runnables run on that thread.
        mHandler = new Handler();
        mPairsFirstOnRemotePage = mIsRseDevice
                && mRSEHelper.targetsSeparateScreens()
                && mRSEHelper.isRightRSE();
        mAutoPairConnectivity = autoPairConnectivity;
        mRemoteConnectivityHelper = remoteConnectivityHelper;
        mPairingEarconHelper = pairingEarconHelper;

    }

    @Override
    public void finish() {
        // The steps run in a set order: dismiss the dialog, publish the descriptor, cancel the
        // search and troubleshoot posts so neither redraws after leaving, stop discovery, mark the
        // earcon finished, then hand off to the base class.
        if (null != mDialog && mDialog.isShowing()) {
            Log.i(TAG, "Dismissing dialog box");
            mDialog.dismiss();
        }
        OOBEApplication.getInstance().setRemoteInputDescriptor(mRemoteInputDescriptor);
        mHandler.removeCallbacks(mNoRemotesRunnable);
        mHandler.removeCallbacks(mSearchingRunnable);
        mAutoPairConnectivity.stopDiscovery();
        if (mPairsFirstOnRemotePage) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper.EarconLifecycleState.FINISHED);
        }
        super.finish();
    }

    /**
     * Replaces the "[URL]" placeholder in the TOU string with the given URL resource and
     * styles the URL text.
     *
     * @param text      The TOU string containing the URL.
     * @param urlResId  The resource ID of the URL string.
     * @return The string with the styled URL.
     */
    public final SpannableStringBuilder replaceUrl(final String text, final int urlResId) {
        final ResourceMgr resourceMgr = ResourceMgr.getInstance(OOBEApplication.getInstance());

        SpannableStringBuilder resultBuilder = SpannableStringBuilder.valueOf(text);
        // Only the first "[URL]" is replaced. onActivityCreated calls this twice on the same text,
        // so a message with two placeholders gets the conditions URL in the first and the
        // device-support URL in the second.
        int urlIndex = text.indexOf("[URL]");

        // With no placeholder, the builder comes back holding the text unchanged and unstyled.
        if (urlIndex >= 0) {
            // Retrieve the span of the URL string.
            final Spanned formattedUrl = Html.fromHtml(resourceMgr.getString(urlResId));
            // Replace "[URL]" with the URL string.
            resultBuilder.replace(urlIndex, urlIndex + "[URL]".length(), formattedUrl);
            // Style the URL text.
            resultBuilder = Utils.setSpannableStringStyle(getActivity(), resultBuilder.toString(),
                    formattedUrl.toString(), R.dimen.tou_url_absolute_dimen);
        }

        return resultBuilder;
    }

    // Used after home mode is chosen, whether by button or by successful provisioning, and after
    // store mode v2 is chosen. A known remote ends the page; otherwise the search UI is posted.
    public final void handleRemoteConnectivity() {
        // Check if at least one remote is connected. If so,
        // proceed to the next page. If not, show the searching UI.
        if (isRemoteConnected()) {
            finish();
        } else {
            mHandler.post(mSearchingRunnable);
        }
        // The property has to equal "true" exactly. Calling equals on the literal keeps a null
        // property from throwing, and when the value matches the page finishes whether or not a
        // remote was found.
        if ("true".equals(mSystemPropertyWrapper.getStringProperty("skip_remote_pairing"))) {
            finish();
        }
        // The discovery cycle count restarts each time this flow is entered, so earlier cycles do
        // not count toward this search.
        mAutoPairConnectivity.resetDiscoveryCycleCount();
    }

    // The query result arrives later through onRemoteConnectionStatusAvailable, which can finish
    // the page before the 200 ms delayed search UI appears.
    public final void handleRemoteConnectivityOnResume() {
        mAutoPairConnectivity.queryForConnectedRemote();
        mHandler.removeCallbacks(mModeSelectionRunnable);
        if (!mIsDefaultRemoteTypeIr) {
            // Start showing searching UI after a short delay
            mHandler.postDelayed(mSearchingRunnable, 200);
        } else {
            // Default remote is of type IR. So skip Remote Pairing Page.
            Log.i(TAG, "Skipping remote pairing page as default remote is of type:IR");
            finish();
        }
        mAutoPairConnectivity.resetDiscoveryCycleCount();
    }

    public final boolean isRemoteConnected() {
        // The connected state is read straight from AutoPairConnectivity's fields: a connected
        // device category or the connected-remotes flag counts, and so does an IR default remote,
        // with nothing actually connected.
        return mAutoPairConnectivity.mConnectedDeviceCategory != null
                || mAutoPairConnectivity.mHasConnectedRemotes || mIsDefaultRemoteTypeIr;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final OOBEApplication app = OOBEApplication.getInstance();
        // This has to be set before handleRemoteConnectivity runs below, since isRemoteConnected
        // reads it.
        mIsDefaultRemoteTypeIr = mRemoteConnectivityHelper.isDefaultRemoteTypeIr();
        // The callback is registered before the query, so the query's answer is delivered to this
        // page.
        mAutoPairConnectivity.registerCallback(mOobeConnectivityCallback);
        mAutoPairConnectivity.queryForConnectedRemote();

        mSearchingUI = findView(R.id.welcome_searching_ui);
        mSearchingHurley = findView(R.id.welcome_searching_hurley);
        mTroubleshootUI = findView(R.id.welcome_troubleshoot_ui);
        mNefarioMappingUI = findView(R.id.nefario_mapping_ui);
        mModeSelectionUI = findView(R.id.mode_selection_ui);
        mHomeModeButton = (Button) findView(R.id.choice_home_mode);
        mStoreModeButton = (Button) findView(R.id.choice_store_mode);
        if (mIsRseDevice) {
            mSearchingHelpTextView = (TextView) findView(R.id.welcome_searching_help_text);
            mRseRemoteSearchTitle = (TextView) findView(R.id.rse_remote_search_title);
            // The left and right RSE screens get different search titles and instructions; any
            // other RSE screen keeps the layout's default text.
            if (mRSEHelper.isLeftRSE()) {
                Log.i(TAG, "Searching for the first RSE remote");
                mRseRemoteSearchTitle.setText(R.string.rse_searching_first_remote);
                mSearchingHelpTextView.setText(R.string.rse_first_remote_instructions);
            } else if (mRSEHelper.isRightRSE()) {
                Log.i(TAG, "Searching for the second RSE remote");
                mRseRemoteSearchTitle.setText(R.string.rse_searching_second_remote);
                mSearchingHelpTextView.setText(R.string.rse_second_remote_instructions);
            }

            mRseRemoteTroubleshootScrollView =
                    (ScrollView) findView(R.id.rse_troubleshoot_actions_section_scroll);

            mSkipRemotePairButton = (Button) findView(R.id.welcome_skip_remote_pairing_button);
            // The skip buttons switch between these faces, bold while focused and regular
            // otherwise, to show focus.
            final Typeface fontRegular = Typeface.create("amazon-ember-regular",
                    Typeface.NORMAL);
            final Typeface fontBold = Typeface.create("amazon-ember-bold",
                    Typeface.NORMAL);
            if (mSkipRemotePairButton != null) {
                mSkipRemotePairButton.setOnTouchListener(this);
                mSkipRemotePairButton.setOnClickListener(this);
                mSkipRemotePairButton.setOnFocusChangeListener((view, isFocused) -> {
                    mSkipRemotePairButton.setTypeface(isFocused ? fontBold : fontRegular);
                });
            }
            // RSE - sets separate skip btn element on the troubleshoot page
            mRemoteTroubleshootSkipBtn = (Button)findView(R.id.troubleshoot_skip_remote_pairing_button);
            mRemoteTroubleshootSkipBtn.setOnClickListener(this);
            mRemoteTroubleshootSkipBtn.setOnTouchListener(this);
            mRemoteTroubleshootSkipBtn.setOnFocusChangeListener((view, isFocused) -> {
                mRemoteTroubleshootSkipBtn.setTypeface(isFocused ? fontBold : fontRegular);
            });

            // The earcon helper is initialized only on the page that pairs first; onResume,
            // onPause and finish then move it through its later states.
            if (mPairsFirstOnRemotePage) {
                mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper.EarconLifecycleState.INITIALIZED);
            }
        }

        // On an RSE device whose provisioning did not succeed, neither branch runs; onResume then
        // starts the discovery instead.
        if (app.isProvisioningSucceeded()) {
            // If provisioning is successful, continue without asking for
            // store/home mode, since successful provisioning implies home mode.
            Log.i(TAG, "Provisioning succeeded, continuing in Home mode");
            setDeviceInHomeMode();
            handleRemoteConnectivity();
        } else if (!mIsRseDevice) {
            // If provisioning is not successful, ask for store/home mode.
            // Not for RSE devices.
            Log.i(TAG, "Provisioning not successful, launching smart TV mode selection");
            mHandler.post(mModeSelectionRunnable);
        }

        mHomeModeButton.setOnClickListener(this);
        mStoreModeButton.setOnClickListener(this);
        // Set product name in the troubleshoot text
        if (!mIsRseDevice) {
            // The troubleshooting text is formatted with the full product name; on RSE layouts
            // this text is not set here.
            TextView troubleshootTextView = (TextView) findView(R.id.welcome_troubleshoot);
            troubleshootTextView.setText(
                    ProductNameFormat.format(
                            getResources(),
                            R.string.welcome_troubleshoot,
                            ProductNameFormat.Type.FULL
                    )
            );
        }

        View termsOfServiceView = findView(R.id.terms_of_service_container);
        // The whole terms container shows only when non-member mode is supported; otherwise it is
        // GONE and none of the text views below are filled.
        boolean isNonMemberModeSupported = mOobeDeviceInfoHelper.isNonMemberModeSupported();
        if (isNonMemberModeSupported) {
            termsOfServiceView.setVisibility(View.VISIBLE);
            EllipsizedTextView voiceAlexaTextView = (EllipsizedTextView) findView(R.id.tou_message_alexa_data);
            EllipsizedTextView otaViewingTextView = (EllipsizedTextView) findView(R.id.tou_message_ota_viewing_data);

            EllipsizedTextView termsOfUseTextView = (EllipsizedTextView) findView(R.id.tou_message_firetv_terms_of_use);
            EllipsizedTextView privacyNoticeTextView = (EllipsizedTextView) findView(R.id.tou_message_privacy);
            String launchTermsOfUseHtml = getString(R.string.tos_conditions_of_use_message);
            // Each call fills the next "[URL]" in turn, and toString() keeps only the text, so the
            // view gets the merged string without spans.
            launchTermsOfUseHtml = replaceUrl(launchTermsOfUseHtml, R.string.uri_tou_conditions_of_use).toString();
            launchTermsOfUseHtml = replaceUrl(launchTermsOfUseHtml, R.string.uri_tou_device_support).toString();
            termsOfUseTextView.setText(launchTermsOfUseHtml, TextView.BufferType.SPANNABLE);
            termsOfUseTextView.setOnClickListener(this);
            termsOfUseTextView.setForceEllipsized(true);

            final ResourceMgr resourceMgr = ResourceMgr.getInstance(OOBEApplication.getInstance());

            // The voice privacy message is formatted with a website URL read through ResourceMgr
            // before it is set on its view.
            String voiceAlexaPrivacyMessage = getString(R.string.tou_message_voice_and_alexa_privacy_smart_tv, resourceMgr.getString(R.string.alexa_website_url));
            voiceAlexaTextView.setText(voiceAlexaPrivacyMessage, TextView.BufferType.SPANNABLE);
            voiceAlexaTextView.setForceEllipsized(true);
            voiceAlexaTextView.setOnClickListener(this);

            SpannableStringBuilder otaViewingMessage = SpannableStringBuilder.valueOf(getString(R.string.tos_ota_viewing_message));
            otaViewingTextView.setText(otaViewingMessage, TextView.BufferType.SPANNABLE);
            otaViewingTextView.setForceEllipsized(true);
            otaViewingTextView.setOnClickListener(this);

            // Smart TVs that are not 1P smart TVs use their own device support link
            final String supportLink =
                    mOobeDeviceInfoHelper.isSmartTV() && !mDeviceInfo.is1PSmartTV() ?
                            resourceMgr.getString(R.string.uri_tou_device_support_smart_tv) :
                            resourceMgr.getString(R.string.uri_tou_device_support);
            String privacyNoticeMessage = getString(R.string.tou_message_privacy_notice, supportLink);
            // The message is parsed with Html.fromHtml, so its markup renders as styled text
            // rather than showing as raw tags.
            privacyNoticeTextView.setText(SpannableStringBuilder.valueOf(Html.fromHtml(privacyNoticeMessage)), TextView.BufferType.SPANNABLE);
            privacyNoticeTextView.setForceEllipsized(true);
            privacyNoticeTextView.setOnClickListener(this);

        } else {
            termsOfServiceView.setVisibility(View.GONE);
        }

        // Report the mode choices as a collection of two items
        mModeSelectionUI.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCollectionInfo(AccessibilityNodeInfo.CollectionInfo.obtain(2, 1, false));
            }
        });

        mHomeModeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The extra under this key carries the remote usage hint; the store button below
                // sets the same hint.
                info.getExtras().putString("com.amazon.accessibility.usageHint.remote", getString(R.string.welcome_screen_usage_hint));
                // Row 0 of the two-row collection; the store button takes row 1.
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, 0, 1, false));
            }
        });

        mStoreModeButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.getExtras().putString("com.amazon.accessibility.usageHint.remote", getString(R.string.welcome_screen_usage_hint));
                // Row 1, paired with home mode at row 0 and the collection info declared on
                // mModeSelectionUI.
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(1, 1, 0, 1, false));
            }
        });

        // RSE - Set remote usage hint for the troubleshoot scroll view
        if (mIsRseDevice) {
            mRseRemoteTroubleshootScrollView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The RSE troubleshoot scroll view gets a scroll hint in place of the
                    // welcome-screen hint.
                    info.getExtras().putString("com.amazon.accessibility.usageHint.remote", getString(R.string.pcon_scroll_accessibility_hint));
                }
            });
        }

        // Set hint plus description which will read out the TOU statement after
        final AmazonAccessibilityDelegate accessibilityDelegate = new AmazonAccessibilityDelegate();
        accessibilityDelegate.withHintForRemote(getString(R.string.welcome_screen_usage_hint));
        // The home button is described by the four terms views, so the terms statements are read
        // out after its hint.
        accessibilityDelegate.withDescribedBy(
                R.id.tou_message_firetv_terms_of_use,
                R.id.tou_message_alexa_data,
                R.id.tou_message_ota_viewing_data,
                R.id.tou_message_privacy);
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(mHomeModeButton,
                accessibilityDelegate);
    }

    @Override
    public void onClick(final View v) {
        if (v == mStoreModeButton) {
            getCevicheMetricsHelper().emitActionClickEvent("storeModeSelect");
            String message = getResources().getString(R.string.store_use_alert_description);

            // When eco design is supported, the power-consumption note is appended to the alert
            // text.
            if (DeviceInfo.getInstance().isEcoDesignSupported()) {
                message += getResources().getString(R.string.store_use_alert_power_consumption_message);
            }

            mDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.store_use_alert_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.store_use, null)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            getCevicheMetricsHelper().emitActionClickEvent("storeModeCancel");
                            dialog.cancel();
                        }
                    })
                    // In the case of user hitting the back button,
                    // we want to handle the cancel in a similar fashion as the "cancel" button
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(final DialogInterface dialog) {

                            // Set focus to the home mode button.
                            mHomeModeButton.requestFocus();
                        }
                    })
                    .create();
            mDialog.show();
            Utils.setupAlertDialogAccessibilityDelegate(getActivity(), mDialog);

            // The buttons exist only after show(), so the real handler is attached here. A
            // listener on the button itself means a click does not dismiss the dialog; finish(),
            // onStop() or mSearchingRunnable dismisses it later.
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // We now have a setup in "Store-Mode"
                    Log.i(TAG, "Store mode selected");
                    getCevicheMetricsHelper().emitActionClickEvent("storeModeConfirm");
                    setDeviceInStoreMode();
                }
            });
            // Initial focus goes to Cancel, so one select press does not confirm store mode.
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).requestFocus();

        } else if (v == mHomeModeButton) {
            getCevicheMetricsHelper().emitActionClickEvent("homeModeSelect");
            setDeviceInHomeMode();
            handleRemoteConnectivity();

        } else if (v == mSkipRemotePairButton || v == mRemoteTroubleshootSkipBtn) {
            getCevicheMetricsHelper().emitActionClickEvent("remotePairingSkip");
            finish();

        } else {  // Open the legal notice for the tapped TOU message
            // Each terms view opens legal notices with its own settings action and this page's
            // name; any other view id falls through and does nothing.
            switch (v.getId()) {
                case R.id.tou_message_alexa_data:
                    Utils.launchLegalNotices(getActivity(), "com.amazon.device.settings.action.ALEXA_DEVICE_FAQ", "native_smartTvModeSelectionPage");
                    break;

                case R.id.tou_message_firetv_terms_of_use:
                    Utils.launchLegalNotices(getActivity(), "com.amazon.device.settings.action.TERMS_OF_USE", "native_smartTvModeSelectionPage");
                    break;

                case R.id.tou_message_ota_viewing_data:
                    Utils.launchLegalNotices(getActivity(), "com.amazon.device.settings.action.OTA_VIEWING_FAQ", "native_smartTvModeSelectionPage");
                    break;

                case R.id.tou_message_privacy:
                    Utils.launchLegalNotices(getActivity(), "com.amazon.device.settings.action.PRIVACY_NOTICE", "native_smartTvModeSelectionPage");
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView;
        // RSE devices inflate a separate layout, which holds the RSE-only ids looked up in
        // onActivityCreated.
        if (mIsRseDevice) {
            fragmentView = inflater.inflate(R.layout.fragment_smart_tv_rse_mode_selection, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.fragment_smart_tv_mode_selection, container, false);
        }
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is unregistered here and registered again in onResume, so no connectivity
        // event reaches a paused page.
        mAutoPairConnectivity.unRegisterCallback();
        if (mPairsFirstOnRemotePage) {
            mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper.EarconLifecycleState.PAUSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.logClickStreamMetric(getActivity(), "welcomePage", null, null, null);
        ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).mPageViewTime = 0;
        // Registration is repeated on each resume to pair with the unregister in onPause.
        mAutoPairConnectivity.registerCallback(mOobeConnectivityCallback);

        final IntentFilter intentFilter = new IntentFilter("com.amazon.tv.action.SWITCH_INPUT");
        intentFilter.setPriority(999);
        if (mIsRseDevice) {
            Log.i(TAG, "On Resume - RSE Device");
            mHandler.removeCallbacks(mModeSelectionRunnable);
            // Discovery starts only when the default remote is not IR and no remote is connected
            // yet; otherwise the page ends at once.
            if (!mIsDefaultRemoteTypeIr && !mAutoPairConnectivity.mHasConnectedRemotes) {
                Log.i(TAG, "starting remote BLE discovery");
                mAutoPairConnectivity.startDiscovery();
                mHandler.post(mSearchingRunnable);
            } else {
                Log.i(TAG, "Skipping remote pairing page as default remote is of type: IR, or already connected of type: BLE");
                finish();
            }
            mAutoPairConnectivity.resetDiscoveryCycleCount();
            if (mPairsFirstOnRemotePage) {
                mPairingEarconHelper.setEarconLifecycleState(PairingEarconHelper.EarconLifecycleState.RESUMED);
            }
        } else if (mOobeModeSelectionHelper.isDeviceInHomeMode()) {
            Log.i(TAG, "Device in home mode");
            mIsHomeMode = true;
            handleRemoteConnectivityOnResume();
        } else if (mOobeModeSelectionHelper.isDeviceInStoreModeV2()) {
            Log.i(TAG, "Device in store mode v2");
            mIsStoreModeV2 = true;
            handleRemoteConnectivityOnResume();
        }
    }

    @Override
    public void onSkipped(final Context context) {
        // When store mode v2 is active, the same store_mode_state and store_mode_version values
        // that setDeviceInStoreMode writes are written again.
        if(mOobeModeSelectionHelper.isDeviceInStoreModeV2()) {
                Log.i(TAG, "Resetting StoreMode V2 secure settings after OTA reboot.");
                mSecureSettingsWrapper.putInt("store_mode_state", 1);
                mSecureSettingsWrapper.putInt("store_mode_version", 2);
        }

        // Home mode is set only when provisioning succeeded and isRemoteConnected() holds, and
        // that check also counts an IR default remote.
        if (OOBEApplication.getInstance().isProvisioningSucceeded() && isRemoteConnected()) {
                Log.i(TAG, "Setting device in Home mode as the device is provisioned already");
                setDeviceInHomeMode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismiss the store mode dialog if it is still showing.

        if (null != mDialog && mDialog.isShowing()) {
            Log.i(TAG, "Dismissing dialog box in onStop().");
            mDialog.dismiss();
        }
    }

    /**
     * Called when a touch screen event was dispatched on the view.
     *
     * @param v     The view on which the touch event is dispatched.
     * @param event The touch screen event being processed.
     * @return true when a skip button is touched down in touch mode, false otherwise.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // If currently not in touch mode, the touch event should be ignored.
        if (v.isInTouchMode()) {
            // Only the two skip buttons react, and only on ACTION_DOWN in touch mode; returning
            // true consumes the event so onClick does not call finish() a second time.
            if (v == mSkipRemotePairButton || v == mRemoteTroubleshootSkipBtn) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Play sound on the button click.
                    if (v.isSoundEffectsEnabled()) {
                        // The click sound is played by hand, since consuming the down event skips
                        // the normal click path.
                        final AudioManager audioManager = (AudioManager) getActivity()
                                .getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                    }

                    // Finish right away on the down event.
                    finish();

                    // Return true to prevent the following onClick from being triggered.
                    return true;
                }
            }
        }

        // Every other touch is left to the default handling, including onClick.
        return false;
    }

    /**
     * Puts the device in Home mode.
     */
    public final void setDeviceInHomeMode() {
        Log.i(TAG, "Setting home mode");
        // The flag is set before any later connectivity callback, so events for this page are no
        // longer ignored.
        mIsHomeMode = true;
        updateModeSelectionInPrefs(1);
        // Home mode stores preference value 1 and broadcasts mode 0; store mode v2 broadcasts 0 as
        // well, while legacy store mode broadcasts 1.
        Utils.sendModeSwitchBroadcast(OOBEApplication.getInstance(), 0);
        Utils.logTermsOfServiceAcceptance(new ComponentName(OOBEApplication.getInstance(), OOBEActivity.class).toString());
    }

    /**
     * Puts the device in Store mode.
     */
    public final void setDeviceInStoreMode() {
        Context context = OOBEApplication.getInstance().getApplicationContext();
        // The store_mode_v2 system feature picks the path: preference 3 with remote pairing, or
        // preference 2 with the demo setup activity.
        boolean isStoreModeV2 = context.getPackageManager().hasSystemFeature("com.amazon.store_mode_v2");

        if (isStoreModeV2) {
            Log.i(TAG, "Setting store mode v2.");
            updateModeSelectionInPrefs(3);
            // The flag is set before handleRemoteConnectivity, so a connection reported during the
            // search is acted on rather than ignored.
            mIsStoreModeV2 = true;
            handleRemoteConnectivity();
            mSecureSettingsWrapper.putInt("store_mode_state",
                    1);
            mSecureSettingsWrapper.putInt(
                    "store_mode_version",
                    2);
            Utils.sendModeSwitchBroadcast(OOBEApplication.getInstance(), 0);
            Utils.logTermsOfServiceAcceptance(new ComponentName(OOBEApplication.getInstance(),
                    OOBEActivity.class).toString());
            MetricsReporter.logCounterMetric("BuellerOOBE", context, "store_mode_v2_chosen",
                    METRICS_TAG);
            OOBEApplication.getInstance().getMinervaClient().recordCounter(
                    MetricInfo.STORE_MODE_V2_CHOSEN.getMetric());
        } else {
            Log.i(TAG, "Setting legacy store mode.");
            updateModeSelectionInPrefs(2);
            Utils.sendModeSwitchBroadcast(OOBEApplication.getInstance(), 1);
            // The demo setup component is enabled before the intent is started, since a disabled
            // component cannot be launched; DONT_KILL_APP keeps this process running through the
            // change.
            getActivity().getPackageManager().setComponentEnabledSetting(
                    new ComponentName(getActivity(), DemoSetupActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            startActivity(new Intent(getActivity(), DemoSetupActivity.class));
            // This path does not call finish(), so the pending posts and discovery are stopped
            // here; the mode flags stay false, and later connect events are ignored.
            mHandler.removeCallbacks(mNoRemotesRunnable);
            mHandler.removeCallbacks(mSearchingRunnable);
            mAutoPairConnectivity.stopDiscovery();
        }
    }

    public final void updateModeSelectionInPrefs(int modeSelection) {
        // apply() writes the value asynchronously. Callers store 1 for home mode, 2 for legacy
        // store mode and 3 for store mode v2.
        OOBEApplication.getInstance().getPrefs().edit().putInt("oobe_mode_key",
                modeSelection).apply();
    }
}
