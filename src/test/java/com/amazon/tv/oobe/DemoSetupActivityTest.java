package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.tv.oobe.fragments.demo.DemoSetupChoicePage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.HostApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E7, P45, L1: on a smart TV (store mode), DemoSetupActivity runs "DemoFlow" from
 * assets/flowconfig/DemoFlow/smartTv.json and shows its first module, the demo set-up choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoSetupActivityTest {
    @After
    public void tearDown() throws Exception {
        HostApplication.unregister();
        Host.activities.clear();
    }

    @Test
    public void smartTvShowsDemoSetupChoice() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        FlowWait.started((DemoSetupActivity) Host.start("DemoSetupActivity", new Intent()));
        assertEquals(DemoSetupActivity.class, Host.front().getClass());
        assertEquals(DemoSetupChoicePage.class, Host.page().getClass());
    }
}
