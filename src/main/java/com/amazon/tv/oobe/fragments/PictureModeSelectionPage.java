/*
 * Applies a chosen picture mode through an asynchronous TvTweak client, then closes the page.
 * setPictureMode creates and connects the client; once it is connected, the mode is written to the
 * PQ_MODE setting on all profiles. The response handler then disconnects and records metrics, and
 * the disconnect callback finishes the page. The callbacks share the client field, so the flow
 * depends on the chain connect, onConnected, handleResponse, disconnect, onDisconnected.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.util.Log;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.tvtweak.api.SettingsRegistry;
import com.amazon.tv.tvtweak.client.ConnectionCallback;
import com.amazon.tv.tvtweak.client.Response;
import com.amazon.tv.tvtweak.client.ResponseHandler;
import com.amazon.tv.tvtweak.client.TvTweakAsyncClient;

@SuppressLint("ValidFragment")
public class PictureModeSelectionPage extends AlertDialogPage {
    public static final String TAG = Utils.getSafeTag(PictureModeSelectionPage.class);
    public static final String METRICS_TAG = PictureModeSelectionPage.class.getSimpleName();
    public TvTweakAsyncClient mTvTweakAsyncClient;

    @SuppressLint("ValidFragment")
    public PictureModeSelectionPage(final INavigationController nav, final IPageHelpers pageHelpers) {
        super(nav, pageHelpers, "native_pictureModePage", true);
    }

    public final void setPictureMode(final String pictureMode) {

        final ResponseHandler pqModeResponseHandler = new ResponseHandler() {
            @Override
            public void handleResponse(final Response response) {
                // A null, unsuccessful or unsupported response is only logged. The code below
                // still disconnects and counts the mode, so metrics record the requested mode even
                // when the change failed.
                if (response == null || !response.getMetadata().isSuccessful() || !response.getMetadata().isSupported()) {
                    Log.e(TAG, "TvTweak was unable to change picture mode.");
                }
                mTvTweakAsyncClient.disconnect();
                final MetricEvent event = mMetricsFactory.createMetricEvent("BuellerOOBE", METRICS_TAG);
                // The counter name embeds the mode string, so a mode m is counted as
                // pictureMode_m.
                event.addCounter("pictureMode_" + pictureMode, 1.0);
                mMetricsFactory.record(event);
                final Metric pictureModeMetric = MetricInfo.PICTURE_MODE.getMetric();
                pictureModeMetric.mAdditionalPivots.put("PictureMode", pictureMode);
                OOBEApplication.getInstance().getMinervaClient().recordCounter(pictureModeMetric);
            }
        };

        final ConnectionCallback connectionCallback = new ConnectionCallback() {
            @Override
            public void onConnected() {
                mTvTweakAsyncClient.setOnAllProfiles(SettingsRegistry.PQ_MODE, pictureMode, pqModeResponseHandler);
            }

            @Override
            public void onDisconnected() {
                Log.i(TAG, "Disconnected from TvTweak");
                finish();
            }
        };
        // The field is assigned before connect() so that the callbacks, which read
        // mTvTweakAsyncClient, see this client.
        mTvTweakAsyncClient =
                new TvTweakAsyncClient(OOBEApplication.getInstance().getApplicationContext(), connectionCallback);
        mTvTweakAsyncClient.connect();
    }
}
