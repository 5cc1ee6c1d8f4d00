/*
 * Copies a WifiConnectionDetails into the service's WifiNetworkInfo, carrying enums as their
 * name() strings; the connection state is not copied.
 */
package com.amazon.whisperjoin.common.sharedtypes.reporting;

import com.amazon.devicesetupservice.v1.WifiNetworkInfo;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;

/**
 * Builds the service's data types from the SDK's.
 */
public final class ReportingDataTypesBuilder {
    private ReportingDataTypesBuilder() {
    }

    public static WifiNetworkInfo buildWifiNetworkInfo(final WifiConnectionDetails details) {
        final WifiNetworkInfo info = new WifiNetworkInfo();
        info.setSsid(details.getSsid());
        // A null enum stays null instead of throwing on name().
        info.setKeyManagement(details.getKeyManagement() == null ? null : details.getKeyManagement().name());
        info.setWpaPskType(details.getWpaPskType() == null ? null : details.getWpaPskType().name());
        return info;
    }
}
