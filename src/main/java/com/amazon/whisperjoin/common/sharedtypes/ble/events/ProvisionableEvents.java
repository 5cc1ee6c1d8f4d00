/*
 * Defines the fixed UUID of each event type a provisionable device can post; the shown event
 * subclasses pass these to ProvisionableEvent's constructor.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import java.util.UUID;

/**
 * Identifiers of the events a provisionable device can notify a provisioner about.
 */
public final class ProvisionableEvents {
    /**
     * Posted when the supported commands or events change;
     * ProvisionableCommandInterfaceUpdatedEvent carries the command set.
     */
    public static final UUID PROVISIONING_COMMAND_INTERFACE_UPDATED_EVENT_UUID = UUID.fromString("1ab3932a-4b9b-554c-894e-bd1ea66ccb2d");
    public static final UUID PROVISIONING_EVENT_INTERFACE_UPDATED_EVENT_UUID = UUID.fromString("7bd30a97-9690-5c3a-a6f9-8182d3e2b152");
    public static final UUID WIFI_VISIBLE_NETWORKS_UPDATED_EVENT_UUID = UUID.fromString("ea5a8164-2abc-50c9-933a-12993b4e28f6");
    public static final UUID WIFI_CONNECTION_DETAILS_UPDATED_EVENT_UUID = UUID.fromString("2f613622-61f6-5b3d-8cf7-1c3d043eb2ef");
    public static final UUID CBL_REGISTRATION_DETAILS_UPDATED_EVENT_UUID = UUID.fromString("c7c7d484-7441-553a-993c-6f6bbef86986");
    /**
     * Outcome events: success carries no data, failure carries a ProvisioningFailure.
     */
    public static final UUID PROVISIONING_DONE_SUCESS_EVENT_UUID = UUID.fromString("48ee55f3-4276-54a4-9fa2-910a6a6b282e");
    public static final UUID PROVISIONING_DONE_FAILURE_EVENT_UUID = UUID.fromString("4e5f1ec7-b0f7-5b5b-b895-af7ff55ba62d");

    /**
     * Holds constants only, so it cannot be instantiated from outside.
     */
    private ProvisionableEvents() {
    }
}
