/*
 * Answers the unauthenticated ECDHE provisioning command. It reads the cloud's DER public key from
 * the request, starts a SecureChannel with it, verifies the cloud's ECDSA signature over the nonce
 * and that key when one is sent, and replies with the channel's own public key. When the DHA v2
 * certificate chain is in use, the reply also carries an AES-GCM encrypted provisionable payload.
 * On success it installs an AES-GCM encryption provider backed by the channel, which is what
 * isSessionNegotiationComplete checks. A bad signature gives response status 5, key or
 * signature-processing errors give status 1, and a channel init failure is thrown as
 * TrustCommandNotHandledException.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import android.os.RemoteException;

import com.amazon.whispercloak.SecureChannel;
import com.amazon.whispercloak.SecureChannelImpl;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whispercloak.error.SecureChannelInitializationError;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AesGcmEncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.EncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeRequest;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeResponse;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustCommandNotHandledException;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.google.common.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.Locale;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequenceGenerator;

/**
 * Provider that handles unauthenticated ECDHE for WhisperJoin Provisionables.
 **/
public class UnauthenticatedEcdheTrustProvider extends BaseEcdheTrustProvider {
    public static final String TAG = UnauthenticatedEcdheTrustProvider.class.getName();

    /**
     * Encrypts the provisionable payload with the channel's symmetric key when the certificate
     * chain is sent.
     */
    public final AesGcmCipher mAesGcmCipher;
    /**
     * Stays null until a key exchange succeeds; initialize() clears it.
     */
    public EncryptionProvider mEncryptionProvider;

    public UnauthenticatedEcdheTrustProvider(Serializer serializer, AuthenticatedProvisioningData authenticatedProvisioningData, AesGcmCipher aesGcmCipher) {
        super(serializer, authenticatedProvisioningData);
        this.mAesGcmCipher = aesGcmCipher;
        // Called from the constructor, so a new instance starts with no encryption provider and
        // reports negotiation as incomplete.
        initialize();
    }

    /**
     * This method returns the DER encoded payload, made of the nonce and the partner's public key,
     * whose signature is verified to authenticate the cloud connection.
     *
     * @param partnerPublicKey - partner's public key.
     * @return DER encoded DSS payload .
     * @throws IOException - Signals that an I/O exception has occurred.
     */
    public byte[] getDSSPayload(PublicKey partnerPublicKey) throws IOException {
        try {
            // Builds a DER SEQUENCE of an OCTET STRING holding the nonce followed by the partner
            // key's DER public-key info; this element order fixes the bytes the signature covers.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DERSequenceGenerator sequenceGenerator = new DERSequenceGenerator(byteArrayOutputStream);
            sequenceGenerator.addObject(new DEROctetString(mAuthenticatedProvisioningData.getNonce()));
            sequenceGenerator.addObject(mKeyUtils.getDerPublicKeyInfo(partnerPublicKey));
            // The sequence is written into the buffer on close(), so the bytes are read only after
            // it.
            sequenceGenerator.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            WJLog.e(TAG, String.format(Locale.ENGLISH,
                    "Could not generate Provisioner AuthenticationData: <%s>", e.getMessage()));
            // Rethrown after logging; handleRequest catches it and answers with status 1.
            throw e;
        }
    }

    @Override
    public EncryptionProvider getEncryptionProvider() {
        return mEncryptionProvider;
    }

    @Override
    public void initialize() {
        // Clears only the provider; the next successful exchange sets a new one.
        mEncryptionProvider = null;
    }

    @Override
    public boolean isSessionNegotiationComplete() {
        return mEncryptionProvider != null;
    }

    @Override
    public ProvisioningCommandResponse handleRequest(ProvisioningCommand command) throws TrustCommandNotHandledException {
        // Each call uses a new SecureChannelImpl, so no keys carry over from an earlier exchange.
        return handleRequest(command, new SecureChannelImpl());
    }

    /**
     * Handle the unauthenticated ECDHE command.
     *
     * @param command command.
     * @param secureChannel secure channel.
     * @return command response.
     */
    public ProvisioningCommandResponse handleRequest(ProvisioningCommand command, SecureChannel secureChannel) throws TrustCommandNotHandledException {
        // Any other command identifier falls through to null without changing state.
        if (ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID.equals(command.getIdentifier())) {
            // Any cloud signature must verify against this DSS public key taken from the
            // provisioning data.
            byte[] provisionerDecodedStatefulPublicKeys = mAuthenticatedProvisioningData.getDerEncodedDSSPublicKey();
            mProvisionableAuthProvider = mAuthenticatedProvisioningData.getProvisionableAuthProvider();
            try {
                // Attempt to deserialize the ECDHE key exchange request.
                UnauthenticatedEcdheKeyExchangeRequest keyRequest = mSerializer.deserialize(
                        command.getData(),
                        new TypeToken<UnauthenticatedEcdheKeyExchangeRequest>() {
                        }
                );
                byte[] cloudPublicKey = keyRequest.getDerPublicKey();

                // Initialize the secure channel.
                secureChannel.init(cloudPublicKey);

                try {
                    // The same DER bytes are decoded into a PublicKey, which is needed for the
                    // signature payload and for the certificate chain.
                    PublicKey cloudDecodedStatefulPublicKey = mKeyUtils.getPublicKeyFromDerEncodedByteArray(keyRequest.getDerPublicKey());

                    // Check if cloud signature is provided.
                    if (keyRequest.hasEcdsaSignature()) {
                        // When no signature is sent, this block is skipped and the exchange goes
                        // on.
                        WJLog.d(TAG, "Cloud has sent signature. Verifying...");

                        // Get public key and nonce.
                        byte[] sigVerificationPayload = getDSSPayload(cloudDecodedStatefulPublicKey);

                        // Validate signature using provisioner stateful public key.
                        boolean isValidSignature = mSignatureVerifier.isValidSignature(sigVerificationPayload, provisionerDecodedStatefulPublicKeys, keyRequest.getEcdsaSignature());

                        if (!isValidSignature) {
                            WJLog.e(TAG, "Signature verification failed. Aborting.");
                            // Status 5 with no data; the encryption provider is not set on this
                            // path.
                            return new ProvisioningCommandResponse(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID, 5);
                        }
                    }

                    try {
                        // Reached either after a valid signature or when no signature was sent.
                        WJLog.d(TAG, "Signature verified or not present.");

                        // Public key generated by the secure channel.
                        byte[] provisionableDerEncodedPublicKey = secureChannel.getDerEncodedPublicKey();

                        // Stays null unless the DHA v2 chain is used, in which case the response
                        // carries only the public key.
                        SecureMessage encryptedPayload = null;

                        // Construct and return encrypted message.
                        if (shouldUseDHAv2CertificateChain()) {
                            // The payload is built from the cloud key and the channel's own public
                            // key, then encrypted with the channel's symmetric key.
                            byte[] provisionableCertificateChain = getProvisionablePayload(cloudDecodedStatefulPublicKey, mKeyUtils.getPublicKeyFromDerEncodedByteArray(provisionableDerEncodedPublicKey));
                            // wrap payload in SecureMessage.
                            encryptedPayload = mAesGcmCipher.encrypt(secureChannel.getSymmetricKey(), provisionableCertificateChain);
                        }
                        byte[] serializedResponse = mSerializer.serialize(new UnauthenticatedEcdheKeyExchangeResponse(provisionableDerEncodedPublicKey, encryptedPayload));
                        // Set only after the response is serialized, and this is what makes
                        // isSessionNegotiationComplete return true.
                        mEncryptionProvider = new AesGcmEncryptionProvider(secureChannel, mSerializer);
                        return new ProvisioningCommandResponse(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID, 0, serializedResponse);
                    } catch (NoSuchAlgorithmException | InvalidKeySpecException | RemoteException e) {
                        // Catch the error decoding the keys.
                        String errorMessage = String.format(Locale.ENGLISH, "Error decoding the keys during key exchange: %s", e.getMessage());
                        WJLog.e(TAG, errorMessage);

                        // Status 1 marks a failure to decode keys or build the encrypted payload.
                        return new ProvisioningCommandResponse(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID, 1);
                    }
                } catch (NoSuchAlgorithmException | IOException | InvalidKeySpecException | SignatureException | NoSuchProviderException | InvalidKeyException e) {
                    // Catch an error decoding the received public key or verifying its signature.
                    String errorMessage = String.format(Locale.ENGLISH, "Error verifying the signature for ecdhe key exchange: %s", e.getMessage());
                    WJLog.e(TAG, errorMessage, e);
                    // Status 1 is also returned here when decoding the cloud key, building the
                    // signature payload or verifying the signature fails.
                    return new ProvisioningCommandResponse(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID, 1);
                }
            } catch (SecureChannelInitializationError secureChannelInitializationError) {
                // Catch the error during secure channel init.
                throw new TrustCommandNotHandledException(secureChannelInitializationError);
            }
        }

        // We didn't handle the command.
        return null;
    }

}
