/*
 * Drives FrozenModeTransitionActivity through Host as the platform would, with each test first
 * setting the PackageManager system features (tv_screen, ecodesign, nonmember_mode) that choose
 * its path. Flow pages appear only after FlowWait.started. Later pages that depend on background
 * work (sign-in, the experience choices) are awaited with FlowWait.page or FlowWait.text.
 * Host.reset after each test clears the features, activities and recorded intents.
 */
package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.PackageManager;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.fragments.AccountPage;
import com.amazon.tv.oobe.fragments.ForcedOtaPage;
import com.amazon.tv.oobe.fragments.ConnectionConfirmationDialog;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.NetworkWarningPage;
import com.amazon.tv.oobe.fragments.ExperienceSelectionPage;
import com.amazon.tv.oobe.fragments.TermsOfServicePage;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E8, P33, P6, L1: FrozenModeTransitionActivity (action TRANSITION_FROZEN_MODE) closes at once off a smart TV; on a
 * smart TV it runs "FrozenModeTransitionFlow" (assets/flowconfig/FrozenModeTransitionFlow/smartTv.json), whose start
 * module, the network warning, is skipped by its predicate (!DeviceInfo.isEcoDesignSupported()), so an offline TV
 * starts on the network page. Online, the flow runs to its end: the network page moves on, the forced-update
 * page hands over to the updater app until it returns with RESTORE_OOBE, then sign-in, terms of service and
 * teardown, which disables the activity and closes it ('FINISH_FLOW'). With eco design the network warning is
 * shown; declining the network and confirming the skip ends the flow without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class FrozenModeTransitionActivityTest {
    private static final String ACTION = "com.amazon.tv.oobe.action.TRANSITION_FROZEN_MODE";

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void closesOffSmartTv() throws Exception {
        // Without the tv_screen feature the activity is already finishing when start returns.
        Activity activity = (Activity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smartTvSkipsNetworkWarningToNetworkPage() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        // Going offline must come before the start, because the start page is chosen when the flow
        // begins.
        Host.offline(); // frozen mode: the TV has no network yet
        FlowWait.started((FrozenModeTransitionActivity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION)));
        assertEquals(FrozenModeTransitionActivity.class, Host.front().getClass());
        assertEquals(NetworkPage.class, Host.page().getClass());
    }

    @Test
    public void onlineTvRunsTheFlowToItsEnd() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        Activity activity = (Activity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION));
        FlowWait.started((FrozenModeTransitionActivity) activity);
        assertEquals(ForcedOtaPage.class, Host.page().getClass());
        // Host.external records intents sent to other apps. The first one is the request that
        // starts the updater.
        assertEquals("com.amazon.tv.forcedotaupdater.ACTION_START_FOTA", Host.external.get(0).getAction());

        // Delivering RESTORE_OOBE stands for the updater's return and moves the flow on to
        // sign-in.
        Host.press("intent:com.amazon.tv.oobe.action.RESTORE_OOBE"); // the updater is done
        assertEquals(AccountPage.class, Host.page().getClass());
        // Enters the email, then the password, each followed by the IME "next" action; the last
        // one submits.
        for (String key : new String[] {"DPAD_CENTER", "text:user@example.com", "ime:next", "text:secret123",
                "ime:next"}) {
            Host.press(key);
        }
        // Sign-in finishes on a background thread, so the terms page is awaited in real time.
        FlowWait.page(TermsOfServicePage.class);
        assertNotNull(new MAPAccountManager(activity).getAccount());
        assertEquals(TermsOfServicePage.class, Host.page().getClass());
        assertTrue(Host.texts().toString().contains("(http://localhost/conditions_of_use)")); // the address filled in

        Host.press("DPAD_CENTER"); // accept
        assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.amazon.tv.TOU_ACCEPTED".equals(i.getAction())));
        assertTrue(activity.isFinishing());
        // Teardown disables the activity's component as well as finishing it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, FrozenModeTransitionActivity.class)));
    }

    @Test
    public void ecoDesignTvCanSkipTheNetwork() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.ecodesign.enabled", true);
        Activity activity = (Activity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION));
        FlowWait.started((FrozenModeTransitionActivity) activity);
        assertEquals(NetworkWarningPage.class, Host.page().getClass());
        // Moves focus right, at most three times, until the decline button is focused; the loop
        // stops early once it is.
        String notNow = activity.getString(R.string.disable);
        for (int i = 0; i < 3 && !notNow.equals(focusedText(activity)); i++) {
            Host.press("DPAD_RIGHT");
        }
        Host.press("DPAD_CENTER");
        assertEquals(ConnectionConfirmationDialog.class, Host.page().getClass());
        assertFalse(activity.isFinishing());
        // Looked up by name at run time, then matched against the focused text in the same way.
        String skip = activity.getString(activity.getResources().getIdentifier("network_confirmation_skip", "string",
                activity.getPackageName()));
        for (int i = 0; i < 3 && !skip.equals(focusedText(activity)); i++) {
            Host.press("DPAD_RIGHT");
        }
        Host.press("DPAD_CENTER");
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the text of the focused view in the dialog if one is showing, otherwise in the
     * activity; null if that view is not a TextView.
     */
    private static String focusedText(Activity activity) {
        android.view.View focus = Host.dialog() != null ? Host.dialog().getWindow().getDecorView().findFocus()
                : Host.focus(activity);
        return focus instanceof android.widget.TextView ? ((android.widget.TextView) focus).getText().toString() : null;
    }

    @Test
    public void nonMemberTvChoosesBasicTvWithoutAnAccount() throws Exception {
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.hardware.tv_screen", true);
        shadowOf(Host.app().getPackageManager()).setSystemFeature("com.amazon.software.nonmember_mode", true);
        Activity activity = (Activity) Host.start("FrozenModeTransitionActivity", new Intent(ACTION));
        FlowWait.started((FrozenModeTransitionActivity) activity);
        // Online, the forced-update page comes first, so the updater's return is delivered before
        // the experience choice.
        Host.press("intent:com.amazon.tv.oobe.action.RESTORE_OOBE");
        FlowWait.page(ExperienceSelectionPage.class);
        FlowWait.text("Basic TV");
        assertTrue(Host.texts().toString(), Host.texts().contains("Basic TV")); // the bundled default choices

        // One step right focuses Basic TV.
        Host.press("DPAD_RIGHT");
        Host.press("DPAD_CENTER"); // basic TV
        FlowWait.page(TermsOfServicePage.class);
        assertEquals(TermsOfServicePage.class, Host.page().getClass());
        // Choosing Basic TV sets the frozenMode global setting to "disabled".
        assertEquals("disabled", Settings.Global.getString(activity.getContentResolver(), "frozenMode"));
    }
}
