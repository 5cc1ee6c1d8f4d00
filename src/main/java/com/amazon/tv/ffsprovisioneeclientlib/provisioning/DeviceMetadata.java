package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Provisioning metadata of the device types this client is on-boarded for: the device type id,
 * the 4-character product name advertised as product index, and the DER-encoded public key of the
 * device setup service for that type.
 *
 * <p>The metadata is supplied by settings rather than built in: the system properties
 * "ffs.device.dtid", "ffs.device.product" and "ffs.dss.publicKey" (Base64 DER). Without them no
 * device type matches ("unset" is no device's type id) and provisioning is not offered.
 */
public enum DeviceMetadata {
    CONFIGURED(System.getProperty("ffs.device.dtid", "unset"),
            System.getProperty("ffs.device.product", ""),
            decode(System.getProperty("ffs.dss.publicKey", "")));

    public final String dtid;
    public final String productName;
    public final byte[] publicKey;

    DeviceMetadata(final String dtid, final String productName, final byte[] publicKey) {
        this.dtid = dtid;
        this.productName = productName;
        this.publicKey = publicKey;
    }

    private static byte[] decode(final String base64) {
        try {
            return Base64.getDecoder().decode(base64.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
