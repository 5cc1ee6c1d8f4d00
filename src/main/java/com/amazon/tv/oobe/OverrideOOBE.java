package com.amazon.tv.oobe;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.oobe.util.Utils;
import com.fireos.sdk.ftve.service.IFTVEService;

/**
 * OverrideOOBE
 * Asks the FTVE service to initialize its pre OOBE steps once it is connected.
 */
public class OverrideOOBE {
    public static final String TAG = Utils.getSafeTag(OverrideOOBE.class);

    public IFTVEService mIFTVEService;

    public Context mContext;
    public FTVEServiceConnection mConnection;
    public Handler mBackgroundHandler;

    // The Target version represents the lowest version of the target service binder that the we expect which has the
    // required api functionality
    private static final String TARGET_VERSION = "0.1";

    /**
     * OverrideOOBE Constructor
     *
     * Starts the background thread used for the FTVE service calls
     */
    public OverrideOOBE(final Context ctx) {
        mContext = ctx;

        // A dedicated thread keeps the binder calls off the caller's thread. It is quit after the
        // first connection completes.
        HandlerThread backgroundHandlerThread = new HandlerThread("ftve_service_thread");
        backgroundHandlerThread.start();

        Looper handlerLooper = backgroundHandlerThread.getLooper();
        mBackgroundHandler = new Handler(handlerLooper);
    }

    /**
     * True when the current version is at or above the target. Dot-separated numeric sections are
     * compared left to right, and a missing section counts as 0. Examples: "0.1" vs "0.1.0" is
     * true, "1" vs "0.1" is true, "0.0.9" vs "0.1" is false. Any non-numeric section gives false.
     */
    public boolean compareVersion(String currentVersionString, String targetVersionString) {
        try {
            String[] currentVersion = currentVersionString.split("(\\.)");
            String[] targetVersion = targetVersionString.split("(\\.)");

            int maxLength = Math.max(currentVersion.length, targetVersion.length);
            for(int i = 0; i < maxLength; i++) {
                Integer currentVersionSection = i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0;
                Integer targetVersionSection = i < targetVersion.length ? Integer.parseInt(targetVersion[i]) : 0;

                // Uses equals because the sections are boxed Integers. The comparison below
                // unboxes them.
                if(!currentVersionSection.equals(targetVersionSection)) {
                    return currentVersionSection > targetVersionSection;
                }
            }

            // All sections equal counts as meeting the target.
            return true;
        }
        catch(NumberFormatException e) {
            Log.e(TAG, String.format("Error comparing versions. current version: %s, local version: %s", currentVersionString, targetVersionString));
            return false;
        }
    }

    public class FTVEServiceConnection implements ServiceConnection {
        /**
         * Initializes the pre oobe steps on the other end by calling initPreOobe.
         */
        public final void initializePreOobe() {
            try {
                // A RemoteException from here is caught below, so the caller's unbind and thread
                // shutdown still run.
                IFTVEService service = mIFTVEService;
                if (service == null) {
                    Log.e(TAG, "Error initializing pre oobe; service is not connected");
                    return;
                }
                String version = service.getVersion();
                if (version == null) {
                    Log.e(TAG, "Error initializing pre oobe; version is null");
                    return;
                }
                // A service older than TARGET_VERSION, or with an unparsable version, is skipped
                // without calling initPreOobe.
                if (!compareVersion(version, TARGET_VERSION) || mIFTVEService == null) {
                    return;
                }
                Log.i(TAG, "Initializing pre oobe");
                service.initPreOobe();
            }
            catch (RemoteException e) {
                Log.e(TAG, "Unable to bind to service");
            }
        }

        /**
         * Stores the service interface and initializes pre oobe on the background thread.
         * @param name The name of the component that is bound
         * @param pBinder The binder that opens transactions to FTVE
         */
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder pBinder) {
            Log.i(TAG, "Connecting to the FTVE service.");

            // asInterface gives null for a null binder. The check below stops before anything is
            // posted.
            mIFTVEService = IFTVEService.Stub.asInterface(pBinder);

            if (mIFTVEService == null) {
                Log.e(TAG, "IFTVEService binder is null; unable to bind to service");
                return;
            }

            // Run the service calls on the background thread, then unbind and stop the thread
            mBackgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Order: initialize first, then unbind, then stop the thread. quitSafely lets
                    // messages already queued finish first.
                    initializePreOobe();

                    // Both fields are nulled after cleanup, so a repeated run skips the unbind and
                    // the quit.
                    if(mConnection != null){
                        Log.i(TAG, "Unbinding FTVE service connection.");
                        mContext.unbindService(mConnection);
                        mConnection = null;
                    }

                    if(mBackgroundHandler != null){
                        mBackgroundHandler.getLooper().quitSafely();
                        mBackgroundHandler = null;
                    }
                }
            });
        }

        /**
         * Called when the service is disconnected
         *
         * @param name : the name of the service that is being disconnected
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // Cleared so later calls see that no service is bound.
            mIFTVEService = null;
            Log.i(TAG, "Service disconnected.");
        }
    }
}
