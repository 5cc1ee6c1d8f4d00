package com.amazon.whisperjoin.common.sharedtypes.utility;

import java.util.Collection;

/**
 * A wrapper that can be used to validate a collection of validateable objects.
 */
public class ValidatableCollection<Type extends Validatable> implements Validatable {
    public Collection<Type> mCollection;

    /**
     * Keeps the caller's collection reference, not a copy.
     */
    public ValidatableCollection(Collection<Type> collection) {
        mCollection = collection;
    }

    public Collection<Type> getCollection() {
        return mCollection;
    }

    @Override
    public void validate() {
        // An empty collection passes; a null collection throws NullPointerException here.
        for(Type t : mCollection) {
            t.validate();
        }
    }
}
