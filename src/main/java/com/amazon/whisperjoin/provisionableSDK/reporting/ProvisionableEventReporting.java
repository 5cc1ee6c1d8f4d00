/*
 * Builds the device description that is sent with setup events, and hands out reporters that send
 * those events through one shared DSSClient. A caller first fills a ProvisionableInfo from the
 * session options. It then passes that info with a correlation token to registerNewReporter, and
 * gives the returned reporter to the report methods as each setup stage succeeds. The report
 * methods keep no state of their own; they only check their arguments and forward to the reporter.
 */
package com.amazon.whisperjoin.provisionableSDK.reporting;

import com.amazon.devicesetupservice.v1.ProvisionableInfo;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.reporting.ProvisionableEventReporter;
import com.amazon.whisperjoin.common.sharedtypes.reporting.ProvisionableEventReporterImpl;
import com.amazon.whisperjoin.common.sharedtypes.reporting.ReportingDataTypesBuilder;
import com.amazon.whisperjoin.common.sharedtypes.utility.HexStringConverter;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.DSSClient;
import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptions;
import org.apache.commons.lang.Validate;

public class ProvisionableEventReporting {
    /**
     * Shared by every reporter created here; the constructor stores it without a null check.
     */
    public final DSSClient mDssClient;
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";

    public ProvisionableEventReporting(DSSClient dssClient) {
        mDssClient = dssClient;
    }

    public ProvisionableInfo createProvisionableInfo(ProvisioningSessionOptions provisioningSessionOptions) {
        ProvisionableInfo info = new ProvisionableInfo();
        // Every device field is read through getDeviceDetails(), so options with null details fail
        // here with a NullPointerException before anything is returned.
        info.setDeviceModel(provisioningSessionOptions.getDeviceDetails().getDeviceModelNumber());
        info.setDeviceSerial(provisioningSessionOptions.getDeviceDetails().getDeviceSerialNumber());
        info.setFirmwareVersion(provisioningSessionOptions.getDeviceDetails().getDeviceFirmwareRevision());
        info.setHardwareVersion(provisioningSessionOptions.getDeviceDetails().getDeviceHardwareRevision());
        info.setManufacturer(provisioningSessionOptions.getDeviceDetails().getManufacturer());
        info.setDeviceName(provisioningSessionOptions.getDeviceName());
        // The capability index bytes are turned into a string by HexStringConverter before being
        // stored as the software version index.
        info.setSoftwareVersionIndex(HexStringConverter.byteArrayToString(provisioningSessionOptions.getDeviceCapabilityIndex()));
        // The SDK version is a fixed literal and is reported the same for every device.
        info.setSdkVersion("1.24.805.0");
        return info;
    }

    public ProvisionableEventReporter registerNewReporter(String correlationToken, ProvisionableInfo info) {
        // Each call builds a new reporter bound to this token and info; nothing here keeps it, so
        // the caller must hold it for the later report calls.
        return new ProvisionableEventReporterImpl(mDssClient, correlationToken, info);
    }

    public void reportDoneEventSuccess(ProvisionableEventReporter provisionableEventReporter) {
        // Validate.notNull throws IllegalArgumentException with this message when the reporter is
        // null, so no event is sent.
        Validate.notNull(provisionableEventReporter, "The validated object is null");
        provisionableEventReporter.reportDoneSuccess();
    }

    public void reportRegisteredEventSuccess(ProvisionableEventReporter provisionableEventReporter) {
        Validate.notNull(provisionableEventReporter, "The validated object is null");
        provisionableEventReporter.reportRegisteredSuccess(REGISTRATION_COMPLETE);
    }

    public void reportWifiConnectionEventSuccess(ProvisionableEventReporter provisionableEventReporter,
                                                 WifiConnectionDetails wifiConnectionDetails) {
        Validate.notNull(provisionableEventReporter, "The validated object is null");
        // Both arguments are checked before the details are converted, so a null
        // WifiConnectionDetails fails here with IllegalArgumentException rather than inside the
        // builder.
        Validate.notNull(wifiConnectionDetails, "The validated object is null");
        provisionableEventReporter.reportNetworkedSuccess(ReportingDataTypesBuilder.buildWifiNetworkInfo(wifiConnectionDetails));
    }
}
