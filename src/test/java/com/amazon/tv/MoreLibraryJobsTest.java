package com.amazon.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.core.internal.FastSafeIterableMap;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Parcel;

import com.amazon.tv.easyupgradelib.DimensionSettingValue;
import com.amazon.tv.easyupgradelib.RestoreInfo;
import com.amazon.tv.easyupgradelib.RestoredSetting;
import com.amazon.tv.network.NetworkManager;
import com.amazon.tv.oobe.OOBEApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.amazon.firetvsettingsextensions.OperationStatus;
import com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.FfsMode;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningUpdateListener;
import com.amazon.tv.offers.ClosePathUrlPredicate;
import com.amazon.tv.offers.SubscriptionSignupUrlProvider;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.HostApplication;
import com.amazon.tv.sysappsutilslib.locale.LocaleSetting;
import com.amazon.tv.sysappsutilslib.locale.manager.LocaleSettingManager;
import com.amazon.tv.support.dozer.DozerExperience;
import com.amazon.tv.utils.FTVRoutingUtils;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder.SecurityMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Carried-library jobs not covered elsewhere: L3 (ProvisioningController state updates, FfsMode choice),
 * L10 (EPG privacy agreement AIDL), L11 (signup URL and its close-path predicates), L16 (Alexa locale setting),
 * L9 (restore payload), L17 (the app's network manager), L18 (FTVRoutingUtils,
 * DozerExperience, FastSafeIterableMap).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLibraryJobsTest {

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.US);
        HostApplication.unregister();
        Host.activities.clear();
    }

    // --- L3 provisioning controller ------------------------------------------------------------------------

    /**
     * L3: each new provisioning state goes to the listeners once (a repeat is dropped); only the in-progress,
     * connected and started states count as an active session; leaving CONNECTED marks the provisioner as met.
     */
    @Test
    public void provisioningStatesReachListenersOnce() {
        FFSClientLib.getInstance().initializeFFSClientLib(Host.app());
        ProvisioningController controller = new ProvisioningController(Host.app());
        List<ProvisioningState> heard = new ArrayList<>();
        List<Boolean> active = new ArrayList<>();
        controller.mProvisioningUpdateListeners.add(new ProvisioningUpdateListener() {
            @Override
            public void onProvisioningStateUpdate(ProvisioningState state) {
                heard.add(state);
                active.add(controller.isProvisioningSessionActive());
            }
        });
        assertFalse(controller.isProvisioningSessionActive());
        for (ProvisioningState state : new ProvisioningState[] {ProvisioningState.PROVISIONING_START_IN_PROGRESS,
                ProvisioningState.PROVISIONING_START_IN_PROGRESS, ProvisioningState.CONNECTED_TO_PROVISIONER,
                ProvisioningState.PROVISIONING_STARTED, ProvisioningState.PROVISIONING_SUCCESS}) {
            controller.handleProvisioningStateUpdate(state);
        }
        assertEquals(Arrays.asList(ProvisioningState.PROVISIONING_START_IN_PROGRESS,
                ProvisioningState.CONNECTED_TO_PROVISIONER, ProvisioningState.PROVISIONING_STARTED,
                ProvisioningState.PROVISIONING_SUCCESS), heard);
        assertEquals(Arrays.asList(true, true, true, false), active);
        assertTrue(controller.mIsProvisionerConnected);
    }

    /** ZTS offers authenticated ECDHE only for 3 minutes, UGS also unauthenticated for 10; metrics carry both. */
    @Test
    public void ffsModeChoosesSecurityAndTimeout() {
        assertEquals(EnumSet.of(SecurityMode.AUTHENTICATED_ECDHE), FfsMode.ZTS.ffsModeParams.mSupportedSecurityModes);
        assertEquals(180_000L, FfsMode.ZTS.ffsModeParams.mBeaconingTimeoutInMs);
        assertEquals(EnumSet.of(SecurityMode.AUTHENTICATED_ECDHE, SecurityMode.UNAUTHENTICATED_ECDHE),
                FfsMode.UGS.ffsModeParams.mSupportedSecurityModes);
        assertEquals(600_000L, FfsMode.UGS.ffsModeParams.mBeaconingTimeoutInMs);

        FFSClientLib.getInstance().initializeFFSClientLib(Host.app());
        ProvisioningController controller = new ProvisioningController(Host.app());
        assertEquals("PROVISIONING_STARTED", controller.constructFfsModeStateMetric("PROVISIONING_STARTED"));
        controller.mFfsOperationalMode = FfsMode.UGS;
        assertEquals("UGS_PROVISIONING_STARTED", controller.constructFfsModeStateMetric("PROVISIONING_STARTED"));
        controller.mProvisioningSecurityMode = SecurityMode.UNAUTHENTICATED_ECDHE;
        assertEquals("UGS_PROVISIONING_STARTED_" + SecurityMode.UNAUTHENTICATED_ECDHE,
                controller.constructFfsModeStateMetric("PROVISIONING_STARTED"));
    }

    // --- L10 EPG privacy agreement ---------------------------------------------------------------------------

    /** L10: accept and deny go through the binder to the service and its answers come back; a null answer too. */
    @Test
    public void privacyAgreementRoundTripsThroughBinder() throws Exception {
        List<String> calls = new ArrayList<>();
        IEpgPrivacyAgreementService.Stub service = new IEpgPrivacyAgreementService.Stub() {
            @Override
            public OperationStatus acceptPrivacyAgreement() {
                calls.add("accept");
                return OperationStatus.SUCCESS;
            }

            @Override
            public OperationStatus denyPrivacyAgreement() {
                calls.add("deny");
                return calls.size() > 2 ? null : OperationStatus.INVALID_INPUT;
            }
        };
        // the caller in another process gets a proxy over the service's binder
        IEpgPrivacyAgreementService remote = new IEpgPrivacyAgreementService.Stub.Proxy(service);
        assertEquals(OperationStatus.SUCCESS, remote.acceptPrivacyAgreement());
        assertEquals(OperationStatus.INVALID_INPUT, remote.denyPrivacyAgreement());
        assertNull(remote.denyPrivacyAgreement());
        assertEquals(Arrays.asList("accept", "deny", "deny"), calls);
        // in the same process the caller gets the service itself
        assertTrue(IEpgPrivacyAgreementService.Stub.asInterface(service) == service);
    }

    // --- L11 offers ------------------------------------------------------------------------------------------

    /** L11: the signup URL carries the encoded return/cancel targets, device, ref, optional ids and language. */
    @Test
    public void signupUrlCarriesParameters() {
        DeviceInfo.createInstance(Host.app(), false);
        Locale.setDefault(Locale.UK);
        Uri url = Uri.parse(new SubscriptionSignupUrlProvider("http://localhost/signup", "oobe_ref", "B1", "")
                .mUrl);
        assertEquals("/signup", url.getPath());
        assertEquals("signupComplete", new String(android.util.Base64.decode(
                url.getQueryParameter("return_url"), android.util.Base64.DEFAULT)));
        assertEquals("webViewCancel", new String(android.util.Base64.decode(
                url.getQueryParameter("cancel_url"), android.util.Base64.DEFAULT)));
        assertEquals("oobe_ref", url.getQueryParameter("ref"));
        assertEquals("B1", url.getQueryParameter("benefitID"));
        assertNull(url.getQueryParameter("deviceProfileId"));
        List<String> names = new ArrayList<>(url.getQueryParameterNames());
        assertEquals("return_url", names.get(0));
        assertEquals("language", names.get(names.size() - 1));
        assertEquals("en_GB", url.getQueryParameter("language"));

        Uri noBenefit = Uri.parse(new SubscriptionSignupUrlProvider("http://localhost/signup", "r", null, "P7").mUrl);
        assertNull(noBenefit.getQueryParameter("benefitID"));
        assertEquals("P7", noBenefit.getQueryParameter("deviceProfileId"));
    }

    /** The close-path predicate matches the path as last or inner segment, on http(s) only, not inside a name. */
    @Test
    public void closePathPredicateMatchesSegments() {
        ClosePathUrlPredicate done = new ClosePathUrlPredicate("signupComplete");
        assertTrue(done.apply("http://localhost/a/signupComplete"));
        assertTrue(done.apply("https://localhost/signupComplete/next?x=1"));
        assertFalse(done.apply("http://localhost/notsignupComplete"));
        assertFalse(done.apply("http://localhost/a?next=/signupComplete"));
        assertFalse(done.apply("ftp://localhost/signupComplete"));
        assertFalse(done.apply("not a url"));
        try {
            done.apply(null);
            throw new AssertionError("null url accepted");
        } catch (IllegalArgumentException expected) {
            // a caller error
        }
    }

    // --- L16 locale setting ----------------------------------------------------------------------------------

    /** The Alexa locale setting provider as the settings app serves it: one row, updates recorded. */
    public static class AlexaLocaleProvider extends ContentProvider {
        static String[] row;
        static final List<ContentValues> updates = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updates.add(values);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * L16: the current locale code keeps the stored secondary locales only while the stored primary is the device
     * locale; an update writes both codes to the provider; a differing primary asks for a device update.
     */
    @Test
    public void localeSettingKeepsSecondaryOnlyForDeviceLocale() {
        AlexaLocaleProvider.row = new String[] {"en-US", "es-US"};
        AlexaLocaleProvider.updates.clear();
        Robolectric.setupContentProvider(AlexaLocaleProvider.class, "com.amazon.vizzini");
        LocaleSettingManager manager = new LocaleSettingManager(Host.app());
        Locale.setDefault(Locale.US);
        assertEquals("en-US/es-US", manager.getCurrentLocaleSettingCode());
        Locale.setDefault(Locale.UK);
        assertEquals("en-GB", manager.getCurrentLocaleSettingCode());

        assertTrue(manager.shouldUpdateDeviceLocale(new LocaleSetting(Locale.US, null)));
        assertFalse(manager.shouldUpdateDeviceLocale(new LocaleSetting(Locale.UK, null)));

        assertTrue(manager.updateAlexaLocaleContentProvider(
                new LocaleSetting(Locale.GERMANY, Arrays.asList(Locale.UK, Locale.FRANCE))));
        assertEquals(1, AlexaLocaleProvider.updates.size());
        assertEquals("de-DE", AlexaLocaleProvider.updates.get(0).getAsString("requested_primary_locale"));
        assertEquals("en-GB/fr-FR", AlexaLocaleProvider.updates.get(0).getAsString("requested_secondary_locales"));
    }

    /** A stored row without a primary locale is no setting at all: only the device locale is reported. */
    @Test
    public void localeSettingWithoutPrimaryIsIgnored() {
        AlexaLocaleProvider.row = new String[] {null, "es-US"};
        Robolectric.setupContentProvider(AlexaLocaleProvider.class, "com.amazon.vizzini");
        LocaleSettingManager manager = new LocaleSettingManager(Host.app());
        Locale.setDefault(Locale.US);
        assertNull(manager.getValue());
        assertEquals("en-US", manager.getCurrentLocaleSettingCode());
    }

    // --- L18 small utils -------------------------------------------------------------------------------------

    /** L18: routing counts as enabled only with the feature and the routing app installed and enabled. */
    @Test
    public void routingEnabledNeedsFeatureAndEnabledApp() {
        FTVRoutingUtils routing = FTVRoutingUtils.LazyHolder.INSTANCE;
        assertFalse(routing.isKarmaEnabled(Host.app()));
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.fireos.sdk.ftvkarmalibrary", true);
        assertFalse("no routing app", routing.isKarmaEnabled(Host.app()));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.amazon.tv.routing";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.enabled = false;
        shadowOf(Host.app().getPackageManager()).installPackage(app);
        assertFalse("app disabled", routing.isKarmaEnabled(Host.app()));
        app.applicationInfo.enabled = true;
        shadowOf(Host.app().getPackageManager()).installPackage(app);
        assertTrue(FTVRoutingUtils.isRoutingServiceEnabled(Host.app()));
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.fireos.sdk.ftvkarmalibrary", false);
        assertFalse("feature gone", routing.isKarmaEnabled(Host.app()));
    }

    /**
     * L18: the full experience is given in the listed countries, on every model but AFTT, and on AFTT elsewhere
     * only for devices whose serial carries code 0L8 (or whose serial cannot be read).
     */
    @Test
    public void dozerFullExperienceByCountryAndDevice() {
        DozerExperience dozer = DozerExperience.LazyHolder.INSTANCE;
        String model = Build.MODEL;
        String serial = Build.SERIAL;
        try {
            ShadowBuild.setModel("AFTT");
            serial("G070L81234");
            assertTrue(dozer.isFullExperienceCor("FR"));
            serial("G07XYZ1234");
            assertTrue(DozerExperience.isFullExperience("GB"));
            assertFalse(dozer.isFullExperienceCor("FR"));
            assertFalse(dozer.isFullExperienceCor("gb"));
            serial("");
            assertTrue(dozer.isFullExperienceCor("FR"));
            ShadowBuild.setModel("AFTX");
            serial("G07XYZ1234");
            assertTrue(dozer.isFullExperienceCor("FR"));
        } finally {
            ShadowBuild.setModel(model);
            serial(serial);
        }
    }

    private static void serial(String serial) {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
    }

    /**
     * FastSafeIterableMap keeps insertion order, indexes what putIfAbsent adds, answers ceil with the entry added
     * just before, and forgets removed keys.
     */
    @Test
    public void fastSafeIterableMapOrderAndCeil() {
        FastSafeIterableMap<String, Integer> map = new FastSafeIterableMap<>();
        assertNull(map.putIfAbsent("a", 1));
        assertNull(map.putIfAbsent("b", 2));
        assertNull(map.putIfAbsent("c", 3));
        assertEquals(Integer.valueOf(2), map.putIfAbsent("b", 20));
        assertTrue(map.contains("c"));
        assertNull(map.ceil("a"));
        assertEquals("b", map.ceil("c").getKey());
        assertNull(map.ceil("z"));

        assertEquals(Integer.valueOf(2), map.remove("b"));
        assertFalse(map.contains("b"));
        assertEquals("a", map.ceil("c").getKey());
        assertNull(map.putIfAbsent("b", 4));
        List<String> order = new ArrayList<>();
        for (Iterator<Map.Entry<String, Integer>> it = map.iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            order.add(entry.getKey() + "=" + entry.getValue());
        }
        assertEquals(Arrays.asList("a=1", "c=3", "b=4"), order);
        assertEquals("c", map.ceil("b").getKey());
    }

    // --- L9 Easy-Upgrade restore payload ---------------------------------------------------------------------

    /**
     * L9: the restore payload the old device hands over (device, settings, their dimension values) reads back
     * whole from the parcel; a dimension value without its required version is refused.
     */
    @Test
    public void restorePayloadSurvivesParcel() {
        // as the old device's side writes it: device, then the typed list of settings
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new com.amazon.tv.easyupgradelib.DeviceInfo("acct1", "OLDDSN"), 0);
        parcel.writeInt(2);
        parcel.writeInt(1);
        parcel.writeString("volume");
        parcel.writeString("7");
        parcel.writeString("1");
        parcel.writeTypedList(Collections.<DimensionSettingValue>emptyList());
        parcel.writeInt(1);
        parcel.writeString("captions");
        parcel.writeString(null);
        parcel.writeString("2");
        parcel.writeTypedList(Collections.singletonList(new DimensionSettingValue("profile", "p1", "on", "3")));
        parcel.setDataPosition(0);
        RestoreInfo read = RestoreInfo.CREATOR.createFromParcel(parcel);
        assertEquals("acct1", read.deviceInfo.deviceAccountId);
        assertEquals("OLDDSN", read.deviceInfo.dsn);
        assertEquals(Arrays.asList("volume", "captions"),
                Arrays.asList(read.restoredSettings.get(0).key, read.restoredSettings.get(1).key));
        assertNull(read.restoredSettings.get(1).value);
        assertEquals(Collections.singletonList(new DimensionSettingValue("profile", "p1", "on", "3")),
                read.restoredSettings.get(1).dimensionValues);
        // and passes on unchanged
        parcel.setDataPosition(0);
        read.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(read.restoredSettings, RestoreInfo.CREATOR.createFromParcel(parcel).restoredSettings);
        parcel.recycle();

        Parcel bad = Parcel.obtain();
        bad.writeString("profile");
        bad.writeString("p1");
        bad.writeString("on");
        bad.writeString(null);
        bad.setDataPosition(0);
        try {
            DimensionSettingValue.CREATOR.createFromParcel(bad);
            throw new AssertionError("value without version accepted");
        } catch (NullPointerException expected) {
            // version is required
        } finally {
            bad.recycle();
        }
    }

    // --- L17 network manager ---------------------------------------------------------------------------------

    private static NetworkCapabilities validated(boolean up) {
        NetworkCapabilities.Builder caps = new NetworkCapabilities.Builder();
        if (up) {
            caps.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return caps.build();
    }

    /**
     * L17: the app's network manager answers a connectivity query with "down" once its time is up, "up" as soon as
     * the default network is validated (no later timeout), and tells its listeners of each validation change and
     * loss; the system callbacks go once nobody waits or listens.
     */
    @Test
    public void networkManagerAnswersQueriesAndListeners() {
        NetworkManager manager = ((OOBEApplication) Host.app()).getNetworkManager();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        List<String> heard = new ArrayList<>();
        NetworkManager.InternetAvailabilityListener listener = new NetworkManager.InternetAvailabilityListener() {
            @Override
            public void onInternetUp() {
                heard.add("up");
            }

            @Override
            public void onInternetDown() {
                heard.add("down");
            }
        };
        manager.registerInternetAvailabilityListener(listener);
        manager.registerInternetAvailabilityListener(listener);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        callback.onCapabilitiesChanged(network, validated(true));
        callback.onCapabilitiesChanged(network, validated(false));
        callback.onLost(network);
        assertEquals(Arrays.asList("up", "down", "down"), heard);
        manager.unregisterInternetAvailabilityListener(listener);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());

        heard.clear();
        NetworkManager.CurrentInternetStateQueryCallback query = up -> heard.add("query " + up);
        manager.getCurrentInternetConnectivity(1000, "t", query);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("query false"), heard);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());

        heard.clear();
        manager.getCurrentInternetConnectivity(1000, "t", query);
        callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        callback.onCapabilitiesChanged(network, validated(false));
        callback.onCapabilitiesChanged(network, validated(true));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList("query true"), heard);
    }
}
