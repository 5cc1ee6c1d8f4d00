/*
 * Abstract base for discovery input parameters, usable through the client input and output
 * interfaces. It has no fields, so every instance of it or of any subclass equals any other, and
 * all share one hash.
 */
package com.amazon.devicesetupservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public abstract class DiscoveryInputParameters implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.DiscoveryInputParameters" });

    public DiscoveryInputParameters() {}

    public boolean equals(final Object o) {
        if (o instanceof DiscoveryInputParameters) {
            return true;
        }
        return false;
    }

    /**
     * Arrays.hashCode over one element gives 31 + classNameHashCode, the same constant for every
     * instance, which agrees with the always-true equals.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[] { DiscoveryInputParameters.classNameHashCode });
    }
}
