/*
 * Joins this device to a peer device's setup once the peer reports its setup as finished, and
 * otherwise steps aside. Each resume reads the peer state: CLEAR finishes at once, STARTED waits
 * for onOobeStateChaged, and COMPLETED calls connect(). From there, wifi broadcasts and delayed
 * rechecks drive handleConnectivityChange, which asks for confirmed internet. A good answer
 * schedules link-code registration, and success there starts a rename whose outcome arrives in
 * onSuccess or onError. All timers are posted on the single mHandler, and every failure branch
 * records a metric and posts mFinishPageRunnable, which cancels them before finishing.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.network.NetworkManager;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.model.PeerOobeConfig;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.oobe.util.Utils;

/**
 * Displays a temporary coordination page for setting up a second RSE device.
 * It waits for and observes the state of the OOBE sequence on the peer
 * device. Once the peer device reports its OOBE as completed, this device
 * connects to the peer's wifi network, registers with the peer's pre
 * authorized link code and renames itself. If the peer has not started OOBE
 * or any step fails, the regular OOBE flow is continued.
 */
@SuppressLint("ValidFragment")
public class CoordinationPage extends Page
   implements PeerOobeStateProvider.PeerOobeStateChangeListener,
   PeerOobeStateProvider.RseRenameRequestListener
{
   public static final String TAG = Utils.getSafeTag(CoordinationPage.class);
   public static final String METRICS_TAG = CoordinationPage.class.getSimpleName();

   /**
    * Wifi rechecks run every 6 s, at most 3 times, while there is no active network; the whole
    * wifi join is abandoned after 60 s.
    */
   private static final long RETRY_WIFI_CONNECT_INTERVAL_MILLIS = DateUtils.SECOND_IN_MILLIS * 6;
   private static final int RETRY_WIFI_CONNECT_MAX_COUNT = 3;
   private static final long WIFI_CONNECT_TIMEOUT_MILLIS = DateUtils.SECOND_IN_MILLIS * 60;
   /**
    * A link-code registration that fails with a network error is retried 6 s later, up to 3 times.
    */
   private static final long CBL_LOGIN_RETRY_INTERVAL_MILLIS = DateUtils.SECOND_IN_MILLIS * 6;
   private static final int CBL_LOGIN_RETRY_MAX_COUNT = 3;
   /**
    * A failed rename is retried after 1 s; generic failures are retried up to 3 times.
    */
   private static final long RENAME_REQUEST_RETRY_INTERVAL_MILLIS = DateUtils.SECOND_IN_MILLIS;
   private static final int RENAME_REQUEST_RETRY_MAX_COUNT = 3;
   /**
    * This is cast to int and passed as a 10000 ms timeout to the confirmed-internet query.
    */
   private static final long CONFIRMED_INTERNET_CHECK_TIMEOUT_MILLIS = DateUtils.SECOND_IN_MILLIS
      * 10;
   // Maximum number of attempts with an ordinal postfix when the name is already taken.
   private static final int RENAME_CONFLICT_RENAME_RETRY_MAX_COUNT = 100;

   /**
    * The Handler is bound to the looper of the thread that builds the page. Every runnable below
    * is posted to it, which is why removeCallbacks can cancel any of them from
    * mFinishPageRunnable.
    */
   public final RSEHelper mRSEHelper;
   public final Handler mHandler;
   public View mCoordinationUi;
   public Button mContinueButton;
   public TextView mCoordinationMessage;
   /**
    * Guards registration so unregisterReceiver is never called for a receiver that is not
    * registered, which Android rejects with an exception.
    */
   public boolean mConnectionReceiverRegistered;
   public PeerOobeStateProvider mPeerOobeStateProvider;
   public RSEHelper.State mCurrentState = RSEHelper.State.CLEAR;
   /**
    * Set in onResume or onOobeStateChaged before connect(); it supplies the SSID, password, link
    * code and peer position read later.
    */
   public PeerOobeConfig mPeerOobeConfig;
   /**
    * These counters are only incremented here, so each retry limit counts attempts across the
    * whole life of the page.
    */
   public int mCblRetried = 0;
   public int mConnectivityCheckRetry = 0;
   public int mRenameRetries = 0;
   // Base name for renaming; on name conflicts an ordinal postfix is appended:
   // "<base> 2", "<base> 3", etc...
   public String mRSEFriendlyNameBase;
   public String mRSEFriendlyName;
   /**
    * Starts at 2, so the first name conflict tries "<base> 2", the next "<base> 3", and so on.
    */
   public int mRenameConflictRetries = 0;
   public int mOrdinalNumber = 2;

   public CoordinationPage(
         final INavigationController navigationController,
         final IPageHelpers pageHelpers,
         final boolean isRseDevice,
         final RSEHelper rseHelper)
   {
      super(navigationController, pageHelpers);
      // mPageId is the identifier the base Page uses for this page.
      mPageId = "rse_coordinationPage";
      mRSEHelper = rseHelper;
      mHandler = new Handler();
   }

   /**
    * Re-runs the connectivity check when no active network was seen; the activity is used as the
    * Context.
    */
   public final Runnable mConnectivityCheckRunnable = new Runnable() {
      @Override
      public void run() {
         Log.i(TAG, "Checking connectivity");
         handleConnectivityChange(getActivity());
      }
   };

   /**
    * Fires only if no connected wifi network has been seen within 60 s; it does nothing if the
    * page is already finishing.
    */
   public final Runnable mConnectionTimeoutRunnable = new Runnable() {
      @Override
      public void run()
      {
         if (isFinishing()) {
            return;
         }
         Log.i(TAG, "Timed out while connecting to wifi");
         unregisterConnectionReceiver();
         getMetricsClient().recordCounter(MetricInfo.RSE_COORDINATION_WIFI_TIMEOUT.getMetric());
         mHandler.post(mFinishPageRunnable);
      }
   };

   /**
    * The receiver is registered for four actions, but only CONNECTIVITY_ACTION leads to a check;
    * the others are just logged.
    */
   public final BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         Log.i(TAG, String.format("on connectivity change: %s", intent.getAction()));
         if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            handleConnectivityChange(context);
         }
      }
   };

   /**
    * Any pending registration is removed before posting, so only one registration attempt is ever
    * queued, 6 s after internet is confirmed.
    */
   public NetworkManager.CurrentInternetStateQueryCallback mCurrentInternetStateQueryCallback = new NetworkManager.CurrentInternetStateQueryCallback() {
      @Override
      public void onResult(boolean isInternetUp)
      {
         if (isInternetUp) {
            Log.i(TAG, "internet is up");
            // Now we are free to go step ahead with CBL.
            mHandler.removeCallbacks(mLinkCodeRegistrationRunnable);
            mHandler.postDelayed(mLinkCodeRegistrationRunnable, 6 * DateUtils.SECOND_IN_MILLIS);
         } else {
            Log.i(TAG, "internet is down, continue with regular oobe flow");
            getMetricsClient().recordCounter(MetricInfo.RSE_COORDINATION_NETWORK_DOWN.getMetric());
            mHandler.post(mFinishPageRunnable);
         }
      }
   };

   /**
    * Cancels all four pending runnables before finishing so none of them fires against a finished
    * page, then hides the coordination UI.
    */
   public final Runnable mFinishPageRunnable = new Runnable() {
      @Override
      public void run()
      {
         Log.i(TAG, "Leaving coordination page");
         mHandler.removeCallbacks(mLinkCodeRegistrationRunnable);
         mHandler.removeCallbacks(mRenameDeviceRunnable);
         mHandler.removeCallbacks(mConnectivityCheckRunnable);
         mHandler.removeCallbacks(mConnectionTimeoutRunnable);
         mCoordinationUi.setVisibility(View.GONE);
         finish();
      }
   };

   /**
    * Registers through MAPAccountManager using the peer's pre-authorized link code under the
    * "pre_authorized_link_code" option.
    */
   public final Runnable mLinkCodeRegistrationRunnable = new Runnable() {
      @Override
      public void run() {
         Log.i(TAG, "Attempting to register the device with Pre Auth Link Code");

         final MAPAccountManager mapAccountManager =
               OOBEApplication.getInstance().getMapAccountManager();
         final Bundle optionsForRegistration = new Bundle();
         optionsForRegistration.putString("pre_authorized_link_code",
               mPeerOobeConfig.mPreAuthLinkCode);

         mapAccountManager.registerAccount(RegistrationType.WITH_LINK_CODE,
               optionsForRegistration, new Callback() {

            @Override
            public void onError(Bundle errorBundle) {
               int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
               String errorMessage =
                     errorBundle.getString("com.amazon.dcp.sso.ErrorMessage", "");
               AccountPageBase.OOBERegistrationError oobeRegistrationError =
                     new AccountPageBase.OOBERegistrationError(errorBundle);
               Log.e(TAG, "Error code: " + errorCode + " message: " + errorMessage);
               Log.e(TAG, "MAP Error: " + oobeRegistrationError.mMAPError);
               // Only network failures are retried. With a limit of 3, four network failures in a
               // row run 0→1→2→3 and then finish the page; any other error code finishes
               // immediately.
               if (errorCode == MAPAccountManager.RegistrationError.NETWORK_FAILURE.value()
                     && mCblRetried < CBL_LOGIN_RETRY_MAX_COUNT) {
                  Log.e(TAG, "CBL failed due to network. Retry");
                  mCblRetried++;
                  mHandler.removeCallbacks(mLinkCodeRegistrationRunnable);
                  mHandler.postDelayed(mLinkCodeRegistrationRunnable,
                        CBL_LOGIN_RETRY_INTERVAL_MILLIS);
               } else {
                  Log.e(TAG, "Registration unsuccessful, continue with regular oobe flow");
                  getMetricsClient().recordCounter(
                        MetricInfo.RSE_COORDINATION_CBL_LOGIN_FAILED.getMetric());
                  mHandler.post(mFinishPageRunnable);
               }
            }

            @Override
            public void onSuccess(Bundle resultBundle) {
               Log.i(TAG, "Registration successful");
               // Rename on the handler's thread, based on the peer's position
               mHandler.post(() -> {
                  // This device takes the opposite seat to the peer. A LEFT peer gives the
                  // right-TV name; any other defined position gives the left-TV name. A blank or
                  // UNDEFINED position ends coordination.
                  if (!TextUtils.isEmpty(mPeerOobeConfig.mRsePosition) && !RSEHelper.Position.UNDEFINED
                        .name().equals(mPeerOobeConfig.mRsePosition)) {
                     String rsePosition = mPeerOobeConfig.mRsePosition;
                     Log.d(TAG, "Peer RSE position: " + rsePosition);
                     mRSEFriendlyNameBase = getString(R.string.rse_left_tv);
                     if (RSEHelper.Position.LEFT.name().equals(rsePosition)) {
                        mRSEFriendlyNameBase = getString(R.string.rse_right_tv);
                     }
                     mRSEFriendlyName = mRSEFriendlyNameBase;
                     mRSEHelper.renameRSE(getActivity(), mRSEFriendlyName);
                  } else {
                     Log.e(TAG, "Peer RSE position is missing or undefined");
                     getMetricsClient().recordCounter(
                           MetricInfo.RSE_COORDINATION_PEER_RSE_POSITION_UNKNOWN.getMetric());
                     mHandler.post(mFinishPageRunnable);
                  }
               });
            }
         });
      }
   };

   /**
    * Re-sends the rename using the current mRSEFriendlyName, which onError may have changed to an
    * ordinal variant.
    */
   public final Runnable mRenameDeviceRunnable = new Runnable()
   {
      @Override
      public void run()
      {
         mRSEHelper.renameRSE(getActivity(), mRSEFriendlyName);
      }
   };

   @Override
   public View onCreateView(
         final LayoutInflater inflater,
         final ViewGroup container,
         final Bundle savedInstanceState)
   {
      return inflater.inflate(R.layout.fragment_coordination_page, container, false);
   }

   @Override
   public void onViewCreated(final View view, final Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      mCoordinationUi = findView(R.id.coordination_ui);
      mContinueButton = (Button) findView(R.id.continue_setup);
      mCoordinationMessage = (TextView) findView(R.id.setup_coordination_message);

      // The user can leave coordination at any time; once the peer is COMPLETED, this button is
      // relabelled as cancel.
      mContinueButton.setOnClickListener(v -> mContinueButton.post(mFinishPageRunnable));

      final Typeface regularTypeface = Typeface.create("amazon-ember-regular", Typeface.NORMAL);
      final Typeface boldTypeface = Typeface.create("amazon-ember-bold", Typeface.NORMAL);
      // The button shows bold text while it has focus and regular text otherwise; it is focused at
      // once so remote navigation lands on it.
      mContinueButton.setOnFocusChangeListener((v, hasFocus) -> {
         mContinueButton.setTypeface(hasFocus ? boldTypeface : regularTypeface);
      });
      mContinueButton.requestFocus();

      // Subscribes to both peer state changes and rename results; onDetach undoes both so the
      // provider holds no reference to a detached page.
      mPeerOobeStateProvider = OOBEApplication.getInstance().getPeerOobeStateProvider();
      mPeerOobeStateProvider.mListeners.add(this);
      mPeerOobeStateProvider.mRseRenameRequestListener = this;
   }

   @Override
   public void onDetach()
   {
      mPeerOobeStateProvider.mListeners.remove(this);
      mPeerOobeStateProvider.mRseRenameRequestListener = null;
      super.onDetach();
   }

   public final void connect()
   {
      // The first-time setup is registered with RSEHelper before the wifi join begins.
      mRSEHelper.registerFirstTimeOobe(getActivity());
      final WifiConfiguration wifiConfiguration = new WifiConfiguration();
      // WifiConfiguration expects a plain-text SSID and passphrase wrapped in double quotes, so
      // both values are quoted.
      wifiConfiguration.SSID = String.format("\"%s\"", mPeerOobeConfig.mWifiSsid);
      wifiConfiguration.preSharedKey = String.format("\"%s\"", mPeerOobeConfig.mWifiPassword);
      final WifiManager wifiManager = (WifiManager) OOBEApplication.getInstance()
            .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      // make sure Wifi radio is on so we can connect to the network
      if (!wifiManager.isWifiEnabled()) {
         Log.i(TAG, "enabling wifi");
         wifiManager.setWifiEnabled(true);
      }
      // register for wifi AND connectivity change intents so we can detect the connection
      if (!mConnectionReceiverRegistered) {
         final IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
         connectionFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
         connectionFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
         connectionFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
         getActivity().registerReceiver(mConnectionReceiver, connectionFilter);
         Log.i(TAG, "Register connection receiver");
         mConnectionReceiverRegistered = true;
      }
      Log.i(TAG, "Connecting to wifi");
      // disconnect, enableNetwork with disableOthers set to true, and reconnect together force the
      // device onto the peer's network, even if it is already on another one.
      final int networkId = wifiManager.addNetwork(wifiConfiguration);
      // disconnect from current wifi in case we are already connected and we
      // aren't connected to the correct network
      wifiManager.disconnect();
      wifiManager.enableNetwork(networkId, true);
      wifiManager.reconnect();
      // The 60 s timeout is cancelled by handleConnectivityChange once wifi is connected.
      mHandler.postDelayed(mConnectionTimeoutRunnable, WIFI_CONNECT_TIMEOUT_MILLIS);
   }

   /**
    * Results come from the active NetworkInfo. With no network and rechecks left, it polls again
    * in 6 s. A connected wifi network ends the wait and starts the internet check. Anything else
    * is only logged and left to further broadcasts or the timeout.
    */
   public final void handleConnectivityChange(final Context context) {
      final NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .getActiveNetworkInfo();

      // After three null rechecks a null network falls through to the logging branch, so only a
      // broadcast or the 60 s timeout can move things on.
      if (info == null && mConnectivityCheckRetry < RETRY_WIFI_CONNECT_MAX_COUNT) {
         mConnectivityCheckRetry++;
         mHandler.removeCallbacks(mConnectivityCheckRunnable);
         mHandler.postDelayed(mConnectivityCheckRunnable, RETRY_WIFI_CONNECT_INTERVAL_MILLIS);
         return;
      }
      if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
         Log.i(TAG, "Network is connected.  Removing timeout. Waiting for Internet up/down broadcast");
         // The timeout and the receiver are dropped first so that a later broadcast cannot start a
         // second internet query.
         mHandler.removeCallbacks(mConnectionTimeoutRunnable);
         unregisterConnectionReceiver();
         // Verify that the device has a valid path to the internet before registering it.
         OOBEApplication.getInstance().getNetworkManager().getCurrentInternetConnectivity((int)CONFIRMED_INTERNET_CHECK_TIMEOUT_MILLIS,
               "com.amazon.tv.oobe.RECEIVE_CONFIRMED_INTERNET", mCurrentInternetStateQueryCallback);
      } else {
         Log.e(TAG, "Network null, or not wifi, or is not connected");
         Log.e(TAG, "Network null? " + (info == null));
      }
   }

   /**
    * This can be called any number of times: from the timeout, after a successful connect and from
    * onPause.
    */
   public final void unregisterConnectionReceiver() {
      if (mConnectionReceiverRegistered) {
         getActivity().unregisterReceiver(mConnectionReceiver);
         Log.i(TAG, "unregister connection receiver");
         mConnectionReceiverRegistered = false;
      }
   }

   /**
    * Shows the final accepted name, which may carry an ordinal suffix, in a full-screen dialog
    * that cannot be cancelled, so only the confirm button leaves the page.
    */
   public final void showConfirmationDialog() {
      final Dialog dialog = new Dialog(getActivity(), R.style.RsePages_FullScreenDialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.rse_alexa_name_confirmation_dialog);
      dialog.setCancelable(false);
      final TextView confirmation = (TextView) dialog.findViewById(R.id.rse_alexa_confirmation_content);
      confirmation.setText(String.format(
                  getString(R.string.rse_alexa_name_confirmation_content), mRSEFriendlyName));
      final Button button = (Button)dialog.findViewById(R.id.confirmButton);
      button.setOnClickListener(view -> {
         Log.i(TAG, "New name confirmed. Leaving Coordination page");
         mCoordinationUi.setVisibility(View.GONE);
         dialog.dismiss();
         finish();
      });

      dialog.show();
      final DisplayMetrics displayMetrics = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      final Window window = dialog.getWindow();
      // The layout is sized to the display after show(), so the dialog covers the whole screen.
      if (window!=null) {
         window.setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
      }
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // The peer state is read again on every resume. Only CLEAR, STARTED and COMPLETED are
      // handled; any other state leaves the page waiting.
      RSEHelper.State state = mPeerOobeStateProvider.getPeerState();
      Log.i(TAG, "Fetching OOBE State: " + state);
      mCurrentState = state;
      if (mCurrentState.equals(RSEHelper.State.CLEAR)) {
         Log.i(TAG, "Continue OOBE as current state is CLEAR");
         mHandler.post(mFinishPageRunnable);
      } else if (mCurrentState.equals(RSEHelper.State.STARTED)) {
         Log.i(TAG, "Wait for OOBE to be done on the other RSE");
      } else if (mCurrentState.equals(RSEHelper.State.COMPLETED)) {
         Log.i(TAG, "OOBE was done on the other RSE, fetching credentials and continue setup");
         mPeerOobeConfig = mPeerOobeStateProvider.mPeerOobeConfig;
         mCoordinationMessage.setText(getString(R.string.coordination_loading_data));
         mContinueButton.setText(getString(R.string.coordination_cancel));
         connect();
      }
   }

   @Override
   public void onPause()
   {
      super.onPause();
      // Broadcasts are not received while paused; posted handler callbacks stay pending.
      unregisterConnectionReceiver();
   }

   @Override
   public void onSuccess()
   {
      // The device is marked as renamed and the metric recorded even if the user has already left.
      // The dialog is skipped then, so it cannot appear over a finishing page.
      mRSEHelper.setRseRenamed();
      getMetricsClient().recordCounter(MetricInfo.RSE_COORDINATION_FULLY_COMPLETED.getMetric());
      // If we're not already dismissing the page
      if (!isFinishing()) {
         mHandler.post(this::showConfirmationDialog);
      }
   }

   @Override
   public void onError(final int errorCode)
   {
      // Name conflicts try "<base> 2" up to "<base> 101" (100 tries). After that, a conflict is
      // handled like any other error: three plain retries of the last name, then a metric and
      // finishing the page.
      if (MAPError.AccountError.DUPLICATE_DEVICE_NAME.getErrorCode() == errorCode
            && mRenameConflictRetries < RENAME_CONFLICT_RENAME_RETRY_MAX_COUNT) {
         Log.e(TAG, "Name taken. Attempting name with ordinal postfix: " + mOrdinalNumber);
         mRSEFriendlyName = mRSEFriendlyNameBase + " " + mOrdinalNumber;
         mOrdinalNumber++;
         mRenameConflictRetries++;
         mHandler.removeCallbacks(mRenameDeviceRunnable);
         mHandler.postDelayed(mRenameDeviceRunnable, RENAME_REQUEST_RETRY_INTERVAL_MILLIS);
         return;
      }
      if (mRenameRetries < RENAME_REQUEST_RETRY_MAX_COUNT) {
         Log.e(TAG, "Retrying rename request");
         mRenameRetries++;
         mHandler.removeCallbacks(mRenameDeviceRunnable);
         mHandler.postDelayed(mRenameDeviceRunnable, RENAME_REQUEST_RETRY_INTERVAL_MILLIS);
         return;
      }
      getMetricsClient().recordCounter(MetricInfo.RSE_COORDINATION_RENAME_FAILED.getMetric());
      mHandler.post(mFinishPageRunnable);
   }

   @Override
   public void onOobeStateChaged(final RSEHelper.State state, final PeerOobeConfig peerOobeConfig)
   {
      // Only COMPLETED is acted on; the STARTED and CLEAR updates are ignored here, since onResume
      // already handled the initial state.
      if (state.equals(RSEHelper.State.COMPLETED)) {
         Log.i(TAG, String.format("Received OOBE state: COMPLETED. Finish page"));
         mPeerOobeConfig = peerOobeConfig;
         connect();
         mCoordinationMessage.setText(getString(R.string.coordination_loading_data));
         mContinueButton.setText(getString(R.string.coordination_cancel));
      }
   }
}
