package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.host.HostApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E8, P33, P6, L1: FrozenModeTransitionActivity (action TRANSITION_FROZEN_MODE) closes at once off a smart TV; on a
 * smart TV it runs "FrozenModeTransitionFlow" (assets/flowconfig/FrozenModeTransitionFlow/smartTv.json), whose start
 * module, the network warning, is skipped by its predicate (!DeviceInfo.isEcoDesignSupported()), so an offline TV
 * starts on the network page.
 */
@RunWith(RobolectricTestRunner.class)
public class FrozenModeTransitionActivityTest {
    private static final String ACTION = "com.amazon.tv.oobe.action.TRANSITION_FROZEN_MODE";

    @After
    public void tearDown() throws Exception {
        HostApplication.unregister();
        Host.activities.clear();
    }

    @Test
    public void closesOffSmartTv() throws Exception {
        Activity activity = (Activity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartTvSkipsNetworkWarningToNetworkPage() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        Host.offline(); // frozen mode: the TV has no network yet
        FlowWait.started((FrozenModeTransitionActivity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION)));
        assertEquals(FrozenModeTransitionActivity.class, Host.front().getClass());
        assertEquals(NetworkPage.class, Host.page().getClass());
    }
}
