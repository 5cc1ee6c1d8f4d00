package com.amazon.whisperjoin.common.sharedtypes.utility;

/**
 * Interface that an object should implement if it has some specific state that should be validated.
 */
public interface Validatable {
    /**
     * Checks for required state of this object.
     */
    void validate();
}
