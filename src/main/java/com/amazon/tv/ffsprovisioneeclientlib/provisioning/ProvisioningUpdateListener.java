/*
 * Defines the callbacks a provisioning client receives. Every event has a default body that only
 * writes a log line under TAG, so a subclass overrides just the events it acts on. The methods
 * share no state, and the class enforces no call order. Methods that take objects reject null with
 * a NullPointerException before logging, so an override that calls super keeps the same null rule.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.Utils;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;

import lombok.NonNull;

// Callback for all provisioning updates.
public abstract class ProvisioningUpdateListener {

    /**
     * Built through Utils.getSafeTag, the same way each task class in this package builds its own
     * tag.
     */
    public static final String TAG = Utils.getSafeTag(ProvisioningUpdateListener.class.getSimpleName());

    /**
     * Provisioning session started by SDK
     */
    public void onProvisioningSessionStarted() {
        Log.i(TAG, "Provisioning session started");
    }

    /**
     * Provisioning session stopped by SDK
     */
    public void onProvisioningSessionStopped() {
        Log.i(TAG, "Provisioning session stopped");
    }

    /**
     * WiFi connection by SDK on AP successful
     */
    public void onWifiConnectionSuccess(@NonNull String ssid) {
        // The ssid is not otherwise used here, so this check only makes a null argument fail fast.
        if (ssid == null) {
            throw new NullPointerException("ssid");
        }

        Log.i(TAG, "Wifi connection success");
    }

    /**
     * WiFi connection by SDK on AP failure
     */
    public void onWifiConnectionFailed(@NonNull String ssid, @NonNull WifiConnectionDetails.State errorCode) {
        if (ssid == null) {
            throw new NullPointerException("ssid");
        }
        // Each argument is checked on its own, so the exception message names the one that was
        // null.
        if (errorCode == null) {
            throw new NullPointerException("errorCode");
        }

        Log.i(TAG, "Wifi connection failed due to " + errorCode);
    }

    /**
     * Cloud registration successful
     */
    public void onRegistrationSucceeded() {
        Log.i(TAG, "Registration successful");
    }

    /**
     * Cloud Registration failure
     */
    public void onRegistrationFailed(@NonNull CBLRegistrationDetails.State errorCode) {
        if (errorCode == null) {
            throw new NullPointerException("errorCode");
        }

        Log.e(TAG, "Registration failed. Error code = " + errorCode);
    }

    /**
     * Callback for provisioning state updates.
     */
    public void onProvisioningStateUpdate(@NonNull ProvisioningState provisioningState) {
        if (provisioningState == null) {
            throw new NullPointerException("provisioningState");
        }

        Log.i(TAG, "Provisioning state updated : " + provisioningState);
    }

    /**
     * Callback for advertising state updates including status, message and supported radios.
     */
    public void onAdvertisingStateUpdate(@NonNull Bundle advertisingExtras) {
        if (advertisingExtras == null) {
            // The message here is "bundle" rather than the parameter name, so stack traces from
            // this method read differently from the others.
            throw new NullPointerException("bundle");
        }

        // Missing keys do not throw: getInt falls back to 0, and getString and getParcelable fall
        // back to null, so the log line can show 0 or null for absent fields.
        int status = advertisingExtras.getInt("status");
        String msg = advertisingExtras.getString("msg");
        // The cast expects the "radio" entry to hold a SupportedRadios; any other Parcelable
        // stored under that key raises ClassCastException.
        SupportedRadios radios = (SupportedRadios) advertisingExtras.getParcelable("radio");

        Log.i(TAG, "Supported radios: " + radios + ", Status: " + status + ", Message: " + msg);
    }

    /**
     * Clear network token success
     */
    public void onClearNetworkTokenSuccess() {
        // The token callbacks carry no payload, so the method called is the only information
        // delivered.
        Log.i(TAG, "Clear network token success");
    }

    /**
     * Clear network token failed
     */
    public void onClearNetworkTokenFailed() {
        Log.i(TAG, "Clear network token failed");
    }

    /**
     * Sync network token success
     */
    public void onSyncNetworkTokenSuccess() {
        Log.i(TAG, "Sync network token success");
    }

    /**
     * Sync network token failed
     */
    public void onSyncNetworkTokenFailed() {
        Log.i(TAG, "Sync network token failed");
    }
}
