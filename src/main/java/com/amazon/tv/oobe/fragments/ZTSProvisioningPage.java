/*
 * Keeps a provisioning progress screen up while a provisioning session runs, and ends the page
 * when the session reaches an outcome or a time limit. onActivityCreated looks up the shared
 * provisioning wrapper and the views. onResume registers a listener with the wrapper, starts
 * either the loading animation or the network-success message, and arms a four-minute exit timer.
 * Listener callbacks and the exit timer all lead to finishPage, which ignores repeat calls,
 * unregisters the listener and records success or failure. onPause cancels pending runnables,
 * unregisters the listener and records time on the page under a metric chosen by the outcome.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.provisioning.IFfsProvisioningUpdateListener;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;
import com.amazon.tv.oobe.provisioning.ProvisioningEvent;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.LoadingDotsView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Displays a looping animation or success/failure messages depending upon
 * device provisioning status.
 */
@SuppressLint("ValidFragment")
public class ZTSProvisioningPage extends Page {

  public static final String TAG = Utils.getSafeTag(ZTSProvisioningPage.class);
  /**
   * 2000 ms wait before the network-success runnable runs, used when the device is already
   * connected on resume.
   */
  public static final long SCREEN_TRANSISTION_DELAY = TimeUnit.SECONDS.toMillis(2);
  /**
   * 240000 ms after resume, mExitRunnable closes the page whatever the provisioning state.
   */
  public static final long PROVISIONING_PAGE_EXIT_TIMEOUT = TimeUnit.MINUTES.toMillis(4);

  public LoadingDotsView mLoadingDotsView;
  public TextView mProvisioningMessageView;
  public ProvisioningControllerWrapper mProvisioningControllerWrapper;
  /**
   * elapsedRealtime stamp taken in onResume; onPause subtracts it to get the time spent on the
   * page.
   */
  public long mProvisioningPageTime;

  /**
   * Set only by the discovery-timeout event; onPause reads it to pick the timer metric.
   */
  public boolean mProvisionerDiscoveryTimedout;

  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that created
   * the page. Listener events that touch views go through it.
   */
  public final Handler mHandler = new Handler();

  /**
   * Separate from the inherited mCevicheScreenProperties that finishPage uses. Only mExitRunnable
   * writes here, overwriting the status key each time.
   */
  public final Map<String, String> cevicheScreenProperties = new HashMap<>();

  public final IFfsProvisioningUpdateListener mFFSProvisioningUpdateListener =
      new IFfsProvisioningUpdateListener() {
        @Override
        public void onProvisioningStateUpdate(ProvisioningState state) {

          // Branches on the state's ordinal, so reordering the ProvisioningState constants changes
          // which branch runs. Ordinals 2, 5, 6 and 8 each log their own clickstream action and
          // end the page; every other state leaves the page showing.
          switch (state.ordinal()) {
          case 2:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                                       "provisioningStartFailed", null);
            finishPage();
            break;
          case 5:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                                       "provisioningCompleted", null);
            finishPage();
            break;
          case 6:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                                       "provisioningFailed", null);
            finishPage();
            break;
          case 8:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                                       "provisioningStopped", null);
            finishPage();
            break;
          default:
            break;
          }
        }

        @Override
        public void onProvisioningEvent(ProvisioningEvent state) {
          Log.i(TAG, "provisioning event : " + state);
          // Also keyed by ordinal. Ordinal 3 is the only handled event that keeps the page open,
          // posting the network-success update through mHandler. Ordinal 0 also sets the
          // discovery-timeout flag so that onPause records its own timer.
          switch (state.ordinal()) {
          case 0:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                "provisionerConnectionTimeout", null);
            mProvisionerDiscoveryTimedout = true;
            finishPage();
            break;

          case 1:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                "provisioningBeaconingTimeout", null);
            finishPage();
            break;

          case 2:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                "provisioningStoppedOnEthernetConnected", null);
            finishPage();
            break;

          case 3:
            mHandler.post(mPostNetworkConnectionRunnable);
            break;

          case 4:
            Utils.logClickStreamMetric(getActivity(), "provisioningPage", null,
                "provisioningTimeout", null);
            finishPage();
            break;

          default:
            Log.e(TAG, "Unhandled provisioning event: " + state);
          }
        }
      };

  /**
   * Restarts the transition policy's page view timer and shows the success message. It ends the
   * page at once if the provisioning session is no longer active; otherwise the page waits for a
   * later state or event.
   */
  public final Runnable mPostNetworkConnectionRunnable = new Runnable() {
    public void run() {
      Log.i(TAG, "Updating network connection status.");
      ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).restartPageViewTime();
      mProvisioningMessageView.setText(getString(R.string.provisioning_network_success));
      Utils.logClickStreamMetric(getActivity(), "provisioningPage",
          "provisioningNetworkSuccess", null, null);
      if (!((ProvisioningController) mProvisioningControllerWrapper.mProvisioningController)
          .isProvisioningSessionActive()) {
        Log.d(TAG, "Finishing provisioning page as provisioning is ended.");
        finishPage();
      }
    }
  };

  /**
   * Used to exit the Ceviche screen upon page timeout
   */
  public Runnable mExitRunnable = () -> {
    Log.i(TAG, "Exiting provisioning page upon page timeout");
    getMetricsClient().recordCounter(MetricInfo.PROVISIONING_PAGE_EXIT_UPON_TIMEOUT.getMetric());
    // Before finishing, emits Ceviche screen appear and disappear pairs by state ordinal. Ordinals
    // 2, 6 and 8 emit a failed pair followed by a success pair, ordinal 5 emits only a success
    // pair, and other states emit none.
    switch (mProvisioningControllerWrapper.getProvisioningState().ordinal()) {
      case 2:
      case 8:
        getCevicheMetricsHelper().handleCevicheScreenAppear("native_ZTSProvisioningPage");
        cevicheScreenProperties.put("status", "failed");
        getCevicheMetricsHelper().handleCevicheScreenDisappear(cevicheScreenProperties);
        getCevicheMetricsHelper().handleCevicheScreenAppear(
                "native_ZTSProvisioningPage");
        cevicheScreenProperties.put("status", "success");
        getCevicheMetricsHelper().handleCevicheScreenDisappear(cevicheScreenProperties);
        break;
      case 5:
        getCevicheMetricsHelper().handleCevicheScreenAppear("native_ZTSProvisioningPage");
        cevicheScreenProperties.put("status", "success");
        getCevicheMetricsHelper().handleCevicheScreenDisappear(cevicheScreenProperties);
        break;
      case 6:
        getCevicheMetricsHelper().handleCevicheScreenAppear("native_ZTSProvisioningPage");
        cevicheScreenProperties.put("status", "failed");
        getCevicheMetricsHelper().handleCevicheScreenDisappear(cevicheScreenProperties);
        getCevicheMetricsHelper().handleCevicheScreenAppear(
                "native_ZTSProvisioningPage");
        cevicheScreenProperties.put("status",
                "success");
        getCevicheMetricsHelper().handleCevicheScreenDisappear(cevicheScreenProperties);
        break;
      default:
        break;
    }
    // Goes through finishPage, so if the page is already finishing this only logs a warning.
    finishPage();
  };

  public ZTSProvisioningPage(INavigationController navigationController,
                             IPageHelpers pageHelpers) {
    super(navigationController, "native_ZTSProvisioningPage", true, pageHelpers);
  }

  /**
   * Several events and the exit timer can each call this. The isFinishing guard lets only the
   * first call through.
   */
  public final void finishPage() {
    if (isFinishing()) {
      Log.w(TAG, "Page already finishing...");
      return;
    }

    // Unregistered before finish so no further updates reach a finishing page.
    mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners.remove(mFFSProvisioningUpdateListener);
    // Marks the page as shown app-wide, whichever way provisioning ended.
    OOBEApplication.getInstance().setZTSProvisioningPageShown(true);

    // Only the exact success state counts as success. Every other state, including ones still in
    // progress, is reported as failed.
    if (mProvisioningControllerWrapper.getProvisioningState() == ProvisioningState.PROVISIONING_SUCCESS) {
      mCevicheScreenProperties.put("status", "success");
    } else {
      mCevicheScreenProperties.put("status", "failed");
    }

    finish();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Resolved here, before onResume, which registers the listener on this wrapper and reads its
    // controller.
    mProvisioningControllerWrapper = OOBEApplication.getInstance().getProvisioningControllerWrapper();
    mLoadingDotsView = (LoadingDotsView) findView(R.id.loading_dots_view);
    mProvisioningMessageView = (TextView) findView(R.id.provisioning_message_view);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_ffs_page, parent, false);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Cancels both delayed runnables so neither fires while paused, then stops the animation and
    // unregisters the listener. onResume registers and arms them again, which restarts the
    // four-minute timer.
    mHandler.removeCallbacks(mPostNetworkConnectionRunnable);
    mHandler.removeCallbacks(mExitRunnable);
    mLoadingDotsView.stopLoading();
    mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners.remove(mFFSProvisioningUpdateListener);

    long timeSpentOnPageInMillis = SystemClock.elapsedRealtime() - mProvisioningPageTime;
    Metric metric;

    // Success takes precedence over the discovery-timeout flag, which takes precedence over plain
    // failure. For example, 90 s on the page after a discovery timeout records 90000 ms under the
    // discovery-timeout metric.
    if (mProvisioningControllerWrapper.getProvisioningState() == ProvisioningState.PROVISIONING_SUCCESS) {
      metric = MetricInfo.PROVISIONING_PAGE_TIME_ON_SUCCESS.getMetric();
    } else if (mProvisionerDiscoveryTimedout) {
      metric = MetricInfo.PROVISIONING_PAGE_TIME_ON_DISCOVERY_TIMEOUT.getMetric();
    } else {
      metric = MetricInfo.PROVISIONING_PAGE_TIME_ON_FAILURE.getMetric();
    }
    getMetricsClient().recordTimer(metric, timeSpentOnPageInMillis);
  }

  @Override
  public void onResume() {
    super.onResume();
    mProvisioningPageTime = SystemClock.elapsedRealtime();
    mProvisioningControllerWrapper.mFFSProvisioningUpdateListeners.add(mFFSProvisioningUpdateListener);
    Utils.logClickStreamMetric(getActivity(), "provisioningPage", null, null, null);

    // When already connected, the animation is skipped and the success message appears after
    // SCREEN_TRANSISTION_DELAY.
    if (((ProvisioningController) mProvisioningControllerWrapper.mProvisioningController).mIsConnectedToNetwork) {
      mHandler.postDelayed(mPostNetworkConnectionRunnable, SCREEN_TRANSISTION_DELAY);
    } else {
      long webviewPrewarmTime = OOBECache.getInstance().getWebviewPrewarmTimeInMs();

      // The webview prewarm time plus the animation delay add up to two seconds, and the delay
      // never goes below zero. A 500 ms prewarm gives 1500 ms, while a 3000 ms prewarm gives
      // -1000, which is clamped to 0. A cached value of -1 uses the no-argument startLoading.
      if (webviewPrewarmTime != -1) {
        long animationDelayTime = TimeUnit.SECONDS.toMillis(2) - webviewPrewarmTime;
        animationDelayTime = (animationDelayTime >= 0) ? animationDelayTime : 0;
        mLoadingDotsView.startLoading(animationDelayTime);
      } else {
        mLoadingDotsView.startLoading();
      }
    }

    // Armed on every resume, whether or not the device is connected.
    mHandler.postDelayed(mExitRunnable, PROVISIONING_PAGE_EXIT_TIMEOUT);
  }
}
