package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;
import java.util.List;

/**
 * <p>The response holding the state of device apps.</p>
 */
public class ReadDeviceAppStateResponse implements ClientOutput, ClientInput {


    /**
     * <p>The list of device app states.</p>
     */
    public List<DeviceAppState> deviceAppStates;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof ReadDeviceAppStateResponse)) {
            return false;
        }

        ReadDeviceAppStateResponse that = (ReadDeviceAppStateResponse) other;
        // Compare the deviceAppStates of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceAppStates, that.deviceAppStates)) {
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
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.ReadDeviceAppStateResponse" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // The hash depends on the order and content of the state list. A null list adds 0.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.deviceAppStates });
    }

    /**
     * <p>The setter method for deviceAppStates.</p>
     *
     * @param deviceAppStates The value for member variable deviceAppStates.
     */
    public void setDeviceAppStates(List<DeviceAppState> deviceAppStates) {
        // Stores the caller's list reference, not a copy.
        this.deviceAppStates = deviceAppStates;
    }

}
