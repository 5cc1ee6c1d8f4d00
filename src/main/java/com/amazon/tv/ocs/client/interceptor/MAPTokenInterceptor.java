/*
 * Adds an access token to each outgoing OkHttp request as the x-amz-access-token header, fetched
 * from MAPHelper using this app's package name. When the lookup returns null, the call is
 * cancelled and a locally built 401 response is returned, so the request never reaches the
 * network.
 */
package com.amazon.tv.ocs.client.interceptor;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.ocs.client.helper.MAPHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An interceptor that is used to fill out the oauth token from MAP into HTTP calls.
 */

public class MAPTokenInterceptor implements Interceptor {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(MAPTokenInterceptor.class);

    public final MAPHelper mMAPHelper;
    public final Context mContext;

    public MAPTokenInterceptor(MAPHelper mapHelper, Context context) {
        mMAPHelper = mapHelper;
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.i(TAG, "Intercepting http request");
        Request request = chain.request();
        // The token is looked up again on every request, keyed by the package name of the stored
        // Context.
        String accessToken = mMAPHelper.fetchAccessToken(mContext.getPackageName());
        // Only a null token takes this path; any non-null string, even an empty one, is sent as
        // the header value.
        if (accessToken == null) {
            Log.e(TAG, "Access token is empty and cannot make request now");
            chain.call().cancel();
            // The local response carries the original request and a plain body with no media type,
            // so the caller gets an ordinary 401 response instead of an exception.
            return new Response.Builder().protocol(Protocol.HTTP_2).code(401).message("Unable to retrieve access token")
                .body(ResponseBody.create(null, "Unable to retrieve access token")).request(request).build();
        }
        request = request.newBuilder().addHeader("x-amz-access-token", accessToken).build();
        return chain.proceed(request);
    }
}
