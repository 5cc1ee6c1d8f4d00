/*
 * Chooses between cloud and bundled flow configuration for the requested flows. fetchConfig tries
 * the online fetcher only when a network is connected, an account is present and the
 * useFallbackConfig preference is false; any exception from that attempt is logged, and control
 * falls through to the offline fetcher. Both fetchers come from the provider, which must be an
 * OobeFlowConfigProvider for the casts to succeed. Offline failures are wrapped in
 * FlowConfigFetchException, so a caller gets either a container or that exception.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.ftvmoduleflowcontroller.exception.FlowConfigFetchException;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.ftvmoduleflowcontroller.utils.ALog;
import com.amazon.tv.oobe.context.DeviceContext;

import java.util.List;

/**
 * Retrieves the flow configuration from the cloud, or from the offline config
 * when the cloud cannot be used.
 */
public class FlowConfigHandler {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(FlowConfigHandler.class);

    public final IConfigProvider mConfigProvider;
    public final Context mContext;
    public final MAPAccountManager mMAPAccountManager;
    public final FallbackConfigOverrideHandler mFallbackConfigOverrideHandler;

    public FlowConfigHandler(
            final IConfigProvider configProvider,
            final Context context,
            final MAPAccountManager mapAccountManager,
            final FallbackConfigOverrideHandler fallbackConfigOverrideHandler) {
        mConfigProvider = configProvider;
        mContext = context;
        mMAPAccountManager = mapAccountManager;
        mFallbackConfigOverrideHandler = fallbackConfigOverrideHandler;
    }

    /**
     * Fetch configuration from the Cloud or locally if unavailable
     *
     * @param flowsToGet   The flows that require fetching.
     * @param deviceContext The deviceContext to pass to the config fetcher.
     * @return The matched configuration.
     */
    public FlowConfigContainer fetchConfig(
            final List<String> flowsToGet,
            final DeviceContext deviceContext) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network short-circuits to false; otherwise the connection must also report
        // itself connected.
        final boolean networkAvailable = connectivityManager.getActiveNetworkInfo() != null && connectivityManager
                .getActiveNetworkInfo().isConnected();

        if (networkAvailable && mMAPAccountManager.getAccount() != null) {
            // Read straight from the handler's preferences, defaulting to false when unset;
            // clearFallbackStatus removes this key, so the next fetch tries the cloud again.
            boolean useFallbackConfig =
                    mFallbackConfigOverrideHandler.mPrefs.getBoolean("useFallbackConfig", false);

            Log.d(FallbackConfigOverrideHandler.TAG, "Use fallback config value is : " + useFallbackConfig);

            if (!useFallbackConfig) {
                try {
                    ALog.i(TAG, "Fetching cloud config");
                    return ((OobeFlowConfigProvider) mConfigProvider).mOnlineConfigFetcher
                            .fetchConfig(flowsToGet, deviceContext, 1L);
                } catch (Exception error) {
                    if (ALog.isLoggable(TAG, Log.ERROR)) {
                        Log.e(TAG, "Exception while getting cloud config", error);
                    }
                }
            }
        }
        try {
            ALog.i(TAG, "Fetching offline config");
            return ((OobeFlowConfigProvider) mConfigProvider).mOfflineConfigFetcher
                    .fetchConfig(flowsToGet, deviceContext, 1L);
        } catch (Exception error) {
            // The cause stays attached, and there is no further fallback past this point.
            throw new FlowConfigFetchException("Exception when trying to fetch offline config", error);
        }
    }
}
