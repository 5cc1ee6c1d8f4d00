package com.amazon.whisperjoin.provisionableSDK.assistants.utility.wifi;

import android.os.AsyncTask;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.utility.SystemTime;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.exceptions.NetworkConnectivityException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Utility class to check if the provisioned device has open network connectivity to the internet
 * or is behind a captive portal.
 *
 * This class performs network connectivity checking after the provisioned device has been provisioned with the Wifi credentials.
 *
 * Usage: a "NetworkStatusUpdatedCallback" needs to be provided to the "NetworkStatus" constructor. Once the
 * task is started using the "execute" function, the connectivity test is performed and the callback is called with the
 * result state i.e the provisioned device connectivity level.
 */
public class NetworkStatus extends AsyncTask<Void, Void, WifiConnectionDetails.State> {
    public static final String TAG = NetworkStatus.class.getSimpleName();
    public final URL mTestUrl;
    public final NetworkStatusUpdatedCallback mNetworkStatusUpdatedCallback;
    /**
     * One attempt is capped at 3 s. The HTTP connect and read timeouts below are each 3 s too, so
     * a slow read can hit the task timeout first.
     */
    public final long TASK_TIMEOUT_SECONDS = 3;
    /**
     * 3 s becomes 3000 ms, used for both the connect timeout and the read timeout.
     */
    public final int CONNECTION_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(TASK_TIMEOUT_SECONDS);
    /**
     * Failed attempts are retried until 10 s have passed since the first attempt started.
     */
    public final long MAX_ATTEMPT_PERIOD_NANO = TimeUnit.SECONDS.toNanos(10);
    /**
     * Attempts start at least 500 ms apart, so fast failures do not spin the loop.
     */
    public final long MIN_RETRY_PERIOD_NANO = TimeUnit.MILLISECONDS.toNanos(500);
    /**
     * Checks run one at a time on this thread, so the blocking HTTP call can be bounded by get().
     * The executor is shut down in onPostExecute or onCancelled.
     */
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Constructor of "NetworkStatus" class for checking internet connectivity on the provisioned device.
     *
     * NetworkStatusUpdatedCallback is a callback which will be called once we are done
     * with running our connectivity test and have decided the connectivity level of
     * the provisioned device.
     */
    public NetworkStatus(NetworkStatusUpdatedCallback networkStatusUpdatedCallback, URL testUrl) {
        mNetworkStatusUpdatedCallback = networkStatusUpdatedCallback;
        mTestUrl = testUrl;
    }

    private boolean verifyIfInternetIsAvailable(URL connectionCheckerUrl) throws IOException {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) connectionCheckerUrl.openConnection();
            httpURLConnection.setRequestProperty("User-Agent", "WhisperJoin");
            // Asks the server to close the connection, so each retry opens a fresh one.
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
            httpURLConnection.setReadTimeout(CONNECTION_TIMEOUT_MILLIS);
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            WJLog.d(TAG, "HTTP status code " + responseCode);

            // A redirect is treated as a captive portal
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                return false;
            }

            // HTTP response 204 is treated as internet being available
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                return true;
            }

            // HTTP 200 response is treated as a captive portal serving its own page
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return false;
            }
            if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Any other status code, such as 404 or 500, counts as a failed attempt and is retried
            // by doInBackground.
            throw new IOException("Could not connect to hostname with code = " + responseCode + ".");
        } finally {
            // Runs on every path, including timeouts and the throw above.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private boolean doInternetConnectivityCheck(final URL url) throws NetworkConnectivityException {
        FutureTask<Boolean> connectionTestTask = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                return verifyIfInternetIsAvailable(url);
            }
        });
        try {
            mExecutor.submit(connectionTestTask);
            // Blocks for at most 3 s. True means open internet and false means a captive portal.
            return connectionTestTask.get(TASK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // Interrupts the worker thread so the single-thread executor can take the next
            // attempt.
            connectionTestTask.cancel(true);
            throw new NetworkConnectivityException("Connection test failed", e);
        } catch (InterruptedException | ExecutionException e) {
            // ExecutionException wraps an IOException thrown by verifyIfInternetIsAvailable, such
            // as an unexpected status code.
            throw new NetworkConnectivityException("Connection test failed", e);
        }
    }

    @Override
    public WifiConnectionDetails.State doInBackground(Void... params) {
        long firstAttemptNanos = SystemTime.nowNano();
        long lastAttemptNanos;
        while(true) {
            lastAttemptNanos = SystemTime.nowNano();
            // Measured at the start of this attempt. An attempt that starts at 9.8 s still runs in
            // full, and the loop stops after it fails.
            long elapsedNanos = lastAttemptNanos - firstAttemptNanos;
            try {
                if(doInternetConnectivityCheck(mTestUrl)) {
                    WJLog.d(TAG, "Connection to the internet is successful. Network Status test passed. "
                            + "Wifi Connection State = " + WifiConnectionDetails.State.CONNECTED);
                    return WifiConnectionDetails.State.CONNECTED;
                } else {
                    WJLog.d(TAG, "Network Connectivity Test - CONNECTED_BEHIND_CAPTIVE_PORTAL");
                    return WifiConnectionDetails.State.CONNECTED_BEHIND_CAPTIVE_PORTAL;
                }
            } catch (NetworkConnectivityException e) {
                WJLog.w(TAG, "Exception while checking network connectivity " + e);
            }

            // Only failed attempts reach here. If a failure took 120 ms, the sleep is 380 ms. A 3
            // s timeout skips the sleep.
            long requestElapsedNanos = SystemTime.nowNano() - lastAttemptNanos;
            if(requestElapsedNanos < MIN_RETRY_PERIOD_NANO) {
                try {
                    Thread.sleep(TimeUnit.NANOSECONDS.toMillis(MIN_RETRY_PERIOD_NANO - requestElapsedNanos));
                } catch (InterruptedException e) {
                    WJLog.w(TAG, "Retry sleep interrupted: " + e.getMessage());
                    // An interrupted wait ends the test early with limited connectivity instead of
                    // retrying.
                    return WifiConnectionDetails.State.CONNECTED_LIMITED_CONNECTIVITY;
                }
            }

            if (elapsedNanos >= MAX_ATTEMPT_PERIOD_NANO) {
                return WifiConnectionDetails.State.CONNECTED_LIMITED_CONNECTIVITY;
            }
        }
    }

    @Override
    public void onPostExecute(WifiConnectionDetails.State networkStatus) {
        // Shut down before the callback so the worker thread is released even if the callback
        // throws. AsyncTask runs this on the main thread.
        mExecutor.shutdown();
        mNetworkStatusUpdatedCallback.onStateUpdated(networkStatus);
    }

    @Override
    public void onCancelled(WifiConnectionDetails.State networkStatus) {
        // onPostExecute is skipped after cancellation, so the worker thread is released here.
        mExecutor.shutdown();
    }

    /**
     * This interface represents callback interface for capturing final result of the connectivity
     * test.
     * This is a generic interface implemented by the app which will trigger a function
     * implemented by the app once the connectivity test is done.
     */
    public interface NetworkStatusUpdatedCallback {
        /**
         * Called with the connectivity level once the test is done.
         */
        void onStateUpdated(WifiConnectionDetails.State networkStatus);
    }
}
