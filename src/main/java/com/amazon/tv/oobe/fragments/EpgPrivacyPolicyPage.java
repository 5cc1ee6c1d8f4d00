/*
 * Shows a setup page with scrollable policy text and accept and decline buttons, and passes the
 * user's choice to a remote privacy agreement service. While the page is resumed, it binds to the
 * service found by a metadata key. The connection callbacks store the service proxy and a bound
 * flag, which both click listeners check before calling the service. The buttons are enabled only
 * after the text is scrolled down to its end. Either click ends the page through finish, which,
 * like onPause, unbinds when a bind is outstanding.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.amazon.firetvsettingsextensions.OperationStatus;
import com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ValidFragment")
public class EpgPrivacyPolicyPage extends Page {

    public static final String TAG = Utils.getSafeTag(EpgPrivacyPolicyPage.class);
    /**
     * Set true only after mEpgPrivacyPolicyService holds the proxy, so a true value means the
     * listeners may call the service. It is cleared on disconnect, pause and finish.
     */
    public boolean mEpgPrivacyPolicyServiceIsBound = false;
    public IEpgPrivacyAgreementService mEpgPrivacyPolicyService;
    /**
     * Elapsed-realtime timestamp taken just before binding in onResume, used to measure how long
     * the connection took.
     */
    public long mServiceBindingStartedTime;
    /**
     * Holds the result of bindService, so unbinding happens only for a bind the system accepted.
     * Resetting it after unbinding means a pause followed by finish unbinds once, since unbinding
     * a connection that is not registered throws.
     */
    private boolean mBindRequested = false;

    public ServiceConnection mEpgPrivacyPolicyConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mEpgPrivacyPolicyService = IEpgPrivacyAgreementService.Stub.
                    asInterface(service);
            Log.i(TAG, "Connected to epg privacy policy service");
            // Example: binding starts at 10,000 ms and this callback runs at 10,250 ms, so 250 ms
            // is reported. elapsedRealtime is monotonic, so wall-clock changes do not skew the
            // value.
            long binderDuration = SystemClock.elapsedRealtime() - mServiceBindingStartedTime;
            mEpgPrivacyPolicyServiceIsBound = true;
            MetricsReporter.logTimerMetric(
                    "BuellerOOBE",
                    EpgPrivacyPolicyPage.this.getActivity(),
                    "EpgPPServiceConnectionSuccessTime",
                    binderDuration, TAG);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The flag is cleared before the proxy is nulled, so a listener that checks the flag
            // never reaches a null proxy through it.
            mEpgPrivacyPolicyServiceIsBound = false;
            Log.i(TAG, "Disconnected from epg privacy policy service");
            mEpgPrivacyPolicyService = null;
        }
    };

    public EpgPrivacyPolicyPage(INavigationController navigationController, IPageHelpers pageHelpers) {
        super(navigationController, "native_epgPrivacyPolicyPage", true, pageHelpers);
        PackageManager packageManager = OOBEApplication.getInstance().getApplicationContext()
                .getPackageManager();
        packageManager.hasSystemFeature("com.amazon.partner_epg_privacy_policy.supported");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent is looked up on every resume, so each resume after a pause binds again.
        Optional<Intent> optionalServiceIntent = Utils.getServiceIntentByMetadataKey(
                getActivity().getApplicationContext(),
                "com.amazon.tv.settings.epgprivacyagreement");
        if (optionalServiceIntent.isPresent()) {
            mServiceBindingStartedTime = SystemClock.elapsedRealtime();
            Log.d(TAG, "Binding to epg privacy policy service");
            // This only records whether the bind request was accepted. The service becomes usable
            // only once onServiceConnected runs.
            mBindRequested = OOBEApplication.getInstance().bindService(optionalServiceIntent.get(),
                    mEpgPrivacyPolicyConnection, Context.BIND_AUTO_CREATE);

        } else {
            // With no service found, the bound flag stays false, so a click only logs and finishes
            // the page.
            Log.e(TAG, "Could not find epg privacy policy service to bind");
        }

    }

    @Override
    public void onPause() {
        if (mBindRequested) {
            Log.d(TAG, "Unbinding to epg privacy policy service");
            OOBEApplication.getInstance().unbindService(mEpgPrivacyPolicyConnection);
            mBindRequested = false;
        }
        // Cleared here because unbinding does not deliver onServiceDisconnected, so the callback
        // would not reset it.
        mEpgPrivacyPolicyServiceIsBound = false;
        super.onPause();
    }

    @Override
    public void finish() {
        // Same guarded unbind as onPause. If onPause already unbound, the reset flag skips it
        // here.
        if (mBindRequested) {
            Log.d(TAG, "Unbinding to epg privacy policy service");
            OOBEApplication.getInstance().unbindService(mEpgPrivacyPolicyConnection);
            mBindRequested = false;
        }
        mEpgPrivacyPolicyServiceIsBound = false;
        super.finish();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated()");
        Button acceptButton = (Button) findView(R.id.epg_pp_accept_button);
        Button declineButton = (Button) findView(R.id.epg_pp_decline_button);
        acceptButton.setOnClickListener(mAcceptListener);
        declineButton.setOnClickListener(mDeclineListener);

        TextView textView = (TextView) findView(R.id.epg_pp_secondary_text);
        // A scroller plus ScrollingMovementMethod lets the text view scroll its own content and
        // react to key navigation.
        Scroller scroller = new Scroller(OOBEApplication.getInstance().getApplicationContext());
        textView.setScroller(scroller);
        textView.setVerticalScrollBarEnabled(true);
        textView.setMovementMethod(new ScrollingMovementMethod());

        // Enable the buttons once the text has been scrolled down to its end.
        AtomicInteger oldScrollY = new AtomicInteger(0);
        ScrollView scrollView = (ScrollView) findView(R.id.epg_pp_scroll);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Reads the text view's own offset, not the scroll view's, and keeps the
                        // last value in oldScrollY to tell direction.
                        int newScrollY = textView.getScrollY();
                        boolean isScrollingDown = newScrollY > oldScrollY.get();
                        oldScrollY.set(newScrollY);
                        // Both conditions must hold. Example: old offset 300, new offset 480, and
                        // the text cannot move further down, so the buttons are enabled. A change
                        // with an unchanged or smaller offset counts as not scrolling down and
                        // does nothing.
                        if (!textView.canScrollVertically(1) && isScrollingDown) {
                            acceptButton.setEnabled(true);
                            declineButton.setEnabled(true);
                            // Focus moves to the newly enabled accept button so it becomes the
                            // selected control.
                            acceptButton.requestFocus();
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg_privacy_policy, container, false);
        return view;
    }

    public final View.OnClickListener mAcceptListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The metric is emitted before the service check, so the click is counted
                        // even when the service is unbound or the call throws.
                        getCevicheMetricsHelper().emitActionClickEvent("epgPrivacyAccept");
                        if (!mEpgPrivacyPolicyServiceIsBound) {
                            Log.wtf(TAG, "Epg Privacy Policy Service is not connected");
                        } else {
                            // Runs only while the bound flag is true, which guarantees that the
                            // proxy assigned in onServiceConnected is present.
                            OperationStatus operationStatus =
                                    mEpgPrivacyPolicyService.acceptPrivacyAgreement();
                            Log.i(TAG,
                                    "Epg Privacy Policy Service returned with status :" +
                                            operationStatus);
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "Remote exception while accepting user agreement", e);
                    }
                    // The page finishes whether the call succeeded, threw RemoteException, or was
                    // skipped because the service was unbound. finish also releases the binding.
                    EpgPrivacyPolicyPage.this.finish();
                }
            };

    public final View.OnClickListener mDeclineListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This mirrors the accept listener but reports a decline, both to metrics
                        // and to the service.
                        getCevicheMetricsHelper().emitActionClickEvent("epgPrivacyDecline");
                        if (!mEpgPrivacyPolicyServiceIsBound) {
                            Log.wtf(TAG, "Epg Privacy Policy Service is not connected");
                        } else {
                            OperationStatus operationStatus =
                                    mEpgPrivacyPolicyService.denyPrivacyAgreement();
                            Log.i(TAG,
                                    "Epg Privacy Policy Service returned with status :" +
                                            operationStatus);
                        }
                    } catch (RemoteException e) {
                        Log.e(TAG, "Remote exception while declining user agreement", e);
                    }
                    // As with accept, the page ends whatever the outcome of the service call.
                    EpgPrivacyPolicyPage.this.finish();
                }
            };

}
