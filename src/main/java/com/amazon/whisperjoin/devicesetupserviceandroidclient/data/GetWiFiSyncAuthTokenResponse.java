package com.amazon.whisperjoin.devicesetupserviceandroidclient.data;

/**
 * The token the service issued, with the HTTP response code and, after a refusal, when to ask
 * again (epoch milliseconds).
 */
public class GetWiFiSyncAuthTokenResponse {
    public final String wiFiSyncAuthToken;
    public final int responseCode;
    public final Long retryAfter;

    public GetWiFiSyncAuthTokenResponse(final String wiFiSyncAuthToken, final int responseCode, final Long retryAfter) {
        this.wiFiSyncAuthToken = wiFiSyncAuthToken;
        this.responseCode = responseCode;
        this.retryAfter = retryAfter;
    }

    public String getWiFiSyncAuthToken() {
        return wiFiSyncAuthToken;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Long getRetryAfter() {
        return retryAfter;
    }

    public boolean isSuccess() {
        return wiFiSyncAuthToken != null && responseCode >= 200 && responseCode < 300;
    }
}
