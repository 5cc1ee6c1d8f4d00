package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/** 
 * <p>Details on the product badge.</p> 
 */
public class ProductBadge implements ClientOutput, ClientInput {


    /**
     * <p>The id of the badge.</p>
     */
    public String badgeId;
    /**
     * <p>The title of the badge.</p>
     */
    public String badgeTitle;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof ProductBadge)) {
            return false;
        }

        ProductBadge that = (ProductBadge) other;
        // Compare the badgeId of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.badgeId, that.badgeId)) {
            return false;
        }
        // Compare the badgeTitle of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.badgeTitle, that.badgeTitle)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for badgeId.</p>
     *
     * @return The value for the badgeId member variable.
     */
    public String getBadgeId() {
        return this.badgeId;
    }

    /**
     * <p>The getter method for badgeTitle.</p>
     *
     * @return The value for the badgeTitle member variable.
     */
    public String getBadgeTitle() {
        return this.badgeTitle;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.ProductBadge" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This must cover the same two fields as equals. Product folds this value into its own
        // hash through its badge list.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.badgeId, this.badgeTitle });
    }

    /**
     * <p>The setter method for badgeId.</p>
     *
     * @param badgeId The value for member variable badgeId.
     */
    public void setBadgeId(String badgeId) {
        // The value is stored as given; null is accepted.
        this.badgeId = badgeId;
    }

    /**
     * <p>The setter method for badgeTitle.</p>
     *
     * @param badgeTitle The value for member variable badgeTitle.
     */
    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

}
