package com.amazon.whisperjoin.devicesetupserviceandroidclient.data;

/**
 * Asks the service for a Wi-Fi sync auth token. The device proves itself with either its
 * certificate chain or its public key (PEM), and its signature over that material, the
 * certificate-chain flag and the timestamp.
 */
public class GetWiFiSyncAuthTokenRequest {
    public final String deviceCertificateChain;
    public final String devicePublicKey;
    public final boolean isCertificateChain;
    public final long timestamp;
    public final String deviceSignature;

    public GetWiFiSyncAuthTokenRequest(final String deviceCertificateChain, final String devicePublicKey,
                                       final boolean isCertificateChain, final long timestamp,
                                       final String deviceSignature) {
        this.deviceCertificateChain = deviceCertificateChain;
        this.devicePublicKey = devicePublicKey;
        this.isCertificateChain = isCertificateChain;
        this.timestamp = timestamp;
        this.deviceSignature = deviceSignature;
    }

    public String getDeviceCertificateChain() {
        return deviceCertificateChain;
    }

    public String getDevicePublicKey() {
        return devicePublicKey;
    }

    public boolean isCertificateChain() {
        return isCertificateChain;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDeviceSignature() {
        return deviceSignature;
    }
}
