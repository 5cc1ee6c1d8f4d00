/*
 * Asks during setup whether saved Wi-Fi passwords should go to the credential locker, stores the
 * answer and leaves the page. onActivityCreated builds the prompt. Devices flagged as RSE get a
 * full-screen custom dialog, and all others get a standard AlertDialog. Both dialogs route their
 * buttons to enableWiFiLocker or disableWiFiLocker and then call finish, while a cancel rewinds
 * the module instead. onResume sets mPageType, which both choices attach to their clickstream
 * logs, so those logs carry the page type from the latest resume.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.CredentialLockerUtility;
import com.amazon.tv.oobe.util.Utils;

@SuppressLint("ValidFragment")
public class WiFiLockerPage extends Page {
  public static final String TAG = Utils.getSafeTag(WiFiLockerPage.class);

  public static final String METRICS_TAG = WiFiLockerPage.class.getSimpleName();

  /**
   * Page type resolved on each resume and passed to every clickstream log this page writes; it
   * stays null until the first onResume.
   */
  public String mPageType;

  /**
   * Fixed at construction; it picks which dialog onActivityCreated builds.
   */
  public final boolean mIsRseDevice;

  /**
   * Typefaces looked up by family name. The RSE buttons switch between them as focus moves: bold
   * while focused, regular otherwise.
   */
  public final Typeface amazonEmberRegular;
  public final Typeface amazonEmberBold;

  public WiFiLockerPage(INavigationController navigationController,
                        IPageHelpers pageHelpers,
                        boolean isRseDevice,
                        RSEHelper rseHelper,
                        NetworkHelper networkHelper) {
    super(navigationController, "native_wifiLockerPage", true, pageHelpers);
    mIsRseDevice = isRseDevice;
    amazonEmberRegular = Typeface.create(
        "amazon-ember-regular", Typeface.NORMAL);
    amazonEmberBold = Typeface.create(
        "amazon-ember-bold", Typeface.NORMAL);
  }

  @Override
  public void onResume() {
    super.onResume();
    mPageType = Utils.getPageType((OOBEMultipageActivity) getActivity(), "wifiLockerPage");
    Utils.logClickStreamMetric(getActivity(), mPageType, null, null, null);
  }

  /**
   * Turns the locker setting on, then broadcasts the upload action limited to the locker package
   * so only that package receives it. It then writes a clickstream entry, a Ceviche click event
   * and a counter of 1 recorded through the metrics factory.
   */
  public final void enableWiFiLocker() {
    Context applicationContext = OOBEApplication.getInstance().getApplicationContext();
    // Set credential locker enabled setting
    CredentialLockerUtility.setCredentialLockerEnabled(applicationContext, true);

    // Send intent to Credential Locker to trigger credential upload
    Intent intent = new Intent("com.amazon.wifilocker.UPLOAD_CREDENTIALS");
    intent.setPackage("com.amazon.wifilocker");
    applicationContext.sendBroadcast(intent);

    Utils.logClickStreamMetric(getActivity(), mPageType, null, "wifiLockerEnabled", null);

    // Metrics Event
    MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
    metricEvent.addCounter("WiFiLockerEnabled", 1);
    getCevicheMetricsHelper().emitActionClickEvent("saveWifiPasswordToAmazon");
    mMetricsFactory.record(metricEvent);
  }

  /**
   * Counterpart of enableWiFiLocker with no broadcast. Only the setting is turned off, and the
   * same three kinds of metrics are written under the disabled names.
   */
  public final void disableWiFiLocker() {
    CredentialLockerUtility.setCredentialLockerEnabled(OOBEApplication.getInstance().getApplicationContext(), false);
    Utils.logClickStreamMetric(getActivity(), mPageType, null, "wifiLockerDisabled", null);

    // Metrics Event
    MetricEvent metricEvent = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
    metricEvent.addCounter("WiFiLockerDisabled", 1);

    getCevicheMetricsHelper().emitActionClickEvent("skipSaveWifiPasswordToAmazon");

    mMetricsFactory.record(metricEvent);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // RSE devices get a title-less full-screen dialog whose buttons are styled by focus; other
    // devices get a standard AlertDialog.
    if (mIsRseDevice) {
      final Dialog dialog = new Dialog(getActivity(), R.style.RsePages_FullScreenDialog);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      dialog.setContentView(R.layout.rse_wifi_locker_dialog);

      final Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
      final Button noButton = (Button) dialog.findViewById(R.id.noButton);

      // Each choice stores the setting, closes the dialog and ends the page.
      yesButton.setOnClickListener(v -> {
        enableWiFiLocker();
        dialog.dismiss();
        finish();
      });

      yesButton.setOnFocusChangeListener((v, hasFocus) -> {
        yesButton.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular);
      });

      noButton.setOnClickListener(v -> {
        disableWiFiLocker();
        dialog.dismiss();
        finish();
      });

      noButton.setOnFocusChangeListener((v, hasFocus) -> {
        noButton.setTypeface(hasFocus ? amazonEmberBold : amazonEmberRegular);
      });

      // Focus goes to the No button once the dialog is showing, so a select press with no
      // navigation disables the locker.
      dialog.setOnShowListener(dialogInterface -> {
        noButton.setFocusable(true);
        noButton.setFocusableInTouchMode(true);
        noButton.requestFocus();
      });

      // Backing out picks neither option. The setting is left as it was and the flow rewinds the
      // module. This cast requires the injected controller to be a NavigationController.
      dialog.setOnCancelListener(dialogInterface -> {
        Log.i(TAG, "Wifi Locker dialog cancelled");
        ((NavigationController) mNavigationController).onModuleRewound();
      });

      dialog.show();

      // Sizes the shown dialog's window to the display's full pixel width and height, for example
      // 1920 by 1080 on such a display. A null window keeps its default size.
      DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(displaymetrics.widthPixels, displaymetrics.heightPixels);
      }
    } else {
      // In this branch the positive button disables the locker and the negative button enables it.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      builder.setTitle(getString(R.string.wifilocker_enable_dialog_title));
      builder.setMessage(getString(R.string.wifilocker_enable_dialog_body));
      builder.setPositiveButton(getString(R.string.wifilocker_enable_positive), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          disableWiFiLocker();
          finish();
        }
      });
      builder.setNegativeButton(getString(R.string.wifilocker_enable_negative), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          enableWiFiLocker();
          finish();
        }
      });

      AlertDialog dialog = builder.create();
      dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          Log.i(TAG, "Wifi Locker dialog cancelled");
          ((NavigationController) mNavigationController).onModuleRewound();
        }
      });
      dialog.show();

      // The accessibility delegate and the focus request come after show, since an AlertDialog's
      // buttons are only laid out once it has been shown.
      Utils.setupAlertDialogAccessibilityDelegate(getActivity(), dialog);

      // android.R.id.button2 is the AlertDialog's negative button, so default focus lands on the
      // choice that calls enableWiFiLocker.
      Button defaultFocusButton = (Button) dialog.findViewById(android.R.id.button2);
      defaultFocusButton.requestFocus();
    }
  }
}
