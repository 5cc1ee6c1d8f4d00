package com.amazon.tv.oobe.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    private static int shots;

    private Host() {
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
        if (Activity.class.isAssignableFrom(cls)) {
            Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
            activities.add(activity);
            settle(500);
            return activity;
        }
        if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            app().sendOrderedBroadcast(intent, null);
            settle(500);
            return intent;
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

    /** Lets the main looper run for the given time, then starts the app's own activities that were asked for. */
    public static void settle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            Class<?> cls = next.getComponent() == null ? null : ownClass(next.getComponent().getClassName());
            if (cls != null && Activity.class.isAssignableFrom(cls)) {
                activities.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            } else {
                external.add(next);
            }
        }
        activities.removeIf(a -> a.isFinishing() || a.isDestroyed());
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
     * "wait:MILLIS" to let time pass, or "broadcast:ACTION[@SENDER_PERMISSION]" for a device event.
     */
    public static void press(String key) throws Exception {
        Activity activity = front();
        if (activity == null) {
            throw new IllegalStateException("no activity in front");
        }
        if (key.startsWith("text:")) {
            View focus = activity.getCurrentFocus();
            if (!(focus instanceof EditText)) {
                throw new IllegalStateException("no text field has focus");
            }
            ((EditText) focus).append(key.substring(5));
        } else if (key.startsWith("broadcast:")) {
            // a device event, such as a remote coming online; "@PERMISSION" names the permission its sender holds
            String[] event = key.substring(10).split("@", 2);
            app().sendBroadcast(new Intent(event[0]), event.length > 1 ? event[1] : null);
        } else if (key.startsWith("wait:")) {
            settle(Long.parseLong(key.substring(5)));
            return;
        } else {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("unknown key " + key);
            }
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        settle(3000);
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
            if (f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        Activity activity = front();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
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
        for (String text : texts()) {
            sb.append("  | ").append(text.replace('\n', ' ')).append('\n');
        }
        for (Intent intent : external) {
            sb.append("sent to another app: ").append(intent).append('\n');
        }
        external.clear();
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
        root.draw(new Canvas(bitmap));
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

    public static Intent intent(String action, String data, Map<String, String> extras) {
        Intent intent = action == null ? new Intent() : new Intent(action);
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        extras.forEach(intent::putExtra);
        return intent;
    }
}
