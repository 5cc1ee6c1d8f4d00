package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.tv.oobe.fragments.demo.DemoDisplayPage;
import com.amazon.tv.oobe.fragments.demo.DemoSetupChoicePage;
import com.amazon.tv.oobe.fragments.demo.DemoUsbVideoPage;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E7, P45, L1: on a smart TV (store mode), DemoSetupActivity runs "DemoFlow" from
 * assets/flowconfig/DemoFlow/smartTv.json: the set-up choice asks the demo app to start (INITIALIZE_DEMO); each
 * RESTORE_DEMO_SETUP_ACTIVITY the demo app sends back moves the flow on (USB video, then the demo display, then
 * 'FINISH_FLOW', which closes the activity). The activity also closes as soon as the demo flag turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoSetupActivityTest {
    private static final String RESTORE = "intent:com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY";

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    private static Activity demoSetup() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        DemoSetupActivity activity = (DemoSetupActivity) Host.start("DemoSetupActivity", new Intent());
        FlowWait.started(activity);
        return activity;
    }

    private static boolean demoInitialized() {
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.amazon.tv.action.INITIALIZE_DEMO".equals(i.getAction()));
    }

    @Test
    public void demoFlowRunsToItsEnd() throws Exception {
        Activity activity = demoSetup();
        assertEquals(DemoSetupActivity.class, Host.front().getClass());
        assertEquals(DemoSetupChoicePage.class, Host.page().getClass());
        Host.press("BACK"); // the choice must be made
        assertEquals(DemoSetupChoicePage.class, Host.page().getClass());

        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // start the demo now
        assertTrue(demoInitialized());

        Host.press(RESTORE);
        assertEquals(DemoUsbVideoPage.class, Host.page().getClass());
        Host.press(RESTORE);
        assertEquals(DemoDisplayPage.class, Host.page().getClass());
        assertFalse(activity.isFinishing());
        Host.press(RESTORE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void demoFlagOnClosesTheActivity() throws Exception {
        Activity activity = demoSetup();
        Host.press("global:com.amazon.kor.demo.DEMO_FLAG=0");
        assertFalse(activity.isFinishing());
        Host.press("global:com.amazon.kor.demo.DEMO_FLAG=1");
        assertTrue(activity.isFinishing());
    }
}
