package com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit;

import com.amazon.devicesetup.common.v1.ReportInput;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The device setup service operations the client calls (JSON over HTTP POST).
 */
public interface DSSApi {
    @Headers("Content-Type: application/json")
    @POST("getWiFiSyncAuthToken")
    Call<WiFiSyncAuthTokenBody> getWiFiSyncAuthToken(@Body GetWiFiSyncAuthTokenRequest request);

    @Headers("Content-Type: application/json")
    @POST("reportEvent")
    Call<Void> reportEvent(@Body ReportInput reportInput);

    /** The service's answer to getWiFiSyncAuthToken. */
    class WiFiSyncAuthTokenBody {
        public String wiFiSyncAuthToken;
    }
}
