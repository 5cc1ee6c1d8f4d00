package com.amazon.whisperjoin.common.sharedtypes.reporting;

import com.amazon.devicesetupservice.v1.WifiNetworkInfo;

/**
 * Reports the milestones of one provisioning session to the device setup service.
 */
public interface ProvisionableEventReporter {
    void reportNetworkedSuccess(WifiNetworkInfo wifiNetworkInfo);

    void reportRegisteredSuccess(String registrationState);

    void reportDoneSuccess();
}
