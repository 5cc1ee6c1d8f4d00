package com.amazon.tv.oobe.host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The start command: Robolectric is the Android host. Starts the Application and then a component (OOBEActivity
 * unless named), then takes keys from the arguments or, when none are given, standard input, one at a time.
 * After each it prints the activity, the page in front and the visible texts, and writes a PNG.
 * <pre>
 * args: [Component] [-a ACTION] [-d DATA_URI] [-e KEY=VALUE]... [-q CONTENT_URI] [-f DEVICE_FEATURE]... [-k KEY]...
 *       [-x COMPONENT]... (a component of the app an earlier session disabled, e.g. OOBEActivity once set up)
 *       [-r TYPE:SERIAL]... (a controller paired with the device: type flags, serial number)
 *       [-s ACCOUNT] (an account already on the device, signed in) [-g NAME=VALUE]... (a global setting of the device)
 *       [-m MODEL] (the device's model, e.g. AFTLFT962X3: a rear-seat screen that pairs its own remote)
 *       [-o PACKAGE:NAME:DEVICE_TYPE] (an OEM privacy app on the device, with its name and device type)
 * -e KEY=int:N, KEY=ints:N,N, KEY=strings:A,B give typed values; KEY=messenger: the caller's Messenger and
 *       KEY=pending:ACTION a PendingIntent that broadcasts ACTION to the caller: what reaches them is printed
 * keys: DPAD_UP DPAD_DOWN DPAD_LEFT DPAD_RIGHT DPAD_CENTER ENTER BACK MENU MEDIA_PLAY_PAUSE ..., text:TYPED, DEL,
 *       ime:next|previous|advance|done (the on-screen keyboard's action button), wait:MILLIS,
 *       broadcast:ACTION[@SENDER_PERMISSION][;KEY=VALUE]... (a device event; a receiver of the app may be named
 *       for the action), offline (the device loses every network link), online (its Wi-Fi link is back),
 *       wifi:SSID[:OPEN|WEP|WPA|WPA2[:PASSWORD]] (an access point comes in range), cbl:ACCOUNT (the sign-in code
 *       shown is entered on another screen by ACCOUNT)
 * -Docs.flows=FOLDER runs the flow configuration service stand-in with the flow files FOLDER/FLOW.json.
 * A demo unit (the demo list of OOBEActivity): start with the environment variable ANDROID_ROOT naming a
 * directory that holds demo/retaildemo.json.
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Start {
    static final String ARGS = "oobe.start.args";

    public static void main(String[] args) throws InterruptedException {
        System.setProperty(ARGS, String.join("\u0001", args));
        File[] earlier = new File("target/screens").listFiles(); // a run's screens are its own
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        if (System.getProperty("robolectric.logging") == null) {
            System.setProperty("robolectric.logging", "stdout");
        }
        // an exception on one of the app's background threads ends that thread: printed, and the run fails (the
        // app's threads are in the run's thread group, whatever group the caller runs this in)
        AtomicBoolean background = new AtomicBoolean();
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        ThreadGroup group = new ThreadGroup(root, "start") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.out.println("exception on thread " + thread.getName() + ":");
                e.printStackTrace(System.out);
                background.set(true);
            }
        };
        Result[] result = new Result[1];
        Thread run = new Thread(group, () -> result[0] = new JUnitCore().run(Start.class), "start");
        run.start();
        run.join();
        for (Failure failure : result[0].getFailures()) {
            // an argument refused before the start (such as -e K=int:two) is told in one line; the run has its own
            // class loader, so the exception's class is known by its name
            boolean refused = failure.getException().getClass().getName().equals(Host.KeyRefused.class.getName());
            System.out.println(refused ? "! " + failure.getMessage() : failure.getTrace());
        }
        System.exit(result[0].wasSuccessful() && !background.get() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        try {
            drive();
        } finally {
            HostApplication.unregister();
        }
    }

    private static void drive() throws Exception {
        String joined = System.getProperty(ARGS, "");
        // a command written over several lines: a line break parts arguments too
        String[] args = joined.trim().isEmpty() ? new String[0] : joined.trim().split("\\s*[\u0001\n]\\s*");
        String component = "OOBEActivity";
        String action = null;
        String data = null;
        String query = null;
        Map<String, String> extras = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].matches("-[adqekfsgmorx]") && i + 1 == args.length) {
                throw new Host.KeyRefused(args[i] + " needs a value");
            }
            switch (args[i]) {
                case "-a": action = args[++i]; break;
                case "-d": data = args[++i]; break;
                case "-q": query = args[++i]; break;
                case "-e": Host.extra(extras, args[++i]); break;
                case "-k": keys.add(args[++i]); break;
                case "-f": Host.feature(args[++i]); break;
                case "-s": Host.signedIn(args[++i]); break;
                case "-g": Host.global(args[++i]); break;
                case "-m": Host.model(args[++i]); break;
                case "-o": Host.oemApp(args[++i]); break;
                case "-r": {
                    String[] controller = args[++i].split(":", 2);
                    PairedDevices.pair(Integer.parseInt(controller[0]), controller[1]);
                    break;
                }
                case "-x": Host.app().getPackageManager().setComponentEnabledSetting(
                        new android.content.ComponentName(Host.app(), Host.componentClass(args[++i])),
                        android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        android.content.pm.PackageManager.DONT_KILL_APP); break;
                default: component = args[i];
            }
        }
        Intent intent = Host.intent(action, data, extras);
        Object started = Host.start(component, intent);
        if (started instanceof com.amazon.tv.oobe.OOBEMultipageActivity
                && ((com.amazon.tv.oobe.OOBEMultipageActivity) started).getFlows() != null) {
            Host.flowStarted((android.app.Activity) started);
            Host.settle(500);
        }
        System.out.println("started: " + started.getClass().getName());
        if (query != null) {
            System.out.print(Host.query(android.net.Uri.parse(query)));
        }
        show("start");
        if (keys.isEmpty() && Host.front() != null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    step(line.trim());
                }
            }
        }
        for (String key : keys) {
            step(key);
        }
    }

    private static void step(String key) throws Exception {
        System.out.println("> " + key);
        try {
            Host.press(key);
        } catch (Host.KeyRefused e) {
            System.out.println("! " + e.getMessage());
            return;
        }
        String name = key.replaceAll("[^A-Za-z0-9_]", "_");
        show(name.length() > 40 ? name.substring(0, 40) : name);
    }

    private static void show(String name) throws Exception {
        System.out.print(Host.screen());
        if (Host.front() != null) {
            System.out.println("png: " + Host.png(name));
        }
    }
}
