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
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AuthenticatedEcdheKeyExchangeRequest;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AuthenticatedEcdheKeyExchangeResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.EncryptionProvider;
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
 * Trust provider that performs an authenticated ECDHE key exchange with the Provisioner.
 *
 * The Provisioner's key exchange request carries its public key and an ECDSA signature that is
 * verified against the DSS public key. When the signature is valid, a secure channel is set up
 * and the Provisionable's signed device authentication data is returned encrypted with AES/GCM.
 */
public class AuthenticatedEcdheTrustProvider extends BaseEcdheTrustProvider {
    /**
     Initializes the AuthenticatedEcdheTrustProvider with the serializer, the authenticated provisioning data
     and the AES GCM cipher used to encrypt the key exchange response.
     **/
    public AuthenticatedEcdheTrustProvider(final Serializer serializer, final AuthenticatedProvisioningData provisioningKeys, final AesGcmCipher aesGcmCipher) {
        super(serializer, provisioningKeys);

        mAesGcmCipher = aesGcmCipher;
        // Starts with no encryption provider, so isSessionNegotiationComplete() is false until a
        // key exchange request passes signature verification.
        initialize();
    }

    public static final String TAG = AuthenticatedEcdheTrustProvider.class.getCanonicalName();

    /**
     * Null until handleRequest accepts a correctly signed request. initialize() clears it again.
     */
    public EncryptionProvider mEncryptionProvider;
    public final AesGcmCipher mAesGcmCipher;


    /**
     * Builds the payload whose signature is verified with the DSS public key:
     * ASN.1/DER Sequence(
     *      1) Pnonce,
     *      2) Dpubkey,
     *      3) Ppubkey
     * )
     * @param derEncodedProvisionerPublicKey  - Provisioner Public key in bytes
     * @return The DER encoded sequence
     */
    public byte[] getDSSPayload(final byte[] derEncodedProvisionerPublicKey) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException, RemoteException {
        byte[] provisioningSessionAuthenticationData;
        try {
            ByteArrayOutputStream writtenAuthData = new ByteArrayOutputStream();
            DERSequenceGenerator derSequenceGenerator = new DERSequenceGenerator(writtenAuthData);

            // The provisionable key comes from the auth provider, not from the secure channel.
            // mProvisionableAuthProvider must therefore be set before this is called, and
            // handleRequest does that.
            PublicKey provisionablePublicKey = mKeyUtils.getPublicKeyFromDerEncodedByteArray(mProvisionableAuthProvider.getPublicKeyEncoded());
            PublicKey provisionerPublicKey = mKeyUtils.getPublicKeyFromDerEncodedByteArray(derEncodedProvisionerPublicKey);

            // The nonce is written straight into the sequence body as an OCTET STRING, so it stays
            // the first element. The order (nonce, provisionable key, provisioner key) must match
            // what was signed. Reordering makes every signature check fail.
            new DEROctetString(mAuthenticatedProvisioningData.getNonce()).encodeTo(derSequenceGenerator.getRawOutputStream(), "DER");
            derSequenceGenerator.addObject(mKeyUtils.getDerPublicKeyInfo(provisionablePublicKey));
            derSequenceGenerator.addObject(mKeyUtils.getDerPublicKeyInfo(provisionerPublicKey));

            // Closing writes the end of the sequence. The buffer holds the complete encoding only
            // after this.
            derSequenceGenerator.close();
            byte[] authData = writtenAuthData.toByteArray();
            provisioningSessionAuthenticationData = authData;
        } catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException | RemoteException e) {
            WJLog.e(TAG, String.format(Locale.ENGLISH,
                    "Could not generate Provisioner AuthenticationData: <%s>", e.getMessage()));
            // Logged and rethrown unchanged, so handleRequest turns it into status 1.
            throw e;
        }
        return provisioningSessionAuthenticationData;
    }

    /**
     * Returns the encryption provider.
     * @return Encryption provider of type EncryptionProvider.
     */
    @Override
    public EncryptionProvider getEncryptionProvider() {
        return mEncryptionProvider;
    }

    /**
     * Resets the encryption provider to null.
     */
    @Override
    public void initialize() {
        mEncryptionProvider = null;
    }

    /**
     Whether the key exchange has completed and the encryption provider is set.
     @return true if mEncryptionProvider is not null
     */
    @Override
    public boolean isSessionNegotiationComplete() {
        return (mEncryptionProvider != null);
    }

    /**
     * Handles an authenticated ECDHE key exchange command using a new SecureChannelImpl.
     *
     * @param trustCommand The command being processed.
     * @return The response for the command, or null if the command is not recognized.
     * @throws TrustCommandNotHandledException Exception if the secure channel could not be initialized.
     */
    @Override
    public ProvisioningCommandResponse handleRequest(ProvisioningCommand trustCommand) throws TrustCommandNotHandledException {
        return handleRequest(trustCommand, new SecureChannelImpl());
    }

    /**
     * The channel must be a SecureChannelImpl because it is cast below.
     */
    public ProvisioningCommandResponse handleRequest(ProvisioningCommand trustCommand, final SecureChannel channel) throws TrustCommandNotHandledException {
        byte[] derPublicKeyDSS = this.mAuthenticatedProvisioningData.getDerEncodedDSSPublicKey();
        // Refreshed on every call, before the identifier check, so the payload helpers use the
        // auth provider currently held by the provisioning data.
        this.mProvisionableAuthProvider = this.mAuthenticatedProvisioningData.getProvisionableAuthProvider();
        if (ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID.equals(trustCommand.getIdentifier())) {
            try {
                AuthenticatedEcdheKeyExchangeRequest request =
                        this.mSerializer.deserialize(trustCommand.getData(), TypeToken.of(AuthenticatedEcdheKeyExchangeRequest.class));

                byte[] publicKeyProvisioner = request.getDerEncodedProvisionerPublicKey();
                // The channel is initialised before the signature check, so an unverified request
                // still sets up channel keys. They are used, and the encryption provider is set,
                // only when verification passes.
                SecureChannelImpl secureChannel = (SecureChannelImpl) channel;
                //We just received key exchange request, use data to init secure channel.
                secureChannel.init(publicKeyProvisioner);

                byte[] ecdsaSignature = request.getEcdsaSignature();

                byte[] DSSPayload = this.getDSSPayload(request.getDerEncodedProvisionerPublicKey());
                // Verifies the request signature over the DER payload against the DSS public key
                // from the provisioning data.
                boolean isVerified = this.mSignatureVerifier.isValidSignature(DSSPayload, derPublicKeyDSS, ecdsaSignature);

                //With a valid signature, sign both public keys, encrypt the result with AES/GCM and return it with our public key
                if (isVerified) {

                    final PublicKey publicProvKey = mKeyUtils.getPublicKeyFromDerEncodedByteArray(request.getDerEncodedProvisionerPublicKey());
                    final PublicKey publicDeviceKey = mKeyUtils.getPublicKeyFromDerEncodedByteArray(secureChannel.getDerEncodedPublicKey());
                    // Signed payload over both ECDHE public keys (provisioner first), carrying the
                    // device certificate or public key as authentication material.
                    byte[] jpakeAuthData = getProvisionablePayload(publicProvKey, publicDeviceKey);

                    // This is the channel's own public key, sent back so the Provisioner can
                    // complete the exchange.
                    byte[] provisionerPublicKeyForResponse = secureChannel.getDerEncodedPublicKey();

                    // Encrypted with the symmetric key of the channel just initialised from the
                    // Provisioner's key.
                    SecureMessage encryptionInfo = mAesGcmCipher.encrypt(secureChannel.getSymmetricKey(), jpakeAuthData);
                    AuthenticatedEcdheKeyExchangeResponse authenticatedEcdheKeyExchangeResponse = new AuthenticatedEcdheKeyExchangeResponse(provisionerPublicKeyForResponse, encryptionInfo);
                    byte[] serializedResult = mSerializer.serialize(authenticatedEcdheKeyExchangeResponse);


                    // Set last, after the response is built, so an exception in any earlier step
                    // leaves the session not negotiated.
                    mEncryptionProvider = new AesGcmEncryptionProvider(secureChannel, mSerializer);

                    return new ProvisioningCommandResponse(ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID, 0, serializedResult);

                } else {
                    // Status 5 with no data when the signature does not verify. No encryption
                    // provider is set.
                    return new ProvisioningCommandResponse(ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID, 5);
                }
            } catch (SecureChannelInitializationError e) {
                // Channel setup failures escape as an exception instead of a status response.
                throw new TrustCommandNotHandledException(e);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException |
                    NoSuchProviderException |InvalidKeyException | SignatureException |
                    IOException |RemoteException e) {

                final String errorMessage = String.format(Locale.ENGLISH,
                    "Error generating and verifying the signature for auth key exchange: %s",
                    e.getMessage());

                WJLog.e(TAG, errorMessage, e);
                // Crypto, parsing and remote failures become status 1. RuntimeExceptions thrown by
                // the base class helpers are not caught here.
                return new ProvisioningCommandResponse(ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID, 1);
            }
        }

        // Only handle the commands we explicitly recognize.
        return null;
    }
}
