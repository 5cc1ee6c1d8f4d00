package com.amazon.tv.oobe.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.os.Message;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amazon.p11.ocs.standin.FlowServiceStandIn;
import com.amazon.tv.ocs.client.interceptor.HostSelectionInterceptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Does the host's part that Android would do for this app: starts a component the way its manifest declares it,
 * delivers remote-control keys to the activity in front, follows activities the app starts, and reports what the
 * screen shows (activity, page in front, visible texts) with a PNG of it. Used by {@link Start} and the tests.
 */
public final class Host {
    public static final String PACKAGE = "com.amazon.tv.oobe";
    /** Activities the app has started, the one in front last. */
    public static final List<Activity> activities = new ArrayList<>();
    /** Intents the app sent to other apps (their activities are not on this machine). */
    public static final List<Intent> external = new ArrayList<>();
    /** Ordered broadcasts the app's receivers consumed (aborted), so that lower receivers never saw them. */
    public static final List<Intent> consumed = new ArrayList<>();
    /** Replies the app sent to the host's Messenger (an extra given as "messenger:"). */
    public static final List<Bundle> replies = new ArrayList<>();
    /** Broadcasts the host sent as the device or another app (not the app's own). */
    private static final Set<Intent> deviceBroadcasts = Collections.newSetFromMap(new IdentityHashMap<>());
    /** How many of the Application's broadcasts have been looked at, for the Application they were sent by. */
    private static int broadcastsSeen;
    private static Application broadcastsOwner;
    /** The app's own intent services that were asked for and started (other apps' services stay asked for). */
    private static final Set<Intent> servicesStarted = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The flow configuration service stand-in, run when -Docs.flows names a folder of flow files. */
    private static FlowServiceStandIn flowService;
    private static int shots;

    private Host() {
    }

    /** A key that cannot be given now (unknown, or nothing there to take it); the device is left as it was. */
    public static final class KeyRefused extends IllegalStateException {
        KeyRefused(String message) {
            super(message);
        }
    }

    /** Ends a run: takes the host's services out again and forgets the run's activities, intents and replies. */
    public static void reset() throws ReflectiveOperationException {
        HostApplication.unregister();
        if (flowService != null) {
            flowService.stop();
            flowService = null;
            System.clearProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY);
        }
        activities.clear();
        external.clear();
        consumed.clear();
        replies.clear();
        servicesStarted.clear();
    }

    /** Registers a receiver of the lowest priority for the action; returns what reaches it (a consumed ordered broadcast never does). */
    public static List<Intent> lowestReceiver(String action) {
        List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter(action);
        filter.setPriority(0);
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return received;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Class<?> componentClass(String name) throws ClassNotFoundException {
        if (name.startsWith(".")) {
            name = PACKAGE + name;
        } else if (!name.contains(".")) {
            name = PACKAGE + "." + name;
        }
        return Class.forName(name);
    }

    /** Starts an activity, service, receiver or provider by class name; returns what was started. */
    public static Object start(String component, Intent intent) throws Exception {
        Class<?> cls = componentClass(component);
        intent.setClassName(PACKAGE, cls.getName());
        // a TV has no touch screen: views take focus as on the device
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // its built-in storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // looping animations (loading dots): frames come with the clock, as on a device, so that time can pass
        ShadowChoreographer.setPaused(true);
        // its media player plays the app's sounds (the remote-pairing earcon)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // its video app, which the membership sign-up page asks
        VideoApp.install();
        // the flow configuration service answers from a folder of flow files when one is given
        String flows = System.getProperty(FlowServiceStandIn.FOLDER_PROPERTY);
        if (flows != null && flowService == null) {
            flowService = new FlowServiceStandIn(new File(flows));
            System.setProperty(HostSelectionInterceptor.ENDPOINT_PROPERTY, flowService.getEndpoint());
        }
        // its Ethernet port, with no cable plugged in unless a run says otherwise
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) == null) {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, false));
        }
        if (Activity.class.isAssignableFrom(cls)) {
            Activity activity = focused(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
            activities.add(activity);
            settle(500);
            return activity;
        }
        if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            if (!declared(cls) && intent.getAction() != null) {
                // a receiver the app registers at run time (not in the manifest): registered for the action it is sent
                app().registerReceiver(cls.asSubclass(BroadcastReceiver.class).getConstructor().newInstance(),
                        new IntentFilter(intent.getAction()), Context.RECEIVER_EXPORTED);
            }
            // each delivery of an ordered broadcast carries its own abort state
            Map<BroadcastReceiver, Object> before = new HashMap<>();
            for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
                if (cls.isInstance(w.broadcastReceiver)) {
                    before.put(w.broadcastReceiver, ReflectionHelpers.getField(shadowOf(w.broadcastReceiver), "abort"));
                }
            }
            deviceBroadcasts.add(intent);
            app().sendOrderedBroadcast(intent, null);
            settle(500);
            for (Map.Entry<BroadcastReceiver, Object> r : before.entrySet()) {
                Object delivery = ReflectionHelpers.getField(shadowOf(r.getKey()), "abort");
                if (delivery != r.getValue() && shadowOf(r.getKey()).isBroadcastAborted()) {
                    consumed.add(intent);
                }
            }
            return intent;
        }
        if (JobService.class.isAssignableFrom(cls)) {
            // the job scheduler's part: brings up the job's service and starts the job
            JobService service = runJob(cls.asSubclass(JobService.class), 0);
            settle(500);
            return service;
        }
        if (Service.class.isAssignableFrom(cls)) {
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create()
                    .startCommand(0, 1).get();
            settle(500);
            return service;
        }
        if (ContentProvider.class.isAssignableFrom(cls)) {
            return Robolectric.setupContentProvider(cls.asSubclass(ContentProvider.class));
        }
        throw new IllegalArgumentException(component + " is no activity, service, receiver or provider");
    }

    private static boolean declared(Class<?> receiver) {
        try {
            app().getPackageManager().getReceiverInfo(new ComponentName(app(), receiver), PackageManager.MATCH_ALL
                    | PackageManager.MATCH_DISABLED_COMPONENTS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts a job on its service as the job scheduler does; returns the service. */
    public static JobService runJob(Class<? extends JobService> cls, int jobId) {
        JobService service = Robolectric.buildService(cls).create().get();
        service.onStartJob(new JobParameters(null, null, jobId, new PersistableBundle(), new Bundle(), null, 0,
                false, false, false, null, null, null));
        return service;
    }

    /** When each pending job was first seen, for its minimum latency. */
    private static final Map<Integer, Long> jobsSeen = new HashMap<>();
    private static Application jobsOwner;

    /** The job scheduler: runs (once) each pending job whose latency has passed and whose network is up. */
    @SuppressWarnings("deprecation")
    private static void runDueJobs() throws Exception {
        if (jobsOwner != app()) {
            jobsOwner = app();
            jobsSeen.clear();
        }
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        long now = SystemClock.uptimeMillis();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            jobsSeen.putIfAbsent(job.getId(), now);
            boolean networkMet = job.getNetworkType() == JobInfo.NETWORK_TYPE_NONE
                    || network != null && network.isConnected();
            if (networkMet && now - jobsSeen.get(job.getId()) >= job.getMinLatencyMillis()) {
                scheduler.cancel(job.getId());
                jobsSeen.remove(job.getId());
                runJob(Class.forName(job.getService().getClassName()).asSubclass(JobService.class), job.getId());
            }
        }
    }

    /** An account already on the device: the sign-in service holds it as the signed-in (primary) account. */
    public static void signedIn(String account) {
        app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit().putString("primary", account)
                .putStringSet("accounts", new HashSet<>(Collections.singleton(account)))
                .putString("token." + account, "tok").putString("attr." + account + ".isAnonymous", "false").commit();
    }

    /** A global setting of the device, given as "NAME=VALUE". */
    public static void global(String nameValue) {
        String[] kv = nameValue.split("=", 2);
        Settings.Global.putString(app().getContentResolver(), kv[0], kv[1]);
    }

    /** Adds an extra given as "KEY=VALUE" (a value as {@link #intent} takes it) to the extras. */
    public static void extra(Map<String, String> extras, String keyValue) {
        String[] kv = keyValue.split("=", 2);
        extras.put(kv[0], kv.length > 1 ? kv[1] : "");
    }

    /**
     * A flow activity loads its flow configuration (from the flow service, else bundled) on a background thread and
     * starts the flow when it is loaded; simulated time does not wait for that thread: waits for it in real time
     * (20 s at most) until the flow has started or the activity is closing.
     */
    public static void flowStarted(Activity activity) throws Exception {
        com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController controller =
                ReflectionHelpers.getField(activity, "mNavigationController");
        long end = System.currentTimeMillis() + 20_000;
        while (controller.mNavigationStack.isEmpty() && !activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The extras of a key "WHAT;KEY=VALUE;..." (parts after the first), as {@link #extra} reads each. */
    private static Map<String, String> extras(String[] parts) {
        Map<String, String> extras = new LinkedHashMap<>();
        for (int i = 1; i < parts.length; i++) {
            extra(extras, parts[i]);
        }
        return extras;
    }

    /** The device's model (Build.MODEL), which the app reads into its device type (e.g. a rear-seat screen's). */
    public static void model(String model) {
        org.robolectric.shadows.ShadowBuild.setModel(model);
        com.amazon.tv.config.DeviceInfo.getInstance().mDeviceType = null; // read again from the model
    }

    /**
     * An OEM privacy app on the device, given as "PACKAGE:NAME:DEVICE_TYPE": its package with the oem_name and
     * oem_device_type metadata, and an activity for the OEM set-up action (com.amazon.ftv.oem.oobe.action.OEM_OOBE).
     */
    public static void oemApp(String spec) throws PackageManager.NameNotFoundException {
        String[] oem = spec.split(":", 3);
        if (oem.length < 3) {
            throw new KeyRefused("an OEM app is PACKAGE:NAME:DEVICE_TYPE: " + spec);
        }
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = oem[0];
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = oem[0];
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("oem_name", oem[1]);
        info.applicationInfo.metaData.putString("oem_device_type", oem[2]);
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.installPackage(info);
        ComponentName setup = new ComponentName(oem[0], oem[0] + ".OemSetupActivity");
        packages.addActivityIfNotPresent(setup);
        IntentFilter filter = new IntentFilter("com.amazon.ftv.oem.oobe.action.OEM_OOBE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(setup, filter);
    }

    /** Declares a system feature of the device (the kind of device: a TV screen, far-field microphones ...). */
    public static void feature(String name) {
        shadowOf(app().getPackageManager()).setSystemFeature(name, true);
    }

    /** Lets the main looper run for the given time, then starts the app's own activities and intent services that were asked for. */
    public static void settle(long millis) throws Exception {
        runDueJobs();
        pass(millis);
        runDueJobs();
        if (radio()) {
            pass(millis);
        }
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                // an implicit intent: the activity of this app that declares it, if any
                android.content.pm.ResolveInfo own = app().getPackageManager().resolveActivity(next,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (own != null && own.activityInfo != null && PACKAGE.equals(own.activityInfo.packageName)) {
                    next = new Intent(next).setClassName(PACKAGE, own.activityInfo.targetActivity != null
                            ? own.activityInfo.targetActivity : own.activityInfo.name);
                }
            }
            Class<?> cls = next.getComponent() == null ? null : ownClass(next.getComponent().getClassName());
            if (cls != null && Activity.class.isAssignableFrom(cls)) {
                activities.add(focused(Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup()));
                pass(millis);
            } else {
                external.add(next);
            }
        }
        // the test environment lists bound services with the started ones: an IntentService is only ever started
        for (Intent service : shadowOf(app()).getAllStartedServices()) {
            Class<?> cls = service.getComponent() == null ? null : ownClass(service.getComponent().getClassName());
            if (cls != null && IntentService.class.isAssignableFrom(cls) && servicesStarted.add(service)) {
                Robolectric.buildService(cls.asSubclass(Service.class), service).create().startCommand(0, 1);
            } else if (cls == null && servicesStarted.add(service)) {
                external.add(service); // a service of another app
            }
        }
        // a broadcast of the app's that no receiver here takes is for another app
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        if (broadcastsOwner != app()) {
            broadcastsOwner = app();
            broadcastsSeen = 0;
        }
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Intent sent = broadcasts.get(broadcastsSeen);
            if (!deviceBroadcasts.remove(sent) && !received(sent)) {
                external.add(sent);
            }
        }
        activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
    }

    /** Whether a receiver registered here (the app's, from its manifest or at run time) takes the broadcast. */
    private static boolean received(Intent broadcast) {
        String target = broadcast.getComponent() != null ? broadcast.getComponent().getPackageName()
                : broadcast.getPackage();
        if (target != null) {
            return PACKAGE.equals(target);
        }
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.intentFilter.match(app().getContentResolver(), broadcast, false, "host") >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Sends a broadcast as the device (or another app) does. */
    static void deviceBroadcast(Intent intent, String permission) {
        deviceBroadcasts.add(intent);
        app().sendBroadcast(intent, permission);
    }

    /** Lets the given time pass on the main looper, a frame at a time (frames come with the clock, see start). */
    private static void pass(long millis) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long passed = 0; passed < millis; passed += frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, millis - passed)));
            for (Activity activity : activities) {
                scrolled(activity.getWindow().getDecorView());
                drawn(activity.getWindow().getDecorView());
            }
        }
    }

    /** What a window's drawn frame does first: reports a scroll of its views (the host draws no frames). */
    private static void scrolled(View decor) {
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        if (attachInfo != null && (boolean) ReflectionHelpers.getField(attachInfo, "mViewScrollChanged")) {
            ReflectionHelpers.setField(attachInfo, "mViewScrollChanged", false);
            ReflectionHelpers.callInstanceMethod(decor.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
    }

    private static Bitmap frame;

    /** A window draws a frame when a view in it asks to be drawn again (a carousel on its way to its selection). */
    private static void drawn(View decor) {
        if (decor.isDirty() && decor.getWidth() > 0 && decor.getHeight() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            decor.draw(new Canvas(frame));
        }
    }

    /** The window of an activity that came up in front has the device's input focus; returns the activity. */
    private static Activity focused(ActivityController<? extends Activity> controller) {
        pass(ShadowChoreographer.getFrameDelay().toMillis()); // the window is attached on its first frame
        if (controller.get().getWindow().getDecorView().isAttachedToWindow()) {
            controller.windowFocusChanged(true);
        }
        return controller.get();
    }

    private static Class<?> ownClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static Activity front() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * A key by its KeyEvent name without the KEYCODE_ prefix (DPAD_CENTER, BACK ...), "text:..." to type,
     * "wait:MILLIS" to let time pass, "broadcast:ACTION[@SENDER_PERMISSION][;KEY=VALUE]..." for a device event
     * (a receiver of the app named for the action gets it alone; extras as {@link #intent} takes them), "offline"
     * (the device loses every network link), "online" (its Wi-Fi link is back), "wifi:SSID[:SECURITY[:PASSWORD]]"
     * (an access point comes in range), "intent:ACTION[;KEY=VALUE]..." (another app sends the activity in front an intent),
     * "global:NAME=VALUE" (another app changes a global setting) or "cbl:ACCOUNT" (the user enters the sign-in
     * code shown on another screen, signed in there as ACCOUNT).
     */
    public static void press(String key) throws Exception {
        Activity activity = front();
        boolean deviceEvent = key.startsWith("wait:") || key.startsWith("broadcast:") || key.startsWith("wifi:")
                || key.equals("offline") || key.equals("online") || key.startsWith("cbl:");
        if (activity == null && !deviceEvent) {
            throw new KeyRefused("no activity in front");
        }
        if (key.startsWith("text:")) {
            View focus = focus(activity);
            if (!(focus instanceof EditText)) {
                throw new KeyRefused("no text field has focus");
            }
            ((EditText) focus).append(key.substring(5));
        } else if (key.equals("DEL") && focus(activity) instanceof EditText) {
            // the on-screen keyboard's delete key: takes back the last character typed
            android.text.Editable typed = ((EditText) focus(activity)).getText();
            if (typed.length() > 0) {
                typed.delete(typed.length() - 1, typed.length());
            }
        } else if (key.startsWith("broadcast:")) {
            // a device event, such as a remote coming online; "@PERMISSION" names the permission its sender holds
            String[] parts = key.substring(10).split(";");
            String[] event = parts[0].split("@", 2);
            Map<String, String> extras = extras(parts);
            Class<?> receiver = event[0].contains(".") && !event[0].startsWith(".") ? null : ownClass(
                    (event[0].startsWith(".") ? PACKAGE : PACKAGE + ".") + event[0]);
            Intent intent = receiver == null ? intent(event[0], null, extras)
                    : intent(null, null, extras).setClassName(PACKAGE, receiver.getName());
            deviceBroadcast(intent, event.length > 1 ? event[1] : null);
        } else if (key.startsWith("ime:")) {
            // the on-screen keyboard's action button: "ime:next", "ime:previous", "ime:advance", "ime:done"
            View focus = focus(activity);
            if (!(focus instanceof EditText)) {
                throw new KeyRefused("no text field has focus");
            }
            int action;
            switch (key.substring(4)) {
                case "previous": action = EditorInfo.IME_ACTION_PREVIOUS; break;
                case "advance": action = EditorInfo.IME_NULL; break;
                case "done": action = EditorInfo.IME_ACTION_DONE; break;
                default: action = EditorInfo.IME_ACTION_NEXT;
            }
            ((EditText) focus).onEditorAction(action);
        } else if (key.startsWith("intent:")) {
            // another app sends an intent to the activity in front, e.g. a RESTORE_* action when it returns
            String[] parts = key.substring(7).split(";");
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                    intent(parts[0], null, extras(parts)).setPackage(PACKAGE));
        } else if (key.startsWith("global:")) {
            global(key.substring(7)); // another app changes a global setting
        } else if (key.equals("offline")) {
            offline();
        } else if (key.equals("online")) {
            online();
        } else if (key.startsWith("cbl:")) {
            // the sign-in service learns that the user entered the code shown (the newest) on a phone or computer
            SharedPreferences map = app().getSharedPreferences("map_standin", Context.MODE_PRIVATE);
            String code = null;
            for (Map.Entry<String, ?> e : map.getAll().entrySet()) {
                if (e.getKey().startsWith("linkcode.") && (code == null
                        || (Long) e.getValue() > map.getLong("linkcode." + code, 0))) {
                    code = e.getKey().substring("linkcode.".length());
                }
            }
            if (code == null) {
                throw new KeyRefused("no sign-in code has been shown");
            }
            map.edit().putString("authorized_link_code." + code, key.substring(4)).commit();
        } else if (key.startsWith("wifi:")) {
            // "wifi:SSID[:SECURITY[:PASSWORD]]": an access point comes in range (SECURITY OPEN, WEP, WPA or WPA2)
            String[] ap = key.substring(5).split(":", 3);
            accessPoint(ap[0], ap.length > 1 ? ap[1] : "OPEN", ap.length > 2 ? ap[2] : "");
        } else if (key.startsWith("wait:")) {
            if (!key.substring(5).matches("\\d+")) {
                throw new KeyRefused("wait takes milliseconds: " + key);
            }
            settle(Long.parseLong(key.substring(5)));
            return;
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new KeyRefused("unknown key " + key);
            }
            // a dialog the activity shows is the window in front: it takes the keys
            Dialog dialog = dialog();
            if (dialog != null) {
                boolean handled = dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                // an arrow key nothing took: the window moves focus to the next view that way
                int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                        : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                        : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                        : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
                View focused = dialog.getWindow().getDecorView().findFocus();
                View next = handled || direction == 0 || focused == null ? null : focused.focusSearch(direction);
                if (next != null) {
                    next.requestFocus(direction);
                }
            } else {
                boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                if (!handled) {
                    navigate(activity, code);
                }
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
        }
        settle(3000);
    }

    // --- the device's network: the Wi-Fi radio and the access points in range ---------------------------------

    /** Access points in range: SSID -> {security, password}; kept for the Application they were set up for. */
    private static final Map<String, String[]> accessPoints = new LinkedHashMap<>();
    private static Application radioOwner;
    private static WifiConfiguration joined;

    private static void radioState() {
        if (radioOwner != app()) {
            radioOwner = app();
            accessPoints.clear();
            joined = null;
        }
    }

    /** The device has no network: Wi-Fi not joined, no Ethernet cable, no other link. */
    @SuppressWarnings("deprecation")
    public static void offline() {
        radioState();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, false));
        joined = null;
        deviceBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), null);
    }

    /** An access point comes in range; the Wi-Fi service reports its new scan results. */
    public static void accessPoint(String ssid, String security, String password) {
        radioState();
        accessPoints.put(ssid, new String[] {security.toUpperCase(), password});
        List<ScanResult> results = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, String[]> ap : accessPoints.entrySet()) {
            ScanResult result = new ScanResult();
            result.SSID = ap.getKey();
            result.BSSID = String.format("02:00:00:00:00:%02x", ++i);
            result.level = -50;
            result.frequency = 2437;
            switch (ap.getValue()[0]) {
                case "WEP": result.capabilities = "[WEP][ESS]"; break;
                case "WPA": result.capabilities = "[WPA-PSK-TKIP][ESS]"; break;
                case "WPA2": result.capabilities = "[WPA2-PSK-CCMP][ESS]"; break;
                default: result.capabilities = "[ESS]";
            }
            results.add(result);
        }
        shadowOf(wifi()).setScanResults(results);
        deviceBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null);
    }

    private static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The Wi-Fi radio: when the app has enabled a configured network that is an access point in range, joins it
     * if the key matches (the link comes up) or marks the configuration disabled (authentication failed).
     * Returns whether anything changed.
     */
    @SuppressWarnings("deprecation")
    private static boolean radio() {
        radioState();
        if (accessPoints.isEmpty()) {
            return false;
        }
        android.util.Pair<Integer, Boolean> enabled = shadowOf(wifi()).getLastEnabledNetwork();
        if (enabled == null) {
            return false;
        }
        WifiConfiguration config = null;
        for (WifiConfiguration c : wifi().getConfiguredNetworks()) {
            if (c.networkId == enabled.first) {
                config = c;
            }
        }
        if (config == null || config == joined || config.SSID == null
                || config.status == WifiConfiguration.Status.DISABLED) {
            return false;
        }
        String[] ap = accessPoints.get(config.SSID.replaceAll("^\"|\"$", ""));
        if (ap == null) {
            return false;
        }
        String key = "WEP".equals(ap[0]) ? config.wepKeys[0] : config.preSharedKey;
        key = key == null ? "" : key.replaceAll("^\"|\"$", "");
        if (!"OPEN".equals(ap[0]) && !key.equals(ap[1])) {
            config.status = WifiConfiguration.Status.DISABLED;
            deviceBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION), null);
            return true;
        }
        joined = config;
        online();
        return true;
    }

    /** The device's Wi-Fi link is up (again) and reaches the internet: the platform finds it validated. */
    @SuppressWarnings("deprecation")
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        deviceBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION), null);
        deviceBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), null);
        NetworkCapabilities validated = new NetworkCapabilities.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        // after the apps have heard of the link (and asked to hear whether it reaches the internet)
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onCapabilitiesChanged(cm.getActiveNetwork(), validated);
            }
        });
    }

    /**
     * What the window does with an arrow key no view took: moves focus that way, or, when nothing has focus,
     * gives it to the window's first focusable view.
     */
    private static void navigate(Activity activity, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View root = activity.getWindow().getDecorView();
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    /** The view that has focus in the activity's window, or null. */
    public static View focus(Activity activity) {
        return activity == null ? null : activity.getWindow().getDecorView().findFocus();
    }

    /**
     * What the on-screen keyboard shows for the text field in focus (the field itself is kept off screen): its
     * label, field number, the text typed, its options and the error message; null when no text field has focus.
     */
    public static String keyboard() {
        View focus = focus(front());
        if (!(focus instanceof EditText)) {
            return null;
        }
        Bundle extras = ((EditText) focus).getInputExtras(false);
        StringBuilder sb = new StringBuilder();
        if (extras != null && extras.getString("label") != null) {
            sb.append(extras.getString("label"));
        }
        if (extras != null && extras.getInt("fieldCount", 0) > 0) {
            sb.append(" (").append(extras.getInt("fieldNumber")).append('/').append(extras.getInt("fieldCount")).append(')');
        }
        sb.append(" [").append(((EditText) focus).getText()).append(']');
        if (extras != null && extras.getStringArray("options") != null) {
            sb.append(" options: ").append(String.join(" | ", extras.getStringArray("options")));
        }
        if (extras != null && extras.getString("errorMessage") != null && !extras.getString("errorMessage").isEmpty()) {
            sb.append(" error: ").append(extras.getString("errorMessage"));
        }
        return sb.toString();
    }

    /** The page or fragment in front of the activity, or null. */
    @SuppressWarnings("deprecation")
    public static Fragment page() {
        Activity activity = front();
        if (activity == null) {
            return null;
        }
        Fragment shown = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && (f.getView() != null || f.getId() != 0)) { // not a headless helper
                shown = f;
            }
        }
        return shown;
    }

    /** The dialog shown over the activity in front, or null. */
    public static Dialog dialog() {
        Activity activity = front();
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ownedBy(d, activity)) {
                shown = d;
            }
        }
        return activity == null ? null : shown;
    }

    private static boolean ownedBy(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity || dialog.getOwnerActivity() == activity;
    }

    /** The texts of the shown text views, in layout order (then those of a dialog shown over them). */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        Activity activity = front();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), out);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return; // not shown, or faded out
        }
        if (view instanceof EditText && view.isLaidOut() && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return; // a text field the on-screen keyboard edits, kept off screen (see keyboard())
        }
        if (view instanceof android.webkit.WebView && shadowOf((android.webkit.WebView) view).getLastLoadedUrl() != null) {
            out.add("web page " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl()); // the host draws no web
        }
        if (view instanceof TextView && !(view.getWidth() > 0 && view.getHeight() > 0
                && !view.getGlobalVisibleRect(new android.graphics.Rect()))) { // not scrolled out of sight
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screen() {
        Activity activity = front();
        Fragment page = page();
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(activity == null ? "-" : activity.getClass().getSimpleName()).append('\n');
        sb.append("page: ").append(page == null ? "-" : page.getClass().getSimpleName()).append('\n');
        Dialog dialog = dialog();
        View focus = dialog != null ? dialog.getCurrentFocus() : focus(activity);
        if (focus != null) {
            sb.append("focus| ").append(focus.getClass().getSimpleName())
                    .append(focus.getId() != View.NO_ID && (focus.getId() >>> 24) != 0 ? " " + activity.getResources().getResourceEntryName(focus.getId()) : "")
                    .append('\n');
        }
        String keyboard = keyboard();
        if (keyboard != null) {
            sb.append("keyboard| ").append(keyboard.replace('\n', ' ')).append('\n');
        }
        for (String text : texts()) {
            sb.append("  | ").append(text.replace('\n', ' ')).append('\n');
        }
        for (Intent intent : external) {
            sb.append("sent to another app: ").append(intent).append('\n');
        }
        external.clear();
        for (Intent intent : consumed) {
            sb.append("broadcast consumed: ").append(intent).append('\n');
        }
        consumed.clear();
        for (Bundle reply : replies) {
            sb.append("reply: ").append(reply).append('\n');
        }
        replies.clear();
        return sb.toString();
    }

    /** Writes a PNG of the activity in front to target/screens and returns it. */
    public static File png(String name) throws Exception {
        Activity activity = front();
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            // the dialog's window, centred over the activity as the window manager places it
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        String keyboard = keyboard();
        if (keyboard != null) {
            // the keyboard app's window over the lower part of the screen: the field's label, text and any error
            canvas.setMatrix(null);
            canvas.clipRect(0, height * 2 / 3, width, height);
            canvas.drawColor(0xFF2B3A4A);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(height / 27f);
            canvas.translate(width / 16f, height * 2 / 3 + height / 24f);
            StaticLayout.Builder.obtain(keyboard, 0, keyboard.length(), paint, width * 7 / 8).build().draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Reads every row of a content URI as text. */
    public static String query(Uri uri) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * An intent with the given extras: "int:N", "ints:N,N...", "strings:A,B..." (typed values), "messenger:" (the
     * caller's Messenger), "pending:ACTION" (a PendingIntent that broadcasts ACTION back to the caller) or a string.
     * What reaches the caller through the last two is kept in replies.
     */
    public static Intent intent(String action, String data, Map<String, String> extras) {
        Intent intent = action == null ? new Intent() : new Intent(action);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        extras.forEach((key, value) -> {
            if (value.equals("messenger:")) {
                // the caller's Messenger: the app's replies to it are kept in replies
                intent.putExtra(key, new Messenger(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        replies.add(msg.getData());
                    }
                }));
            } else if (value.startsWith("int:")) {
                intent.putExtra(key, number(key, value.substring(4)));
            } else if (value.startsWith("ints:")) {
                ArrayList<Integer> numbers = new ArrayList<>();
                for (String n : list(value.substring(5))) {
                    numbers.add(number(key, n));
                }
                intent.putIntegerArrayListExtra(key, numbers);
            } else if (value.startsWith("strings:")) {
                intent.putStringArrayListExtra(key, list(value.substring(8)));
            } else if (value.startsWith("pending:")) {
                // the caller's PendingIntent: what the app sends through it (with its result code) is kept in replies
                String reply = value.substring(8);
                app().registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent received) {
                        Bundle got = new Bundle();
                        got.putString("broadcast", reply);
                        got.putInt("resultCode", getResultCode());
                        replies.add(got);
                    }
                }, new IntentFilter(reply), Context.RECEIVER_EXPORTED);
                intent.putExtra(key, PendingIntent.getBroadcast(app(), 0, new Intent(reply).setPackage(PACKAGE),
                        PendingIntent.FLAG_MUTABLE));
            } else {
                intent.putExtra(key, value);
            }
        });
        return intent;
    }

    private static int number(String key, String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new KeyRefused("extra " + key + ": " + value + " is no number");
        }
    }

    private static ArrayList<String> list(String values) {
        return values.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values.split(",")));
    }
}
