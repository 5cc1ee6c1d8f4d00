package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.firetvsettingsextensions.OperationStatus;
import com.amazon.firetvsettingsextensions.privacyagreement.IEpgPrivacyAgreementService;
import com.amazon.tv.oobe.fragments.AmbientWelcomePage;
import com.amazon.tv.oobe.fragments.ChannelScanPromptPage;
import com.amazon.tv.oobe.fragments.EpgPrivacyPolicyPage;
import com.amazon.tv.oobe.fragments.FreeviewPlayHDPage;
import com.amazon.tv.oobe.host.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * P35, P36, P38, P41, P42: the TV-settings pages that only a cloud-served flow lists (see CloudFlow), each run
 * through DemoSetupActivity on a smart TV. P35 the picture-mode dialog: "No" keeps the eco picture mode, which
 * the picture-settings service then holds as PQ_MODE on all profiles, and the flow moves on. P36 Freeview Play:
 * "Enable" writes the accepted terms of use (Secure fvp_tou_accepted_state = 1) and moves on. P38 the EPG privacy
 * policy: the page binds the privacy-agreement service the settings extensions app names in its metadata;
 * "Accept" works only once the policy is read to its end, then reaches that service and the flow moves on.
 * P41 channel scan: on a TV sold outside India with the channel scan app installed, the page asks that app to
 * start its scan (ACTION_START_FROM_OOBE, for a result).
 * P42 ambient welcome: the welcome texts are shown and "OK" moves the flow on.
 */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsPagesTest {
    @After
    public void tearDown() throws Exception {
        CloudFlow.stop();
    }

    @Test
    public void pictureModeNoKeepsEcoModeOnAllProfiles() throws Exception {
        OOBEMultipageActivity activity = CloudFlow.start("native_pictureModePage");
        assertTrue(Host.texts().toString(), Host.texts().contains(activity.getString(R.string.no)));

        // the page gives "No" the focus; the host's dialog window starts in touch mode, where that does not
        // take, and the first key gives the focus to "No" instead
        focus(android.R.id.button2, "DPAD_LEFT");
        Host.press("DPAD_CENTER");
        assertEquals("ECO_IN", Host.app().getSharedPreferences("tvtweak_standin", Context.MODE_PRIVATE)
                .getString("PQ_MODE", null));
        assertTrue(activity.isFinishing());
    }

    /** Presses the key until the view with the given id (in the dialog in front, if any) has the focus. */
    private static void focus(int id, String key) throws Exception {
        for (int i = 0; i < 3; i++) {
            View focus = Host.dialog() != null ? Host.dialog().getWindow().getDecorView().findFocus()
                    : Host.focus(Host.front());
            if (focus != null && focus.getId() == id) {
                return;
            }
            Host.press(key);
        }
    }

    @Test
    public void freeviewPlayEnableAcceptsTermsOfUse() throws Exception {
        OOBEMultipageActivity activity = CloudFlow.start("native_freeviewPlayPage");
        assertEquals(FreeviewPlayHDPage.class, Host.page().getClass());

        Host.press("DPAD_UP"); // from "Keep off" to "Enable"
        Host.press("DPAD_CENTER");
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), "fvp_tou_accepted_state", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void epgPrivacyPolicyAcceptReachesTheAgreementService() throws Exception {
        // the settings extensions app names its privacy-agreement service in its application metadata
        ComponentName component = new ComponentName("com.amazon.firetvsettingsextensions",
                "com.amazon.firetvsettingsextensions.privacyagreement.EpgPrivacyAgreementService");
        PackageInfo info = new PackageInfo();
        info.packageName = component.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = component.getPackageName();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.amazon.tv.settings.epgprivacyagreement",
                component.getClassName());
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        shadowOf(Host.app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(component),
                component, new IEpgPrivacyAgreementService.Stub() {
                    @Override
                    public OperationStatus acceptPrivacyAgreement() {
                        calls.add("accept");
                        return OperationStatus.SUCCESS;
                    }

                    @Override
                    public OperationStatus denyPrivacyAgreement() {
                        calls.add("deny");
                        return OperationStatus.SUCCESS;
                    }
                });

        OOBEMultipageActivity activity = CloudFlow.start("native_epgPrivacyPolicyPage");
        assertEquals(EpgPrivacyPolicyPage.class, Host.page().getClass());
        assertEquals(component, shadowOf(Host.app()).getNextStartedService().getComponent()); // bound

        Host.press("DPAD_DOWN"); // the page comes with nothing in focus: the policy text takes it
        Host.press("DPAD_CENTER"); // Accept stays disabled until the policy is read to its end
        assertTrue(calls.isEmpty());
        TextView policy = activity.findViewById(R.id.epg_pp_secondary_text);
        while (policy.canScrollVertically(1)) {
            Host.press("DPAD_DOWN");
        }
        Host.press("DPAD_CENTER"); // Accept, which now has the focus
        assertEquals(Collections.singletonList("accept"), calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelScanAsksTheChannelScanAppToScan() throws Exception {
        // the channel scan app with its prompt, on a TV whose model info says it was bought in Britain
        ComponentName prompt = new ComponentName("com.amazon.tv.channelscan",
                "com.amazon.tv.channelscan.ChannelScanPromptActivity");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(prompt);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(prompt,
                new IntentFilter("com.amazon.tv.channelscan.ACTION_START_FROM_OOBE"));
        Host.feature("com.fireos.sdk.device_model_info");
        Settings.Global.putString(Host.app().getContentResolver(), "device_model_info_country_of_purchase", "GB");

        OOBEMultipageActivity activity = CloudFlow.start("native_channelScanPage");
        assertEquals(ChannelScanPromptPage.class, Host.page().getClass());
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.amazon.tv.channelscan.ACTION_START_FROM_OOBE", scan.intent.getAction());
        assertEquals(100, scan.requestCode);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ambientWelcomeShowsItsTextsAndMovesOn() throws Exception {
        OOBEMultipageActivity activity = CloudFlow.start("native_ambientWelcomePage");
        assertEquals(AmbientWelcomePage.class, Host.page().getClass());
        String welcome = ProductNameFormat.format(activity.getResources(), R.string.ambient_welcome_main_text,
                ProductNameFormat.Type.LONG).toString();
        FlowWait.text(welcome);
        assertTrue(Host.texts().toString(), Host.texts().contains(welcome));

        Host.press("DPAD_CENTER"); // "OK"
        assertTrue(activity.isFinishing());
    }
}
