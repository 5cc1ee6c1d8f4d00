/*
 * Copies the given keys into an ordered set, so later changes to the caller's collection don't
 * reach it, and compares sets by content.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of configuration keys, for example the keys to delete with DELETE_CONFIGURATION_SET.
 */
public class ConfigurationKeySet {
    public final Set<String> mKeySet;

    public ConfigurationKeySet(final Collection<String> keys) {
        // Null gives an empty set. Duplicates collapse and first-insertion order is kept, so [a,
        // b, a] becomes [a, b].
        mKeySet = keys == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(keys);
    }

    public Set<String> getKeySet() {
        return mKeySet;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ConfigurationKeySet && mKeySet.equals(((ConfigurationKeySet) o).mKeySet);
    }

    @Override
    public int hashCode() {
        return mKeySet.hashCode();
    }
}
