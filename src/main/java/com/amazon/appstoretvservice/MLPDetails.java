package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/** 
 * <p>Provides details for the MLP.</p> 
 */
public class MLPDetails implements ClientOutput, ClientInput {


    /**
     * <p>Provides the URL for the background image content for the MLP.</p>
     */
    public String backgroundImageUrl;
    /**
     * <p>Provides the description for the MLP.</p>
     */
    public String description;
    /**
     * <p>Provides the logo description for the MLP.</p>
     */
    public String logoDescription;
    /**
     * <p>Provides the URL for the logo image content for the MLP.</p>
     */
    public String logoImageUrl;
    /**
     * <p>Provides the price and trial text.</p>
     */
    public String priceAndTrial;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof MLPDetails)) {
            return false;
        }

        // Fields are compared in declaration order, and the method returns at the first mismatch
        // without reading the rest.
        MLPDetails that = (MLPDetails) other;
        // Compare the backgroundImageUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.backgroundImageUrl, that.backgroundImageUrl)) {
            return false;
        }
        // Compare the description of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.description, that.description)) {
            return false;
        }
        // Compare the logoDescription of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.logoDescription, that.logoDescription)) {
            return false;
        }
        // Compare the logoImageUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.logoImageUrl, that.logoImageUrl)) {
            return false;
        }
        // Compare the priceAndTrial of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.priceAndTrial, that.priceAndTrial)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for backgroundImageUrl.</p>
     *
     * @return The value for the backgroundImageUrl member variable.
     */
    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl;
    }

    /**
     * <p>The getter method for description.</p>
     *
     * @return The value for the description member variable.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     * Instances of different classes with equal field values therefore start from different
     * values.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.MLPDetails" });
    /**
     * <p>The getter method for logoDescription.</p>
     *
     * @return The value for the logoDescription member variable.
     */
    public String getLogoDescription() {
        return this.logoDescription;
    }

    /**
     * <p>The getter method for logoImageUrl.</p>
     *
     * @return The value for the logoImageUrl member variable.
     */
    public String getLogoImageUrl() {
        return this.logoImageUrl;
    }

    /**
     * <p>The getter method for priceAndTrial.</p>
     *
     * @return The value for the priceAndTrial member variable.
     */
    public String getPriceAndTrial() {
        return this.priceAndTrial;
    }

    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This covers the same five fields as equals, in the same order. A field added to one
        // method must be added to the other, or equal objects could hash apart.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.backgroundImageUrl, this.description, this.logoDescription, this.logoImageUrl, this.priceAndTrial });
    }

    /**
     * <p>The setter method for backgroundImageUrl.</p>
     *
     * @param backgroundImageUrl The value for member variable backgroundImageUrl.
     */
    public void setBackgroundImageUrl(String backgroundImageUrl) {
        // The value is stored as given, with no check; null and empty strings are kept as they
        // are.
        this.backgroundImageUrl = backgroundImageUrl;
    }

    /**
     * <p>The setter method for description.</p>
     *
     * @param description The value for member variable description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <p>The setter method for logoDescription.</p>
     *
     * @param logoDescription The value for member variable logoDescription.
     */
    public void setLogoDescription(String logoDescription) {
        this.logoDescription = logoDescription;
    }

    /**
     * <p>The setter method for logoImageUrl.</p>
     *
     * @param logoImageUrl The value for member variable logoImageUrl.
     */
    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    /**
     * <p>The setter method for priceAndTrial.</p>
     *
     * @param priceAndTrial The value for member variable priceAndTrial.
     */
    public void setPriceAndTrial(String priceAndTrial) {
        this.priceAndTrial = priceAndTrial;
    }

}
