/*
 * Holds the Matter-specific fields of a provisionee, layered on the MAC and signal strength kept
 * by SmartHomeProvisioneeDetails, as a mutable value used as both client input and output. Fields
 * are public and are also reachable through getters and setters that do no checks, so any of them
 * may be null. equals first defers to the superclass chain and then compares the six fields
 * declared here. hashCode folds the superclass hash, a per-class constant and the same six fields
 * into one value, so objects that are equal also hash alike.
 */
package com.amazon.devicesetupservice.smarthome;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents matter provisionee details.
 */
public class MatterProvisioneeDetails extends SmartHomeProvisioneeDetails implements ClientOutput, ClientInput {
  public Integer discriminator;

  public Integer productId;

  /**
   * ByteBuffer.hashCode is computed from the bytes between position and limit, so reading from or
   * moving this buffer changes this object's hash after it has been put into a hash set or map.
   */
  public ByteBuffer rotatingId;

  public String rotatingIdStatus;

  public String transport;

  public Integer vendorId;

  public MatterProvisioneeDetails() {}

  @Override
  public boolean equals(Object rhs) {
    if (!(rhs instanceof MatterProvisioneeDetails)) {
      return false;
    }
    MatterProvisioneeDetails other_ = (MatterProvisioneeDetails) rhs;
    return super.equals(rhs) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(discriminator, other_.discriminator)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(productId, other_.productId)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(rotatingId, other_.rotatingId)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(rotatingIdStatus, other_.rotatingIdStatus)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(transport, other_.transport)) && (android.support.v4.app.BundleCompat$BundleCompatBaseImpl.equals(vendorId, other_.vendorId));
  }

  public Integer getDiscriminator() {
    return discriminator;
  }

  public Integer getProductId() {
    return productId;
  }

  public ByteBuffer getRotatingId() {
    return rotatingId;
  }

  public String getRotatingIdStatus() {
    return rotatingIdStatus;
  }

  public String getTransport() {
    return transport;
  }

  public Integer getVendorId() {
    return vendorId;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode counts a null element as 0, so unset fields still hash without error.
    return Arrays.hashCode(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), discriminator, productId, rotatingId, rotatingIdStatus, transport, vendorId });
  }

  public void setDiscriminator(Integer discriminator) {
    this.discriminator = discriminator;
  }

  public void setProductId(Integer productId) {
    this.productId = productId;
  }

  public void setRotatingId(ByteBuffer rotatingId) {
    this.rotatingId = rotatingId;
  }

  public void setRotatingIdStatus(String rotatingIdStatus) {
    this.rotatingIdStatus = rotatingIdStatus;
  }

  public void setTransport(String transport) {
    this.transport = transport;
  }

  public void setVendorId(Integer vendorId) {
    this.vendorId = vendorId;
  }

  public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.smarthome.MatterProvisioneeDetails" });
}
