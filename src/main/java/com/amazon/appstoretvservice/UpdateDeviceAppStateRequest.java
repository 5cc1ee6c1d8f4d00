package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/**
 * <p>The request to update the state of device apps.</p>
 */
public class UpdateDeviceAppStateRequest extends ClientRequest implements ClientOutput, ClientInput {


    /**
     * <p>The list of device app states.</p>
     */
    public List<DeviceAppState> deviceAppStates;
    /**
     * <p>The string representation of the device identification number.</p>
     */
    public String deviceId;
    /**
     * <p>The boolean representing the option to replace the state.</p>
     */
    public Boolean replace;
    /**
     * <p>The time of the device app state update.</p>
     */
    public Long timestamp;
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
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof UpdateDeviceAppStateRequest)) {
            return false;
        }

        // The ClientRequest part is compared first, then the five local fields in declaration
        // order. The method stops at the first mismatch.
        UpdateDeviceAppStateRequest that = (UpdateDeviceAppStateRequest) other;
        // Compare ClientRequest fields
        if (!super.equals(that)) {
            return false;
        }
        // Compare the deviceAppStates of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceAppStates, that.deviceAppStates)) {
            return false;
        }
        // Compare the deviceId of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceId, that.deviceId)) {
            return false;
        }
        // Compare the replace of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.replace, that.replace)) {
            return false;
        }
        // Compare the timestamp of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.timestamp, that.timestamp)) {
            return false;
        }
        // Compare the trafficType of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.trafficType, that.trafficType)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for deviceAppStates.</p>
     *
     * @return The value for the deviceAppStates member variable.
     */
    public List<DeviceAppState> getDeviceAppStates() {
        return this.deviceAppStates;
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
     * <p>The getter method for timestamp.</p>
     *
     * @return The value for the timestamp member variable.
     */
    public Long getTimestamp() {
        // Returns a Long that is null until set. Unboxing it to long throws NullPointerException.
        return this.timestamp;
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
     * hashCode starts from super.hashCode(), then adds the same five fields equals compares.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.UpdateDeviceAppStateRequest" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // Begin hash using ClientRequest
        int hashCode = super.hashCode();
        // Finish the hash by combining the local fields
        return Arrays.hashCode(new Object[] { hashCode, classNameHashCode, this.deviceAppStates, this.deviceId, this.replace, this.timestamp, this.trafficType });
    }

    /**
     * <p>The getter method for replace.</p>
     *
     * @return The value for the replace member variable.
     */
    public Boolean isReplace() {
        // Returns a Boolean that is null until set. Callers must handle null before treating it as
        // a flag.
        return this.replace;
    }

    /**
     * <p>The setter method for deviceAppStates.</p>
     *
     * @param deviceAppStates The value for member variable deviceAppStates.
     */
    public void setDeviceAppStates(List<DeviceAppState> deviceAppStates) {
        // Stores the caller's list reference. Later changes to that list alter this request's
        // equals and hashCode.
        this.deviceAppStates = deviceAppStates;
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
     * <p>The setter method for replace.</p>
     *
     * @param replace The value for member variable replace.
     */
    public void setReplace(Boolean replace) {
        this.replace = replace;
    }

    /**
     * <p>The setter method for timestamp.</p>
     *
     * @param timestamp The value for member variable timestamp.
     */
    public void setTimestamp(Long timestamp) {
        // The value is stored as given; no range or unit check is made here.
        this.timestamp = timestamp;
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
