/*
 * Holds identifiers in a copied hash set that compares, hashes and prints by content, with no
 * order.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A set of command or event identifiers.
 */
public class UuidCollection {
    public final Set<UUID> mUuids;

    public UuidCollection(final Collection<UUID> uuids) {
        // Null gives an empty set. Duplicates collapse and iteration order is not defined.
        mUuids = uuids == null ? new HashSet<UUID>() : new HashSet<>(uuids);
    }

    public Set<UUID> getUuids() {
        return mUuids;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof UuidCollection && mUuids.equals(((UuidCollection) o).mUuids);
    }

    @Override
    public int hashCode() {
        return mUuids.hashCode();
    }

    @Override
    public String toString() {
        return "UuidCollection" + mUuids;
    }
}
