/*
 * Defines a fixed UUID for each command a provisionable device answers, of the kind
 * ProvisioningCommand and ProvisioningCommandResponse carry as their identifier. Below the
 * constants, PROVISIONING_COMMANDS gathers all of them into a read-only list in declaration order.
 * That list names each constant explicitly, so a new constant is not part of it until it is also
 * added there. Calling add, remove or set on the list throws UnsupportedOperationException, and
 * the list is built after all constants so none of its elements is null.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.commands;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Identifiers of the commands a provisionable device answers.
 */
public final class ProvisioningCommands {
    /**
     * Discovery commands: ask which commands and which events the device supports, and fetch an
     * event's data using the key from its notification.
     */
    public static final UUID RETRIEVE_SUPPORTED_COMMANDS_UUID = UUID.fromString("25b17ee6-7fb9-58a0-af80-cff5b02309e9");
    public static final UUID RETRIEVE_SUPPORTED_EVENTS_UUID = UUID.fromString("8478f469-e7d7-5818-8a66-03e49203bd92");
    public static final UUID RETRIEVE_EVENT_OBJECT_UUID = UUID.fromString("611a45c2-84c5-5b87-921a-d866b4dfe778");
    /**
     * Wi-Fi commands: start a scan of visible networks, read the results, save a configured
     * network, refresh connection details, and delete one or all configured networks.
     */
    public static final UUID INITIATE_VISIBLE_NETWORK_SCAN_COMMAND_UUID = UUID.fromString("9ced5bb3-8527-5cfa-9d22-40bf33c04a37");
    public static final UUID GET_VISIBLE_NETWORKS_COMMAND_UUID = UUID.fromString("c192a46b-d21a-59ad-b5ef-4948fdf21cbb");
    public static final UUID SAVE_CONFIGURED_NETWORK_COMMAND_UUID = UUID.fromString("436481d7-8518-59fd-8f1f-14b71d6fdd7f");
    public static final UUID REFRESH_WIFI_CONNECTION_DETAILS_UUID = UUID.fromString("ed78d769-83e1-5fc9-a442-f164431f825b");
    public static final UUID DELETE_CONFIGURED_NETWORK_COMMAND_UUID = UUID.fromString("f9583f04-9c49-57a7-816b-40e65c6e0f23");
    public static final UUID DELETE_ALL_CONFIGURED_NETWORKS_COMMAND_UUID = UUID.fromString("847ccbc6-c738-5023-99c3-bc3b28a0b6c8");
    /**
     * Code-based-linking registration and refreshing its details; unlike its neighbours, this name
     * has no _UUID suffix, so search for it by its full name.
     */
    public static final UUID REGISTER_WITH_CODE_BASED_LINKING = UUID.fromString("214ab03c-55df-594a-b749-b880fc7be360");
    public static final UUID REFRESH_CBL_REGISTRATION_DETAILS_UUID = UUID.fromString("3543ac85-729a-5c70-a8d9-a9443de79120");
    /**
     * Configuration commands: set, get, delete one entry, or delete a whole configuration set.
     */
    public static final UUID SET_CONFIGURATION_UUID = UUID.fromString("cdd1b207-ea30-55b1-b3f3-b35b68594a62");
    public static final UUID GET_CONFIGURATION_UUID = UUID.fromString("a84ba6c3-3f0e-53ed-843c-061cb8aa9742");
    public static final UUID DELETE_CONFIGURATION_UUID = UUID.fromString("fa8f10db-bfc6-5532-a3cd-250890a15fd3");
    public static final UUID DELETE_CONFIGURATION_SET_UUID = UUID.fromString("df0857d2-b02f-595c-9ab2-f3a51c951a6a");
    /**
     * Device details, followed by the end of provisioning: reporting completion and retrieving the
     * failure cause.
     */
    public static final UUID GET_DEVICE_DETAILS_UUID = UUID.fromString("dfbbe139-39be-535e-b43a-b651e6352435");
    public static final UUID PROVISIONING_COMPLETE_UUID = UUID.fromString("ee581345-7156-59c3-a92d-2520b2123f3d");
    public static final UUID GET_PROVISIONING_FAILURE_CAUSE_UUID = UUID.fromString("641135fd-ac7b-5255-94b9-f9d2ab541718");
    /**
     * Session-establishment commands: authenticated or unauthenticated ECDHE key exchange, three
     * J-PAKE rounds and certificate validation; TrustProvider describes authentication commands as
     * the ones that negotiate the session.
     */
    public static final UUID AUTHENTICATED_ECDHE_COMMAND_UUID = UUID.fromString("fe4b1cef-170e-5a6c-9954-66ce1b3ecba9");
    public static final UUID UNAUTHENTICATED_ECDHE_COMMAND_UUID = UUID.fromString("2febc62d-6bd1-57a1-ac8d-374c785945fe");
    public static final UUID JPAKE_ROUND1_COMMAND_UUID = UUID.fromString("e67ffb83-500e-51aa-98ee-b55f7afe1ae5");
    public static final UUID JPAKE_ROUND2_COMMAND_UUID = UUID.fromString("8f6c0175-f1ce-57e4-8bad-df2b86e7be29");
    public static final UUID JPAKE_ROUND3_COMMAND_UUID = UUID.fromString("dc004413-977e-53d6-883d-f08cb4332189");
    public static final UUID JPAKE_CERT_VALIDATION_COMMAND_UUID = UUID.fromString("63f54621-d19e-5f9f-9781-2e600bc05181");

    /**
     * Every command the SDK itself handles; each transport binds all of them when a session starts.
     */
    public static final List<UUID> PROVISIONING_COMMANDS = Collections.unmodifiableList(Arrays.asList(
            RETRIEVE_SUPPORTED_COMMANDS_UUID,
            RETRIEVE_SUPPORTED_EVENTS_UUID,
            RETRIEVE_EVENT_OBJECT_UUID,
            INITIATE_VISIBLE_NETWORK_SCAN_COMMAND_UUID,
            GET_VISIBLE_NETWORKS_COMMAND_UUID,
            SAVE_CONFIGURED_NETWORK_COMMAND_UUID,
            REFRESH_WIFI_CONNECTION_DETAILS_UUID,
            DELETE_CONFIGURED_NETWORK_COMMAND_UUID,
            DELETE_ALL_CONFIGURED_NETWORKS_COMMAND_UUID,
            REGISTER_WITH_CODE_BASED_LINKING,
            REFRESH_CBL_REGISTRATION_DETAILS_UUID,
            SET_CONFIGURATION_UUID,
            GET_CONFIGURATION_UUID,
            DELETE_CONFIGURATION_UUID,
            DELETE_CONFIGURATION_SET_UUID,
            GET_DEVICE_DETAILS_UUID,
            PROVISIONING_COMPLETE_UUID,
            GET_PROVISIONING_FAILURE_CAUSE_UUID,
            AUTHENTICATED_ECDHE_COMMAND_UUID,
            UNAUTHENTICATED_ECDHE_COMMAND_UUID,
            JPAKE_ROUND1_COMMAND_UUID,
            JPAKE_ROUND2_COMMAND_UUID,
            JPAKE_ROUND3_COMMAND_UUID,
            JPAKE_CERT_VALIDATION_COMMAND_UUID));

    /**
     * Holds constants only, so it cannot be instantiated from outside.
     */
    private ProvisioningCommands() {
    }
}
