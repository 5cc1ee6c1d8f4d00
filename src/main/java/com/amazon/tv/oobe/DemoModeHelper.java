package com.amazon.tv.oobe;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.amazon.tv.UnhandledException;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DemoModeHelper {
    private static final String TAG = DemoModeHelper.class.getSimpleName();
    private static final String DEMO_MODE_DIRNAME = "demo";
    private static final String DEMO_INFO_FILE_NAME = "retaildemo.json";
    private static final String TV_DEMO_MODE_STORE_NUMBER_KEY = "tv_retail_demo_store_number";
    private static final String TV_DEMO_MODE_STORE_NAME_KEY = "tv_retail_demo_store_name";
    private static final String TV_DEMO_MODE_SETTING_KEY = "tv_retail_demo_mode";
    private static final int TV_DEMO_MODE_SETTING_OFF = 0;
    private static final int TV_DEMO_MODE_SETTING_ON = 1;

    /**
     * Stored as 1 for on and 0 for off in Settings.Secure.
     */
    public void setDemoStatus(Context context, boolean demoModeOn) {
        ContentResolver contentResolver = context.getContentResolver();
        Settings.Secure.putInt(contentResolver,
                TV_DEMO_MODE_SETTING_KEY,
                demoModeOn ? TV_DEMO_MODE_SETTING_ON : TV_DEMO_MODE_SETTING_OFF);
    }

    public void setRetailStoreNumber(Context context, int storeNumber) {
        ContentResolver contentResolver = context.getContentResolver();
        Settings.Secure.putInt(contentResolver, TV_DEMO_MODE_STORE_NUMBER_KEY, storeNumber);
    }

    public void setRetailStoreName(Context context, String storeName) {
        ContentResolver contentResolver = context.getContentResolver();
        Settings.Secure.putString(contentResolver, TV_DEMO_MODE_STORE_NAME_KEY, storeName);
    }

    /**
     * Blocks the calling thread for up to 5 seconds, polling every 100 ms until external storage
     * reports mounted or read-only. It returns false on timeout or interrupt. The demo directory
     * is looked up under the system root directory.
     */
    public boolean isDemoDirPresent() {
        final long NANOS_PER_SEC = TimeUnit.SECONDS.toNanos(1);
        // Example: with NANOS_PER_SEC = 1,000,000,000, the deadline is now + 5,000,000,000 ns,
        // giving about 50 polls.
        long nanoStopPolling = System.nanoTime() + 5 * NANOS_PER_SEC; // wait up to 5 seconds
        File rootDirectory = Environment.getRootDirectory();
        while (System.nanoTime() < nanoStopPolling) {
            String state = Environment.getExternalStorageState();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
            if (mounted) {
                File demoDir = new File(rootDirectory, DEMO_MODE_DIRNAME);
                // Returns on the first mounted reading. A missing directory gives false without
                // further polling.
                return demoDir.exists();
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Log.e(TAG, "Interrupted while waiting for media to be mounted and readable.", e);
                return false;
            }
        }
        Log.e(TAG, "Unable to read from " + rootDirectory.getAbsolutePath());
        return false;
    }

    /**
     * Used to get the locale string of a demo device from the demo info file.
     *
     * @param defaultLocale String - a default Locale string to return if we cannot find
     *                       market string on the demo device.
     *
     * @return String locale - ex: en-US, en-GB, ja-JP, de-DE
     */
    public String getDemoDeviceLocale(String defaultLocale) {
        File rootDirectory = Environment.getRootDirectory();
        File demoDir = new File(rootDirectory, DEMO_MODE_DIRNAME);
        File demoInfo = new File(demoDir, DEMO_INFO_FILE_NAME);

        // A missing file, unreadable or invalid JSON, and a missing "market" field all fall
        // through to defaultLocale.
        if (!demoInfo.exists()) {
            Log.e(TAG, "Can not determine locale of this demo device " +
                    "since " + demoInfo.getPath() + " file does not exist. " +
                    "Defaulting to " + defaultLocale);
        }
        else {
            // read the json contents of the file
            JSONObject demoInfoJSON = readJSONObject(demoInfo);

            // read the locale info from the json
            defaultLocale = getDemoMarketString(demoInfoJSON, defaultLocale);
        }

        return defaultLocale;
    }


    /**
     * helper to read the demo file contents and create a JSON object.
     */
    private JSONObject readJSONObject(final File demoInfoFile) {

        // Returns null on any failure, including a read error or malformed JSON. Callers must
        // handle null.
        JSONObject result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(demoInfoFile);
            final byte[] b = IOUtils.toByteArray(fis);
            String s = new String(b, Charsets.UTF_8.name());
            result = new JSONObject(s);
        } catch (Throwable e) {
            Log.e(TAG, "Error reading JSON info from file.", e);
            UnhandledException.onException(TAG, e);
        } finally {
            // closeQuietly tolerates a null stream when the FileInputStream constructor itself
            // failed.
            IOUtils.closeQuietly(fis);
        }

        return result;
    }

    /**
     * Get the marketing string corresponding to the demo device market field.
     * If no "market" field exists in the json file, we will use the default
     */

    private String getDemoMarketString(JSONObject demoInfo, String defaultVal) {
        String result = defaultVal;
        if (demoInfo != null) {
            try {
                // getString throws when the key is absent, leaving result at defaultVal.
                // Non-string values are coerced to strings.
                result = demoInfo.getString("market");
            } catch (JSONException e) {
                Log.e(TAG, "JSONException trying to get market string from demoInfo object", e);
            }
        }

        return result;
    }
}
