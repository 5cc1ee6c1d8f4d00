package com.amazon.whisperjoin.provisionableSDK.assistants;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.ConfigurationKeySet;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration.DataMap;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.locale.LocaleConfiguration;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import org.apache.commons.lang.Validate;
import com.google.common.reflect.TypeToken;

import java.util.NoSuchElementException;

/**
 * Configuration is applied in two steps. handleSetConfiguration only stages a parsed map in
 * mDataMap, and setConfigurationInDataMap copies it into mConfiguration.
 */
public class ConfigurationAssistant {
    public static final String TAG = "ConfigurationAssistant";

    public DataMap mDataMap;
    public DataMap mConfiguration;
    public final Serializer mSerializer;

    /**
     * Instantiates this object.
     * @param serializer this instance uses to serialize/deserialize data
     */
    public ConfigurationAssistant(
            final Serializer serializer) {
        mSerializer = serializer;
        mConfiguration = new DataMap();
    }

    public DataMap getConfiguration() {
        return mConfiguration;
    }

    /**
     * Request to get stored configuration value based on the key
     * @param key Config key
     * @return Stored configuration value if it is supported else null
     */
    public String getStringValueFromDataMap(String key) {
        Validate.notEmpty(key, "Key can't be null or empty");
        try {
            // A missing key yields null instead of an exception.
            return mConfiguration.getStringValue(key);
        } catch (NoSuchElementException exception) {
            return null;
        }
    }

    /**
     * Processes request to delete all stored configuration
     * @return ProvisioningCommandResponse
     */
    public ProvisioningCommandResponse handleDeleteConfiguration() {
        // The map is replaced rather than cleared. A DataMap previously returned by
        // getConfiguration or setConfigurationInDataMap keeps its old contents.
        mConfiguration = new DataMap();
        return new ProvisioningCommandResponse(
                ProvisioningCommands.DELETE_CONFIGURATION_UUID,
                0);
    }

    /**
     * Processes the request to delete subset of configuration key present in the incoming
     * request
     * @param payload The incoming request that needs to be processed
     * @return ProvisioningCommandResponse
     */
    public ProvisioningCommandResponse handleDeleteConfigurationSet(final byte[] payload) {
        final ConfigurationKeySet configurationKeySet = deserialize(
                payload,
                new TypeToken<ConfigurationKeySet>() {});

        // An unparsable payload returns status 1 and removes nothing.
        if (configurationKeySet == null) {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.DELETE_CONFIGURATION_SET_UUID,
                    1);
        }

        for (String key : configurationKeySet.getKeySet()) {
            mConfiguration.removeValue(key);
        }

        return new ProvisioningCommandResponse(
                ProvisioningCommands.DELETE_CONFIGURATION_SET_UUID,
                0);
    }

    /**
     * Processes the get configuration request and returns the stored configuration
     * @return ProvisioningCommandResponse
     */
    public ProvisioningCommandResponse handleGetConfiguration() {
        // Serializes the applied configuration, not a staged map that has not been applied yet.
        final byte[] responsePayload = mSerializer.serialize(mConfiguration);
        return new ProvisioningCommandResponse(
                ProvisioningCommands.GET_CONFIGURATION_UUID,
                0,
                responsePayload);
    }

    /**
     * Processes the set configuration request
     * @param payload Incoming data from user in byte array format
     * @return ProvisioningCommandResponse
     */
    public ProvisioningCommandResponse handleSetConfiguration(final byte[] payload) {
        // Only stages the map; mConfiguration is untouched here. A failed parse also overwrites
        // any earlier staged map with null.
        mDataMap = deserialize(
                payload,
                new TypeToken<DataMap>() {});
        if (mDataMap == null) {
            return new ProvisioningCommandResponse(
                    ProvisioningCommands.SET_CONFIGURATION_UUID,
                    3);
        }
        return new ProvisioningCommandResponse(
                ProvisioningCommands.SET_CONFIGURATION_UUID,
                0);
    }


    /**
     * @return Returns the data map that was constructed after processing SetConfiguration request
     */
    public DataMap setConfigurationInDataMap() {
        // Replaces the whole configuration with the staged values instead of merging. This needs a
        // prior successful handleSetConfiguration, since a failed one leaves mDataMap null.
        mConfiguration = new DataMap();
        mConfiguration.putAllValues(mDataMap);

        // Log each locale configuration value, or that it is missing
        for (String key : LocaleConfiguration.getConfigurationKeySet().getKeySet()) {
            try {
                WJLog.d(TAG, key + ": " + mConfiguration.getStringValue(key));
            } catch (NoSuchElementException exception) {
                WJLog.d(TAG, key + " not supported");
            }
        }
        return mConfiguration;
    }

    private <T> T deserialize(final byte[] payload, final TypeToken<T> typeToken) {
        // Any exception during parsing becomes null, which callers answer with an error status.
        try {
            return mSerializer.deserialize(payload, typeToken);
        } catch (Exception exception) {
            WJLog.e(TAG, "Error deserializing payload for "+typeToken+": "+exception.getMessage());
            return null;
        }
    }
}
