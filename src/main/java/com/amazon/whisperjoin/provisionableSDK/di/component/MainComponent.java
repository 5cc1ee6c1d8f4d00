/*
 * Declares one void inject method for each of seven types: the service, the session manager, the
 * Wi-Fi assistant, the provisioning data, the BLE transport, the BLE service and the metrics
 * manager. Each method takes an instance that already exists and returns nothing, so whatever
 * implements this interface does its work on the argument.
 */
package com.amazon.whisperjoin.provisionableSDK.di.component;

import com.amazon.whisperjoin.provisionableSDK.ProvisionableService;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.assistants.WifiAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisioningService;
import com.amazon.whisperjoin.provisionableSDK.metrics.MetricsManager;

public interface MainComponent {
    void inject(ProvisionableService provisionableService);

    void inject(ProvisionerSessionManagerImpl provisioningManager);

    void inject(WifiAssistant wifiAssistant);

    void inject(AuthenticatedProvisioningData authenticatedProvisioningData);

    void inject(BleProvisionableTransport bleTransport);

    void inject(BleProvisioningService bleProvisioningService);

    void inject(MetricsManager metricsManager);

}
