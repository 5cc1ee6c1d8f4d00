/*
 * Coordinates a provisioning session. Callers request tasks by TaskId, and each request is posted
 * to one lazily created background HandlerThread. There, executeTask gates it on Bluetooth being
 * enabled (for tasks flagged isProvisionerRequired) and on the provisionable service being bound
 * and connected. A task that cannot run yet is parked in mPendingTaskIds and replayed by
 * executeTasks once the Bluetooth receiver sees STATE_ON or the service connection delivers its
 * interface; a 10-second timer fails the start if Bluetooth never comes up. Results become
 * provisioning-state changes, which are deduplicated, logged as counter metrics and passed to the
 * registered update listeners.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.IMetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.metrics.MetricsReporter;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.ClearNetworkTokenTask;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.StartProvisioningTask;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.StopProvisioningTask;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.SyncNetworkTokenTask;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.Task;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.TaskId;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableService;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceClientInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableServiceInterface;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ProvisioningController implements IProvisioningController {
    public static final String TAG = Utils.getSafeTag(ProvisioningController.class.getSimpleName());
    /**
     * 10 seconds, i.e. 10000 ms: how long executeTask waits for Bluetooth to turn on before
     * mBtTimeoutRunnable reports PROVISIONING_START_FAILED.
     */
    public static final long BT_ENABLE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
    public final Context mContext;
    public final FfsEventHandler mFfsEventHandler;
    public final ProvisionableServiceConnection mProvisionableServiceConnection;
    public final ProvisionableServiceClientInterface mServiceClientInterface;
    public final ProvisionableAuthProvider mProvisionableAuthProvider;
    public final BroadcastReceiver mBluetoothBroadcastReceiver;
    public final IMetricsReporter mMetricsReporter;

    /**
     * Copy-on-write, so the background thread and the service callbacks can iterate listeners over
     * a snapshot while listeners are added or removed.
     */
    public final List<ProvisioningUpdateListener> mProvisioningUpdateListeners = new CopyOnWriteArrayList<>();
    /**
     * When non-null, this is appended to every metric name built by constructFfsModeStateMetric.
     * startProvisioningSession resets it to null.
     */
    public ProvisioningSessionOptionsBuilder.SecurityMode mProvisioningSecurityMode;
    public volatile ProvisioningSessionOptions mProvisioningSessionOptions;
    /**
     * Created on first use by addBackgroundTask and nulled by cleanUpProvisioningResources after
     * its looper quits, so the next task starts a fresh thread.
     */
    public Handler mBackgroundTaskHandler;
    /**
     * Becomes true as soon as bindService returns true, before onServiceConnected arrives. A
     * non-null mProvisionableServiceInterface is therefore what shows the service is actually
     * usable.
     */
    public volatile boolean mIsBoundToService;
    public volatile ProvisionableServiceInterface mProvisionableServiceInterface;
    public volatile ProvisioningState mCurrentProvisioningState;
    /**
     * Task ids waiting for Bluetooth or for the service connection. Copy-on-write lets
     * executeTasks remove entries while iterating.
     */
    public List<TaskId> mPendingTaskIds;
    public volatile boolean mIsProvisionerConnected;
    public FfsMode mFfsOperationalMode;

    public boolean mIsConnectedToNetwork;
    /**
     * elapsedRealtime at the moment the Bluetooth wait began. It is used only to log how long
     * enabling took.
     */
    public long mBtStartWaitTime;

    public ProvisioningController(Context context) {
        mContext = context.getApplicationContext();
        mPendingTaskIds = new CopyOnWriteArrayList<>();
        mCurrentProvisioningState = ProvisioningState.PROVISIONING_NOT_STARTED;
        // Instance field initializers run before this constructor body, so mIFfsEventListener and
        // mIProvisioningSessionListener, though declared further down, are already set here.
        mFfsEventHandler = new FfsEventHandler(mIFfsEventListener);
        mProvisionableServiceConnection = new ProvisionableServiceConnection(mIProvisioningSessionListener);
        // The same FfsEventHandler object serves as the client interface passed to the start and
        // stop tasks.
        mServiceClientInterface = mFfsEventHandler;
        mProvisionableAuthProvider = new ProvisionableAuthProviderImpl();
        mBluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
        mMetricsReporter = FFSClientLib.getInstance().mMetricsReporter;
    }

    /**
     * Every background task runs serially on one looper thread, so tasks posted with equal delay
     * run in posting order and never overlap.
     */
    public void addBackgroundTask(Runnable task, long delay) {
        if (mBackgroundTaskHandler == null) {
            HandlerThread bgThread = new HandlerThread("ffs_controller_bg_thread");
            bgThread.start();
            mBackgroundTaskHandler = new Handler(bgThread.getLooper());
        }
        mBackgroundTaskHandler.postDelayed(task, delay);
    }

    /**
     * A cached true short-circuits. Otherwise this binds with BIND_AUTO_CREATE to
     * ProvisionableService in this app's own package. A false return means the system refused the
     * bind.
     */
    public final boolean bindService() {
        if (mIsBoundToService) {
            Log.i(TAG, "Skipping bind service as service is connected already");
            return true;
        }
        Log.i(TAG, "Bind to provisionable service.");
        Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), ProvisionableService.class.getName());
        mIsBoundToService = mContext.bindService(intent, mProvisionableServiceConnection, Context.BIND_AUTO_CREATE);
        return mIsBoundToService;
    }

    /**
     * Unbinding is attempted only when the bound flag is set, and cleanup() runs only if
     * unbindService returns without throwing. The receiver is unregistered only when a background
     * handler exists.
     */
    public void cleanUpProvisioningResources() {
        Log.i(TAG, "Cleaning up Provisioning resources");
        if (!mIsBoundToService) {
            Log.w(TAG, "Skipping unbind service as service is not connected.");
        } else {
            Log.i(TAG, "Unbind to provisionable service.");
            try {
                mContext.unbindService(mProvisionableServiceConnection);
                cleanup();
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while unbinding to provisionable service ", e);
            }
        }

        if (mBackgroundTaskHandler != null) {
            // quitSafely lets messages already due run but drops later delayed ones, such as a
            // pending Bluetooth timeout.
            mBackgroundTaskHandler.getLooper().quitSafely();
            mBackgroundTaskHandler = null;
            try {
                // The receiver is registered only while waiting for Bluetooth, so
                // IllegalArgumentException here just means it was never registered or is already
                // gone.
                mContext.unregisterReceiver(mBluetoothBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "Bluetooth receiver not registered.");
            }
        }
        // The state is assigned directly rather than through handleProvisioningStateUpdate, so
        // this reset logs no metric and notifies no listener.
        mCurrentProvisioningState = ProvisioningState.PROVISIONING_NOT_STARTED;
    }

    /**
     * Clears only the connection flags and interface; pending task ids and the provisioning state
     * are left as they are.
     */
    public final void cleanup() {
        mIsProvisionerConnected = false;
        mIsBoundToService = false;
        mProvisionableServiceInterface = null;
    }

    /**
     * Metric name for a failure: the failure name with the failing state appended, built like
     * constructFfsModeStateMetric.
     */
    public static String access$800(final ProvisioningController controller, final String name,
            final String state) {
        return controller.constructFfsModeStateMetric(name + "_" + state);
    }

    /**
     * Example: for "provisioning_session_started" with no mode, the name is returned unchanged.
     * With mode M it becomes "M_provisioning_session_started", and with security mode S as well it
     * becomes "M_provisioning_session_started_S". The security mode is appended only when a mode
     * is set.
     */
    public final String constructFfsModeStateMetric(final String name) {
        if (mFfsOperationalMode == null) return name;
        String appendedFfsModeMetric = mFfsOperationalMode.name() + "_" + name;
        if (mProvisioningSecurityMode == null) return appendedFfsModeMetric;
        return appendedFfsModeMetric + "_" + mProvisioningSecurityMode.toString();
    }

    /**
     * Runs on the background thread. It checks Bluetooth, then the service binding, and only then
     * builds and runs the task; if either gate is not met, the id is parked and this returns.
     */
    public void executeTask(final TaskId taskId) {
        Task<Boolean> task = null;

        // With no Bluetooth adapter, a provisioner task fails the start at once. task stays null,
        // so nothing executes.
        if (taskId.isProvisionerRequired && BluetoothAdapter.getDefaultAdapter() == null) {
            Log.e(TAG, "Bluetooth not supported");
            handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
        } else {
            //Wait for BT event callback before performing the operation
            if (taskId.isProvisionerRequired) {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean isBtReady;
                if (btAdapter == null) {
                    isBtReady = false;
                    Log.e(TAG, "BT Adapter is null.");
                } else if (btAdapter.isEnabled()) {
                    Log.i(TAG, "BT Enabled; Time since boot : " + SystemClock.elapsedRealtime());
                    isBtReady = true;
                } else {
                    Log.i(TAG, "Waiting for BT enable event");
                    isBtReady = false;
                    // Each wait registers the receiver for adapter state changes and arms the
                    // timeout below.
                    mContext.registerReceiver(mBluetoothBroadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    mBtStartWaitTime = SystemClock.elapsedRealtime();
                    if (mBackgroundTaskHandler != null) {
                        // Any earlier timeout is removed first, so a single timer runs, counting
                        // 10 s from the latest wait.
                        mBackgroundTaskHandler.removeCallbacks(mBtTimeoutRunnable);
                    }
                    addBackgroundTask(mBtTimeoutRunnable, BT_ENABLE_TIMEOUT_MS);
                }

                if (!isBtReady) {
                    Log.i(TAG, "Waiting to enable bluetooth");
                    handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_IN_PROGRESS);
                    // The id is replayed by executeTasks, which is called from the Bluetooth
                    // receiver on STATE_ON or from the service connection.
                    mPendingTaskIds.add(taskId);
                    return;
                }
            }

            //Service binding
            if (!bindService()) {
                Log.e(TAG, "Service binding failed");
                handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
                return;
            } else if (mProvisionableServiceInterface == null) {
                Log.i(TAG, "Service binding in progress");
                handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_IN_PROGRESS);
                mPendingTaskIds.add(taskId);
                return;
            }

            switch (taskId) {
                case START_PROVISIONING:
                    if (mProvisioningSessionOptions == null) {
                        // startProvisioningSession sets the options before queuing this task. The
                        // exception is thrown out of executeTask and is not caught here.
                        throw new IllegalStateException("Session option is null");
                    }

                    task = new StartProvisioningTask(mProvisionableServiceInterface, mServiceClientInterface,
                            mProvisioningSessionOptions, mProvisionableAuthProvider, mContext);
                    break;
                case STOP_PROVISIONING:
                    task = new StopProvisioningTask(mProvisionableServiceInterface, mServiceClientInterface);
                    break;
                case SYNC_NETWORK_TOKEN:
                    task = new SyncNetworkTokenTask(mProvisionableServiceInterface, mProvisionableAuthProvider);
                    break;
                case CLEAR_NETWORK_TOKEN:
                    task = new ClearNetworkTokenTask(mProvisionableServiceInterface);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid Task id : " + taskId);
            }
        }

        if (task != null) {
            // execute() sits outside the try, so only the handling of the result is guarded
            // against exceptions.
            Boolean result = task.execute();
            try {
                // A null result is only logged: no state change and no listener callback follow.
                if (result == null) {
                    Log.e(TAG, "Invalid result from " + taskId.name());
                    return;
                }

                switch (taskId) {
                    case START_PROVISIONING:
                        if (!result) {
                            // Only a failure changes the state here; a true result leaves the
                            // current state untouched.
                            handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
                        }
                        break;
                    case STOP_PROVISIONING:
                        // The session is marked stopped whatever the task returned, whether true
                        // or false.
                        mIsProvisionerConnected = false;
                        handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_STOPPED);
                        break;
                    case SYNC_NETWORK_TOKEN:
                        for (ProvisioningUpdateListener provisioningUpdateListener : mProvisioningUpdateListeners) {
                            if (result)
                                provisioningUpdateListener.onSyncNetworkTokenSuccess();
                            else
                                provisioningUpdateListener.onSyncNetworkTokenFailed();
                        }
                        break;
                    case CLEAR_NETWORK_TOKEN:
                        for (ProvisioningUpdateListener provisioningUpdateListener : mProvisioningUpdateListeners) {
                            if (result)
                                provisioningUpdateListener.onClearNetworkTokenSuccess();
                            else
                                provisioningUpdateListener.onClearNetworkTokenFailed();
                        }
                        break;
                    default:
                        Log.i(TAG, "Unhandled task : " + taskId.name());
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred ", e);
            }
        }
    }

    /**
     * Does nothing until the service interface is set. It posts one runnable that drains the
     * pending queue on the background thread.
     */
    public void executeTasks() {
        if (mProvisionableServiceInterface == null) {
            Log.e(TAG, "Service interface is null");
            return;
        }

        //Executing all the pending tasks.
        addBackgroundTask(() -> {
            // Iteration is over a snapshot. An id that executeTask parks again is added back, but
            // not revisited in this pass; it waits for the next executeTasks call.
            for (TaskId pendingTaskId : mPendingTaskIds) {
                mPendingTaskIds.remove(pendingTaskId);
                executeTask(pendingTaskId);
            }
        }, 0);
    }

    /**
     * Repeated states are dropped. For example, two PROVISIONING_START_FAILED updates in a row log
     * one metric and notify listeners once.
     */
    public void handleProvisioningStateUpdate(final ProvisioningState updateProvisioningState) {
        if (mCurrentProvisioningState == updateProvisioningState) {
            Log.i(TAG, "No provisioning state update, ignoring notification.");
            return;
        }
        ((MetricsReporter) mMetricsReporter).logCounterMetric(TAG, constructFfsModeStateMetric(updateProvisioningState.name()));
        // Checks the new state, so the flag is set when entering CONNECTED_TO_PROVISIONER.
        if (ProvisioningState.CONNECTED_TO_PROVISIONER == updateProvisioningState) {
            // Only set here; it is cleared by cleanup() and after a STOP_PROVISIONING result.
            mIsProvisionerConnected = true;
        }
        mCurrentProvisioningState = updateProvisioningState;

        for (ProvisioningUpdateListener provisioningUpdateListener : mProvisioningUpdateListeners) {
            provisioningUpdateListener.onProvisioningStateUpdate(updateProvisioningState);
        }
    }

    /**
     * The catch covers only posting, such as starting the thread. executeTask runs later, so its
     * exceptions are not caught here.
     */
    public void handleTask(final TaskId taskIdToExecute) {
        try {
            addBackgroundTask(() -> executeTask(taskIdToExecute), 0);
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred ", e);
            handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
        }
    }

    /**
     * Exactly three states count as active: start in progress, connected to a provisioner, and
     * started.
     */
    public boolean isProvisioningSessionActive() {
        Log.i(TAG, "Current Provisioning state:" + mCurrentProvisioningState);
        switch (mCurrentProvisioningState) {
            case PROVISIONING_START_IN_PROGRESS:
            case CONNECTED_TO_PROVISIONER:
            case PROVISIONING_STARTED:
                return true;
            default:
                return false;
        }
    }

    public void prewarmProvisionableService() {
        Log.i(TAG, "Calling bindService() to prewarm ProvisionableService");
        bindService();
    }

    /**
     * The return value reads mIsBoundToService right after posting the task, before that task has
     * necessarily run, so it reports the binding state as of that moment.
     */
    public boolean startProvisioningSession(ProvisioningSessionOptions provisioningSessionOption) {
        Log.i(TAG, "Start provisioning");
        mProvisioningSessionOptions = provisioningSessionOption;
        mProvisioningSecurityMode = null;
        handleTask(TaskId.START_PROVISIONING);
        return mIsBoundToService;
    }


    /**
     * Runs on the background thread once BT_ENABLE_TIMEOUT_MS passes without STATE_ON. It fails
     * the start, stops listening for Bluetooth, drops every provisioner-dependent pending task,
     * and lets the rest run if the service is connected.
     */
    public final Runnable mBtTimeoutRunnable = new Runnable() {
        public void run() {
            Log.e(TAG, "Start provisioning failed as BT not enabled within the timeout.");
            handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
            mContext.unregisterReceiver(mBluetoothBroadcastReceiver);
            //Remove tasks that need the provisioner from pending tasks.
            for (TaskId taskId : TaskId.values()) {
                if (taskId.isProvisionerRequired) mPendingTaskIds.remove(taskId);
            }
            executeTasks();
        }
    };

    /**
     * Passed to FfsEventHandler in the constructor.
     */
    public final IFfsEventListener mIFfsEventListener = new FfsEventListener(this);

    public final IProvisioningSessionListener mIProvisioningSessionListener = new ProvisioningSessionListener();

    // Lets the service connection reach the controller that owns this listener.
    public final class ProvisioningSessionListener implements IProvisioningSessionListener {
        public ProvisioningController getController() {
            return ProvisioningController.this;
        }
    }

    /**
     * Registered only while executeTask waits for Bluetooth. It acts only on ACTION_STATE_CHANGED
     * broadcasts.
     */
    public final class BluetoothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null || !action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
                return;

            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Log.i(TAG, "BT State : " + state);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    // Example: a wait started at 5000 ms and a STATE_ON seen at 7300 ms logs 2300
                    // ms.
                    long waitTillEnableBT = SystemClock.elapsedRealtime() - mBtStartWaitTime;

                    Log.i(TAG, "BT turned on. Time since boot : " + SystemClock.elapsedRealtime()
                            + "ms, total time spent to enable BT : " + waitTillEnableBT + "ms.");
                    //Cancel BT enable timeout runnable.
                    Runnable runnable = mBtTimeoutRunnable;
                    Handler handler = mBackgroundTaskHandler;
                    if (handler != null) {
                        // The timeout is cancelled so it cannot fail a start after Bluetooth has
                        // come up.
                        handler.removeCallbacks(runnable);
                    }

                    // Unregistering here means later Bluetooth changes are ignored until the next
                    // wait registers again.
                    context.unregisterReceiver(this);
                    if (!bindService()) {
                        Log.e(TAG, "Service binding failed");
                        handleProvisioningStateUpdate(ProvisioningState.PROVISIONING_START_FAILED);
                    } else {
                        // If the binding is still in progress, executeTasks returns early, and
                        // onServiceConnected drains the queue later.
                        executeTasks();
                    }
                    break;
                case BluetoothAdapter.STATE_OFF:
                    // The receiver stays registered and the timeout keeps running, so a later
                    // STATE_ON or the timeout still ends the wait.
                    Log.i(TAG, "BT turned off!!");
                    break;
                default:
                    Log.i(TAG, "Unhandled BT State");
            }
        }
    }

    /**
     * The controller's FFS event listener; FfsEventHandler reaches the owning controller through
     * its controller field.
     */
    public static final class FfsEventListener implements IFfsEventListener {
        /**
         * The controller this listener was created for, read by FfsEventHandler.
         */
        public final ProvisioningController controller;

        public FfsEventListener(final ProvisioningController controller) {
            this.controller = controller;
        }
    }
}
