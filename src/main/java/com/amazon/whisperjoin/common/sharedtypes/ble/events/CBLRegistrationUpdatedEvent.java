/*
 * Binds CBLRegistrationDetails data to the registration-updated event UUID, so callers supply only
 * the details.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;

/**
 * The device's code-based-linking registration state has changed.
 */
public class CBLRegistrationUpdatedEvent extends ProvisionableEvent<CBLRegistrationDetails> {
    /**
     * The details may be null; ProvisionableEvent checks only the UUID.
     */
    public CBLRegistrationUpdatedEvent(final CBLRegistrationDetails details) {
        super(ProvisionableEvents.CBL_REGISTRATION_DETAILS_UPDATED_EVENT_UUID, details);
    }
}
