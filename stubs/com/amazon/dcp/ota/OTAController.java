// Stand-in for the device OTA update service's controller, which is not available off the
// device. It answers "no update" unless the SharedPreferences file "ota_standin" says otherwise:
//   "update_available" (boolean)  an update is offered;
//   "update_type" ("OS" or "App", default "OS"), "update_forced" (boolean, default true),
//   "package_name", "version_name", "version_code" (long) describe it;
//   "install_blocker" (string) and "install_blocker_visible" (boolean): a reason to hold the
//   install back.
// Once a listener is registered for the offered update, a download is played out: progress in
// steps of 10% every 200 ms, then Downloaded; startInstallUpdates then reports Installing and
// Installed (nothing is installed off the device). Status reports arrive on the main looper.
package com.amazon.dcp.ota;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the update service from SharedPreferences. Registering a listener for a manifest starts a
 * timed download on the main looper, and startInstallUpdates only posts an Installing report and
 * then an Installed report. The active manifests, the manifests being played and the open
 * controllers are static, so they are shared by every instance. As a result, each status report
 * reaches the listeners of every open controller, not only those of the controller that
 * registered.
 */
public class OTAController {
    private static final String TAG = "OTAStandIn";
    private static final String PREFS = "ota_standin";
    private static final long STEP_MS = 200L;

    /** Updates whose download has started, shared by every controller of the process. */
    private static final List<UpdateManifest> sActive = new CopyOnWriteArrayList<>();
    private static UpdateManifest sOffered;

    public interface UpdateStatusListener {
        void onStatusUpdate(Status status);

        class Status {
            private final UpdateManifest mManifest;
            private final UpdateState mState;
            private final float mDownloadProgress;

            Status(final UpdateManifest manifest, final UpdateState state, final float downloadProgress) {
                mManifest = manifest;
                mState = state;
                mDownloadProgress = downloadProgress;
            }

            public UpdateManifest getManifest() {
                return mManifest;
            }

            public UpdateState getState() {
                return mState;
            }

            public float getDownloadProgress() {
                return mDownloadProgress;
            }
        }
    }

    private final SharedPreferences mPrefs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Listeners registered through this controller; reports go to those of every open controller. */
    private final List<UpdateStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private static final List<OTAController> sOpen = new CopyOnWriteArrayList<>();
    private static final List<UpdateManifest> sPlaying = new CopyOnWriteArrayList<>();
    private volatile boolean mClosed;

    public OTAController(final Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sOpen.add(this);
    }

    public List<UpdateManifest> checkForUpdates(final UpdateCheckReason reason, final UpdateType... types) {
        checkOpen();
        final UpdateManifest offered = offeredUpdate();
        Log.i(TAG, "checkForUpdates " + reason + " -> " + (offered == null ? "no update" : offered));
        final List<UpdateManifest> result = new ArrayList<>();
        if (offered != null && matches(offered, types)) {
            result.add(offered);
        }
        return result;
    }

    public List<UpdateManifest> getActiveUpdates(final UpdateType... types) {
        checkOpen();
        final List<UpdateManifest> result = new ArrayList<>();
        for (UpdateManifest manifest : sActive) {
            if (types == null || types.length == 0 || matches(manifest, types)) {
                result.add(manifest);
            }
        }
        return result;
    }

    public List<OTAInstallWaitReason> getReasonsNotToInstallUpdates(final UpdateManifest manifest) {
        checkOpen();
        final String blocker = mPrefs.getString("install_blocker", null);
        if (manifest == null || blocker == null || blocker.isEmpty()) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new OTAInstallWaitReason(blocker,
                mPrefs.getBoolean("install_blocker_visible", false)
                        ? OTAInstallWaitReason.Severity.VisibleInstallBlocker
                        : OTAInstallWaitReason.Severity.SilentInstallBlocker));
    }

    public void registerUpdateStatusListener(final UpdateManifest manifest,
            final UpdateStatusListener listener) {
        checkOpen();
        mListeners.add(listener);
        if (manifest != null && !sPlaying.contains(manifest)) {
            if (!sActive.contains(manifest)) {
                sActive.add(manifest);
            }
            sPlaying.add(manifest);
            playDownload(manifest, 0);
        }
    }

    public void unregisterStatusListener(final UpdateStatusListener listener) {
        mListeners.remove(listener);
    }

    public void startInstallUpdates(final UpdateManifest manifest) {
        checkOpen();
        Log.i(TAG, "startInstallUpdates " + manifest);
        report(manifest, UpdateState.Installing, 100f, 0);
        report(manifest, UpdateState.Installed, 100f, STEP_MS);
        mMainHandler.postDelayed(() -> sActive.remove(manifest), STEP_MS);
    }

    public boolean cancelUpdates(final UpdateManifest manifest) {
        Log.i(TAG, "cancelUpdates " + manifest);
        sPlaying.remove(manifest);
        return sActive.remove(manifest);
    }

    public void close() {
        mClosed = true;
        mListeners.clear();
        sOpen.remove(this);
    }

    public boolean isClosed() {
        return mClosed;
    }

    /**
     * Reposts itself every 200 ms. A download started at 0 reports 0, 10, and so on up to 90
     * percent, then Downloaded on the eleventh step, about 2.2 s in. If cancelUpdates takes the
     * manifest out of sActive, the chain stops at its next step.
     */
    private void playDownload(final UpdateManifest manifest, final int percent) {
        mMainHandler.postDelayed(() -> {
            if (!sActive.contains(manifest)) {
                sPlaying.remove(manifest);
                return;
            }
            if (percent < 100) {
                notifyListeners(new UpdateStatusListener.Status(manifest, UpdateState.Downloading, percent));
                playDownload(manifest, percent + 10);
            } else {
                sPlaying.remove(manifest);
                notifyListeners(new UpdateStatusListener.Status(manifest, UpdateState.Downloaded, 100f));
            }
        }, STEP_MS);
    }

    private void report(final UpdateManifest manifest, final UpdateState state, final float progress,
            final long delayMs) {
        mMainHandler.postDelayed(() -> {
            notifyListeners(new UpdateStatusListener.Status(manifest, state, progress));
        }, delayMs);
    }

    private static void notifyListeners(final UpdateStatusListener.Status status) {
        for (OTAController controller : sOpen) {
            for (UpdateStatusListener listener : controller.mListeners) {
                listener.onStatusUpdate(status);
            }
        }
    }

    private static boolean matches(final UpdateManifest manifest, final UpdateType... types) {
        if (types == null) {
            return true;
        }
        for (Update update : manifest.getUpdates()) {
            for (UpdateType type : types) {
                if (update.getUpdateType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The update the settings offer, the same object for as long as the settings stay the same. */
    private UpdateManifest offeredUpdate() {
        synchronized (OTAController.class) {
            if (!mPrefs.getBoolean("update_available", false)) {
                sOffered = null;
                return null;
            }
            UpdateType type;
            try {
                type = UpdateType.valueOf(mPrefs.getString("update_type", "OS"));
            } catch (IllegalArgumentException e) {
                type = UpdateType.OS;
            }
            final String id = type + ":" + mPrefs.getString("package_name", "")
                    + ":" + mPrefs.getString("version_name", "")
                    + ":" + mPrefs.getLong("version_code", 0L)
                    + ":" + mPrefs.getBoolean("update_forced", true);
            if (sOffered == null || !sOffered.getIdentifier().equals(id)) {
                final List<Update> updates = new ArrayList<>();
                updates.add(new Update(type, mPrefs.getBoolean("update_forced", true),
                        mPrefs.getString("package_name", ""), mPrefs.getString("version_name", ""),
                        mPrefs.getLong("version_code", 0L)));
                sOffered = new UpdateManifest(id, updates);
            }
            return sOffered;
        }
    }

    private void checkOpen() {
        if (mClosed) {
            throw new IllegalStateException("OTAController is closed");
        }
    }
}
