package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.model.PeerOobeConfig;
import com.amazon.tv.oobe.util.PeerOobeStateProvider;
import com.amazon.tv.oobe.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * E2, E5, E12, E16, E17, E19, E22: the provider, the services, receivers and the deregistration activity, each
 * started as the manifest declares it, and the rules they rest on (OOBE still running, FreeTime, peer state).
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    private static final String ACCOUNT_REMOVED = "com.amazon.dcp.sso.action.account.removed";

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    private static PackageManager pm() {
        return Host.app().getPackageManager();
    }

    private static ComponentName own(String cls) {
        return new ComponentName(Host.PACKAGE, Host.PACKAGE + "." + cls);
    }

    /** Set-up has completed: TeardownPage disabled the wizard, so registration may start. */
    private static void oobeDone() {
        pm().setComponentEnabledSetting(own("OOBEActivity"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private static void freeTime() {
        Settings.Secure.putString(Host.app().getContentResolver(), "SAFEMODE_STATE", "SAFEMODE");
    }

    private static boolean registrationShown() {
        return Host.front() instanceof RegistrationActivity;
    }

    /** E17: boot undoes an explicit disable of the account-disconnect receiver, and leaves other states alone. */
    @Test
    public void bootReEnablesAccountDisconnectReceiver() throws Exception {
        ComponentName receiver = own("AccountDisconnectReceiver");
        pm().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Host.start("BootCompletedReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm().getComponentEnabledSetting(receiver));
        assertTrue(pm().getReceiverInfo(receiver, 0).isEnabled());

        pm().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        Host.start("BootCompletedReceiver", new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm().getComponentEnabledSetting(receiver));
    }

    /** E19: once OOBE enables it, the search receiver consumes the ordered search broadcast (metric, then abort). */
    @Test
    public void searchReceiverAbortsOrderedSearchBroadcast() throws Exception {
        List<Intent> lower = Host.lowestReceiver(Intent.ACTION_SEARCH_LONG_PRESS);

        Utils.enableSearchReceiver("test", Host.app());
        Host.app().sendOrderedBroadcast(new Intent(Intent.ACTION_SEARCH_LONG_PRESS), null);
        Host.settle(500);
        assertTrue(lower.isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm().getComponentEnabledSetting(own("SearchReceiver")));
    }

    /** E22: the peer's state (and, once completed, its set-up config) reaches the provider's listeners. */
    @Test
    public void peerStateReachesListeners() throws Exception {
        PeerOobeStateProvider provider = OOBEApplication.getInstance().getPeerOobeStateProvider();
        List<Object[]> heard = new ArrayList<>();
        provider.mListeners.add((state, config) -> heard.add(new Object[] {state, config}));

        Intent completed = new Intent();
        completed.putExtra("com.amazon.tv.oobe.extras.STATE", "COMPLETED");
        completed.putExtra("com.amazon.tv.oobe.extras.WIFI_NAME", "home");
        completed.putExtra("com.amazon.tv.oobe.extras.WIFI_PASS", "secret");
        completed.putExtra("com.amazon.tv.oobe.extras.WIFI_SECURITY", 2);
        completed.putExtra("com.amazon.tv.oobe.extras.PRE_AUTH_LINK", "CODE");
        completed.putExtra("com.amazon.tv.oobe.extras.RSE_POSITION", "left");
        Host.start("PeerOobeStateReceiver", completed);

        assertEquals(1, heard.size());
        assertEquals(RSEHelper.State.COMPLETED, heard.get(0)[0]);
        PeerOobeConfig config = (PeerOobeConfig) heard.get(0)[1];
        assertEquals("home", config.mWifiSsid);
        assertEquals("secret", config.mWifiPassword);
        assertEquals(2, config.mWifiSecurity);
        assertEquals("CODE", config.mPreAuthLinkCode);
        assertEquals("left", config.mRsePosition);
        assertEquals(RSEHelper.State.COMPLETED, provider.getPeerState());
    }

    /** E22: a state short of completion carries no config; an unknown state changes nothing. */
    @Test
    public void peerStateWithoutCompletionOrUnknown() throws Exception {
        PeerOobeStateProvider provider = OOBEApplication.getInstance().getPeerOobeStateProvider();
        List<Object[]> heard = new ArrayList<>();
        provider.mListeners.add((state, config) -> heard.add(new Object[] {state, config}));

        Host.start("PeerOobeStateReceiver", new Intent().putExtra("com.amazon.tv.oobe.extras.STATE", "STARTED")
                .putExtra("com.amazon.tv.oobe.extras.WIFI_NAME", "home"));
        assertEquals(RSEHelper.State.STARTED, heard.get(0)[0]);
        assertNull(heard.get(0)[1]);
        assertNull(provider.mPeerOobeConfig);

        Host.start("PeerOobeStateReceiver", new Intent().putExtra("com.amazon.tv.oobe.extras.STATE", "BOGUS"));
        assertEquals(1, heard.size());
        assertEquals(RSEHelper.State.STARTED, provider.getPeerState());
    }

    /** E16, E4: the account is removed after set-up, so the re-sign-in activity comes up. */
    @Test
    public void accountRemovedStartsRegistration() throws Exception {
        oobeDone();
        Host.start("AccountDisconnectReceiver", new Intent(ACCOUNT_REMOVED));
        assertTrue(registrationShown());
    }

    /** E16, E4: no registration while the wizard itself still runs, nor in FreeTime. */
    @Test
    public void accountRemovedIgnoredDuringOobeOrFreeTime() throws Exception {
        Host.start("AccountDisconnectReceiver", new Intent(ACCOUNT_REMOVED));
        assertTrue(Host.activities.isEmpty());

        oobeDone();
        freeTime();
        Host.start("AccountDisconnectReceiver", new Intent(ACCOUNT_REMOVED));
        assertTrue(Host.activities.isEmpty());
    }

    private static void awaitBackground(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.settle(10);
        }
        Host.settle(500);
    }

    /** E12: the disconnect service resets the set-up flags, then starts registration. */
    @Test
    public void accountDisconnectServiceResetsSetupAndStartsRegistration() throws Exception {
        android.content.ContentResolver cr = Host.app().getContentResolver();
        Settings.Global.putInt(cr, "device_provisioned", 1);
        Settings.Secure.putInt(cr, "user_setup_complete", 1);
        oobeDone();

        Host.start("AccountDisconnectService", new Intent());
        awaitBackground(() -> !Host.activities.isEmpty());

        assertEquals(0, Settings.Global.getInt(cr, "device_provisioned", -1));
        assertEquals(0, Settings.Secure.getInt(cr, "user_setup_complete", -1));
        assertTrue(registrationShown());
    }

    /** E12: in FreeTime safe mode the service clears nothing and starts nothing. */
    @Test
    public void accountDisconnectServiceDoesNothingInFreeTime() throws Exception {
        android.content.ContentResolver cr = Host.app().getContentResolver();
        Settings.Global.putInt(cr, "device_provisioned", 1);
        oobeDone();
        freeTime();

        Host.start("AccountDisconnectService", new Intent());
        awaitBackground(() -> false);

        assertEquals(1, Settings.Global.getInt(cr, "device_provisioned", -1));
        assertTrue(Host.activities.isEmpty());
    }

    /**
     * E5, E16, E4: deregistration removes the account and holds every key; MAP's account-removed broadcast brings
     * up registration, which closes and disables the deregistration activity.
     */
    @Test
    public void deregistrationRemovesAccountThenHandsOverToRegistration() throws Exception {
        MAPAccountManager map = new MAPAccountManager(Host.app());
        map.registerAccount(RegistrationType.ANONYMOUS, new Bundle(), null);
        assertNotNull(map.getAccount());
        oobeDone();

        Host.start("DeregistrationActivity", new Intent());
        assertNull(map.getAccount());
        DeregistrationActivity dereg = (DeregistrationActivity) Host.front();
        assertTrue(dereg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dereg.isFinishing());

        Host.start("AccountDisconnectReceiver", new Intent(ACCOUNT_REMOVED));
        assertTrue(registrationShown());
        assertTrue(dereg.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm().getComponentEnabledSetting(own("DeregistrationActivity")));
    }

    /** E5, E4: with no account on the device, deregistration goes straight to registration. */
    @Test
    public void deregistrationWithoutAccountStartsRegistration() throws Exception {
        oobeDone();
        Host.start("DeregistrationActivity", new Intent());
        assertTrue(registrationShown());
        assertFalse(Host.activities.get(0) instanceof DeregistrationActivity);
    }

    /**
     * E2: the sign-in service's information provider comes up under its manifest authority and answers the
     * device's information, with the name the app gave the device.
     */
    @Test
    public void informationProviderAnswersDeviceInfo() throws Exception {
        ContentProvider provider = (ContentProvider) Host.start("OOBEInformationProvider", new Intent());
        assertTrue(provider.onCreate());
        new MAPAccountManager(Host.app()).registerAccount(RegistrationType.ANONYMOUS, new Bundle(), null);
        new RSEHelper().renameRSE(Host.app(), "Rear left");
        assertEquals("device_serial_number=G0H1DEVICE0042 device_type="
                + DeviceInfo.getInstance().getEncryptedDeviceTypeId() + " device_name=Rear left \n",
                Host.query(android.net.Uri.parse("content://com.amazon.tv.oobe.informationprovider/device_info")));
    }
}
