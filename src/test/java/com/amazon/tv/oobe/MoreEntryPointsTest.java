package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.oobe.network.NetworkDetectedActivity;
import com.amazon.tv.oobe.network.NetworkDetectorService;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.PairedDevices;
import com.amazon.tv.util.UserLocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * E9, E10, E11, E13, E14, E15, E18, E20, E21, E23: the remaining activities, services and receivers, each started as
 * the manifest (or, for runtime receivers, the registering code) declares it, and the rules they rest on: boot after
 * set-up schedules the network purge job, which shows the network-detected dialog; the receivers that consume keys
 * are enabled only while the app holds those keys; the location fetch gives up after 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreEntryPointsTest {
    private static final String RSE_FEATURE = "com.amazon.hardware.automotive_rear_mode";

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    private static PackageManager pm() {
        return Host.app().getPackageManager();
    }

    private static ComponentName own(String cls) {
        return new ComponentName(Host.PACKAGE, Host.PACKAGE + "." + cls);
    }

    private static int state(String cls) {
        return pm().getComponentEnabledSetting(own(cls));
    }

    private static JobScheduler jobs() {
        return (JobScheduler) Host.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static void oobeDone() {
        pm().setComponentEnabledSetting(own("OOBEActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private static void awaitBackground(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.settle(10);
        }
        Host.settle(100);
    }

    // --- E18, E14, E10: boot after set-up, the network purge job, the network-detected dialog ---------------------

    /**
     * E18, E14, E10: after set-up on a device without connected frozen mode and with nobody signed in, boot frees the
     * keys and schedules the purge job; once a network is up the job turns Wi-Fi and Ethernet off and asks the user.
     */
    @Test
    public void bootAfterSetupPurgesNetworkAndShowsDialog() throws Exception {
        oobeDone();
        shadowOf(pm()).setSystemFeature(RSE_FEATURE, true);
        Utils.disableHomeLongPress("test", Host.app());
        Utils.disableDeviceShortPowerPress("test", Host.app());
        Utils.restrictRemoteButtons(Host.app());

        Host.start("BootCompleteReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("HomeLongPressReceiver"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("ShortPowerPressReceiver"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("SearchReceiver"));
        JobInfo job = jobs().getPendingJob(1);
        assertEquals(NetworkDetectorService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        assertEquals(2000, job.getMinLatencyMillis());

        Host.settle(3000);
        assertNull(jobs().getPendingJob(1));
        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(0, Settings.Global.getInt(Host.app().getContentResolver(), "ethernet_on", -1));
        assertTrue(Host.front() instanceof NetworkDetectedActivity);
        assertNotNull(Host.dialog());
    }

    /** E18: while set-up runs, or once someone is signed in, or where frozen mode stays connected, no job. */
    @Test
    public void bootSchedulesNothingDuringSetupOrWhenSignedIn() throws Exception {
        shadowOf(pm()).setSystemFeature(RSE_FEATURE, true);
        Utils.disableHomeLongPress("test", Host.app());
        Host.start("BootCompleteReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs().getAllPendingJobs().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("HomeLongPressReceiver"));

        oobeDone();
        shadowOf(pm()).setSystemFeature(RSE_FEATURE, false);
        Host.start("BootCompleteReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs().getAllPendingJobs().isEmpty());

        shadowOf(pm()).setSystemFeature(RSE_FEATURE, true);
        Bundle credentials = new Bundle();
        credentials.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "user@example.com");
        credentials.putString(android.accounts.AccountManager.KEY_PASSWORD, "pw");
        new MAPAccountManager(Host.app()).registerAccount(RegistrationType.WITH_LOGIN_CREDENTIALS, credentials, null);
        Host.start("BootCompleteReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs().getAllPendingJobs().isEmpty());
    }

    /** E14: scheduling again while the job is pending keeps the one job; without a network it does not run. */
    @Test
    public void purgeJobIsScheduledOnceAndWaitsForNetwork() throws Exception {
        Host.offline();
        NetworkDetectorService.scheduleService(Host.app());
        NetworkDetectorService.scheduleService(Host.app());
        assertEquals(1, jobs().getAllPendingJobs().size());
        Host.settle(5000);
        assertNotNull(jobs().getPendingJob(1));
        assertTrue(Host.activities.isEmpty());

        NetworkDetectorService service = Robolectric.buildService(NetworkDetectorService.class).create().get();
        assertFalse(service.onStopJob(null));
    }

    /** E10: "sign in" (focused first) opens the frozen-mode transition; the dialog ignores Back. */
    @Test
    public void networkDetectedSignInStartsFrozenModeTransition() throws Exception {
        NetworkDetectedActivity activity =
                (NetworkDetectedActivity) Host.start(".network.NetworkDetectedActivity", new Intent());
        Dialog dialog = Host.dialog();
        assertEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE),
                dialog.getWindow().getDecorView().findFocus());
        Host.press("BACK");
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.amazon.tv.oobe.action.TRANSITION_FROZEN_MODE",
                shadowOf(Host.app()).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    /** E10: "stay offline" only closes the dialog and its activity. */
    @Test
    public void networkDetectedStayOfflineJustCloses() throws Exception {
        NetworkDetectedActivity activity =
                (NetworkDetectedActivity) Host.start(".network.NetworkDetectedActivity", new Intent());
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(Host.activities.isEmpty());
    }

    // --- E20, E21: receivers that consume keys while the app holds them ------------------------------------------

    /**
     * E20: while the app holds Home long press its receiver is enabled and consumes the ordered broadcast; releasing
     * it returns the receiver to its manifest state (disabled).
     */
    @Test
    public void homeLongPressConsumedOnlyWhileHeld() throws Exception {
        List<Intent> lower = Host.lowestReceiver(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        Utils.disableHomeLongPress("test", Host.app());
        Host.app().sendOrderedBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), null);
        Host.settle(100);
        assertTrue(lower.isEmpty());

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("HomeLongPressReceiver"));
        Utils.enableHomeLongPress("test", Host.app());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state("HomeLongPressReceiver"));
    }

    /** E21: the short power press is consumed (the broadcast is aborted) while the app holds it. */
    @Test
    public void shortPowerPressConsumedWhileHeld() throws Exception {
        Utils.disableDeviceShortPowerPress("test", Host.app());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("ShortPowerPressReceiver"));
        Intent press = new Intent();
        Host.start("ShortPowerPressReceiver", press);
        assertEquals(java.util.Collections.singletonList(press), Host.consumed);
    }

    // --- E23: forced OTA install trigger ----------------------------------------------------------------------------

    /** E23: the forced-update page's receiver keeps the session across the update's reboot. */
    @Test
    public void forcedOtaInstallTriggerRemembersSessionForReboot() throws Exception {
        SharedPreferences prefs = OOBEApplication.getInstance().getPrefs();
        assertFalse(prefs.getBoolean(OOBEApplication.PREF_CONTINUED_SESSION, false));
        Host.start("ForcedOtaInstallTriggerReceiver",
                new Intent("com.amazon.tv.forcedotaupdater.SYSTEM_OTA_INSTALL_TRIGGER"));
        assertTrue(OOBEApplication.getInstance().isContinuedSession());
        assertTrue(prefs.getBoolean(OOBEApplication.PREF_CONTINUED_SESSION, false));
    }

    // --- E13, E15: services -----------------------------------------------------------------------------------------

    /** E13: the pre-warmer builds a WebView and replies the time it took to the caller's Messenger. */
    @Test
    public void webviewPreWarmerRepliesPrewarmTime() throws Exception {
        Intent intent = Host.intent(null, null, java.util.Collections.singletonMap("MESSENGER", "messenger:"));
        Host.start("WebviewPreWarmerService", intent);
        awaitBackground(() -> !Host.replies.isEmpty());
        assertEquals(1, Host.replies.size());
        assertTrue(Host.replies.get(0).getLong("webviewPrewarmTime", -1) >= 0);
    }

    /** E15: only paired remotes of the Hurley type have their serial sent, with this device's serial. */
    @Test
    public void remoteDsnsQueuedForHurleyRemotesOnly() throws Exception {
        PairedDevices.pair(1, "HURLEY-1");
        PairedDevices.pair(3, "PAD-2");
        PairedDevices.pair(1, "HURLEY-3");

        Host.start(".fragments.account.SendRemoteControlDsnService", new Intent());
        awaitBackground(() -> ShadowLog.getLogsForTag("Messaging").size() >= 2);

        List<ShadowLog.LogItem> queued = ShadowLog.getLogsForTag("Messaging");
        assertEquals(2, queued.size());
        String msg = queued.get(0).msg;
        assertTrue(msg.startsWith("queue [amazon.firetv.remotecontrol.dsn] "));
        JSONObject payload = new JSONObject(msg.substring(msg.indexOf('{')));
        assertEquals("HURLEY-1", payload.getString("remoteDsn"));
        assertEquals(android.os.Build.SERIAL, payload.getString("hostDsn"));
        assertTrue(queued.get(1).msg.contains("HURLEY-3"));
    }

    // --- E11: the demo video ----------------------------------------------------------------------------------------

    /** E11: the demo plays the video of the configured country, falls back to the US one, and ends with it. */
    @Test
    public void demoPlaysCountryVideoThenFinishes() throws Exception {
        OOBEApplication.getInstance().getPrefs().edit().putString("RSE_LOCALE_COUNTRY_KEY", "DE").commit();
        RSEDemoActivity activity = (RSEDemoActivity) Host.start("RSEDemoActivity", new Intent());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.rseDemoVideoView));
        // no demo_DE file on this machine: the US video is the one played
        assertEquals("file:///data/securedStorageLocation/com.amazon.tv.oobe/media/video/demovideo/demovideo_US.mp4",
                video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    // --- E9: the upgrade screen -------------------------------------------------------------------------------------

    private static void signIn(String country) {
        Bundle credentials = new Bundle();
        credentials.putString(android.accounts.AccountManager.KEY_ACCOUNT_NAME, "user@example.com");
        credentials.putString(android.accounts.AccountManager.KEY_PASSWORD, "pw");
        MAPAccountManager map = new MAPAccountManager(Host.app());
        map.registerAccount(RegistrationType.WITH_LOGIN_CREDENTIALS, credentials, null);
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit()
                .putString("attr." + map.getAccount() + ".COR", country)
                .putString("attr." + map.getAccount() + ".PFM", "MARKET-" + country).commit();
    }

    /** E9: the upgrade screen captures Home and the remote, and takes the user's location from the account. */
    @Test
    public void dozerUpgradeCapturesHomeAndFetchesLocation() throws Exception {
        signIn("DE");
        DozerUpgradeExperienceActivity activity =
                (DozerUpgradeExperienceActivity) Host.start("DozerUpgradeExperienceActivity", new Intent());
        awaitBackground(() -> !activity.isGettingUserLocation());

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("DozerUpgradeActivityHome"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("HomeLongPressReceiver"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("SearchReceiver"));
        assertFalse(activity.isGettingUserLocation());
        assertEquals("DE", UserLocationManager.sInstance.getUserLocationOrDefaults().mCountryOfResidence);
        assertEquals("MARKET-DE", UserLocationManager.getPreferredMarketplace());
    }

    /** E9: with no answer from the sign-in service the screen gives up after 20 s; a later answer is dropped. */
    @Test
    public void dozerUpgradeLocationTimesOutAfter20Seconds() throws Exception {
        signIn("DE");
        // the sign-in service is busy: its kept state stays locked until the test lets go (at most 30 s)
        java.lang.reflect.Method store = Class.forName("com.amazon.identity.auth.device.api.MapStore")
                .getDeclaredMethod("get", Context.class);
        store.setAccessible(true);
        Object map = store.invoke(null, Host.app());
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch busy = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (map) {
                held.countDown();
                try {
                    busy.await(30, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }).start();
        held.await();
        DozerUpgradeExperienceActivity activity =
                (DozerUpgradeExperienceActivity) Host.start("DozerUpgradeExperienceActivity", new Intent());
        Host.settle(19000);
        assertTrue(activity.isGettingUserLocation());
        Host.settle(1500);
        assertFalse(activity.isGettingUserLocation());

        busy.countDown();
        awaitBackground(() -> UserLocationManager.sInstance.mInProgressFetchFromMAPTasks.isEmpty());
        assertFalse(activity.isGettingUserLocation());
        assertEquals(1, ShadowLog.getLogsForTag(DozerUpgradeExperienceActivity.TAG).stream()
                .filter(l -> l.msg.equals("onGetUserLocationFinished")).count());
    }
}
