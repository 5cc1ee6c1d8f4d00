package com.amazon.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Service;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.StandIn.EmptyServiceStandIn;
import com.amazon.tv.easyupgradeclientlib.EUClientLib;
import com.amazon.tv.easyupgradelib.DeviceInfo;
import com.amazon.tv.easyupgradelib.RestoredSetting;
import com.amazon.venezia.oobe.OOBELifecycleListener;
import com.amazon.evrotra.animation.AnimationHandle;
import com.amazon.evrotra.util.SystemPropertyUtils;
import com.amazon.evrotra.view.SceneView;
import com.amazon.tv.oobe.view.LoadingDotsView;
import com.amazon.tv.carousel.view.CarouselView1D;
import com.amazon.tv.oobe.fragments.AccountOptionAdapter;
import com.amazon.kso.blackbird.service.IBlackbirdService;
import com.amazon.kso.blackbird.service.ads.adContexts.AdRequestContext;
import com.amazon.kso.blackbird.service.ads.adContexts.OobeClientContext;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.amazon.kso.blackbird.service.events.GenericReportEvent;
import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningUpdateListener;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.task.TaskId;
import com.amazon.ftvxp.appstoretvservice.client.map.LocationAuthority;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Jobs of the carried libraries, each started the way its caller would: E26/E27 the two context menu activities
 * (menu, loading, selection and cancel reported through PendingIntents), E28 FontDemo, E29 the COR/PFM change
 * receiver, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private static final String JARVIS_MENU = "com.amazon.tv.jarvisuilibrary.widget.contextmenu.ContextMenuActivity";
    private static final String CALTRAIN_MENU = "com.amazon.tv.caltrain.widget.contextmenu.ContextMenuActivity";

    /** What the menu's client received: "selected:ID", "canceled", "back". */
    private final List<String> reported = new ArrayList<>();
    private BroadcastReceiver client;

    @Before
    public void setUp() {
        // frames come with the clock, as on a device (by default each frame moves the clock, so a looping scene never
        // lets the looper idle)
        ShadowChoreographer.setPaused(true);
        client = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String what = intent.getAction().substring("menu.".length());
                reported.add("selected".equals(what) ? what + ":" + getResultCode() : what);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"menu.selected", "menu.canceled", "menu.back"}) {
            filter.addAction(action);
        }
        Host.app().registerReceiver(client, filter, Context.RECEIVER_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        Host.app().unregisterReceiver(client);
        LocationAuthority.instance = null;
        Host.reset();
    }

    // --- E26 / E27 context menu ------------------------------------------------------------------------------

    /** The client's request: an action, the menu (when given) and its three PendingIntents. */
    private static Intent menu(String action, String title, Integer... ids) {
        Intent intent = new Intent(action);
        Context app = Host.app();
        intent.putExtra("BROADCAST_MENU_ITEM_SELECTED", PendingIntent.getBroadcast(app, 1,
                new Intent("menu.selected").setPackage(Host.PACKAGE), PendingIntent.FLAG_MUTABLE));
        intent.putExtra("BROADCAST_MENU_CANCELED", PendingIntent.getBroadcast(app, 2,
                new Intent("menu.canceled").setPackage(Host.PACKAGE), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("BROADCAST_MENU_BACK_PRESSED", PendingIntent.getBroadcast(app, 3,
                new Intent("menu.back").setPackage(Host.PACKAGE), PendingIntent.FLAG_IMMUTABLE));
        if (title != null) {
            ArrayList<String> names = new ArrayList<>();
            for (Integer id : ids) {
                names.add("Item " + id);
            }
            intent.putExtra("MENU_TITLE_EXTRA", title);
            intent.putExtra("MENU_NUM_ITEMS_EXTRA", ids.length);
            intent.putStringArrayListExtra("MENU_ITEM_NAMES_EXTRA", names);
            intent.putIntegerArrayListExtra("MENU_ITEM_IDS_EXTRA", new ArrayList<>(Arrays.asList(ids)));
        }
        return intent;
    }

    /** The client asks the menu already in front again (the framework hands the new intent to it). */
    private static void newIntent(Activity menu, Intent intent) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(menu, intent);
        Host.settle(500);
    }

    /** The system stops the menu once it has finished itself (and stops it when something covers it). */
    private static void stopped(Activity menu) throws Exception {
        assertTrue(menu.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(menu);
        Host.settle(500);
    }

    /** E26: the menu shows its title and items; the item picked with the remote goes back as the result code. */
    @Test
    public void jarvisMenuReportsPickedItem() throws Exception {
        Activity menu = (Activity) Host.start(JARVIS_MENU, menu("ACTION_CONTEXT_MENU_SHOW", "Options", 10, 20, 30));
        assertEquals(Arrays.asList("Options", "Item 10", "Item 20", "Item 30"), Host.texts());
        ListView list = (ListView) menu.findViewById(com.amazon.tv.jarvisuilibrary.R.id.menu_item_list);
        // (the host's list may start with no row selected: then the first DPAD_DOWN selects the first row)
        for (int i = 0; i < 3 && list.getSelectedItemPosition() != 1; i++) {
            Host.press("DPAD_DOWN");
        }
        Host.press("DPAD_CENTER");
        stopped(menu);
        assertEquals(Collections.singletonList("selected:20"), reported);
    }

    /** E27: the loading menu shows the loading title, then the menu once the client has its items; BACK reports back. */
    @Test
    public void caltrainMenuLoadsThenShows() throws Exception {
        Activity menu = (Activity) Host.start(CALTRAIN_MENU, menu("ACTION_CONTEXT_MENU_LOADING", null));
        assertEquals(Collections.singletonList("Loading…"), Host.texts());
        newIntent(menu, menu("ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING", "Sort by", 1, 2));
        assertEquals(Arrays.asList("Sort by", "Item 1", "Item 2"), Host.texts());
        Host.press("BACK");
        stopped(menu);
        assertEquals(Collections.singletonList("back"), reported);
    }

    /** MENU closes the menu as a user cancel; the client's own cancel closes it without reporting a cancel. */
    @Test
    public void menuKeyCancelsButClientCancelIsSilent() throws Exception {
        Activity menu = (Activity) Host.start(JARVIS_MENU, menu("ACTION_CONTEXT_MENU_SHOW", "Options", 1));
        Host.press("MENU");
        stopped(menu);
        assertEquals(Collections.singletonList("canceled"), reported);

        reported.clear();
        Host.activities.clear();
        menu = (Activity) Host.start(CALTRAIN_MENU, menu("ACTION_CONTEXT_MENU_SHOW", "Options", 1));
        newIntent(menu, menu("ACTION_CONTEXT_MENU_CANCEL", null));
        stopped(menu);
        assertEquals(Collections.emptyList(), reported);
    }

    /** Requests that do not fit the menu's state or data dismiss it, and the client hears of a cancel. */
    @Test
    public void badRequestsDismissMenu() throws Exception {
        for (String cls : new String[] {JARVIS_MENU, CALTRAIN_MENU}) {
            // names and ids that do not match the count
            Intent wrongCount = menu("ACTION_CONTEXT_MENU_SHOW", "Options", 1, 2);
            wrongCount.putExtra("MENU_NUM_ITEMS_EXTRA", 3);
            // the menu after loading, without a loading menu before it
            Intent notLoading = menu("ACTION_CONTEXT_MENU_SHOW_AFTER_LOADING", "Options", 1);
            for (Intent request : new Intent[] {wrongCount, notLoading}) {
                reported.clear();
                stopped((Activity) Host.start(cls, request));
                assertEquals(Collections.singletonList("canceled"), reported);
            }
            // a second show while a menu is shown
            reported.clear();
            Activity menu = (Activity) Host.start(cls, menu("ACTION_CONTEXT_MENU_SHOW", "Options", 1));
            newIntent(menu, menu("ACTION_CONTEXT_MENU_SHOW", "Again", 1));
            stopped(menu);
            assertEquals(Collections.singletonList("canceled"), reported);
        }
    }

    // --- E28 font demo ---------------------------------------------------------------------------------------

    /** E28: the font demo shows its sample lines. */
    @Test
    public void fontDemoShowsSamples() throws Exception {
        Host.start("com.amazon.tv.activity.FontDemo", new Intent());
        List<String> texts = Host.texts();
        assertEquals(6, texts.size());
        assertTrue(texts.get(0), texts.get(0).startsWith("Regular: "));
    }

    // --- E29 COR/PFM change ----------------------------------------------------------------------------------

    private static void account(String id, String pfm, String cor) {
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit()
                .putString("primary", id)
                .putStringSet("accounts", new HashSet<>(Collections.singleton(id)))
                .putString("attr." + id + ".PFM", pfm)
                .putString("attr." + id + ".COR", cor)
                .commit();
    }

    private static void corPfmChanged(String accountId) throws Exception {
        Intent intent = new Intent();
        if (accountId != null) {
            intent.putExtra("new.account.property.changed", accountId);
        }
        Host.start("com.amazon.ftvxp.appstoretvservice.client.map.MAPCorPfmChangedBroadcastReceiver", intent);
    }

    /** E29: a change broadcast for the cached account makes the next read fetch the new COR/PFM. */
    @Test
    public void corPfmChangeReloadsCachedAccount() throws Exception {
        account("acct1", "PFM1", "GB");
        LocationAuthority authority = LocationAuthority.getInstance(Host.app());
        assertEquals("GB", authority.getCor());
        account("acct1", "PFM2", "DE");
        assertEquals("GB", authority.getCor());
        corPfmChanged("acct1");
        assertEquals("DE", authority.getCor());
        assertEquals("PFM2", authority.getPfm());
    }

    /** Broadcasts for another account or without one leave the cached values alone. */
    @Test
    public void corPfmChangeForOtherAccountIgnored() throws Exception {
        account("acct1", "PFM1", "GB");
        LocationAuthority authority = LocationAuthority.getInstance(Host.app());
        assertEquals("PFM1", authority.getPfm());
        account("acct1", "PFM2", "DE");
        corPfmChanged("acct2");
        corPfmChanged(null);
        assertEquals("PFM1", authority.getPfm());
        assertFalse(authority.needReload("acct1"));
    }

    /** With no account signed in there is no marketplace to read, so endpoint selection can fall back to NA. */
    @Test
    public void noAccountGivesNoMarketplace() {
        LocationAuthority authority = LocationAuthority.getInstance(Host.app());
        assertNull(authority.getPfm());
        assertNull(authority.getCor());
    }

    // --- E25 Easy-Upgrade restoration service -----------------------------------------------------------------

    /** The Easy-Upgrade caller's restoreData(RestoreInfo, RestoreObserver) call, parcelled as its AIDL proxy does. */
    private static void restoreData(IBinder service, DeviceInfo device) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.amazon.tv.easyupgradelib.RestoreManager");
        data.writeInt(1);
        data.writeParcelable(device, 0);
        data.writeTypedList(Collections.<RestoredSetting>emptyList());
        data.writeStrongBinder(null);
        try {
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static IBinder bindRestorationService() throws Exception {
        Intent intent = new Intent();
        Service service = (Service) Host.start("com.amazon.tv.easyupgradeclientlib.restore.RestorationService", intent);
        return service.onBind(intent);
    }

    /**
     * E25: once the app store's OOBE listener has set up the client library, a restore request for the old device
     * makes the restore handler ask the app store's TV service for that device's restorable apps.
     */
    @Test
    public void restoreAsksStoreForOldDevicesApps() throws Exception {
        account("acct1", "PFM1", "GB");
        EmptyServiceStandIn store = new EmptyServiceStandIn(0).start();
        System.setProperty(ClientBase.ENDPOINT_PROPERTY, store.getEndpoint());
        OOBELifecycleListener listener = new OOBELifecycleListener();
        try {
            listener.onOOBECreated(Host.app());
            IBinder service = bindRestorationService();
            restoreData(service, new DeviceInfo("acct1", "OLDDSN"));
            for (int i = 0; i < 100 && store.mReceivedTargets.isEmpty(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(300);
            assertEquals(Collections.singletonList("AppstoreTVService.GetRestorableProducts"), store.mReceivedTargets);
        } finally {
            listener.onOOBEDestroyed();
            EUClientLib.getInstance().mRestoreClient = null;
            System.clearProperty(ClientBase.ENDPOINT_PROPERTY);
            store.stop();
        }
    }

    // --- L6 evrotra loading dots, E30 scene reload -----------------------------------------------------------

    /** A page's part: it holds a LoadingDotsView and starts it while it waits. */
    private static LoadingDotsView loadingDots() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsView dots = new LoadingDotsView(page);
        page.setContentView(dots);
        dots.startLoading(0);
        Host.settle(500);
        return dots;
    }

    /** L6: the loading view builds the LoadingDots scene from the packaged DetailsView scene and loops its marker. */
    @Test
    public void loadingDotsPlaySceneUntilStopped() throws Exception {
        LoadingDotsView dots = loadingDots();
        SceneView scene = dots.mLoadingDotsHandle.m_view;
        assertSame(scene, dots.getChildAt(0));
        assertEquals("loadingdots", scene.getRootNode().mName);
        assertEquals(1, scene.getRootNode().getChildCount());
        AnimationHandle loading = dots.mAnimationHandle;
        assertEquals("loading", loading.m_name);
        Host.settle(2500);
        assertTrue("a looping marker keeps playing", loading.isPlaying());
        dots.stopLoading();
        assertFalse(loading.isPlaying());
        assertNull(dots.mAnimationHandle);
    }

    /**
     * E30: on a debug build, the fast-preview broadcast "com.amazon.evrotra.Reload" reloads the named scene file
     * and the shown scene is rebuilt from it, its marker still playing. (Own sandbox: the debug flag is read once.)
     */
    @Test
    @Config(instrumentedPackages = "com.amazon.evrotra.util")
    public void reloadBroadcastRebuildsShownScene() throws Exception {
        ShadowSystemProperties.override("ro.debuggable", "1");
        assertTrue(SystemPropertyUtils.isDebugBuild());
        LoadingDotsView dots = loadingDots();
        SceneView scene = dots.mLoadingDotsHandle.m_view;
        Object before = scene.getRootNode();
        Intent reload = new Intent("com.amazon.evrotra.Reload");
        reload.putExtra("name", "DetailsView");
        reload.putExtra("internal", true);
        Host.app().sendBroadcast(reload);
        Host.settle(500);
        assertNotSame(before, scene.getRootNode());
        assertTrue(dots.mAnimationHandle.isPlaying());
    }

    // --- L7 carousel -----------------------------------------------------------------------------------------

    /** The screen shows a frame (the carousel lays out its rows as it draws). */
    private static void drawn(Activity page) {
        View root = page.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * L7: a one-row carousel (as AccountPage sets it up, with its option adapter) moves its selection with the remote,
     * scrolls the rows beyond the screen into view, and reports the row clicked.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void carouselScrollsAndSelects() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Host.activities.add(page);
        CarouselView1D carousel = new CarouselView1D(page, null);
        page.setContentView(carousel);
        AccountOptionAdapter adapter = new AccountOptionAdapter(page);
        for (int i = 0; i < 12; i++) {
            adapter.add(new AccountOptionAdapter.AccountOption("Option " + i, "Hint " + i, i));
        }
        List<Integer> clicked = new ArrayList<>();
        carousel.setAdapter(adapter);
        // focusable as its layout declares it (an adapter view is focusable only once it has items)
        carousel.setFocusable(true);
        carousel.setEnabled(true);
        carousel.onShow();
        carousel.onEnter();
        carousel.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        Host.settle(500);
        drawn(page);
        Host.press("DPAD_DOWN");                                    // across a one-row carousel: nothing moves
        assertEquals(0, carousel.getSelectedItemPosition());
        for (int i = 0; i < 9; i++) {
            Host.press("DPAD_RIGHT");
            drawn(page);
        }
        assertEquals(9, carousel.getSelectedItemPosition());
        assertTrue(carousel.getLastVisiblePosition() >= 9);          // scrolled far enough to show it
        assertEquals("Option 9", ((TextView) carousel.getSelectedView().findViewById(
                android.R.id.text1)).getText().toString());
        Host.press("DPAD_CENTER");
        assertEquals(Collections.singletonList(9), clicked);
    }

    // --- L13 blackbird ad events -----------------------------------------------------------------------------

    /**
     * L13: a client hands its ad events to the ad service's binder through IBlackbirdService (a one-way call); the
     * service reads back the request context and every event, each with its own type.
     */
    @Test
    public void blackbirdEventsReachTheAdService() throws Exception {
        List<Object> received = new ArrayList<>();
        Binder adService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.amazon.kso.blackbird.service.IBlackbirdService");
                received.add(code + "/" + flags);
                received.add(data.readInt() != 0 ? AdRequestContext.CREATOR.createFromParcel(data) : null);
                received.addAll(data.createTypedArrayList(BaseEvent.CREATOR));
                return true;
            }
        };
        IBlackbirdService client = IBlackbirdService.Stub.asInterface(adService);
        client.reportEvents(new OobeClientContext(), Arrays.<BaseEvent>asList(
                new GenericReportEvent(null, "oobe_shown"), new GenericReportEvent(null, "oobe_done")));
        assertEquals(4, received.size());
        assertEquals("4/" + IBinder.FLAG_ONEWAY, received.get(0));
        assertTrue(received.get(1) instanceof OobeClientContext);
        assertEquals("oobe_shown", ((GenericReportEvent) received.get(2)).eventName);
        assertEquals("oobe_done", ((GenericReportEvent) received.get(3)).eventName);
    }

    // --- E24 provisionable service ---------------------------------------------------------------------------

    /**
     * E24: the FFS client library binds the provisionable service (as the provisioning pages prewarm it), gets its
     * interface, and a task it runs goes through the service and comes back to the client's listener.
     */
    @Test
    public void provisioningControllerBindsProvisionableService() throws Exception {
        FFSClientLib.getInstance().initializeFFSClientLib(Host.app());
        ProvisioningController controller = (ProvisioningController) FFSClientLib.getInstance().mIProvisioningController;
        List<String> heard = new ArrayList<>();
        controller.mProvisioningUpdateListeners.add(new ProvisioningUpdateListener() {
            @Override
            public void onProvisioningSessionStarted() {
                heard.add("session started");
            }

            @Override
            public void onClearNetworkTokenSuccess() {
                heard.add("token cleared");
            }

            @Override
            public void onClearNetworkTokenFailed() {
                heard.add("token not cleared");
            }
        });
        // the system creates the service declared in the manifest and hands its binder to whoever binds it
        Intent intent = new Intent();
        Service service = (Service) Host.start("com.amazon.whisperjoin.provisionableSDK.ProvisionableService", intent);
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), service.getClass()), service.onBind(intent));

        controller.prewarmProvisionableService();
        Host.settle(500);
        assertTrue(controller.mIsBoundToService);
        assertNotNull(controller.mProvisionableServiceInterface);
        controller.handleTask(TaskId.CLEAR_NETWORK_TOKEN);
        for (int i = 0; i < 50 && heard.size() < 2; i++) {
            Thread.sleep(100);
            Host.settle(100);
        }
        assertEquals(Arrays.asList("session started", "token cleared"), heard);
        controller.cleanUpProvisioningResources();
    }
}
