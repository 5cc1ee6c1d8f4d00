/*
 * Checks that the running Application is an OOBEApplication, and that launching OOBEActivity with
 * a MAIN intent ends with OOBEActivity in front showing WelcomePage.
 */
package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amazon.tv.oobe.fragments.WelcomePage;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E1, E3, P1: the Application starts, then the launcher activity shows the wizard's first page. */
@RunWith(RobolectricTestRunner.class)
public class OOBEActivityTest {
    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void launcherShowsWelcomePageFirst() throws Exception {
        // The Application is checked before any activity is started.
        assertTrue(Host.app() instanceof OOBEApplication);
        Host.start("OOBEActivity", new Intent(Intent.ACTION_MAIN));
        // The page is checked only after this wait, so the flow has time to show its first page.
        Host.press("wait:3000");
        assertEquals(OOBEActivity.class, Host.front().getClass());
        assertEquals(WelcomePage.class, Host.page().getClass());
    }
}
