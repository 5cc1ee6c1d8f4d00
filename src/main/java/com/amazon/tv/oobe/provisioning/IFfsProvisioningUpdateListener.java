package com.amazon.tv.oobe.provisioning;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;

import lombok.NonNull;

/**
 * An interface for listening to various Ffs provisioning events.
 */
public interface IFfsProvisioningUpdateListener {
    /**
     * Listen to provisioning state transitions.
     *
     * @param provisioningState Provisioning state.
     */
    void onProvisioningStateUpdate(@NonNull final ProvisioningState provisioningState);

    /**
     * Receive one-off {@link ProvisioningEvent} event.
     *
     * @param event {@link ProvisioningEvent} event.
     */
    void onProvisioningEvent(@NonNull final ProvisioningEvent event);
}
