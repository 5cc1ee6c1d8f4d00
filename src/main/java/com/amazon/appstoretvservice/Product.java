package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/** 
 * <p>Details on the product.</p> 
 */
public class Product implements ClientOutput, ClientInput {


    /**
     * <p>True if the product is pre-selected.</p>
     */
    public Boolean isPreSelected;
    /**
     * <p>List of badges for the product.</p>
     */
    public List<ProductBadge> productBadges;
    /**
     * <p>The currency of the product price.</p>
     */
    public String productCurrency;
    /**
     * <p>The URL to the icon for the product.</p>
     */
    public String productIconUrl;
    /**
     * <p>The product id of the product.</p>
     */
    public String productId;
    /**
     * <p>The product name.</p>
     */
    public String productName;
    /**
     * <p>The product price.</p>
     */
    public String productPrice;
    /**
     * <p>The product type.</p>
     */
    public String productType;
    /**
     * <p>The version of the product.</p>
     */
    public String productVersion;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof Product)) {
            return false;
        }

        // All nine fields take part, including the isPreSelected flag and the badge list. The
        // method returns at the first field that differs.
        Product that = (Product) other;
        // Compare the isPreSelected of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.isPreSelected, that.isPreSelected)) {
            return false;
        }
        // Compare the productBadges of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productBadges, that.productBadges)) {
            return false;
        }
        // Compare the productCurrency of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productCurrency, that.productCurrency)) {
            return false;
        }
        // Compare the productIconUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productIconUrl, that.productIconUrl)) {
            return false;
        }
        // Compare the productId of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productId, that.productId)) {
            return false;
        }
        // Compare the productName of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productName, that.productName)) {
            return false;
        }
        // Compare the productPrice of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productPrice, that.productPrice)) {
            return false;
        }
        // Compare the productType of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productType, that.productType)) {
            return false;
        }
        // Compare the productVersion of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.productVersion, that.productVersion)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for productBadges.</p>
     *
     * @return The value for the productBadges member variable.
     */
    public List<ProductBadge> getProductBadges() {
        // Returns the stored list itself, not a copy. Changes made through it alter this product's
        // hashCode.
        return this.productBadges;
    }

    /**
     * <p>The getter method for productCurrency.</p>
     *
     * @return The value for the productCurrency member variable.
     */
    public String getProductCurrency() {
        return this.productCurrency;
    }

    /**
     * <p>The getter method for productIconUrl.</p>
     *
     * @return The value for the productIconUrl member variable.
     */
    public String getProductIconUrl() {
        return this.productIconUrl;
    }

    /**
     * <p>The getter method for productId.</p>
     *
     * @return The value for the productId member variable.
     */
    public String getProductId() {
        return this.productId;
    }

    /**
     * <p>The getter method for productName.</p>
     *
     * @return The value for the productName member variable.
     */
    public String getProductName() {
        return this.productName;
    }

    /**
     * <p>The getter method for productPrice.</p>
     *
     * @return The value for the productPrice member variable.
     */
    public String getProductPrice() {
        // Returned as the text that was set. This class does no numeric parsing and does not
        // combine the price with productCurrency.
        return this.productPrice;
    }

    /**
     * <p>The getter method for productType.</p>
     *
     * @return The value for the productType member variable.
     */
    public String getProductType() {
        return this.productType;
    }

    /**
     * <p>The getter method for productVersion.</p>
     *
     * @return The value for the productVersion member variable.
     */
    public String getProductVersion() {
        return this.productVersion;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.Product" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This covers the same nine fields as equals, in the same order. productBadges contributes
        // List.hashCode, which depends on badge order and on each ProductBadge.hashCode.
        // Reordering the list or editing a badge therefore changes this value.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.isPreSelected, this.productBadges, this.productCurrency, this.productIconUrl, this.productId, this.productName, this.productPrice, this.productType, this.productVersion });
    }

    /**
     * <p>The getter method for isPreSelected.</p>
     *
     * @return The value for the isPreSelected member variable.
     */
    public Boolean isIsPreSelected() {
        // Returns a Boolean, not a boolean. The value is null until set, so using it directly in a
        // condition throws NullPointerException.
        return this.isPreSelected;
    }

    /**
     * <p>The setter method for isPreSelected.</p>
     *
     * @param isPreSelected The value for member variable isPreSelected.
     */
    public void setIsPreSelected(Boolean isPreSelected) {
        this.isPreSelected = isPreSelected;
    }

    /**
     * <p>The setter method for productBadges.</p>
     *
     * @param productBadges The value for member variable productBadges.
     */
    public void setProductBadges(List<ProductBadge> productBadges) {
        // Stores the caller's list reference. Later changes the caller makes to that list show up
        // in this object's equals and hashCode.
        this.productBadges = productBadges;
    }

    /**
     * <p>The setter method for productCurrency.</p>
     *
     * @param productCurrency The value for member variable productCurrency.
     */
    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    /**
     * <p>The setter method for productIconUrl.</p>
     *
     * @param productIconUrl The value for member variable productIconUrl.
     */
    public void setProductIconUrl(String productIconUrl) {
        this.productIconUrl = productIconUrl;
    }

    /**
     * <p>The setter method for productId.</p>
     *
     * @param productId The value for member variable productId.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * <p>The setter method for productName.</p>
     *
     * @param productName The value for member variable productName.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * <p>The setter method for productPrice.</p>
     *
     * @param productPrice The value for member variable productPrice.
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * <p>The setter method for productType.</p>
     *
     * @param productType The value for member variable productType.
     */
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * <p>The setter method for productVersion.</p>
     *
     * @param productVersion The value for member variable productVersion.
     */
    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

}
