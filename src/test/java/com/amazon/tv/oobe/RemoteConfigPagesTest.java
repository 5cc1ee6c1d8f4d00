package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import com.amazon.tv.oobe.fragments.AlexaAnytimePage;
import com.amazon.tv.oobe.fragments.FarFieldInfoPage;
import com.amazon.tv.oobe.fragments.PseudoLoadingPage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.OtherAppProvider;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * P31, P32: pages whose content comes from the cloud remote configuration, here a local configuration service
 * (the remoteconfig.endpoint property, set before the Application starts its prefetch) answering each app
 * configuration id. P31: the loading timeout the Application fetched at start keeps PseudoLoadingPage up until it
 * passes, then the flow moves on. P32: FarFieldInfoPage shows the served far-field texts and OK moves on;
 * AlexaAnytimePage shows the served texts and its "enable" choice writes enabled=1 to the voice-anytime setting of
 * the voice app's provider (content://com.amazon.vizzini/settings/alexa/alexa_anytime).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPagesTest {
    /** The far-field picture the configuration points at: a 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNk+A8AAQUBAScY42YAAAAAS"
            + "UVORK5CYII=";
    private static final String VOICE_ANYTIME = "/settings/alexa/alexa_anytime";
    private static HttpServer sServer;

    /** The voice app's settings provider: keeps what is written to each setting. */
    public static class VoiceSettingsProvider extends OtherAppProvider {
        static final Map<String, ContentValues> SETTINGS = new HashMap<>();

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            synchronized (SETTINGS) {
                SETTINGS.put(uri.getPath(), new ContentValues(values));
                SETTINGS.notifyAll();
            }
            return 1;
        }
    }

    /** The far-field config, its image served by the same service. */
    private static String farField() throws Exception {
        return new JSONObject()
                .put("far_field_config", new JSONObject()
                        .put("far_field_main_text", new JSONObject().put("en-US", "Talk to your TV from the sofa"))
                        .put("far_field_secondary_text", new JSONObject().put("en-US", "Its microphones hear you"))
                        .put("far_field_image_url", "http://127.0.0.1:" + sServer.getAddress().getPort()
                                + "/far_field.png"))
                .put("alexa_anytime_config", new JSONObject()
                        .put("alexa_anytime_main_text", new JSONObject().put("en-US", "Ask at any time"))
                        .put("alexa_anytime_secondary_text", new JSONObject().put("en-US", "Even with the TV off")))
                .toString();
    }

    @BeforeClass
    public static void startConfigService() throws Exception {
        final String loading = new JSONObject().put("loading_params", new JSONObject().put("timeout", 20000))
                .toString();
        sServer = CloudFlow.serve(path -> path.endsWith(".png") ? Base64.getDecoder().decode(PNG)
                : (path.contains("appConfig:loading_") ? loading
                : path.contains("appConfig:farfield_") ? farField() : "{}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY, "http://127.0.0.1:" + sServer.getAddress().getPort());
    }

    @AfterClass
    public static void stopConfigService() {
        System.clearProperty(RemoteConfigurationManager.ENDPOINT_PROPERTY);
        sServer.stop(0);
    }

    @Before
    public void setUp() {
        // the pages' config loads run on AsyncTask threads that simulated time does not wait for, racing the
        // pages' 3 s timeout: run them in turn, as a quick device answers well within it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        CloudFlow.stop();
    }

    @Test
    public void pseudoLoadingPageStaysUntilTheServedTimeout() throws Exception {
        // the Application's prefetch of the loading config, started before the test, has been answered
        for (int i = 0; i < 500 && OOBECache.getInstance().getLoadingScreenTimeoutMs() == -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = CloudFlow.start("native_pseudoLoadingPage");
        assertTrue(String.valueOf(Host.page()), Host.page() instanceof PseudoLoadingPage);
        Host.press("wait:15000");
        assertEquals(PseudoLoadingPage.class, Host.page().getClass());
        assertFalse(activity.isFinishing());
        Host.press("wait:5000"); // 20 s passed
        assertTrue(activity.isFinishing());
    }

    @Test
    public void farFieldInfoPageShowsTheServedContentAndMovesOn() throws Exception {
        Activity activity = CloudFlow.start("native_farFieldInfoPage");
        assertEquals(FarFieldInfoPage.class, Host.page().getClass());
        FlowWait.text("Talk to your TV from the sofa");
        assertTrue(Host.texts().toString(), Host.texts().contains("Talk to your TV from the sofa"));
        assertTrue(Host.texts().contains("Its microphones hear you"));
        Host.press("DPAD_CENTER"); // OK
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alexaAnytimeEnableWritesTheVoiceAnytimeSetting() throws Exception {
        VoiceSettingsProvider.SETTINGS.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.amazon.vizzini";
        Robolectric.buildContentProvider(VoiceSettingsProvider.class).create(info);
        Activity activity = CloudFlow.start("native_alexaAnytimePage");
        assertEquals(AlexaAnytimePage.class, Host.page().getClass());
        FlowWait.text("Ask at any time");
        assertTrue(Host.texts().toString(), Host.texts().contains("Ask at any time"));
        Host.press("DPAD_CENTER"); // enable
        assertTrue(activity.isFinishing());
        ContentValues written;
        synchronized (VoiceSettingsProvider.SETTINGS) { // written on a thread of its own
            for (int i = 0; i < 50 && !VoiceSettingsProvider.SETTINGS.containsKey(VOICE_ANYTIME); i++) {
                VoiceSettingsProvider.SETTINGS.wait(100);
            }
            written = VoiceSettingsProvider.SETTINGS.get(VOICE_ANYTIME);
        }
        assertEquals(Integer.valueOf(1), written.getAsInteger("enabled"));
        assertEquals(Integer.valueOf(1), written.getAsInteger("available"));
    }
}
