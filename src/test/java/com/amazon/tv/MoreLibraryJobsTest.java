package com.amazon.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Parcel;

import com.amazon.tv.details.DetailsMenuListFragment;
import com.amazon.tv.details.DetailsMenuOptionListView;
import com.amazon.tv.details.DetailsTabAdapter;
import com.amazon.tv.details.DetailsTabInfo;
import com.amazon.tv.details.ItemZeroDialog;
import com.amazon.tv.jarvisuilibrary.buttons.SecondaryButton;
import com.amazon.tv.jarvisuilibrary.cards.BorderHelperProvider;
import com.amazon.tv.jarvisuilibrary.cards.BorderedFrameLayout;
import com.amazon.tv.jarvisuilibrary.cards.FarFieldBorderHelper;
import com.amazon.tv.jarvisuilibrary.cards.IBorderHelper;
import com.amazon.tv.jarvisuilibrary.cards.ShadowBorderHelper;
import com.amazon.tv.view.GradientTextView;
import com.amazon.tv.easyupgradelib.DimensionSettingValue;
import com.amazon.tv.easyupgradelib.RestoreInfo;
import com.amazon.tv.easyupgradelib.RestoredSetting;
import com.amazon.tv.network.NetworkManager;
import com.amazon.tv.oobe.OOBEApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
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
import com.amazon.tv.oobe.host.OtherAppProvider;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Carried-library jobs not covered elsewhere: L3 (ProvisioningController state updates, FfsMode choice),
 * L10 (EPG privacy agreement AIDL), L11 (signup URL and its close-path predicates), L16 (Alexa locale setting),
 * L9 (restore payload), L17 (the app's network manager), L18 (FTVRoutingUtils,
 * DozerExperience), L14 (UI library secondary buttons and bordered cards), L15 (details menu
 * tabs and item-zero dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLibraryJobsTest {

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.US);
        Host.reset();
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
    public static class AlexaLocaleProvider extends OtherAppProvider {
        static String[] row;
        static final List<ContentValues> updates = new ArrayList<>();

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
        // answered, the query lets go of the system callback, so the next query can register it again
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    // ---- L14: the UI library's buttons and bordered cards ----

    private static android.app.Activity screen() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    private static int dp(android.content.Context c, float dp) {
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    /**
     * L14: two secondary buttons one above the other; the focused one shows the light gradient with dark text,
     * the other the dark flat face with light text, and DPAD_DOWN swaps them. Size and padding come from the
     * library's dimensions.
     */
    @Test
    public void secondaryButtonsShowWhichIsFocused() {
        android.app.Activity activity = screen();
        android.widget.LinearLayout column = new android.widget.LinearLayout(activity);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        SecondaryButton first = new SecondaryButton(activity);
        SecondaryButton second = new SecondaryButton(activity);
        for (SecondaryButton b : Arrays.asList(first, second)) {
            b.setText(b == first ? "Continue" : "Skip");
            b.setFocusable(true);
            column.addView(b);
        }
        activity.setContentView(column);
        first.requestFocus();
        ShadowLooper.idleMainLooper();

        assertTrue(first.isFocused());
        assertEquals(first.mFocusedBackground, first.getBackground());
        assertEquals(0xFF1A1F26, first.getCurrentTextColor());
        assertEquals(second.mUnfocusedBackground, second.getBackground());
        assertEquals(0xFFE6E8EB, second.getCurrentTextColor());
        assertEquals(dp(activity, 48), first.getHeight());
        assertEquals(dp(activity, 24), first.getPaddingLeft());
        assertEquals(dp(activity, 8), first.getPaddingTop());
        assertEquals(1, first.getLineCount());

        // DPAD_DOWN that nothing takes: the window moves focus to the next view down
        assertFalse(activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_DPAD_DOWN)));
        first.focusSearch(android.view.View.FOCUS_DOWN).requestFocus(android.view.View.FOCUS_DOWN);
        assertTrue(second.isFocused());
        assertEquals(second.mFocusedBackground, second.getBackground());
        assertEquals(0xFF1A1F26, second.getCurrentTextColor());
        assertEquals(first.mUnfocusedBackground, first.getBackground());
        assertEquals(0xFFE6E8EB, first.getCurrentTextColor());
    }

    /**
     * L14: a selected card draws the shadow around itself (frame offsets) and may draw past its rounded outline;
     * a click shrinks it by 8%; deselected, it clips to its outline again. Its maximum scale is the scaled width
     * over the standard width (300 / 250).
     */
    @Test
    public void borderedCardDrawsShadowWhileSelected() {
        android.app.Activity activity = screen();
        android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
        BorderedFrameLayout card = new BorderedFrameLayout(activity);
        root.addView(card, new android.widget.FrameLayout.LayoutParams(250, 140));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        assertEquals(1.2f, card.getMaxScale(), 0.001f);
        assertTrue(card.mBorderHelper instanceof ShadowBorderHelper);
        ShadowBorderHelper helper = (ShadowBorderHelper) card.mBorderHelper;
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888));

        card.setSelectionLevel(1f);
        card.draw(canvas);
        assertFalse(card.getClipToOutline());
        assertEquals(new android.graphics.Rect(-dp(activity, 16), -dp(activity, 12), 250 + dp(activity, 16),
                140 + dp(activity, 20)), helper.mShadowDrawable.getBounds());
        assertEquals(255, helper.mShadowDrawable.getAlpha());
        assertTrue(helper.mBorderShader != null);

        card.setClickLevel(1f);
        card.draw(canvas);
        assertEquals(0.92f, card.getScaleX(), 0.001f);

        card.setSelectionLevel(0f);
        card.draw(canvas);
        assertTrue(card.getClipToOutline());
    }

    /**
     * L14 rules: a falling selection level that moved 0.01 or more since the last drawn one is skipped, rising
     * or equal levels draw; style 2 gets the far-field helper (80% of the level as alpha), others the one shadow
     * helper.
     */
    @Test
    public void borderDrawingFiltersFallingLevelsAndPicksHelper() {
        android.app.Activity activity = screen();
        BorderedFrameLayout card = new BorderedFrameLayout(activity);
        final List<Float> drawn = new ArrayList<>();
        card.mBorderHelper = (level, click, view, canvas) -> drawn.add(level);
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        for (float level : new float[] {0.8f, 0.6f, 0.6f, 0.9f, 0.005f}) {
            card.setSelectionLevel(level);
            card.dispatchDraw(canvas);
        }
        assertEquals(Arrays.asList(0.8f, 0.6f, 0.9f), drawn);

        BorderHelperProvider provider = BorderHelperProvider.Singleton.INSTANCE;
        android.app.Application app = activity.getApplication();
        assertTrue(provider.get(1, app) == provider.get(0, app));
        IBorderHelper farField = provider.get(2, app);
        assertTrue(farField == BorderHelperProvider.FarField.INSTANCE);
        android.view.View view = new android.view.View(activity);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(60, android.view.View.MeasureSpec.EXACTLY));
        farField.drawBorder(0.5f, 0f, view, canvas);
        assertEquals(102, ((FarFieldBorderHelper) farField).mBorderPaint.getAlpha());
        assertTrue(((FarFieldBorderHelper) farField).mBorderPaint.getShader() != null);
    }

    // ---- L15: the details menu ----

    private static DetailsTabInfo tab(String name, int icon) {
        DetailsTabInfo info = new DetailsTabInfo();
        info.mTabName = name;
        info.mIcon = icon;
        return info;
    }

    /**
     * L15: the details menu fragment lists its tabs as disabled gradient-text rows (icon left of the text);
     * its list is activated while it has focus, and new rows start with the list's activated state.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void detailsMenuListsTabs() {
        android.app.Activity activity = screen();
        DetailsMenuListFragment fragment = new DetailsMenuListFragment();
        fragment.mTabList.add(tab("Overview", com.amazon.tv.oobe.R.drawable.card_shadow));
        fragment.mTabList.add(tab("More like this", 0));
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        android.widget.ListView list = fragment.getListView();
        assertTrue(list instanceof DetailsMenuOptionListView);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.hasFocus());
        assertTrue(list.isActivated());
        GradientTextView row = (GradientTextView) list.getAdapter().getView(0, null, list);
        assertEquals("Overview", row.getText().toString());
        assertFalse(row.isEnabled());
        assertTrue(row.isActivated());
        assertEquals(GradientTextView.GRADIENT_ALL_TEXT, row.mGradientStyle);
        assertEquals(0xFFB8C4D8, row.mBottomColor.getDefaultColor());
        assertEquals(0xFFFFFFFF, row.getCurrentTextColor());
        assertTrue(row.getCompoundDrawables()[0] != null);
        assertEquals(dp(activity, 16), row.getCompoundDrawablePadding());

        android.widget.Button other = new android.widget.Button(activity);
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(other);
        other.requestFocus();
        assertFalse(list.isActivated());
        GradientTextView second = (GradientTextView) list.getAdapter().getView(1, null, list);
        assertFalse(second.isActivated());
        assertEquals("More like this", second.getText().toString());
        assertNull(second.getCompoundDrawables()[0]);
    }

    /**
     * L15 rules: a reused row keeps its styling and only takes the new text and icon; the item-zero dialog fades
     * its background dimmer in once inflated and finds its box art and content container.
     */
    @Test
    public void detailsRowsReusedAndItemZeroDialogFadesIn() {
        android.app.Activity activity = screen();
        DetailsTabAdapter adapter = new DetailsTabAdapter(activity, new ArrayList<>(Arrays.asList(
                tab("Overview", com.amazon.tv.oobe.R.drawable.card_shadow), tab("Episodes", 0))));
        android.widget.ListView parent = new android.widget.ListView(activity);
        GradientTextView row = (GradientTextView) adapter.getView(0, null, parent);
        row.setGradientStyle(GradientTextView.GRADIENT_NONE);
        assertTrue(row == adapter.getView(1, row, parent));
        assertEquals("Episodes", row.getText().toString());
        assertNull(row.getCompoundDrawables()[0]);
        assertEquals(GradientTextView.GRADIENT_NONE, row.mGradientStyle);

        ItemZeroDialog dialog = new ItemZeroDialog(activity);
        android.view.View dimmer = new android.view.View(activity);
        dimmer.setId(com.amazon.tv.uilibrary.R.id.background_dimmer);
        android.widget.ImageView boxArt = new android.widget.ImageView(activity);
        boxArt.setId(com.amazon.tv.uilibrary.R.id.image);
        android.widget.FrameLayout content = new android.widget.FrameLayout(activity);
        content.setId(com.amazon.tv.uilibrary.R.id.mainContent);
        dialog.addView(dimmer);
        dialog.addView(boxArt);
        dialog.addView(content);
        dialog.onFinishInflate();
        assertTrue(dimmer.getAnimation() instanceof android.view.animation.AlphaAnimation);
        assertEquals(300, dimmer.getAnimation().getDuration());
        assertTrue(dialog.getBoxArt() == boxArt);
        assertTrue(dialog.getContainer() == content);
    }
}
