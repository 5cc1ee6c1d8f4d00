/*
 * Maps each event type identifier to its code in a copied map that compares, hashes and prints by
 * content.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The event types a device supports, each with the code its notifications carry.
 */
public class ProvisionableEventTypeCollection {
    public final Map<UUID, Integer> mEventTypes;

    public ProvisionableEventTypeCollection(final Map<UUID, Integer> eventTypes) {
        // Null gives an empty map. A copy is taken, so later changes to the caller's map don't
        // show here, but getEventTypes returns this map itself, so edits through it do.
        mEventTypes = eventTypes == null ? new HashMap<UUID, Integer>() : new HashMap<>(eventTypes);
    }

    public Map<UUID, Integer> getEventTypes() {
        return mEventTypes;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ProvisionableEventTypeCollection
                && mEventTypes.equals(((ProvisionableEventTypeCollection) o).mEventTypes);
    }

    @Override
    public int hashCode() {
        return mEventTypes.hashCode();
    }

    @Override
    public String toString() {
        return "ProvisionableEventTypeCollection" + mEventTypes;
    }
}
