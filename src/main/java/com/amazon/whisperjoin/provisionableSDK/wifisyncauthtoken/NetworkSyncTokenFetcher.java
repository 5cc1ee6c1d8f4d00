/*
 * Obtains a network sync token from the device setup service and keeps it in SharedPreferences
 * under one key. generateNetworkSyncToken returns early when a token is already stored. Otherwise
 * it builds a signed request from the auth provider, sends it with bounded retries and stores the
 * token it gets back. The request carries either a certificate chain or a public key string, and
 * in both cases the signature covers that string, the chain flag and a millisecond timestamp.
 * clearNetworkSyncToken removes the stored token, so the next generate call fetches again.
 */
package com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Base64;

import com.amazon.whispercloak.KeyUtils;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenResponse;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.error.DSSClientError;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.error.DSSServiceError;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.amazon.whisperjoin.provisionableSDK.exceptions.FetchNetworkSyncTokenException;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class NetworkSyncTokenFetcher {
    public static final String TAG = NetworkSyncTokenFetcher.class.getName();

    // Retry constants
    public static final int MAX_BACKOFF_TIME_PERIOD_MILLIS = 10000; //10 seconds
    /**
     * Base delay, doubled for each failed attempt and then stretched by random jitter in
     * fetchNetworkSyncTokenWithRetry.
     */
    public static final int BASE_TIME_PERIOD_MILLIS = 1000; // 1 second
    /**
     * Total calls to the service, counting the first, so at most two sleeps happen.
     */
    public static final int MAX_RETRY_ATTEMPTS = 3;

    public static final String NETWORK_TOKEN_PREFERENCE_KEY = "networkSyncToken";

    public final DSSClient mDssClient;
    public final KeyUtils mKeyUtils;

    /**
     * Instantiates a new network sync token fetcher.
     *
     */
    public NetworkSyncTokenFetcher(DSSClient dssClient, KeyUtils keyUtils) {
        mDssClient = dssClient;
        mKeyUtils = keyUtils;
    }

    /**
     * Fetch network sync token get wi fi sync auth token response.
     *
     * @param authProvider the auth provider
     * @return the get wi fi sync auth token response
     * @throws Exception the exception
     */
    private GetWiFiSyncAuthTokenResponse fetchNetworkSyncToken(ProvisionableAuthProvider authProvider) throws Exception {
        // The public key is read in every case, but it is used only when no certificate chain is
        // available.
        byte[] deviceAuthKey = authProvider.getPublicKeyEncoded();
        String deviceCertificateChain = null;

        // Only DHA version 2 providers are asked for a certificate chain; any other version falls
        // back to the public key.
        if (authProvider.getDHAVersion() == 2) {
            deviceCertificateChain = authProvider.getPemCertificateChain();
        }

        GetWiFiSyncAuthTokenRequest getWiFiSyncAuthTokenRequest;
        // An empty chain counts as absent, so a version 2 provider with an empty chain still uses
        // its key; with neither, the call fails before any network traffic.
        if (deviceCertificateChain != null && !deviceCertificateChain.isEmpty()) {
            getWiFiSyncAuthTokenRequest = getWiFiSyncAuthTokenRequestWithCertificateChain(authProvider, deviceCertificateChain);
        } else if (deviceAuthKey != null && deviceAuthKey.length != 0) {
            getWiFiSyncAuthTokenRequest = getWiFiSyncAuthTokenRequestWithPublicKey(authProvider, deviceAuthKey);
        } else {
            throw new IllegalArgumentException("Missing certificate chain and public key");
        }

        WJLog.i(TAG, "Fetching network sync token");

        return fetchNetworkSyncTokenWithRetry(getWiFiSyncAuthTokenRequest);
    }

    private GetWiFiSyncAuthTokenResponse fetchNetworkSyncTokenWithRetry(GetWiFiSyncAuthTokenRequest getWiFiSyncAuthTokenRequest) throws InterruptedException {
        // Delay before the next attempt; it stays zero until a retryable failure computes one.
        Long sleepTime = 0L;
        DSSServiceError dssServiceError = null;
        for (int attempts = 0; attempts < MAX_RETRY_ATTEMPTS; attempts++) {
            try {
                if (attempts > 0) {
                    WJLog.d(TAG, String.format("Attempt %d of %d failed. Sleeping %d ms before retrying", attempts, MAX_RETRY_ATTEMPTS, sleepTime));
                    Thread.sleep(sleepTime);
                }
                // blockingGet blocks the calling thread until the service answers and surfaces
                // failures as a RuntimeException.
                return mDssClient.getWiFiSyncAuthToken(getWiFiSyncAuthTokenRequest).blockingGet();
            } catch (RuntimeException exception) {
                // Only a failure whose cause is a DSSClientError wrapping a DSSServiceError is
                // retried; every other runtime failure is rethrown at once.
                if (exception.getCause() instanceof DSSClientError) {
                    if (((DSSClientError) exception.getCause()).getFailureCause() instanceof DSSServiceError) {
                        dssServiceError =
                                (DSSServiceError)((DSSClientError)exception.getCause()).getFailureCause();
                        WJLog.e(TAG, "All attempts to get wifi sync auth token failed: " +
                                        dssServiceError.getErrorMessage());
                        // Example: after the first failure (attempts 0) waitTime is 1000 and
                        // jitter lies in [0, 3), so the sleep falls in [1000, 4000) ms. After the
                        // second failure waitTime is 2000 and the sleep falls in [2000, 8000),
                        // still under the 10000 cap.
                        long waitTime = BASE_TIME_PERIOD_MILLIS * (long)Math.pow(2, attempts);
                        double jitter = (Math.random() * 3);
                        sleepTime = Math.min(waitTime + (long)(waitTime*jitter), MAX_BACKOFF_TIME_PERIOD_MILLIS);
                        continue;
                    }
                }
                throw exception;
            }

        }
        // The loop falls through only after every attempt hit a retryable service error, so
        // dssServiceError is set here. A retry time given by the server takes precedence over a
        // random one.
        Long retryAfterTimeStamp;
        if(dssServiceError.getRetryCallAfterTimestampMs() != null) {
            retryAfterTimeStamp = dssServiceError.getRetryCallAfterTimestampMs();
        } else {
            retryAfterTimeStamp = generateRetryAfterTime();
        }
        // Once retries run out, the method returns a response with a null token, the service error
        // code and the retry time, instead of throwing.
        return new GetWiFiSyncAuthTokenResponse(null, dssServiceError.getErrorCode(), retryAfterTimeStamp);
    }

    /**
     * Adds a random offset in [0, 43,200,000) ms, which is up to 12 hours, to the current time.
     */
    private long generateRetryAfterTime() {
        // Random point within the next 12 hours
        return System.currentTimeMillis() + (long)(Math.random() * 43200000L);
    }

    private GetWiFiSyncAuthTokenRequest getWiFiSyncAuthTokenRequestWithCertificateChain(ProvisionableAuthProvider authProvider,
                                                                                        String deviceCertificateChain) throws RemoteException {
        // Read once, so the signed payload and the request carry the same value.
        long timestamp = new Date().getTime();
        boolean isCertChain = true;
        StringBuilder wiFiSyncAuthTokenRequestSignaturePayloadBuilder = new StringBuilder();
        // The payload is the chain text, then "true", then the decimal timestamp, joined with no
        // separator and encoded as UTF-8 before signing; for a chain "C" and timestamp 1234 it is
        // "Ctrue1234".
        wiFiSyncAuthTokenRequestSignaturePayloadBuilder.append(deviceCertificateChain)
                .append(isCertChain)
                .append(Long.toString(timestamp));
        // The signature is Base64 with no line breaks.
        String deviceSignature = Base64.encodeToString(authProvider.sign(wiFiSyncAuthTokenRequestSignaturePayloadBuilder.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        WJLog.d(TAG, "Signature payload:" + Base64.encodeToString(wiFiSyncAuthTokenRequestSignaturePayloadBuilder.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return new GetWiFiSyncAuthTokenRequest(deviceCertificateChain, null, isCertChain, timestamp, deviceSignature);
    }

    private GetWiFiSyncAuthTokenRequest getWiFiSyncAuthTokenRequestWithPublicKey(ProvisionableAuthProvider authProvider, byte[] deviceAuthKey) throws RemoteException {
        // The key bytes are converted by KeyUtils, and that string, not the raw bytes, is both
        // signed and sent.
        String derEncodedDeviceAuthKeyAsString = mKeyUtils.getPemEncodedPublicKey(deviceAuthKey);
        long timestamp = new Date().getTime();
        boolean isCertChain = false;
        StringBuilder wiFiSyncAuthTokenRequestSignaturePayloadBuilder = new StringBuilder();
        // Same payload layout as the chain request but with "false"; for a key string "K" and
        // timestamp 1234 it is "Kfalse1234".
        wiFiSyncAuthTokenRequestSignaturePayloadBuilder.append(derEncodedDeviceAuthKeyAsString)
                .append(isCertChain)
                .append(Long.toString(timestamp));
        String deviceSignature = Base64.encodeToString(authProvider.sign(wiFiSyncAuthTokenRequestSignaturePayloadBuilder.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        WJLog.d(TAG, "Signature payload:" + Base64.encodeToString(wiFiSyncAuthTokenRequestSignaturePayloadBuilder.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The chain slot is null and the key slot is filled, the reverse of the certificate-chain
        // request.
        return new GetWiFiSyncAuthTokenRequest(null, derEncodedDeviceAuthKeyAsString, isCertChain, timestamp, deviceSignature);
    }

    /**
     * Returns false when nothing is stored and true after the removal is applied; apply writes to
     * disk asynchronously, but the in-memory value changes at once.
     */
    public boolean clearNetworkSyncToken(SharedPreferences storage) {
        String networkSyncToken = getStoredNetworkToken(storage);
        if(networkSyncToken == null) {
            return false;
        }
        storage.edit().remove(NETWORK_TOKEN_PREFERENCE_KEY).apply();
        return true;
    }

    /**
     * A stored token short-circuits with false and no service call, so a new fetch needs
     * clearNetworkSyncToken first. A failed response becomes FetchNetworkSyncTokenException;
     * failures from signing or the service propagate as thrown.
     */
    public boolean generateNetworkSyncToken(ProvisionableAuthProvider authProvider, SharedPreferences storage) throws Exception {
        String networkSyncToken = getStoredNetworkToken(storage);
        if(networkSyncToken != null) {
            return false;
        }
        GetWiFiSyncAuthTokenResponse getWiFiSyncAuthTokenResponse = fetchNetworkSyncToken(authProvider);
        if(!getWiFiSyncAuthTokenResponse.isSuccess()) {
            throw new FetchNetworkSyncTokenException(getWiFiSyncAuthTokenResponse);
        }

        WJLog.d(TAG, "Got network sync token");
        storage.edit().putString(NETWORK_TOKEN_PREFERENCE_KEY,
                getWiFiSyncAuthTokenResponse.getWiFiSyncAuthToken()).apply();
        return true;
    }

    /**
     * Null means no token is stored; both generate and clear rely on that.
     */
    public String getStoredNetworkToken(SharedPreferences storage) {
        return storage.getString(NETWORK_TOKEN_PREFERENCE_KEY, null);
    }
}
