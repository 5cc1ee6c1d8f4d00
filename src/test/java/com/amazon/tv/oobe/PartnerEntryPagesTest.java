package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.tv.oobe.fragments.OemPrivacyEntryPage;
import com.amazon.tv.oobe.fragments.ScreensaverEntryPage;
import com.amazon.tv.oobe.fragments.TermsOfServicePage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.partner.fragments.PartnerInformationPage;
import com.amazon.venezia.oobe.fragments.OOBEEntryPage;
import com.amazon.venezia.oobe.fragments.OOBEPanelsPage;
import com.amazon.venezia.oobe.util.OOBEDataCache;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P39, P40, P43, P44: pages that hand over to another app or show content served from elsewhere, each in a flow
 * served by the cloud (see CloudFlow) on DemoSetupActivity. P39 the screensaver page starts the screensaver app's
 * set-up (SET_SCREENSAVER_OOBE with the restore action and the weblab treatment) and the flow moves on when the
 * app sends the restore action back. P40 with an OEM privacy app on the device that the remote configuration
 * enables, the OEM privacy page names the app and its device type, and its continue button starts the app's set-up
 * (OEM_OOBE for its package, with the restore action); its return moves the flow on. P43 on a partner-managed device the partner
 * information page renders the partner's policy layout with the data for the device's locale, and its button's
 * "moveForward" event moves the flow on. P44 once the account page is done the app store's set-up content is
 * fetched from its TV service (a local server here); the content-streaming page shows its entry page, continue
 * leads to the panels page listing the offered apps, and done ends the flow.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerEntryPagesTest {
    private static final String RESTORE = "com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY";

    private static final String OEM_APP = "com.example.tvmaker.privacy";

    private static HttpServer sRemoteConfig;
    private HttpServer mAppStore;

    @BeforeClass
    public static void startRemoteConfig() throws Exception {
        // the remote configuration (read as the Application starts) enables the OEM privacy app; it has no other config
        final byte[] oem = new JSONObject().put("oemConfigs", new JSONArray().put(new JSONObject()
                .put("packageName", OEM_APP).put("isEnabled", true))).toString().getBytes(StandardCharsets.UTF_8);
        sRemoteConfig = CloudFlow.serve(path -> path.contains("appConfig:oem_privacy_") ? oem : null);
        System.setProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY,
                "http://127.0.0.1:" + sRemoteConfig.getAddress().getPort());
    }

    @AfterClass
    public static void stopRemoteConfig() {
        System.clearProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY);
        sRemoteConfig.stop(0);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ClientBase.ENDPOINT_PROPERTY);
        if (mAppStore != null) {
            mAppStore.stop(0);
        }
        CloudFlow.stop();
    }

    @Test
    public void screensaverPageHandsOverToTheScreensaverApp() throws Exception {
        Activity activity = CloudFlow.start("native_screensaverEntryPage");
        assertEquals(ScreensaverEntryPage.class, Host.page().getClass());
        Intent sent = Host.external.get(0);
        assertEquals("com.amazon.ftv.screensaver.oobe.action.SET_SCREENSAVER_OOBE", sent.getAction());
        assertEquals(RESTORE, sent.getStringExtra("restoreAction"));
        assertEquals("C_DEFAULT", sent.getStringExtra("weblabTreatment")); // no weblab service: the default

        Host.press("intent:" + RESTORE); // the screensaver app is done
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oemPrivacyPageHandsOverToTheOemApp() throws Exception {
        Host.oemApp(OEM_APP + ":Acme Privacy:smart TV");
        // the Application's fetch of the OEM privacy config, started before the test, has been answered
        for (int i = 0; i < 500 && OOBECache.getInstance().getOemPrivacyConfig() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page is skipped unless the remote configuration enables an OEM app that is on the device
        JSONObject page = CloudFlow.module("FINISH_FLOW", "NOT_ALLOWED")
                .put("forwardSkipCondition", "!OemPrivacyConfigHelper.isOemPrivacyFlowEnabled()");
        Activity activity = CloudFlow.start(new JSONObject().put("startingModule", "native_oemPrivacyEntryPage")
                .put("flow", new JSONObject().put("native_oemPrivacyEntryPage", page)));
        assertEquals(OemPrivacyEntryPage.class, Host.page().getClass());
        assertTrue(Host.texts().toString(), Host.texts().contains("Set up your smart TV"));
        assertTrue(Host.texts().contains("Review the privacy settings of your smart TV from Acme Privacy. You can "
                + "change the settings of your smart TV from Acme Privacy later in Settings."));
        assertTrue(Host.external.isEmpty());

        Host.press("DPAD_CENTER"); // continue
        Intent sent = Host.external.get(0);
        assertEquals("com.amazon.ftv.oem.oobe.action.OEM_OOBE", sent.getAction());
        assertEquals(OEM_APP, sent.getPackage());
        assertEquals(RESTORE, sent.getStringExtra("restoreAction"));
        assertFalse(activity.isFinishing());

        Host.press("intent:" + RESTORE); // the OEM app is done
        assertTrue(activity.isFinishing());
    }

    @Test
    public void partnerInformationPageShowsThePartnersLayout() throws Exception {
        // the partner-management platform's record of this device: its partner and the partner's policy
        JSONObject layout = new JSONObject().put("type", "LinearLayout").put("orientation", "vertical")
                .put("children", new JSONArray()
                        .put(new JSONObject().put("type", "TextView").put("text", "@{title}"))
                        .put(new JSONObject().put("type", "Button").put("text", "@{next}")
                                .put("onClick", "moveForward")));
        JSONObject data = new JSONObject().put("en_US",
                new JSONObject().put("title", "Welcome from your provider").put("next", "Continue").toString());
        Settings.Global.putString(Host.app().getContentResolver(), "naatyam_partner_id", "partner1");
        Settings.Global.putString(Host.app().getContentResolver(), "naatyam_policy",
                new JSONObject().put("layoutConfig", layout).put("dataConfig", data).toString());

        Activity activity = CloudFlow.start("native_partnerInformationPage");
        assertEquals(PartnerInformationPage.class, Host.page().getClass());
        FlowWait.text("Welcome from your provider");
        assertTrue(Host.texts().toString(), Host.texts().contains("Welcome from your provider"));

        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // the partner's button: moveForward
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appStorePagesOfferTheFetchedApps() throws Exception {
        // the app store's TV service answers the content wizard
        final byte[] answer = new JSONObject()
                .put("contentWizardEntryPage", new JSONObject().put("entryPageTitle", "Apps for your TV")
                        .put("entryPageSecondaryTitle", "Pick what you watch"))
                .put("contentWizardPanels", new JSONArray().put(new JSONObject().put("panelTitle", "Streaming")
                        .put("contentWizardProducts", new JSONArray().put(new JSONObject()
                                .put("productName", "Movie Box")))))
                .toString().getBytes(StandardCharsets.UTF_8);
        mAppStore = CloudFlow.serve(path -> answer);
        System.setProperty(ClientBase.ENDPOINT_PROPERTY, "http://127.0.0.1:" + mAppStore.getAddress().getPort() + "/");

        Activity activity = CloudFlow.start("native_accountPage", "native_termsOfServicesPage",
                "native_contentStreamingPage", "native_oobePanelsPage");
        // the signed-in account's page goes on by itself; the app store starts fetching its content
        FlowWait.page(TermsOfServicePage.class);
        for (int i = 0; i < 200 && !OOBEDataCache.getInstance().hasContentWizardPanels(); i++) {
            Thread.sleep(50); // the fetch runs on its own thread: wait (in real time) until its answer is kept
        }
        Host.press("wait:2000"); // the terms page has slid in
        Host.press("DPAD_CENTER"); // accept the terms
        FlowWait.page(OOBEEntryPage.class);
        assertEquals(OOBEEntryPage.class, Host.page().getClass());
        FlowWait.text("Apps for your TV");
        assertTrue(Host.texts().toString(), Host.texts().contains("Apps for your TV"));

        Host.press("DPAD_CENTER"); // continue
        FlowWait.page(OOBEPanelsPage.class);
        assertEquals(OOBEPanelsPage.class, Host.page().getClass());
        FlowWait.text("Movie Box");
        assertTrue(Host.texts().toString(), Host.texts().contains("Movie Box"));

        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // done
        assertTrue(activity.isFinishing());
    }
}
