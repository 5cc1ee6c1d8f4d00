package com.amazon.tv.oobe;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.WebView;

import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.util.Utils;

/**
 * WebviewPreWarmerService creates a Webview in advance so that later Webview
 * creation can be faster. The time taken is recorded as a metric and sent back
 * through the Messenger passed in the intent.
 */
public class WebviewPreWarmerService extends IntentService {

    public static final String TAG = Utils.getSafeTag(WebviewPreWarmerService.class);

    public IMetricsClient mMetricsClient;

    public WebviewPreWarmerService(){
        super(TAG);    //IntentService expects a name for worker thread
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMetricsClient = ((DaggerOobeApplicationComponent) OOBEApplication.getInstance()
                .getOobeApplicationComponent()).provideMetricsClientProvider.get();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The caller must supply a Messenger under "MESSENGER". An intent with no extras fails
        // here on the worker thread.
        final Messenger messageHandler = (Messenger)intent.getExtras().get("MESSENGER");

        // WebView has to be built on the main thread, so the work is posted there. onHandleIntent
        // returns before prewarming finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Prewarming Webview");

                // Only the WebView constructor is timed, in milliseconds.
                final long beforePrewarmCall = System.currentTimeMillis();
                Context context = getApplicationContext();
                // This dummy webview is just so that the caches etc get preinitialized so that the actual webview can take advantage of the same
                new WebView(context);
                final long afterPrewarmCall = System.currentTimeMillis();
                final long timeToPrewarmPage = afterPrewarmCall - beforePrewarmCall;
                mMetricsClient.recordTimer(MetricInfo.WEB_VIEW_PRE_WARM_TIME.getMetric(), timeToPrewarmPage);

                Log.i(TAG, "Prewarming Webview Complete time: " + timeToPrewarmPage);

                // Telling activity that pre-warm is done.
                Message initMessage = Message.obtain();
                Bundle initPackage = new Bundle();
                // The receiver reads the duration under "webviewPrewarmTime"; the message's what
                // field stays 0.
                initPackage.putLong("webviewPrewarmTime", timeToPrewarmPage);
                initMessage.setData(initPackage);

                try {
                    messageHandler.send(initMessage);
                } catch(RemoteException e) {
                    // A dead receiver only loses this notice, because the metric above has already
                    // been recorded.
                    Log.e(TAG, "Remote Exception when sending message after pre warming webview");
                }
            }
        });
    }
}
