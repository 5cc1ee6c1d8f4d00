/*
 * Abstract base for provisionee details, usable through the client input and output interfaces.
 * With no state of its own, equals accepts any instance of this type and hashCode is a per-class
 * constant.
 */
package com.amazon.devicesetupservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public abstract class ProvisioneeDetails implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.ProvisioneeDetails" });

    public ProvisioneeDetails() {}

    public boolean equals(final Object o) {
        if (o instanceof ProvisioneeDetails) {
            return true;
        }
        return false;
    }

    /**
     * A single-element Arrays.hashCode gives 31 plus the class-name hash, so every instance hashes
     * alike, matching equals.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[] { ProvisioneeDetails.classNameHashCode });
    }
}
