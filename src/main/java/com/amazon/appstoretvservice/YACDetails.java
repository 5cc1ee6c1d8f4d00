package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * <p>Provides the details for YAC, associated to a product.</p>
 */
public class YACDetails implements ClientOutput, ClientInput {


    /**
     * <p>Provides the action URI for the product.</p>
     */
    public String actionUri;
    /**
     * <p>Provides the URL for the product icon image.</p>
     */
    public String iconImageUrl;
    /**
     * <p>Provides the URL for the background image when the product displays in the 
     * mini-details page.</p>
     */
    public String miniDetailsBackgroundImageUrl;
    /**
     * <p>Provides the text when the product displays in the mini-details page.</p>
     */
    public String miniDetailsText;
    /**
     * <p>Provides the URL for the image when the product displays in the tile view.</p>
     */
    public String tileImageUrl;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof YACDetails)) {
            return false;
        }

        // All five fields are compared in declaration order. The method returns at the first
        // difference.
        YACDetails that = (YACDetails) other;
        // Compare the actionUri of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.actionUri, that.actionUri)) {
            return false;
        }
        // Compare the iconImageUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.iconImageUrl, that.iconImageUrl)) {
            return false;
        }
        // Compare the miniDetailsBackgroundImageUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.miniDetailsBackgroundImageUrl, that.miniDetailsBackgroundImageUrl)) {
            return false;
        }
        // Compare the miniDetailsText of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.miniDetailsText, that.miniDetailsText)) {
            return false;
        }
        // Compare the tileImageUrl of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.tileImageUrl, that.tileImageUrl)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for actionUri.</p>
     *
     * @return The value for the actionUri member variable.
     */
    public String getActionUri() {
        // Returned as the text that was set; this class does not parse or check the URI.
        return this.actionUri;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     * Different classes with equal fields therefore start from different values.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.YACDetails" });
    /**
     * <p>The getter method for iconImageUrl.</p>
     *
     * @return The value for the iconImageUrl member variable.
     */
    public String getIconImageUrl() {
        return this.iconImageUrl;
    }

    /**
     * <p>The getter method for miniDetailsBackgroundImageUrl.</p>
     *
     * @return The value for the miniDetailsBackgroundImageUrl member variable.
     */
    public String getMiniDetailsBackgroundImageUrl() {
        return this.miniDetailsBackgroundImageUrl;
    }

    /**
     * <p>The getter method for miniDetailsText.</p>
     *
     * @return The value for the miniDetailsText member variable.
     */
    public String getMiniDetailsText() {
        return this.miniDetailsText;
    }

    /**
     * <p>The getter method for tileImageUrl.</p>
     *
     * @return The value for the tileImageUrl member variable.
     */
    public String getTileImageUrl() {
        return this.tileImageUrl;
    }

    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This covers the same five fields as equals, in the same order. A null field contributes
        // 0, so with all fields unset the result is 31^5 * (31 + classNameHashCode), wrapping on
        // int overflow.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.actionUri, this.iconImageUrl, this.miniDetailsBackgroundImageUrl, this.miniDetailsText, this.tileImageUrl });
    }

    /**
     * <p>The setter method for actionUri.</p>
     *
     * @param actionUri The value for member variable actionUri.
     */
    public void setActionUri(String actionUri) {
        // The value is stored as given, with no format check; null is accepted.
        this.actionUri = actionUri;
    }

    /**
     * <p>The setter method for iconImageUrl.</p>
     *
     * @param iconImageUrl The value for member variable iconImageUrl.
     */
    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    /**
     * <p>The setter method for miniDetailsBackgroundImageUrl.</p>
     *
     * @param miniDetailsBackgroundImageUrl The value for member variable
     *                                      miniDetailsBackgroundImageUrl.
     */
    public void setMiniDetailsBackgroundImageUrl(String miniDetailsBackgroundImageUrl) {
        this.miniDetailsBackgroundImageUrl = miniDetailsBackgroundImageUrl;
    }

    /**
     * <p>The setter method for miniDetailsText.</p>
     *
     * @param miniDetailsText The value for member variable miniDetailsText.
     */
    public void setMiniDetailsText(String miniDetailsText) {
        this.miniDetailsText = miniDetailsText;
    }

    /**
     * <p>The setter method for tileImageUrl.</p>
     *
     * @param tileImageUrl The value for member variable tileImageUrl.
     */
    public void setTileImageUrl(String tileImageUrl) {
        this.tileImageUrl = tileImageUrl;
    }

}
