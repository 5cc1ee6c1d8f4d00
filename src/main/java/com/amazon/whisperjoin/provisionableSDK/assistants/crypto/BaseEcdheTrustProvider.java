package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import android.os.RemoteException;

import com.amazon.whispercloak.KeyUtils;
import com.amazon.whispercloak.signature.SignatureVerifier;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.ProvisionableDeviceAuthenticationData;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import org.apache.commons.lang.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bouncycastle.asn1.DERSequenceGenerator;

/**
 * Base ECDHE Trust Provider for the provisioning session.
 *
 * Holds the serializer, key utilities and signature verifier, and builds the signed
 * device authentication data of the Provisionable, using either the DHAv2 leaf certificate
 * or the public key of the provisionable auth provider.
 */
public abstract class BaseEcdheTrustProvider implements TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> {

    public static final String TAG = BaseEcdheTrustProvider.class.getCanonicalName();

    public AuthenticatedProvisioningData mAuthenticatedProvisioningData;
    public KeyUtils mKeyUtils;
    public ProvisionableAuthProvider mProvisionableAuthProvider;
    public SignatureVerifier mSignatureVerifier;
    public final Serializer mSerializer;

    public static final int DHA_V2_VERSION_NUMBER = 2;
    /**
     * Cache flag for shouldUseDHAv2CertificateChain. Once true, the decision is reused, and the
     * subclass initialize() does not reset it.
     */
    public boolean mDhaMaterialEvaluated = false;
    /**
     * Set only when the leaf certificate was obtained. Null or blank means the public key is used
     * instead.
     */
    public String mPemLeafCertificate = null;

    public BaseEcdheTrustProvider(final Serializer serializer, final AuthenticatedProvisioningData authenticatedProvisioningData) {
        mSerializer = serializer;
        mAuthenticatedProvisioningData = authenticatedProvisioningData;
        mKeyUtils = new KeyUtils();
        mSignatureVerifier = new SignatureVerifier();
    }

    /**
     * Gets the Leaf Certificate from the Certificate Chain of the auth provider.
     * @return PEM Encoded Leaf Certificate in a String format.
     */
    private String getLeafCertificateFromCertificateChain() {
        try {
            WJLog.d(TAG, "Getting leaf Cert from Chain.");
            final String pemEncodedCertificateChain = mProvisionableAuthProvider.getPemCertificateChain();
            final List<X509Certificate> x509CertificateChain = mKeyUtils.getX509CertificateChainFromPemString(pemEncodedCertificateChain);
            final X509Certificate leafCertificate = mKeyUtils.getLeafCertificate(x509CertificateChain);
            return mKeyUtils.getPemEncodedX509Certificate(leafCertificate);
        } catch (final RemoteException exception) {
            WJLog.e(TAG, String.format(Locale.ENGLISH, "Could not generate ProvisionableDeviceAuthenticationData: <%s>", exception.getMessage()));
            // Wrapped as unchecked so shouldUseDHAv2CertificateChain can catch it and fall back to
            // the public key.
            throw new RuntimeException("Could not generate ProvisionableDeviceAuthenticationData", exception);
        }
    }

    /**
     * Requests the auth provider to sign the Provisionable Payload.
     * @param message Provisionable Payload that needs to be signed.
     * @return Signature of the Provisionable Payload.
     */
    private byte[] getSignature(final byte[] message) {
        try {
            return mProvisionableAuthProvider.sign(message);
        } catch (final RemoteException exception) {
            WJLog.e(TAG, String.format(Locale.ENGLISH, "Could not generate ProvisionableDeviceAuthenticationData: <%s>", exception.getMessage()));
            // Wrapped as unchecked. Unlike the certificate lookup, nothing falls back here, so the
            // failure propagates out of getProvisionablePayload.
            throw new RuntimeException("Could not generate ProvisionableDeviceAuthenticationData", exception);
        }
    }

    /**
     * Generates the Provisionable Payload: the device authentication material together with
     * a signature over the public keys of provisioner and provisionable.
     *
     * @param publicKeyProvisioner provisioner public key in PublicKey format.
     * @param publicKeyDevice provisionable public key in PublicKey format.
     * @return Binary provisionable payload.
     * @throws RemoteException Exception while getting data from the auth provider.
     */
    public byte[] getProvisionablePayload(final PublicKey publicKeyProvisioner, final PublicKey publicKeyDevice) throws RemoteException {
        List<byte[]> deviceAuthenticationMaterial;

        // Decided once per instance. Only the first call queries the auth provider.
        if(shouldUseDHAv2CertificateChain()) {
            WJLog.d(TAG, "Using certificate chain for device authentication data.");
            deviceAuthenticationMaterial = Collections.singletonList(mPemLeafCertificate.getBytes(StandardCharsets.UTF_8));
        } else {
            WJLog.d(TAG, "Using public key for device authentication data.");
            deviceAuthenticationMaterial = Collections.singletonList(mProvisionableAuthProvider.getPublicKeyEncoded());
        }

        // The signature covers only the two ECDHE public keys, not the authentication material.
        byte[] signedMessage = this.getSignature(getProvisionableSignatureMessage(publicKeyProvisioner, publicKeyDevice));
        ProvisionableDeviceAuthenticationData provisionableDeviceAuthenticationData = new ProvisionableDeviceAuthenticationData(deviceAuthenticationMaterial, signedMessage);

        return mSerializer.serialize(provisionableDeviceAuthenticationData);
    }

    /**
     * DER sequence of the provisioner key, then the device key. This order is the reverse of the
     * DSS payload, and changing it changes the signed bytes.
     */
    public byte[] getProvisionableSignatureMessage(final PublicKey publicKeyProvisioner, final PublicKey publicKeyDevice) {
        try (final ByteArrayOutputStream writtenAuthData = new ByteArrayOutputStream()) {
            final DERSequenceGenerator derSequenceGenerator = new DERSequenceGenerator(writtenAuthData);

            derSequenceGenerator.addObject(mKeyUtils.getDerPublicKeyInfo(publicKeyProvisioner));
            derSequenceGenerator.addObject(mKeyUtils.getDerPublicKeyInfo(publicKeyDevice));

            derSequenceGenerator.close();

            return writtenAuthData.toByteArray();
        } catch (IOException exception) {
            WJLog.e(TAG, String.format(Locale.ENGLISH, "Could not generate ProvisionableDeviceAuthenticationData: <%s>", exception.getMessage()));
            throw new RuntimeException("Could not generate ProvisionableDeviceAuthenticationData", exception);
        }
    }

    /**
     * Evaluate whether we can use DHAv2 certificate chain. If yes, set the PEM leaf certificate and return true.
     * The evaluation is cached, so later calls return the cached decision.
     *
     * @return True is DHAv2 certificate chain can be used, false otherwise.
     * @throws RemoteException Exception while getting the DHA version.
     */
    public boolean shouldUseDHAv2CertificateChain() throws RemoteException {
        if (mDhaMaterialEvaluated) {
            // Cached result: true only if a non-blank leaf certificate was stored.
            return !StringUtils.isBlank(mPemLeafCertificate);
        }

        // Versions below 2 use the public key. This result is cached without reading the
        // certificate chain.
        if (mProvisionableAuthProvider.getDHAVersion() < DHA_V2_VERSION_NUMBER) {
            mDhaMaterialEvaluated = true;
            return false;
        }

        try {
            mPemLeafCertificate = getLeafCertificateFromCertificateChain();
        } catch (final RuntimeException exception) {
            // The leaf certificate could not be obtained; fall back to using the public key.
            WJLog.w(TAG, "DHAv2 or higher device, but still not using DHA certificate.", exception);
            // The finally block still marks evaluation as done, so later calls also return false
            // without retrying.
            return false;
        } finally {
            mDhaMaterialEvaluated = true;
        }

        return true;
    }
}
