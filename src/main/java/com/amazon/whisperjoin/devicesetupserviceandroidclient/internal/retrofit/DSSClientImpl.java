/*
 * Implements the device setup service client on Retrofit and OkHttp. One OkHttp client, with
 * 30-second connect and read timeouts and basic request logging, is built once, and a Retrofit
 * DSSApi over it is rebuilt whenever setDssApi switches the endpoint. Each public call wraps a
 * blocking Retrofit execute in an Rx source that runs on the io scheduler only once subscribed.
 * execute turns transport failures and non-2xx statuses into DSSClientError, the latter carrying a
 * DSSServiceError with the status, message and any Retry-After time. The constructor calls
 * setDssApi, so mApi is set before any call can run.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit;

import android.content.Context;

import com.amazon.devicesetup.common.v1.ReportInput;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSOperation;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenRequest;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenResponse;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.error.DSSClientError;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.error.DSSServiceError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * DSSClient over Retrofit and OkHttp, sending to the endpoint of the current
 * DSSServiceConfiguration.
 */
public class DSSClientImpl implements DSSClient {
    public static final String TAG = "DSSClientImpl";
    /**
     * Applied to the connect phase and the read phase separately, so one call can take longer than
     * 30 seconds in total.
     */
    public static final long TIMEOUT_SECONDS = 30;

    public final Context mContext;
    public final OkHttpClient mOkHttpClient;
    /**
     * volatile so a swap made in setDssApi is seen by io threads. Calls read mApi when they run,
     * so a call subscribed after a swap goes to the new endpoint.
     */
    public volatile DSSServiceConfiguration mConfiguration;
    public volatile DSSApi mApi;

    public DSSClientImpl(final Context context, final DSSServiceConfiguration configuration) {
        mContext = context;
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response status, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build();
        // Must come after mOkHttpClient is built, since setDssApi hands that client to Retrofit; a
        // null configuration makes construction fail.
        setDssApi(configuration);
    }

    public static DSSClient create(final Context context, final DSSServiceConfiguration configuration) {
        return new DSSClientImpl(context, configuration);
    }

    @Override
    public void setDssApi(final DSSServiceConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("configuration cannot be null");
        }
        mConfiguration = configuration;
        // Each configuration gets a new Retrofit instance sharing the one OkHttp client and its
        // connection pool. A base URL whose path does not end in '/' makes Retrofit throw here.
        mApi = new Retrofit.Builder()
                .baseUrl(configuration.getEndpoint())
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DSSApi.class);
        WJLog.i(TAG, "Using " + configuration);
    }

    @Override
    public Single<GetWiFiSyncAuthTokenResponse> getWiFiSyncAuthToken(final GetWiFiSyncAuthTokenRequest request) {
        // fromCallable defers the HTTP request until subscription, and every subscription sends a
        // new request.
        return Single.fromCallable(() -> {
            final Response<DSSApi.WiFiSyncAuthTokenBody> response =
                    execute(DSSOperation.GET_WIFI_SYNC_AUTH_TOKEN, mApi.getWiFiSyncAuthToken(request));
            final DSSApi.WiFiSyncAuthTokenBody body = response.body();
            // Only a 2xx response reaches this line, and retryAfter is then always null. A 2xx
            // response with no body gives a null token, which isSuccess() reports as failure.
            return new GetWiFiSyncAuthTokenResponse(body == null ? null : body.wiFiSyncAuthToken, response.code(), null);
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Completable reportEvent(final ReportInput reportInput) {
        // The Response returned by execute is discarded; the Completable only signals completion
        // or the DSSClientError that execute throws.
        return Completable.fromCallable(() -> execute(DSSOperation.REPORT_EVENT, mApi.reportEvent(reportInput)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Runs the call; a transport failure or an error status becomes a DSSClientError (with a
     * DSSServiceError for error statuses).
     */
    private <T> Response<T> execute(final DSSOperation operation, final retrofit2.Call<T> call) throws DSSClientError {
        final Response<T> response;
        try {
            // This call blocks, which is why both public methods run it on Schedulers.io.
            response = call.execute();
        } catch (IOException e) {
            WJLog.e(TAG, operation + " failed: " + e.getMessage());
            throw new DSSClientError(e);
        }
        // isSuccessful covers 200 to 299. For example, a 429 with "Retry-After: 120" becomes
        // DSSServiceError(429, message, now + 120000).
        if (!response.isSuccessful()) {
            WJLog.e(TAG, operation + " answered " + response.code());
            throw new DSSClientError(new DSSServiceError(response.code(), response.message(),
                    parseRetryAfter(response.headers().get("Retry-After"))));
        }
        return response;
    }

    /** Retry-After in seconds, as an absolute time in epoch milliseconds; null when absent. */
    static Long parseRetryAfter(final String retryAfter) {
        // No header means the service gave no retry time.
        if (retryAfter == null) {
            return null;
        }
        try {
            // A delta-seconds value such as " 30 " trims to 30 and returns now + 30000. Any
            // non-numeric form, such as an HTTP date, fails to parse and gives null.
            return System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.parseLong(retryAfter.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
