package com.amazon.whisperjoin.common.sharedtypes.ble.events;

import java.util.UUID;

/**
 * An event a provisionable device keeps for the provisioner to fetch: the event type and the data
 * the provisioner reads with RETRIEVE_EVENT_OBJECT.
 */
public abstract class ProvisionableEvent<T> {
    public final UUID mUuid;
    public final T mEventData;

    protected ProvisionableEvent(final UUID uuid, final T eventData) {
        if (uuid == null) {
            throw new IllegalArgumentException("uuid cannot be null");
        }
        mUuid = uuid;
        mEventData = eventData;
    }

    public UUID getUuid() {
        return mUuid;
    }

    public T getEventData() {
        return mEventData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uuid=" + mUuid + ", data=" + mEventData + "}";
    }
}
