package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/**
 * <p>The response to a device app state update, holding the update status or the
 * reason for an error.</p>
 */
public class UpdateDeviceAppStateResponse implements ClientOutput, ClientInput {


    /**
     * <p>The string representation of the reason for an error.</p>
     */
    public String errorReason;
    /**
     * <p>The Boolean representation of the update status.</p>
     */
    public Boolean updateStatus;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof UpdateDeviceAppStateResponse)) {
            return false;
        }

        UpdateDeviceAppStateResponse that = (UpdateDeviceAppStateResponse) other;
        // Compare the errorReason of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.errorReason, that.errorReason)) {
            return false;
        }
        // Compare the updateStatus of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.updateStatus, that.updateStatus)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for errorReason.</p>
     *
     * @return The value for the errorReason member variable.
     */
    public String getErrorReason() {
        return this.errorReason;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.UpdateDeviceAppStateResponse" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This covers both fields. A response with only errorReason set hashes differently from
        // one with only updateStatus set.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.errorReason, this.updateStatus });
    }

    /**
     * <p>The getter method for updateStatus.</p>
     *
     * @return The value for the updateStatus member variable.
     */
    public Boolean isUpdateStatus() {
        // Returns a Boolean that is null until set. Using it in a condition without a null check
        // throws NullPointerException.
        return this.updateStatus;
    }

    /**
     * <p>The setter method for errorReason.</p>
     *
     * @param errorReason The value for member variable errorReason.
     */
    public void setErrorReason(String errorReason) {
        // This class does not tie errorReason to updateStatus; either one may be set alone.
        this.errorReason = errorReason;
    }

    /**
     * <p>The setter method for updateStatus.</p>
     *
     * @param updateStatus The value for member variable updateStatus.
     */
    public void setUpdateStatus(Boolean updateStatus) {
        this.updateStatus = updateStatus;
    }

}
