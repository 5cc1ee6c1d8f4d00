package com.amazon.tv.ocs.client.interceptor;

import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.tv.ocs.client.constants.AmazonMarketplace;
import com.amazon.tv.ocs.client.constants.Domain;
import com.amazon.tv.ocs.client.constants.Region;
import com.amazon.tv.ocs.client.helper.URLProvider;

import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An HTTP Interceptor that points each OCS request at the host of the account's region. The
 * region comes from the account's marketplace (the MAP "PFM" attribute); an unknown marketplace
 * or a missing account falls back to NA. The system property "ocs.endpoint" (or the environment
 * variable OCS_ENDPOINT), for example http://127.0.0.1:8080, points every request at that host
 * instead.
 */
public class HostSelectionInterceptor implements Interceptor {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(HostSelectionInterceptor.class);
    public static final String ENDPOINT_PROPERTY = "ocs.endpoint";
    public static final String ENDPOINT_ENVIRONMENT = "OCS_ENDPOINT";

    public final URLProvider mURLProvider;

    public HostSelectionInterceptor(URLProvider urlProvider) {
        mURLProvider = urlProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String baseUrl = getBaseUrl();
        HttpUrl host = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        if (host == null) {
            Log.e(TAG, "No valid OCS host for " + baseUrl + ", keeping " + request.url().host());
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        Log.i(TAG, "Sending OCS request to " + url.host());
        return chain.proceed(request.newBuilder().url(url).build());
    }

    /**
     * The overriding setting when present, else the PROD URL of the account's region.
     */
    public final String getBaseUrl() {
        String override = System.getProperty(ENDPOINT_PROPERTY);
        if (TextUtils.isEmpty(override)) {
            override = System.getenv(ENDPOINT_ENVIRONMENT);
        }
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        return URLProvider.OCS_URL_TABLE.get(getRegion(), Domain.PROD);
    }

    public final Region getRegion() {
        String pfm = fetchMarketplace();
        for (AmazonMarketplace marketplace : AmazonMarketplace.values()) {
            if (marketplace.mPfm.equals(pfm)) {
                return marketplace.mRegion;
            }
        }
        Log.w(TAG, "Unknown marketplace " + pfm + ", using region NA");
        return Region.NA;
    }

    /**
     * The account's marketplace id, or null without an account or when MAP does not answer within
     * 10 seconds.
     */
    public final String fetchMarketplace() {
        try {
            String account = mURLProvider.mMAPHelper.mMapAccountManager.getAccount();
            if (account == null) {
                return null;
            }
            Bundle bundle = mURLProvider.mMAPHelper.mCustomerAttributeStore
                    .getAttribute(account, "PFM", null, EnumSet.noneOf(CustomerAttributeStore.GetAttributeOptions.class))
                    .get(10L, TimeUnit.SECONDS);
            return CustomerAttributeStore.getValueOrAttributeDefault(bundle);
        } catch (InterruptedException e) {
            Log.e(TAG, "Unable to fetch marketplace", e);
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            Log.e(TAG, "Unable to fetch marketplace", e);
        }
        return null;
    }
}
