package com.amazon.tv.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.DeviceMetadata;
import com.amazon.tv.oobe.fragments.DataMonitoringPage;
import com.amazon.tv.oobe.fragments.UGSProvisioningPage;
import com.amazon.tv.oobe.fragments.ZTSProvisioningPage;
import com.amazon.tv.oobe.host.Host;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableService;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.SecureSessionManager;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * P30, P50 (pages of cloud-served flows, see CloudFlow, run with the data-monitoring page):
 * <ul>
 * <li>P30 UGS: on a device signed out again after the flow was served (a registered device refuses the session),
 * native_UserGuidedSetupPage starts a user-guided FFS provisioning session, so the device advertises over BLE (the
 * session itself is E24, ProvisioningSessionTest); "Setup with remote" stops the session (advertising ends) and
 * the flow moves on to its end. A device with no FFS metadata (no ffs.device.* settings) skips the page.</li>
 * <li>P30 ZTS: native_ZTSProvisioningPage waits for the zero-touch session's outcome; when none comes it leaves on
 * its own after four minutes and the flow moves on.</li>
 * <li>P50: a module whose metadata carries a deep link launches the partner app with the flow activity's
 * "restoreAction" (RESTORE_DEMO_SETUP_ACTIVITY here); when the app sends that action back, the flow moves on.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningAndVoicePagesTest {
    private static final String PRODUCT = "TSTP";
    private static final String DSS_KEY;
    private static final String RESTORE = "com.amazon.tv.oobe.action.RESTORE_DEMO_SETUP_ACTIVITY";

    static {
        // The device's FFS metadata (see DeviceMetadata): its product index and the set-up service's key.
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            DSS_KEY = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("ffs.device.dtid", ""); // the type id of this host's device
        System.setProperty("ffs.device.product", PRODUCT);
        System.setProperty("ffs.dss.publicKey", DSS_KEY);
    }

    private boolean mProvisioning;

    @After
    public void tearDown() throws Exception {
        if (mProvisioning) {
            OOBEApplication.getInstance().getProvisioningControllerWrapper().cleanUpProvisioningResources();
            Host.settle(200);
            ProvisionableSDKDaggerWrapper.sMainComponent = null;
        }
        CloudFlow.stop();
    }

    /** The device's provisionable service, as the system hands it to whoever binds it; Bluetooth is on. */
    private ProvisionableService provisionableService() throws Exception {
        mProvisioning = true;
        // DeviceMetadata is read once per class loader: an earlier test may have loaded it without these settings.
        if (DeviceMetadata.CONFIGURED.productName.length() != PRODUCT.length()) {
            String dtid = DeviceInfo.getInstance().getEncryptedDeviceTypeId();
            for (String[] setting : new String[][] {{"productName", PRODUCT}, {"dtid", dtid}}) {
                Field field = DeviceMetadata.class.getField(setting[0]);
                field.setAccessible(true);
                field.set(DeviceMetadata.CONFIGURED, setting[1]);
            }
            Field key = DeviceMetadata.class.getField("publicKey");
            key.setAccessible(true);
            key.set(DeviceMetadata.CONFIGURED, Base64.getDecoder().decode(DSS_KEY));
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent();
        Service service = (Service) Host.start(ProvisionableService.class.getName(), intent);
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), service.getClass()), service.onBind(intent));
        return (ProvisionableService) service;
    }

    /** Whether the service's BLE radio advertises, once the session's threads have settled on the given answer. */
    private static boolean advertising(ProvisionableService service, boolean expected) throws Exception {
        ProvisionerSessionManagerImpl manager = (ProvisionerSessionManagerImpl)
                ((SecureSessionManager) service.mProvisioningManager).mDelegate;
        BooleanSupplier advertising = () -> !manager.mTransports.isEmpty()
                && ((BleProvisionableTransport) manager.mTransports.get(0)).mBleManager.isAdvertising();
        for (int i = 0; i < 100 && advertising.getAsBoolean() != expected; i++) {
            Thread.sleep(50);
            Host.settle(50);
        }
        return advertising.getAsBoolean();
    }

    @Test
    public void userGuidedSetupAdvertisesUntilSetupWithRemote() throws Exception {
        ProvisionableService service = provisionableService();
        // the served flow needs a signed-in account; the user-guided session needs a device signed out again
        OOBEMultipageActivity activity = CloudFlow.start("native_dataMonitoringPage", "native_UserGuidedSetupPage");
        Host.app().getSharedPreferences("map_standin", Context.MODE_PRIVATE).edit().clear().commit();
        Host.press("DPAD_CENTER");
        assertEquals(UGSProvisioningPage.class, Host.page().getClass());
        assertTrue(advertising(service, true));

        Host.press("DPAD_CENTER"); // Setup with remote
        assertFalse(advertising(service, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userGuidedSetupIsSkippedWithoutDeviceMetadata() throws Exception {
        Field dtid = DeviceMetadata.class.getField("dtid");
        dtid.setAccessible(true);
        Object configured = dtid.get(DeviceMetadata.CONFIGURED);
        dtid.set(DeviceMetadata.CONFIGURED, "unset"); // as with no ffs.device.* settings
        try {
            CloudFlow.start("native_UserGuidedSetupPage", "native_dataMonitoringPage");
            assertEquals(DataMonitoringPage.class, Host.page().getClass());
        } finally {
            dtid.set(DeviceMetadata.CONFIGURED, configured);
        }
    }

    @Test
    public void zeroTouchPageLeavesAfterItsTimeout() throws Exception {
        CloudFlow.start("native_ZTSProvisioningPage", "native_dataMonitoringPage");
        assertEquals(ZTSProvisioningPage.class, Host.page().getClass());
        Host.press("wait:230000");
        assertEquals(ZTSProvisioningPage.class, Host.page().getClass());
        Host.press("wait:10000");
        assertEquals(DataMonitoringPage.class, Host.page().getClass());
    }

    @Test
    public void deepLinkModuleLaunchesPartnerAppUntilItHandsBack() throws Exception {
        JSONObject partner = CloudFlow.module("native_dataMonitoringPage", "NOT_ALLOWED").put("metadata", new JSONObject()
                .put("deepLink", new JSONObject()
                        .put("androidUri", "intent:#Intent;action=com.example.partner.SET_UP;package=com.example.partner;end")));
        CloudFlow.start(new JSONObject().put("startingModule", "partnerSetUp").put("flow", new JSONObject()
                .put("partnerSetUp", partner)
                .put("native_dataMonitoringPage", CloudFlow.module("FINISH_FLOW", "partnerSetUp"))));
        Intent launched = Host.external.get(Host.external.size() - 1);
        assertEquals("com.example.partner.SET_UP", launched.getAction());
        assertEquals(RESTORE, launched.getStringExtra("restoreAction"));

        Host.press("intent:" + RESTORE);
        assertEquals(DataMonitoringPage.class, Host.page().getClass());
    }
}
