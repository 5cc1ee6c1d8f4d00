/*
 * Wraps a single customer ID string as a mutable value object usable as client input or output.
 * Equality compares only that ID, and the hash is seeded by the class name.
 */
package com.amazon.devicesetupservice.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class InternalDeleteCustomerDataInput implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.InternalDeleteCustomerDataInput"});
    /**
     * Public and also set through setCustomerId, with no checks on either path, so null or empty
     * values are kept as given.
     */
    public String customerId;

    public boolean equals(Object obj) {
        if (!(obj instanceof InternalDeleteCustomerDataInput)) {
            return false;
        }
        InternalDeleteCustomerDataInput other = (InternalDeleteCustomerDataInput) obj;
        if (BundleCompat$BundleCompatBaseImpl.equals(this.customerId, other.customerId)) {
            return true;
        }
        return false;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public int hashCode() {
        // The class-name hash comes first, so a null ID gives 31*(31+classNameHashCode).
        return Arrays.hashCode(new Object[] {Integer.valueOf(classNameHashCode), this.customerId});
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
