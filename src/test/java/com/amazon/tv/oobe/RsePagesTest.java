package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.fragments.AlexaPairNamingPage;
import com.amazon.tv.oobe.fragments.CoordinationPage;
import com.amazon.tv.oobe.fragments.SmartTvModeSelectionPage;
import com.amazon.tv.oobe.fragments.SmartTvSplashPage;
import com.amazon.tv.oobe.fragments.WatchDemoOptionPage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.PairedDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * P28, P29, P46, P47, P48 (and E11 from P46): the rear-seat (RSE) pages and the smart TV's mode choice, each served
 * by the cloud flow (see CloudFlow) and run through the flow activity. Checked: the splash finishes after the logo
 * and tells the peer service the state is clear; Home mode is stored and announced, and with a remote online the
 * flow moves on, with none the remote search takes the mode choice's place; a rear-seat screen's remote search can
 * be skipped; the demo option opens the demo video,
 * and Continue tells the peer service set-up started; the second screen waits for its peer, joins the peer's Wi-Fi,
 * signs in with the peer's pre-authorised link code and takes the name opposite the peer's; the naming page, whose
 * Continue waits for a side to be picked, renames the device for the chosen side and sends the completed state
 * with the side and a link code to the peer service.
 */
@RunWith(RobolectricTestRunner.class)
public class RsePagesTest {
    private static final String RSE_FEATURE = "com.amazon.hardware.automotive_rear_mode";
    private static final String TO_SERVICE = "com.amazon.tv.oobe.action.OOBE_STATE_TO_SERVICE";
    private static final String STATE = "com.amazon.tv.oobe.extras.STATE";

    @After
    public void tearDown() throws Exception {
        CloudFlow.stop();
    }

    /** The OOBE states sent to the peer service (lagunaservice), in order. */
    private static List<Intent> toPeerService() {
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> TO_SERVICE.equals(i.getAction()) && "com.amazon.tv.lagunaservice".equals(i.getPackage()))
                .collect(Collectors.toList());
    }

    /** Waits (in real time too) for a state the app sends from another thread. */
    private static Intent awaitToPeerService(String state) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Intent intent : toPeerService()) {
                if (state.equals(intent.getStringExtra(STATE))) {
                    return intent;
                }
            }
            Thread.sleep(50);
            Host.settle(10);
        }
        return null;
    }

    private static String rseName() {
        return Settings.Global.getString(Host.app().getContentResolver(), "com.amazon.tv.rse.name");
    }

    /** P28: on a rear-seat screen the logo stays 5 s, then the peer service hears CLEAR and the flow moves on. */
    @Test
    public void splashShowsLogoThenClearsPeerState() throws Exception {
        Host.feature(RSE_FEATURE);
        CloudFlow.start("native_smartTvSplashPage", "native_demoOptionPage");
        assertEquals(SmartTvSplashPage.class, Host.page().getClass());
        assertTrue(toPeerService().isEmpty());

        Host.press("wait:2500");
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
        assertEquals("CLEAR", toPeerService().get(0).getStringExtra(STATE));
    }

    /** P29: Home mode is stored and announced; a remote already online lets the flow go on at once. */
    @Test
    public void homeModeWithRemoteOnlineMovesOn() throws Exception {
        PairedDevices.pair(1, "G0H1-REMOTE-07"); // a remote is paired and connected
        CloudFlow.start("native_smartTvModeSelectionPage", "native_demoOptionPage");
        assertEquals(SmartTvModeSelectionPage.class, Host.page().getClass());

        Host.press("wait:100"); // the page shows the mode choice, laid out on the next frame
        Host.press("DPAD_CENTER"); // Home mode
        assertEquals(1, OOBEApplication.getInstance().getPrefs().getInt("oobe_mode_key", 0));
        Intent modeSwitch = shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> "com.amazon.tv.oobe.action.MODE_SWITCH".equals(i.getAction())).findFirst().get();
        assertEquals(0, modeSwitch.getIntExtra("com.amazon.tv.oobe.extras.MODE", -1));
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
    }

    /** P29: with no remote online, Home is stored and the remote search takes the place of the mode choice. */
    @Test
    public void homeModeWithoutRemoteSearchesForOne() throws Exception {
        OOBEMultipageActivity activity = CloudFlow.start("native_smartTvModeSelectionPage", "native_demoOptionPage");
        assertEquals(View.GONE, activity.findViewById(R.id.welcome_searching_ui).getVisibility());

        Host.press("wait:100"); // the mode choice is laid out on the next frame
        Host.press("DPAD_CENTER"); // Home mode
        assertEquals(1, OOBEApplication.getInstance().getPrefs().getInt("oobe_mode_key", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.mode_selection_ui).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_searching_ui).getVisibility());
        assertEquals(SmartTvModeSelectionPage.class, Host.page().getClass());
    }

    /** P29: Store demo on an eco-design TV asks first, its power note a sentence of its own; confirmed, store mode. */
    @Test
    public void storeDemoAsksThenSetsStoreMode() throws Exception {
        Host.feature("com.amazon.ecodesign.enabled");
        CloudFlow.start("native_smartTvModeSelectionPage", "native_demoOptionPage");
        Host.press("wait:100");
        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // Store demo
        assertTrue(Host.texts().toString(), Host.texts().contains(Host.app().getString(R.string.store_use_alert_description)
                + " " + Host.app().getString(R.string.store_use_alert_power_consumption_message).trim()));
        Host.press("DPAD_DOWN"); // into the button bar, on Cancel
        Host.press("DPAD_RIGHT");
        Host.press("DPAD_CENTER"); // Use store mode
        assertEquals(2, OOBEApplication.getInstance().getPrefs().getInt("oobe_mode_key", 0));
    }

    /** P29 on a rear-seat screen that pairs its own remote: the remote search offers its skip, which goes on. */
    @Test
    public void rseRemoteSearchCanBeSkipped() throws Exception {
        Host.model("AFTLFT962X3");
        Host.feature(RSE_FEATURE);
        CloudFlow.start("native_smartTvModeSelectionPage", "native_demoOptionPage");
        Host.press("wait:1000");
        Host.press("DPAD_DOWN"); // focus to the skip button, the only control shown
        assertEquals(R.id.welcome_skip_remote_pairing_button, Host.focus(Host.front()).getId());
        Host.press("DPAD_CENTER");
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
    }

    /** P46, E11: Watch demo opens the demo video; back from it, Continue tells the peer service set-up started. */
    @Test
    public void demoOptionWatchThenContinue() throws Exception {
        Host.feature(RSE_FEATURE);
        OOBEMultipageActivity activity = CloudFlow.start("native_demoOptionPage");
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());

        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // Watch demo
        assertEquals(RSEDemoActivity.class, Host.front().getClass());
        Host.press("BACK");
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
        assertTrue(toPeerService().isEmpty());

        Host.press("DPAD_UP");
        Host.press("DPAD_CENTER"); // Continue
        assertEquals("STARTED", toPeerService().get(0).getStringExtra(STATE));
        assertTrue(activity.isFinishing());
    }

    /**
     * P47: the second screen waits while its peer sets up; when the peer completes, it joins the peer's Wi-Fi,
     * signs in with the peer's pre-authorised link code, names itself opposite the peer and, confirmed, moves on.
     */
    @Test
    public void coordinationJoinsPeerWifiAndRegisters() throws Exception {
        Host.feature(RSE_FEATURE);
        Host.start("PeerOobeStateReceiver", new Intent().putExtra(STATE, "STARTED"));
        CloudFlow.start("rse_coordinationPage", "native_demoOptionPage");
        assertEquals(CoordinationPage.class, Host.page().getClass());

        // the second screen holds no account yet; the sign-in service knows the peer's code
        new MAPAccountManager(Host.app()).deregisterDevice(null);
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit()
                .putString("preauth.PEERCODE", "peer1")
                .putString("attr.peer1.com.amazon.dcp.sso.property.username", "owner@example.com").commit();
        Host.press("wifi:CarNet:WPA2:secret123");
        Host.press("wait:3000");
        assertEquals(CoordinationPage.class, Host.page().getClass());

        Host.start("PeerOobeStateReceiver", new Intent().putExtra(STATE, "COMPLETED")
                .putExtra("com.amazon.tv.oobe.extras.WIFI_NAME", "CarNet")
                .putExtra("com.amazon.tv.oobe.extras.WIFI_PASS", "secret123")
                .putExtra("com.amazon.tv.oobe.extras.WIFI_SECURITY", 3)
                .putExtra("com.amazon.tv.oobe.extras.PRE_AUTH_LINK", "PEERCODE")
                .putExtra("com.amazon.tv.oobe.extras.RSE_POSITION", "LEFT"));
        Host.press("wait:7000");
        assertNotNull(new MAPAccountManager(Host.app()).getAccount());
        assertEquals(Host.app().getString(R.string.rse_right_tv), rseName());
        assertNotNull(Host.dialog());

        Host.press("wait:1000"); // the confirmation dialog takes focus
        Host.press("DPAD_CENTER"); // confirm the name
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
    }

    /**
     * P48: the user picks the left-hand screen; the device is renamed for it, and the peer service hears COMPLETED
     * with the side and a link code for the peer; confirmed, the flow moves on.
     */
    @Test
    public void namingRenamesAndSendsCompletedWithCredentials() throws Exception {
        Host.feature(RSE_FEATURE);
        OOBEMultipageActivity activity = CloudFlow.start("native_rse_alexaPairNamingPage", "native_demoOptionPage");
        assertEquals(AlexaPairNamingPage.class, Host.page().getClass());
        assertFalse(activity.findViewById(R.id.alexa_pair_continue_button).isEnabled()); // until a side is picked

        Host.press("DPAD_CENTER"); // left screen
        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // Continue
        assertEquals(Host.app().getString(R.string.rse_left_tv), rseName());
        Intent completed = awaitToPeerService("COMPLETED");
        assertNotNull(completed);
        assertEquals("LEFT", completed.getStringExtra("com.amazon.tv.oobe.extras.RSE_POSITION"));
        assertNotNull(completed.getStringExtra("com.amazon.tv.oobe.extras.PRE_AUTH_LINK"));

        Host.press("wait:1000"); // the confirmation dialog takes focus
        Host.press("DPAD_CENTER"); // confirm the name
        assertEquals(WatchDemoOptionPage.class, Host.page().getClass());
    }
}
