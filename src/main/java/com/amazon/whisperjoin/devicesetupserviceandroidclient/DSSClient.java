package com.amazon.whisperjoin.devicesetupserviceandroidclient;

import com.amazon.devicesetup.common.v1.ReportInput;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenResponse;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSServiceConfiguration;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * Client of the device setup service. Failures arrive as a DSSClientError whose failure cause is
 * a DSSServiceError when the service answered with an error.
 */
public interface DSSClient {
    /** Switches the stage (endpoint) later calls go to. */
    void setDssApi(DSSServiceConfiguration dssServiceConfiguration);

    Single<GetWiFiSyncAuthTokenResponse> getWiFiSyncAuthToken(GetWiFiSyncAuthTokenRequest request);

    /** Reports a provisioning event (REPORT_EVENT). */
    Completable reportEvent(ReportInput reportInput);
}
