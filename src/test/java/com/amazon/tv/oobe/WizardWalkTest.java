/*
 * Drives OOBEActivity from start to finish through Host. Host.start builds the activity, press
 * hands each key or device event to Host.press, which then lets simulated time pass, and waitFor
 * repeats one-second waits until a given page is in front. A PageWatcher, registered on the
 * Application before any activity starts, appends each resumed Page fragment's class to shown.
 * Each test then compares that list with the pages it expects, in order. Tests that change the
 * JVM-wide default locale, Environment's root folder or a system property put them back, in
 * tearDown or in a finally block, because those values outlive a single test.
 */
package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.panda.DemoAccountService;
import com.amazon.tv.oobe.fragments.AccountPage;
import com.amazon.tv.oobe.fragments.AppOTAPage;
import com.amazon.tv.oobe.fragments.DemoAccountPage;
import com.amazon.tv.oobe.fragments.DemoStorePage;
import com.amazon.tv.oobe.fragments.LocalePage;
import com.amazon.tv.oobe.fragments.LowPowerPage;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.OTAPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.ParentalControlPage;
import com.amazon.tv.oobe.fragments.PreloadVideoPage;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialPage;
import com.amazon.tv.oobe.fragments.TeardownPage;
import com.amazon.tv.oobe.fragments.TermsAndConditionsPage;
import com.amazon.tv.oobe.fragments.WelcomePage;
import com.amazon.tv.oobe.fragments.WelcomeVideoPage;
import com.amazon.tv.oobe.fragments.account.PandaManager;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * E3 with P1, P2, P3, P5, P6, P8, P10, P14, P16, P17, P18, P20, P21 (JOBS.md §2a): a person walks OOBEActivity's
 * regular page list with the remote and typed text — Wi-Fi chosen and its password typed, signed in with e-mail and
 * password — until TeardownPage disables the wizard; then the list's skip rules, the locale choice and the fields'
 * checks, and the Ethernet settings' static address. P12, P13, P9: a demo unit (ANDROID_ROOT holding
 * demo/retaildemo.json) walks the demo list: the account service's stand-in makes the demo account, then the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class WizardWalkTest {
    /**
     * The action contains dots and does not start with one, so Host.press sends it as an implicit
     * broadcast rather than to a named receiver; the part after @ is passed to sendBroadcast as
     * the sender's permission.
     */
    private static final String REMOTE_ONLINE = "broadcast:com.amazon.device.controllermanager.bluetooth.DEVICE_ONLINE"
            + "@com.amazon.device.permission.DEVICE_DISCOVERY";

    /** The pages the wizard showed, in order. */
    private final List<Class<?>> shown = new ArrayList<>();

    /**
     * Runs before each test's Host.start, so the watcher is in place before OOBEActivity is
     * created; JUnit makes a new test instance per method, so shown starts empty each time.
     */
    @Before
    public void watchPages() {
        Host.app().registerActivityLifecycleCallbacks(new PageWatcher());
    }

    @After
    public void tearDown() throws Exception {
        // Host.reset stops the flow service and clears Host's activities, intents and replies,
        // which are static and would otherwise carry into the next test.
        Host.reset();
        // The locale and demo tests set the default to de_AT, and Locale's default is JVM-wide, so
        // every later test would otherwise start in German.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void regularListRunsFromWelcomeToTeardown() throws Exception {
        // Without a network the wizard cannot skip NetworkPage, which this walk needs to reach.
        startOffline();
        press("wifi:HomeNet:WPA2:secret123");                       // the home network is in range
        press("DPAD_CENTER", "DPAD_CENTER");                        // LocalePage: English, then United States
        press("DPAD_CENTER");                                       // LowPowerPage: Continue
        waitFor(NetworkPage.class);
        press("DPAD_DOWN", "DPAD_CENTER");
        // Host.keyboard reads label, field number/count and the typed text into the form "label
        // (n/count) [text]".
        assertEquals("Password for HomeNet (1/1) []", Host.keyboard());
        press("ime:next");                                          // an empty password is refused
        assertEquals("Password for HomeNet (1/1) [] error: Enter the network password.", Host.keyboard());
        press("text:wrong", "ime:next");                            // the access point refuses a wrong key
        // The field shows [] again after the failed join, so the next text press types the
        // password afresh rather than appending to "wrong".
        assertEquals("Password for HomeNet (1/1) [] error: Could not connect to HomeNet. Check the password and try"
                + " again.", Host.keyboard());
        // Host.radio strips the quotes from the saved key, finds it equal to the access point's
        // password and calls online, which brings the link up and validated.
        press("text:secret123", "ime:next");                        // joins; the internet comes up
        waitFor(AccountPage.class);
        press("DPAD_DOWN", "DPAD_CENTER", "text:someone@example.com", "ime:next", "text:pass1234", "ime:next");
        waitFor(TermsAndConditionsPage.class);
        assertTrue(Host.texts().contains("You are signed in as someone@example.com."));
        press("DPAD_CENTER");                                       // TermsAndConditionsPage: Continue
        waitFor(PrimeFreeTrialPage.class);
        press("DPAD_CENTER");                                       // Continue, without the offer
        waitFor(ParentalControlPage.class);
        // press already settles 3 s after DPAD_CENTER; the extra wait gives TeardownPage time to
        // finish the activity.
        press("DPAD_CENTER", "wait:3000");                          // No thanks

        // OTAPage, PreloadVideoPage and WelcomeVideoPage got no key yet are listed, because the
        // watcher records every resumed page, including those that go on by themselves.
        assertEquals(Arrays.asList(WelcomePage.class, LocalePage.class, LowPowerPage.class, NetworkPage.class,
                OTAPage.class, AccountPage.class, TermsAndConditionsPage.class, PreloadVideoPage.class,
                WelcomeVideoPage.class, PrimeFreeTrialPage.class, ParentalControlPage.class, TeardownPage.class),
                shown);
        // Host.settle drops finished and destroyed activities, so null here means the wizard's
        // activity has closed.
        assertEquals(null, Host.front());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, Host.app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(Host.app(), OOBEActivity.class)));
        assertNotNull(new MAPAccountManager(Host.app()).getAccount());
        // The shadow WifiManager records whether the app saved the network configuration it joined
        // with.
        assertTrue(shadowOf((WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE)).wasConfigurationSaved());
    }

    @Test
    public void demoListRunsFromTheDemoAccountToTeardown() throws Exception {
        // A temporary root whose demo/retaildemo.json names the market de_AT; the locale assertion
        // at the end checks that this market was used.
        File root = Files.createTempDirectory("android_root").toFile();
        new File(root, "demo").mkdir();
        Files.write(new File(root, "demo/retaildemo.json").toPath(), "{\"market\":\"de_AT\"}".getBytes());
        // Environment keeps the root in a private static field, so it is replaced by reflection
        // and the old value is kept for the finally block.
        Field androidRoot = Environment.class.getDeclaredField("DIR_ANDROID_ROOT");  // as ANDROID_ROOT names it
        androidRoot.setAccessible(true);
        Object systemRoot = androidRoot.get(null);
        androidRoot.set(null, root);
        // Points PandaManager at the address DemoAccountService.serveAt returns; it is cleared in
        // finally so later tests do not use it.
        System.setProperty(PandaManager.ENDPOINT_PROPERTY, DemoAccountService.serveAt("https://127.0.0.1:0"));
        try {
            Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
            // The demo list has no LocalePage, so a single DPAD_CENTER after the welcome steps
            // leaves LowPowerPage.
            press("wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000", "DPAD_CENTER");    // LowPowerPage
            waitFor(DemoStorePage.class);                                // the demo account is made and registered
            press("DPAD_CENTER", "ime:next");                            // a store; an empty number is refused
            assertTrue(Host.keyboard().endsWith("[] error: " + Host.app().getString(R.string.store_number_invalid)));
            // 4711 is accepted; the two waits give the remaining pages up to teardown 6 s of
            // simulated time on top of the settling after each key.
            press("text:4711", "ime:next", "wait:3000", "wait:3000");
        } finally {
            androidRoot.set(null, systemRoot);
            System.clearProperty(PandaManager.ENDPOINT_PROPERTY);
        }
        assertEquals(Arrays.asList(WelcomePage.class, LowPowerPage.class, OTAPage.class, DemoAccountPage.class,
                DemoStorePage.class, PreloadVideoPage.class, AppOTAPage.class, WelcomeVideoPage.class,
                TeardownPage.class), shown);
        assertEquals(new Locale("de", "AT"), Locale.getDefault());
        assertNotNull(new MAPAccountManager(Host.app()).getAccount());
        // The accepted store number ends up as an int in the secure settings under
        // tv_retail_demo_store_number.
        assertEquals(4711, Settings.Secure.getInt(Host.app().getContentResolver(), "tv_retail_demo_store_number"));
    }

    @Test
    public void networkPageIsSkippedWhenTheInternetIsUp() throws Exception {
        // No offline key is pressed, so the network the test environment starts with stays up and
        // the wizard goes from LowPowerPage straight to OTAPage.
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        press("wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000", "DPAD_CENTER", "DPAD_CENTER",
                "DPAD_CENTER");
        waitFor(AccountPage.class);
        assertEquals(Arrays.asList(WelcomePage.class, LocalePage.class, LowPowerPage.class, OTAPage.class,
                AccountPage.class), shown);
    }

    @Test
    public void accountPageAsksNothingWhenAnAccountIsRegistered() throws Exception {
        Bundle credentials = new Bundle();
        credentials.putString("authAccount", "owner@example.com");
        credentials.putString("password", "pass1234");
        // Registering before Host.start means AccountPage finds an account on its first check.
        new MAPAccountManager(Host.app()).registerAccount(RegistrationType.WITH_LOGIN_CREDENTIALS, credentials, null);
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        press("wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000", "DPAD_CENTER", "DPAD_CENTER",
                "DPAD_CENTER");
        waitFor(TermsAndConditionsPage.class);                      // AccountPage asks nothing, goes on by itself
        assertEquals(Arrays.asList(WelcomePage.class, LocalePage.class, LowPowerPage.class, OTAPage.class,
                AccountPage.class, TermsAndConditionsPage.class), shown);
        assertTrue(Host.texts().contains("You are signed in as owner@example.com."));
        press("DPAD_DOWN", "DPAD_CENTER");                          // "Use another account", below Continue
        // The watcher only collapses consecutive repeats, so AccountPage is listed again after
        // TermsAndConditionsPage.
        assertEquals(AccountPage.class, shown.get(shown.size() - 1));
    }

    @Test
    public void chosenLanguageAndRegionBecomeTheDeviceLocale() throws Exception {
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        // Two DPAD_CENTER presses take the first language and first region, en_US, and reach
        // LowPowerPage.
        press("wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000", "DPAD_CENTER", "DPAD_CENTER"); // en_US
        press("BACK", "DPAD_DOWN", "DPAD_CENTER");                   // back from LowPowerPage, another language
        assertTrue(Host.texts().containsAll(Arrays.asList("Deutschland", "Österreich", "Schweiz")));
        // The second region in the list, Österreich, gives de_AT.
        press("DPAD_DOWN", "DPAD_CENTER");
        assertEquals(new Locale("de", "AT"), Locale.getDefault());
        // Both the JVM default and the application's resource configuration must carry the choice.
        assertEquals(new Locale("de", "AT"), Host.app().getResources().getConfiguration().getLocales().get(0));
        assertEquals(LowPowerPage.class, Host.page().getClass());
    }

    @Test
    public void staticAddressWithAnEmptyPartIsRefused() throws Exception {
        startOffline();
        press("wifi:HomeNet:WPA2:secret123", "DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");
        waitFor(NetworkPage.class);
        // ime:advance sends IME_NULL from the password field; "192..2.10" has an empty part
        // between its two dots.
        press("DPAD_DOWN", "DPAD_CENTER", "text:secret123", "ime:advance", "text:192..2.10", "ime:next");
        assertTrue(Host.keyboard().endsWith("[192..2.10] error: "
                + Host.app().getString(R.string.network_error_invalid_ip)));
    }

    @Test
    public void networksWhoseNamesDifferOnlyInCaseAreBothListed() throws Exception {
        startOffline();
        // Host keeps access points by exact SSID, so HomeNet and homenet are two entries with two
        // scan results.
        press("wifi:HomeNet:WPA2:secret123", "wifi:homenet:OPEN", "DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");
        waitFor(NetworkPage.class);
        // The list text is passed as the assertion message so a failure shows what was on screen.
        assertEquals(Host.texts().toString(), 2, Collections.frequency(Host.texts(), "HOMENET")); // names are shown in capitals
    }

    @Test
    public void signInAsksForAWellFormedEmail() throws Exception {
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        press("wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000", "DPAD_CENTER", "DPAD_CENTER",
                "DPAD_CENTER");
        waitFor(AccountPage.class);
        press("DPAD_DOWN", "DPAD_CENTER");
        String malformed = " error: Enter an e-mail address such as name@example.com.";
        press("ime:next");
        // An empty field and one without @ get the same message.
        assertEquals("E-mail address (1/2) []" + malformed, Host.keyboard());
        press("text:someone", "ime:next");
        assertEquals("E-mail address (1/2) [someone]" + malformed, Host.keyboard());
        press("text:@example.com", "ime:next");
        assertEquals("Password (2/2) []", Host.keyboard());
        assertEquals(AccountPage.class, Host.page().getClass());
    }

    @Test
    public void ethernetSettingsTakeAStaticAddressFromTheWizard() throws Exception {
        startOffline();
        press("DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");             // locale, low power: the network list
        // Two DPAD_RIGHT presses move focus from the Wi-Fi list to the Ethernet settings entry.
        press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");               // Ethernet settings
        // 300 cannot be one part of an IPv4 address, since each part ranges from 0 to 255.
        press("text:192.168.1.300", "ime:next");
        assertEquals("IP address (1/5) [192.168.1.300] error: "
                + Host.app().getString(R.string.ethernet_ip_settings_invalid_ip_address), Host.keyboard());
        press("DEL", "DEL", "DEL", "text:50", "ime:next", "text:24", "ime:next", "text:10.0.0.1", "ime:next");
        assertEquals("Gateway (3/5) [10.0.0.1] error: "                // not in the address's network
                + Host.app().getString(R.string.ethernet_gateway_no_route), Host.keyboard());
        press("DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "DEL", "text:192.168.1.1", "ime:next",
                "text:8.8.8.8", "ime:next", "ime:next");
        assertTrue(Host.texts().contains(Host.app().getString(R.string.network_ethernet_connecting)));
    }

    /** Starts the wizard on a device with no network, and goes past WelcomePage once the remote is online. */
    private void startOffline() throws Exception {
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        // offline clears the active network, marks Wi-Fi and Ethernet disconnected and broadcasts
        // CONNECTIVITY_ACTION before the wizard's first network check.
        press("offline", "wait:3000", REMOTE_ONLINE, "MEDIA_PLAY_PAUSE", "wait:3000");
    }

    /**
     * Lets time pass, up to 60 s, until the page is in front; the pages' background checks (OTA) run on their own
     * threads, so each step also gives them a moment of real time.
     */
    private static void waitFor(Class<?> page) throws Exception {
        // Each round sleeps 50 ms of real time for the pages' own threads, then 1 s of simulated
        // time: 60 rounds give at most 60 s simulated and about 3 s real. Host.page can be null
        // while one page replaces another.
        for (int i = 0; i < 60 && (Host.page() == null || Host.page().getClass() != page); i++) {
            Thread.sleep(50);
            Host.press("wait:1000");
        }
        assertEquals(page, Host.page().getClass());
    }

    /**
     * Each Host.press lets 3 s of simulated time pass after a key (a wait: key lets its own time
     * pass), so press("DPAD_DOWN", "DPAD_CENTER") advances 6 s.
     */
    private static void press(String... keys) throws Exception {
        for (String key : keys) {
            Host.press(key);
        }
    }

    /** Notes each page of the wizard as it comes to the front. */
    private final class PageWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            // Registered before the activity's onCreate, so pages added there are seen; false
            // leaves out fragments nested inside pages.
            activity.getFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentResumed(FragmentManager fm, Fragment f) {
                            // Fragments that are not a Page are ignored, and a page resumed again
                            // without another page in between counts once.
                            if (f instanceof Page && (shown.isEmpty() || shown.get(shown.size() - 1) != f.getClass())) {
                                shown.add(f.getClass());
                            }
                        }
                    }, false);
        }

        /**
         * The interface requires the remaining callbacks; only pre-creation is needed here, so
         * they stay empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
