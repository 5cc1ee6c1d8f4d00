package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import com.amazon.whispercloak.jpake.JPAKESessionKeyNegotiator;
import com.amazon.whispercloak.jpake.JPAKESessionKeyNegotiatorImpl;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import org.apache.commons.lang.Validate;

/**
 * Defines various authentication parameters required for authenticated provisioning of the
 * provisionable: barcodePin, derEncodedDSSPublicKey, nonce, jpakeParticipantId,
 * sessionKeyNegotiator and provisionableAuthProvider.
 */
public class AuthenticatedProvisioningData {

    public byte[] mDerEncodedDSSPublicKey;

    public byte[] mNonce;

    public String mBarcodePin;

    public String mJpakeParticipantId;

    public ProvisionableAuthProvider mProvisionableAuthProvider;

    public JPAKESessionKeyNegotiator mSessionKeyNegotiator;

    /**
     * The barcode pin between the Provisioner and Provisionable collected from the barcode.
     * @return The barcode pin of type string.
     */
    public String getBarcodePin() {
        return mBarcodePin;
    }

    /**
     * The DER encoded public key of the DSS.
     * It is used to verify the signature of the key exchange request.
     * @return Public key encoded as byte array.
     */
    public byte[] getDerEncodedDSSPublicKey() {
        return mDerEncodedDSSPublicKey;
    }

    /**
     * The JPAKE Session Key Negotiator.
     * @return The JPAKE Session Key Negotiator of type JPAKESessionKeyNegotiator.
     */
    public JPAKESessionKeyNegotiator getJPAKESessionKeyNegotiator() {
        // Fails unless initializeJPAKESessionKeyNegotiator() has run first.
        Validate.notNull(mSessionKeyNegotiator, "JPAKE Session Key Negotiator must not be null. Initialize it.");
        return mSessionKeyNegotiator;
    }

    /**
     * The JPAKE Participant Identifier.
     * @return The JPAKE Participant Identifier.
     */
    public String getJpakeParticipantId() {
        return mJpakeParticipantId;
    }

    /**
     * The nonce for the replay defense.
     * @return Nonce for replay defense of type byte array.
     */
    public byte[] getNonce() {
        return mNonce;
    }

    /**
     * The provisionable authentication provider.
     * @return The provisionable authentication provider of type ProvisionableAuthProvider.
     */
    public ProvisionableAuthProvider getProvisionableAuthProvider() {
        return mProvisionableAuthProvider;
    }

    /**
     * Initialize JPAKE with the participant id and related pin and validates the preconditions.
     */
    public void initializeJPAKESessionKeyNegotiator() {
        // Pin and participant id must both be set and non-empty before a negotiator can be built.
        Validate.notEmpty(this.mBarcodePin, "Barcode Pin must not be null or empty");
        Validate.notEmpty(this.mJpakeParticipantId, "JPAKE Participant Id must not be null or empty");

        // Each call replaces any earlier negotiator. The setters alone do not update it, so after
        // changing the pin or id this must be called again.
        this.mSessionKeyNegotiator = new JPAKESessionKeyNegotiatorImpl(this.mJpakeParticipantId, this.mBarcodePin);
    }

    /**
     * Set the barcode pin used as the JPAKE password.
     * @param barcodePin The barcode pin as string.
     */
    public void setBarcodePin(String barcodePin) {
        this.mBarcodePin = barcodePin;
    }

    /**
     * Set the DER encoded DSS public key which will be used to verify the signature.
     * @param derEncodedDSSPublicKey Public key encoded as byte array.
     */
    public void setDerEncodedDSSPublicKey(byte[] derEncodedDSSPublicKey) {
        // The array is stored by reference, so later changes made by the caller are seen by
        // signature verification.
        mDerEncodedDSSPublicKey = derEncodedDSSPublicKey;
    }

    /**
     * Set the JPAKE participant id.
     * @param jpakeParticipantId Participant id.
     */
    public void setJpakeParticipantId(String jpakeParticipantId) {
        mJpakeParticipantId = jpakeParticipantId;
    }

    /**
     * Set the nonce to be used as the part of Replay defense.
     * @param nonce Nonce as a byte array.
     */
    public void setNonce(byte[] nonce) {
        // Stored by reference. This nonce is the first element of the payload whose signature is
        // verified, so it must match the value the signer used.
        mNonce = nonce;
    }


    /**
     * Set the provisionable authentication provider.
     * @param provisionableAuthProvider provisionable authentication provider.
     */
    public void setProvisionableAuthProvider(ProvisionableAuthProvider provisionableAuthProvider) {
        this.mProvisionableAuthProvider = provisionableAuthProvider;
    }
}
