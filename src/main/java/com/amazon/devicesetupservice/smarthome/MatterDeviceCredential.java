/*
 * Holds one device credential record (discriminator, passcode, vendor and product ids, a unique id
 * buffer and a rotating id algorithm name) as a mutable bean usable as client input or output. The
 * numbers are boxed Integers, so each may be null, and nothing here checks their range. equals and
 * hashCode both walk all six fields in the same order, which keeps them consistent.
 */
package com.amazon.devicesetupservice.smarthome;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public class MatterDeviceCredential implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.smarthome.MatterDeviceCredential"});
    public Integer discriminator;
    public Integer passcode;
    public Integer productId;
    public String rotatingIdAlgorithm;
    /**
     * The buffer is held by reference, so reads or position changes made through any other holder
     * affect this object.
     */
    public ByteBuffer uniqueId;
    public Integer vendorId;

    @Override // java.lang.Object
    public boolean equals(Object otherObj) {
        if (!(otherObj instanceof MatterDeviceCredential)) {
            return false;
        }
        MatterDeviceCredential other = (MatterDeviceCredential) otherObj;
        // ByteBuffer.equals compares only the bytes between position and limit, so two buffers
        // with the same content but different read positions compare unequal.
        return Objects.equals(this.discriminator, other.discriminator) && Objects.equals(this.passcode, other.passcode) && Objects.equals(this.productId, other.productId) && Objects.equals(this.rotatingIdAlgorithm, other.rotatingIdAlgorithm) && Objects.equals(this.uniqueId, other.uniqueId) && Objects.equals(this.vendorId, other.vendorId);
    }

    public Integer getDiscriminator() {
        return this.discriminator;
    }

    public Integer getPasscode() {
        return this.passcode;
    }

    public Integer getProductId() {
        return this.productId;
    }

    public String getRotatingIdAlgorithm() {
        return this.rotatingIdAlgorithm;
    }

    public ByteBuffer getUniqueId() {
        return this.uniqueId;
    }

    public Integer getVendorId() {
        return this.vendorId;
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] objArr = new Object[7];
        objArr[0] = Integer.valueOf(classNameHashCode);
        objArr[1] = this.discriminator;
        objArr[2] = this.passcode;
        objArr[3] = this.productId;
        objArr[4] = this.rotatingIdAlgorithm;
        // ByteBuffer.hashCode also depends on the remaining bytes, so reading from uniqueId after
        // this object is used as a hash key changes its hash.
        objArr[5] = this.uniqueId;
        objArr[6] = this.vendorId;
        return Arrays.hashCode(objArr);
    }

    public void setDiscriminator(Integer discriminator) {
        this.discriminator = discriminator;
    }

    public void setPasscode(Integer passcode) {
        this.passcode = passcode;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setRotatingIdAlgorithm(String rotatingIdAlgorithm) {
        this.rotatingIdAlgorithm = rotatingIdAlgorithm;
    }

    public void setUniqueId(ByteBuffer uniqueId) {
        // Stores the caller's buffer without copying or rewinding it.
        this.uniqueId = uniqueId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }
}
