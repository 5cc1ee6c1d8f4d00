/*
 * Reports the serial numbers of paired remotes. On each intent it queries the device-controller
 * provider, and for every row whose type column equals TYPE_HURLEY it queues a JSON message on the
 * messaging topic. Each message holds the host serial, the remote serial and a timestamp.
 * onHandleIntent runs on the IntentService worker thread, so the query and the queueing stay off
 * the main thread.
 */
package com.amazon.tv.oobe.fragments.account;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.amazon.dcp.messaging.DeliveryOption;
import com.amazon.dcp.messaging.MessagingHelper;
import com.amazon.dcp.messaging.OdotQueueMessageException;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.util.Utils;

import java.sql.Timestamp;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRemoteControlDsnService extends IntentService {
    /**
     * Keeps the first 23 characters of the 27-character class name, the tag length Log.isLoggable
     * accepts.
     */
    private static final String TAG = SendRemoteControlDsnService.class.getSimpleName().substring(0,
            23);
    private static final String topic = "amazon.firetv.remotecontrol.dsn";

    public SendRemoteControlDsnService() {
        super("SendRemoteControlDsnService");
    }

    private static final Uri PAIRED_URI = Uri
            .parse("content://com.amazon.device.controller.provider/device");
    /**
     * Columns are read by position, so these indexes must match the provider's column order.
     */
    private static final int COLUMN_TYPE_ID = 1;
    private static final int COLUMN_SERIAL_ID = 6;
    private static final int TYPE_HURLEY = 1;

    @Override
    protected void onHandleIntent(Intent intent) {
        String hostDsn = Build.SERIAL;
        // Taken once per intent, so every message it sends carries the same time, in Timestamp's
        // yyyy-mm-dd hh:mm:ss.fffffffff form.
        String timestamp = new Timestamp(new Date().getTime()).toString();
        Cursor cursor = getContentResolver().query(PAIRED_URI, null, null, null, null);
        if (cursor != null) {
            try {
                // Sends the DSN of each paired remote of the Hurley type.
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(COLUMN_TYPE_ID);
                    if (type == TYPE_HURLEY) {
                        String remoteDsn = cursor.getString(COLUMN_SERIAL_ID);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("hostDsn", hostDsn);
                            obj.put("remoteDsn", remoteDsn);
                            obj.put("timestamp", timestamp);
                        } catch (JSONException e) {
                            if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                                Log.d(TAG, e.getMessage());
                            }
                            // A row whose JSON cannot be built is skipped, and the loop moves on
                            // to the next row.
                            continue;
                        }
                        String payload = obj.toString();
                        if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Sending payload: " + payload);
                        }
                        try {
                            MessagingHelper.queueMessage(getApplicationContext(), topic,
                                    payload.getBytes(), new DeliveryOption[0]);
                        } catch (OdotQueueMessageException e) {
                            Log.e(TAG, "Odot message was not queued due to " + e.getMessage());
                            // A failed queue is reported, but the loop goes on with the remaining
                            // remotes. Any other throwable ends the loop, and the cursor is closed
                            // either way.
                            UnhandledException.onException(TAG, e);
                        }
                    }
                }
            } catch (Throwable e) {
                UnhandledException.onException(TAG, e);
            } finally {
                cursor.close();
            }
        } else {
            Log.w(TAG, "No remote control paired");
        }
    }
}
