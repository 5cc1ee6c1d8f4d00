/*
 * Assembles the options for a provisioning session from device build properties and
 * caller-supplied mode parameters. buildSessionOptions chains setters on the SDK's own builder and
 * then calls build. The setters cover device identity (name, capability and product indexes), a
 * DeviceDetails record of build fields plus a data map of capability flags, BLE advertising with
 * the caller's timeout and security modes, and a client name chosen by OS version.
 * getLast3DigitsInSerial supplies the device name suffix, and nothing is stored between calls.
 */
package com.amazon.tv.oobe.provisioning;

import android.os.Build;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.FfsModeParams;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetails;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;

import java.util.concurrent.TimeUnit;

/**
 * Builds the ProvisioningSessionOptions used by the provisioning SDK.
 */
public class ProvisioningSessionOptionsBuilder {
    public static final byte[] DEVICE_SOFTWARE_VERSION_INDEX = {0, 1};

    /**
     * params supplies the beaconing timeout in milliseconds and the supported security modes;
     * every other value comes from Build or fixed values.
     */
    public ProvisioningSessionOptions buildSessionOptions(FfsModeParams params) {
        com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder provisioningSessionOptionsBuilder =
                ProvisioningSessionOptions.builder()
                        .addInsecureModeSupported(true)
                        .addDeviceName("FireTV-" + getLast3DigitsInSerial())
                        .addDeviceCapabilityIndex(DEVICE_SOFTWARE_VERSION_INDEX)
                        .addProductIndex(Utils.getProductIndex(DeviceInfo.getInstance()));
        // Extra data sent inside DeviceDetails; here it only sets the key
        // Connectivity.SupportsCoexistBleWifi to true.
        DataMap dataMap = new DataMap();
        dataMap.putBooleanValue("Connectivity.SupportsCoexistBleWifi", Boolean.TRUE);
        DeviceDetails deviceDetails = new DeviceDetails(Build.MANUFACTURER, Build.MODEL, Build.SERIAL, Build.HARDWARE,
                Build.VERSION.RELEASE, dataMap);
        provisioningSessionOptionsBuilder.addDeviceDetails(deviceDetails);

        provisioningSessionOptionsBuilder.addBleAdvertiseMode(
                2)
                .addBleAdvertiseTxPower(
                        3)
                .addAdvertisingTimeout(params.mBeaconingTimeoutInMs, TimeUnit.MILLISECONDS)
                .addSupportedRadio(SupportedRadios.BLE)
                .addSecurityModesSupported(params.mSupportedSecurityModes);

        // Below Android N the client name is just the incremental build string; from N on it joins
        // build ID, build type and the platform serial with underscores, for example
        // "ABC_user_XYZ".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            provisioningSessionOptionsBuilder.addClientName(Build.VERSION.INCREMENTAL);
        } else {
            provisioningSessionOptionsBuilder.addClientName(Build.ID + "_" + Build.TYPE + "_" + amazon.os.Build.VERSION.SERIAL);
        }

        return provisioningSessionOptionsBuilder.build();
    }

    /**
     * Returns the last three characters of the serial, so "G070VM1234" gives "234"; a serial
     * shorter than three characters gives an empty string, leaving the device name as the bare
     * prefix.
     */
    private String getLast3DigitsInSerial() {
        String serial = Build.SERIAL;
        return serial.length() < 3 ? "" : serial.substring(serial.length() - 3);
    }
}
