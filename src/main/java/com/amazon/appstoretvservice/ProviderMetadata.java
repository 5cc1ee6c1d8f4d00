package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/** 
 * <p>The container class to hold the app ASINs and other provider info.</p> 
 */
public class ProviderMetadata implements ClientOutput, ClientInput {


    /**
     * <p>The list of app ASINs.</p>
     */
    public List<String> appAsins;
    /**
     * <p>The string representation of the benefit ID.</p>
     */
    public String benefitId;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof ProviderMetadata)) {
            return false;
        }

        ProviderMetadata that = (ProviderMetadata) other;
        // Compare the appAsins of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.appAsins, that.appAsins)) {
            return false;
        }
        // Compare the benefitId of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.benefitId, that.benefitId)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for appAsins.</p>
     *
     * @return The value for the appAsins member variable.
     */
    public List<String> getAppAsins() {
        return this.appAsins;
    }

    /**
     * <p>The getter method for benefitId.</p>
     *
     * @return The value for the benefitId member variable.
     */
    public String getBenefitId() {
        return this.benefitId;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.ProviderMetadata" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // appAsins contributes List.hashCode, which depends on element order. The same ASINs in a
        // different order give a different hash.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.appAsins, this.benefitId });
    }

    /**
     * <p>The setter method for appAsins.</p>
     *
     * @param appAsins The value for member variable appAsins.
     */
    public void setAppAsins(List<String> appAsins) {
        // Stores the caller's list reference, not a copy. Mutating that list afterwards changes
        // equals and hashCode here.
        this.appAsins = appAsins;
    }

    /**
     * <p>The setter method for benefitId.</p>
     *
     * @param benefitId The value for member variable benefitId.
     */
    public void setBenefitId(String benefitId) {
        this.benefitId = benefitId;
    }

}
