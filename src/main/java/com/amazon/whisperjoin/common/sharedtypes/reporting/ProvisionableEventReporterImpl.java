/*
 * Turns each provisioning milestone into a ReportInput and sends it to the device setup service
 * without waiting. Every report carries the correlation token and device info given at
 * construction, plus the wall-clock time at which it was built. NETWORKED also carries the Wi-Fi
 * network info, and REGISTERED the registration state. Callers get no result or error back,
 * because send only logs the outcome.
 */
package com.amazon.whisperjoin.common.sharedtypes.reporting;

import com.amazon.devicesetup.common.v1.ReportInput;
import com.amazon.devicesetupservice.v1.ProvisionableInfo;
import com.amazon.devicesetupservice.v1.WifiNetworkInfo;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;

/**
 * Sends each milestone as a ReportInput carrying the session's correlation token and the device
 * description. Reports are sent in the background; a failed report is logged and not retried.
 */
public class ProvisionableEventReporterImpl implements ProvisionableEventReporter {
    public static final String TAG = "ProvisionableEventReporter";
    /**
     * These strings are what the service receives as the eventType of each report.
     */
    public static final String NETWORKED_EVENT = "NETWORKED";
    public static final String REGISTERED_EVENT = "REGISTERED";
    public static final String DONE_EVENT = "DONE";

    public final DSSClient mDssClient;
    public final String mCorrelationToken;
    public final ProvisionableInfo mProvisionableInfo;

    public ProvisionableEventReporterImpl(final DSSClient dssClient, final String correlationToken,
                                          final ProvisionableInfo provisionableInfo) {
        mDssClient = dssClient;
        mCorrelationToken = correlationToken;
        mProvisionableInfo = provisionableInfo;
    }

    @Override
    public void reportNetworkedSuccess(final WifiNetworkInfo wifiNetworkInfo) {
        final ReportInput input = newReportInput(NETWORKED_EVENT);
        input.setWifiNetworkInfo(wifiNetworkInfo);
        send(input);
    }

    @Override
    public void reportRegisteredSuccess(final String registrationState) {
        final ReportInput input = newReportInput(REGISTERED_EVENT);
        input.setRegistrationState(registrationState);
        send(input);
    }

    @Override
    public void reportDoneSuccess() {
        send(newReportInput(DONE_EVENT));
    }

    /**
     * Fills the fields all three events share, so each report method only adds its event-specific
     * field.
     */
    private ReportInput newReportInput(final String eventType) {
        final ReportInput input = new ReportInput();
        input.setCorrelationToken(mCorrelationToken);
        input.setEventType(eventType);
        // The timestamp is wall-clock milliseconds taken when the report is built, not when it is
        // delivered, and not the monotonic SystemTime.
        input.setEventTimestampMillis(System.currentTimeMillis());
        input.setProvisionableInfo(mProvisionableInfo);
        return input;
    }

    private void send(final ReportInput input) {
        // Subscribing is what starts the call, and the returned Disposable is dropped, so a sent
        // report cannot be cancelled. Passing an error callback keeps a failure from surfacing as
        // an undelivered error in RxJava's global handler.
        mDssClient.reportEvent(input).subscribe(
                () -> WJLog.i(TAG, "Reported " + input.getEventType()),
                error -> WJLog.e(TAG, "Failed to report " + input.getEventType() + ": " + error.getMessage()));
    }
}
