package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.amazon.tv.oobe.fragments.AccountTransitionWarningPage;
import com.amazon.tv.oobe.fragments.CountryPickerPage;
import com.amazon.tv.oobe.fragments.DataMonitoringPage;
import com.amazon.tv.oobe.fragments.DeviceLimitErrorPage;
import com.amazon.tv.oobe.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P22, P25, P26, P27, P37: pages that only a flow served by the cloud lists (see CloudFlow), each run through the
 * flow activity on a smart TV with a signed-in account. The data-monitoring page's form offers the three video
 * qualities (the best chosen) and writes the quality, the data cap and its day into Global settings; the
 * account-transition warning names the country of residence (the US one when none is known) and OK moves on; the
 * device-limit error (not cancellable) shows the default message and its Close rewinds the flow to the page before
 * it; the Wi-Fi locker's "save" turns the credential locker on and asks the locker app to upload the credentials;
 * the country picker stores the chosen country of purchase and leaves for the next module, and skips itself when the device supports only one
 * country.
 */
@RunWith(RobolectricTestRunner.class)
public class DataAndAccountPagesTest {
    @After
    public void tearDown() throws Exception {
        CloudFlow.stop();
    }

    @Test
    public void dataMonitoringWritesQualityAndCapToGlobalSettings() throws Exception {
        Activity activity = CloudFlow.start("native_dataMonitoringPage");
        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // enable: the form opens on the video quality, the best one chosen
        String best = activity.getString(R.string.video_quality_best);
        // the keyboard offers the three qualities
        assertEquals(Host.keyboard(), "options: " + activity.getString(R.string.video_quality_good) + " | "
                + activity.getString(R.string.video_quality_better) + " | " + best,
                Host.keyboard().substring(Host.keyboard().indexOf("options: ")));
        for (String key : new String[] {"ime:next", "text:2.5", "ime:next", "text:15", "ime:next", "ime:next"}) {
            Host.press(key); // the best quality, 2.5 GB, day 15, confirm
        }
        android.content.ContentResolver settings = activity.getContentResolver();
        assertEquals(2, Settings.Global.getInt(settings, "com.amazon.tv.settings.VIDEO_QUALITY"));
        assertEquals("2.5", Settings.Global.getString(settings, "data_monitoring_data_limit_pref_key"));
        assertEquals("15", Settings.Global.getString(settings, "data_monitoring_date_pref_key"));
        assertEquals("true", Settings.Global.getString(settings, "DATA_MONITORING_ENABLED"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountTransitionWarningNamesTheCountryAndMovesOn() throws Exception {
        Activity activity = CloudFlow.start("accountTransWarningPage");
        String warning = activity.getString(R.string.tos_page_account_transition_warning_text,
                activity.getString(R.string.us));
        FlowWait.text(warning);
        assertTrue(Host.texts().toString(), Host.texts().contains(warning));
        Host.press("DPAD_CENTER"); // OK
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceLimitErrorCloseRewindsTheFlow() throws Exception {
        Activity activity = CloudFlow.start("accountTransWarningPage", "native_deviceLimitErrorPage");
        Host.press("DPAD_CENTER");
        assertEquals(DeviceLimitErrorPage.class, Host.page().getClass());
        assertEquals(activity.getString(R.string.account_device_limit_error_tango),
                ((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
        Host.press("BACK"); // the error cannot be dismissed
        assertEquals(DeviceLimitErrorPage.class, Host.page().getClass());

        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // close
        assertEquals(AccountTransitionWarningPage.class, Host.page().getClass());
        assertNull(Host.dialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wifiLockerUploadsCredentials() throws Exception {
        Activity activity = CloudFlow.start("native_wifiLockerPage");
        AlertDialog dialog = (AlertDialog) Host.dialog();
        Host.press("DPAD_DOWN"); // the dialog's window comes up here with its button bar focused: into the bar
        assertEquals(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), dialog.getCurrentFocus());
        Host.press("DPAD_CENTER"); // save
        Intent upload = shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> "com.amazon.wifilocker.UPLOAD_CREDENTIALS".equals(i.getAction())).findFirst().orElse(null);
        assertEquals("com.amazon.wifilocker", upload.getPackage());
        assertEquals("true", Settings.Secure.getString(activity.getContentResolver(), "CRED_LOCKER_FLAG"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryPickerStoresTheChosenCountry() throws Exception {
        Settings.Global.putString(Host.app().getContentResolver(), "device_model_info_supported_countries", "US,CA,MX");
        Activity activity = CloudFlow.start("native_countryPickerPage", "native_dataMonitoringPage");
        assertEquals(CountryPickerPage.class, Host.page().getClass());
        Host.press("DPAD_DOWN");
        Host.press("DPAD_CENTER"); // the second country
        assertEquals("CA", Settings.Global.getString(activity.getContentResolver(),
                "device_model_info_country_of_purchase"));
        assertEquals(DataMonitoringPage.class, Host.page().getClass());
    }

    @Test
    public void countryPickerSkipsWithOneCountry() throws Exception {
        Settings.Global.putString(Host.app().getContentResolver(), "device_model_info_supported_countries", "DE");
        Activity activity = CloudFlow.start("native_countryPickerPage");
        Host.press("wait:3000");
        assertTrue(activity.isFinishing());
        assertNull(Settings.Global.getString(activity.getContentResolver(), "device_model_info_country_of_purchase"));
    }
}
