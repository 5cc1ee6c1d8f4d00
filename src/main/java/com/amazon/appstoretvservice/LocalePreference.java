package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/** 
 * <p>The locale preference.</p> 
 */
public class LocalePreference implements ClientOutput, ClientInput {


    /**
     * Public and also set through setCor, so any write changes equals and hashCode at once. Do not
     * change it while the object is a key in a hash-based collection.
     */
    public String cor;
    public String pfm;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof LocalePreference)) {
            return false;
        }

        LocalePreference that = (LocalePreference) other;
        // Compare the cor of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.cor, that.cor)) {
            return false;
        }
        // Compare the pfm of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.pfm, that.pfm)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for cor.</p>
     *
     * @return The value for the cor member variable.
     */
    public String getCor() {
        return this.cor;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.LocalePreference" });
    /**
     * <p>The getter method for pfm.</p>
     *
     * @return The value for the pfm member variable.
     */
    public String getPfm() {
        return this.pfm;
    }

    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This must cover the same fields as equals. A null field adds 0, so with both fields
        // unset the result is 961 * (31 + classNameHashCode), wrapping on int overflow.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.cor, this.pfm });
    }

    /**
     * <p>The setter method for cor.</p>
     *
     * @param cor The value for member variable cor.
     */
    public void setCor(String cor) {
        this.cor = cor;
    }

    /**
     * <p>The setter method for pfm.</p>
     *
     * @param pfm The value for member variable pfm.
     */
    public void setPfm(String pfm) {
        this.pfm = pfm;
    }

}
