package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/**
 * <p>The request to read the state of device apps.</p>
 */
public class ReadDeviceAppStateRequest extends ClientRequest implements ClientOutput, ClientInput {


    /**
     * <p>The list of device app IDs.</p>
     */
    public List<String> deviceAppIds;
    /**
     * <p>The string representation of the device identification number.</p>
     */
    public String deviceId;
    /**
     * <p>The string representation of the traffic type for the request.</p>
     */
    public String trafficType;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReadDeviceAppStateRequest)) {
            return false;
        }

        // The ClientRequest part is compared first. A mismatch there returns before any local
        // field is read.
        ReadDeviceAppStateRequest that = (ReadDeviceAppStateRequest) other;
        // Compare ClientRequest fields
        if (!super.equals(that)) {
            return false;
        }
        // Compare the deviceAppIds of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceAppIds, that.deviceAppIds)) {
            return false;
        }
        // Compare the deviceId of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceId, that.deviceId)) {
            return false;
        }
        // Compare the trafficType of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.trafficType, that.trafficType)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for deviceAppIds.</p>
     *
     * @return The value for the deviceAppIds member variable.
     */
    public List<String> getDeviceAppIds() {
        // Returns the stored list itself; changes made through it alter this request's hash.
        return this.deviceAppIds;
    }

    /**
     * <p>The getter method for deviceId.</p>
     *
     * @return The value for the deviceId member variable.
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * <p>The getter method for trafficType.</p>
     *
     * @return The value for the trafficType member variable.
     */
    public String getTrafficType() {
        return this.trafficType;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     * hashCode places super.hashCode() first in its array, so inherited and local fields both
     * count.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.ReadDeviceAppStateRequest" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // Begin hash using ClientRequest
        int hashCode = super.hashCode();
        // Finish the hash by combining the local fields
        return Arrays.hashCode(new Object[] { hashCode, classNameHashCode, this.deviceAppIds, this.deviceId, this.trafficType });
    }

    /**
     * <p>The setter method for deviceAppIds.</p>
     *
     * @param deviceAppIds The value for member variable deviceAppIds.
     */
    public void setDeviceAppIds(List<String> deviceAppIds) {
        // Stores the caller's list reference. Later changes to it appear in this request.
        this.deviceAppIds = deviceAppIds;
    }

    /**
     * <p>The setter method for deviceId.</p>
     *
     * @param deviceId The value for member variable deviceId.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * <p>The setter method for trafficType.</p>
     *
     * @param trafficType The value for member variable trafficType.
     */
    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

}
