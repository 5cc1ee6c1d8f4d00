package com.amazon.tv.oobe;

import com.amazon.tv.oobe.host.Host;

/**
 * The flow activities load their flow configuration on a background thread and start the flow when it is loaded;
 * simulated time does not wait for that thread, so the tests wait for it in real time ({@link Host#flowStarted}, as
 * the start command does). Signing in fetches the user location on a background thread too.
 */
final class FlowWait {
    private FlowWait() {
    }

    /** Waits until the activity's flow has started (or the activity is closing), then lets its first page show. */
    static void started(OOBEMultipageActivity activity) throws Exception {
        Host.flowStarted(activity);
        Host.settle(3000);
    }

    /** Waits until the given page is in front, letting a second of simulated time pass at each look. */
    static void page(Class<?> page) throws Exception {
        for (int i = 0; i < 60 && (Host.page() == null || Host.page().getClass() != page); i++) {
            Thread.sleep(50);
            Host.press("wait:1000");
        }
    }

    /** Waits until the screen shows the given text (pages that load their content on another thread). */
    static void text(String text) throws Exception {
        for (int i = 0; i < 60 && !Host.texts().contains(text); i++) {
            Thread.sleep(50);
            Host.press("wait:1000");
        }
    }
}
