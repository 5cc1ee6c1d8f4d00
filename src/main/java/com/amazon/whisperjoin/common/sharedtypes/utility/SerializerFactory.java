package com.amazon.whisperjoin.common.sharedtypes.utility;

import com.amazon.whisperjoin.common.sharedtypes.devices.DiscoveredRadio;
import com.amazon.whisperjoin.common.sharedtypes.devices.WhisperJoinPeripheralDeviceDetails;

/**
 * Interface for getting Serializers for a given device/discovered device.
 */
public interface SerializerFactory {
    /**
     * Create a new instance of a Serializer for the provided device using the
     * provided discovered radio.
     *
     * @return A Serializer for the provided device.
     */
    Serializer create(
            WhisperJoinPeripheralDeviceDetails peripheralDevice,
            DiscoveredRadio discoveredRadio);
}
