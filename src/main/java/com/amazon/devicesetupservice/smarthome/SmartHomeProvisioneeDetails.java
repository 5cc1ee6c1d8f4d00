/*
 * Adds a MAC string and a signal-strength reading to the provisionee fields inherited from
 * ProvisioneeDetails, and is the base that MatterProvisioneeDetails extends. equals checks the
 * superclass fields first and then mac and rssi. hashCode combines the superclass hash, a class
 * constant, mac and rssi.
 */
package com.amazon.devicesetupservice.smarthome;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.ProvisioneeDetails;

import java.util.Arrays;

public class SmartHomeProvisioneeDetails extends ProvisioneeDetails implements ClientOutput, ClientInput {
  public String mac;

  /**
   * Primitive, so it reads 0 when never set and cannot be told apart from a real reading of 0.
   * equals and hashCode box it with Integer.valueOf before comparing or hashing.
   */
  public int rssi;

  public SmartHomeProvisioneeDetails() {}

  @Override
  public boolean equals(Object rhs) {
    if (!(rhs instanceof SmartHomeProvisioneeDetails)) {
      return false;
    }
    SmartHomeProvisioneeDetails other_ = (SmartHomeProvisioneeDetails) rhs;
    return super.equals(rhs) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(mac, other_.mac)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(Integer.valueOf(rssi), Integer.valueOf(other_.rssi)));
  }

  public String getMac() {
    return mac;
  }

  public int getRssi() {
    return rssi;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), mac, Integer.valueOf(rssi) });
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setRssi(int rssi) {
    this.rssi = rssi;
  }

  public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.smarthome.SmartHomeProvisioneeDetails" });
}
