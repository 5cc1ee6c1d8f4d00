/*
 * Adds a protocol type string to the discovery parameters inherited from DiscoveryInputParameters,
 * as a mutable value usable as client input or output. equals requires the superclass fields to
 * match before it compares protocolType. hashCode mixes the superclass hash, the class constant
 * and protocolType, so objects that are equal here also hash alike.
 */
package com.amazon.devicesetupservice.smarthome;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.DiscoveryInputParameters;

import java.util.Arrays;

/**
 * Represents SmartHome discovery input parameters.
 */
public class SmartHomeDiscoveryInputParameters extends DiscoveryInputParameters implements ClientOutput, ClientInput {
  public String protocolType;

  public SmartHomeDiscoveryInputParameters() {}

  @Override
  public boolean equals(Object rhs) {
    if (!(rhs instanceof SmartHomeDiscoveryInputParameters)) {
      return false;
    }
    SmartHomeDiscoveryInputParameters other_ = (SmartHomeDiscoveryInputParameters) rhs;
    return super.equals(rhs) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(protocolType, other_.protocolType));
  }

  public String getProtocolType() {
    return protocolType;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), protocolType });
  }

  public void setProtocolType(String protocolType) {
    this.protocolType = protocolType;
  }

  /**
   * Computed once when the class loads, as 31 plus the String hash of the fully qualified class
   * name, because a one-element Arrays.hashCode gives 31 times 1 plus the element's hash.
   */
  public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.smarthome.SmartHomeDiscoveryInputParameters" });
}
