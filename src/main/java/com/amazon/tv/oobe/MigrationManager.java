/*
 * Runs a migration handshake with a fixed set of client services, each tracked by a
 * MigrationHolder keyed by component name. startMigration marks every entry as started, sends each
 * client a service intent carrying a result receiver, and posts a 30-second timeout on the
 * handler. Replies reach onMigrationResult through MigrationResultReceiver, which updates the
 * matching holder and forwards the string to any registered callback. stopMigration cancels the
 * timeout and detaches the listener, after which replies are ignored.
 */
package com.amazon.tv.oobe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.oobe.fragments.AccountPromotionPCONMigrationPage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Manages migration requests and responses.
 */
public final class MigrationManager implements MigrationResultReceiver.IMigrationResultListener {

    /**
     * 30 seconds, i.e. 30000 ms.
     */
    public static final long MS_MIGRATION_TIMEOUT_DELAY = TimeUnit.SECONDS.toMillis(30);
    public final Handler mHandler;
    public final Context mContext;
    /**
     * Keys are flattened component names ("package/.Class"). The same string addresses the
     * outgoing intent and matches the migration name in incoming replies.
     */
    public final Map<String, MigrationHolder> mMigrationTable;
    public Runnable mTimeoutRunnable;

    public MigrationResultReceiver mResultReceiver;

    public static final String TAG = BundleCompat$BundleCompatBaseImpl.safeTag1(MigrationManager.class.getSimpleName());

    /**
     * Creates a new {@link MigrationManager}.
     *
     * @param context context used to send the intents. This cannot be null.
     * @param handler handler that will receive all intent callbacks. This cannot be null.
     */
    public MigrationManager(Context context, Handler handler) {
        // The table holds one client, and its capacity is sized to the client count.
        String[] clients = {"com.amazon.tv.parentalcontrols/.AccountMigrationService"};
        MigrationResultReceiver receiver = new MigrationResultReceiver(handler);
        mMigrationTable = new HashMap<>(clients.length);
        for (int i = 0, length = clients.length; i < length; i++) {
            mMigrationTable.put(clients[i], new MigrationHolder());
        }
        mHandler = handler;
        mContext = context;
        mResultReceiver = receiver;
    }

    /**
     * @param migrationName the flattened component name of the service that sent the result
     */
    public void onMigrationResult(String migrationName, String result) {
        // Null names, null results and names missing from the table are logged and dropped, so
        // only known clients ever change a holder's state.
        if (migrationName == null) {
            Log.e(TAG, "Received null service name on the callback!");
            return;
        }
        if (result == null) {
            Log.e(TAG, "Received null migration result on the callback!");
            return;
        }
        MigrationHolder holder = mMigrationTable.get(migrationName);
        if (holder == null) {
            Log.e(TAG, "Migration name is not on the table!");
            return;
        }
        holder.setMigrationResult(result);
    }

    public void setMigrationCallback(IMigrationCallback callback, String migrationName) {
        MigrationHolder holder = mMigrationTable.get(migrationName);

        if (holder == null) {
            Log.e(TAG, "migration name passed is not present on the table!");
            return;
        }

        holder.mMigrationCallback = callback;

        // Registering replays the stored result at once, e.g. "unknown" before start or
        // "MigrationStarted" while pending, so a late page still learns the current state. The
        // callback is cast to AccountPromotionPCONMigrationPage, so it must be of that type.
        if (holder.mMigrationCallback != null) {
            String migrationResult = holder.mMigrationResult;
            ((AccountPromotionPCONMigrationPage) holder.mMigrationCallback).onMigration(migrationResult);
        }
    }

    public void startMigration() {
        Log.i(TAG, "Starting migration...");
        // The listener is attached before any intent goes out, so replies that arrive early are
        // not dropped.
        mResultReceiver.mListener = this;
        for (MigrationHolder holder : mMigrationTable.values()) {
            // Every entry is set to started before sending. The timeout runnable checks for this
            // value, and registered callbacks are told of it.
            holder.setMigrationResult("MigrationStarted");
        }
        Log.i(TAG, "Migration status set as started");
        // One parcel-copied receiver is shared by all outgoing intents.
        ResultReceiver resultReceiver = mResultReceiver.receiverForSending();
        for (String packageToSendTo : mMigrationTable.keySet()) {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(packageToSendTo));
            intent.putExtra("com.amazon.tv.oobe.MigrationCallback", resultReceiver);
            mContext.startService(intent);
        }
        Log.i(TAG, "Migration request sent to all clients");
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                for (String packageToSendTo : mMigrationTable.keySet()) {
                    MigrationHolder holder = mMigrationTable.get(packageToSendTo);
                    // Only entries still at "MigrationStarted" become "timeout". Clients that
                    // already replied keep their result.
                    if (MigrationManager.IMigrationCallback.MIGRATION_STARTED.equals(holder.mMigrationResult)) {
                        Log.e(TAG, "Migration timed out");
                        holder.setMigrationResult(IMigrationCallback.MIGRATION_TIMED_OUT);
                    }
                }
            }
        };
        mHandler.postDelayed(mTimeoutRunnable, MS_MIGRATION_TIMEOUT_DELAY);
    }

    public void stopMigration() {
        Log.i(TAG, "Stopping migration...");
        // Removing the pending runnable prevents a timeout result after stopping.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mResultReceiver.mListener = null;
    }

    /**
     * Holds one client's latest result string and its optional callback.
     */
    public final class MigrationHolder {

        public String mMigrationResult;
        public IMigrationCallback mMigrationCallback;

        private MigrationHolder() {
            // Stays "unknown" until startMigration sets it to started.
            mMigrationResult = IMigrationCallback.MIGRATION_UNKNOWN;
        }

        /**
         * Each new result is pushed to the callback on the calling thread, right after it is
         * stored.
         */
        public void setMigrationResult(String mMigrationResult) {
            Log.i(TAG, "Received a migration result");

            this.mMigrationResult = mMigrationResult;
            if (mMigrationCallback != null) {
                Log.i(TAG, "Informing of migration result to callback");
                ((AccountPromotionPCONMigrationPage) mMigrationCallback).onMigration(this.mMigrationResult);
            }
        }
    }

    /**
     * Status strings set by this manager. Any other result string comes from a client reply and is
     * passed through unchanged.
     */
    public interface IMigrationCallback {
        String MIGRATION_UNKNOWN = "unknown";
        String MIGRATION_TIMED_OUT = "timeout";
        String MIGRATION_STARTED = "MigrationStarted";
    }
}
