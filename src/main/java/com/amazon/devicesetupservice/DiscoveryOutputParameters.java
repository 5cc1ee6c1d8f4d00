/*
 * Abstract, fieldless base for discovery output parameters, usable through the client input and
 * output interfaces. Any two instances of this type or its subclasses compare equal and return one
 * fixed hash.
 */
package com.amazon.devicesetupservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public abstract class DiscoveryOutputParameters implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.DiscoveryOutputParameters" });

    public DiscoveryOutputParameters() {}

    public boolean equals(final Object o) {
        if (o instanceof DiscoveryOutputParameters) {
            return true;
        }
        return false;
    }

    /**
     * This always returns 31 + classNameHashCode, because Arrays.hashCode starts at 1 and
     * multiplies by 31 before adding the single element.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[] { DiscoveryOutputParameters.classNameHashCode });
    }
}
