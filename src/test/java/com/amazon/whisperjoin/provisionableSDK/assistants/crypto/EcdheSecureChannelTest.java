/*
 * Tests UnauthenticatedEcdheTrustProvider directly, with no BLE transport or service. setUp gives
 * the device a fixed nonce and a fresh DSS public key; exchange wraps a signed key-exchange
 * request in a ProvisioningCommand and calls handleRequest, and the test then derives the session
 * key on its own side. The static open method decrypts a device-sealed SecureMessage with plain
 * javax.crypto, and ProvisioningSessionTest uses it too. Each test builds new keys and a new
 * device, so no session state carries over from one test to the next.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.tv.oobe.host.Host;
import com.amazon.whispercloak.SecureMessage;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AesGcmEncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.DecryptionFailedException;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.EncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeRequest;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeResponse;
import com.amazon.whisperjoin.common.sharedtypes.protobuf.ProtocolBuffersSerializer;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.google.common.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L4 / E24 (provisioning secure channel): the device side's unauthenticated ECDHE command handler
 * (UnauthenticatedEcdheTrustProvider with the project's serializer and AES-GCM provider) against a
 * provisioner played by the test. A request signed by the cloud key yields the device key, both
 * ends derive the same session key and messages round-trip in both directions (the provisioner opens
 * the device's with javax.crypto on its own key); tampered ciphertext and a bad signature are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EcdheSecureChannelTest {
    private final ProtocolBuffersSerializer mSerializer = new ProtocolBuffersSerializer();
    /**
     * The nonce is fixed for the class, and both the device's provisioning data and sign use it,
     * so a signature made here always covers the nonce the device checks.
     */
    private final byte[] mNonce = "nonce-1234".getBytes(StandardCharsets.UTF_8);
    private KeyPair mDssKeys;
    private KeyPair mProvisionerKeys;
    private UnauthenticatedEcdheTrustProvider mDevice;

    private static KeyPair ecKeys() throws Exception {
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    @Before
    public void setUp() throws Exception {
        // New DSS and provisioner pairs are made for each test, and the device is given only the
        // DSS public key and the nonce, so a request verifies only when it is signed with
        // mDssKeys' private key.
        mDssKeys = ecKeys();
        mProvisionerKeys = ecKeys();
        final AuthenticatedProvisioningData data = new AuthenticatedProvisioningData();
        data.setNonce(mNonce);
        data.setDerEncodedDSSPublicKey(mDssKeys.getPublic().getEncoded());
        data.setProvisionableAuthProvider(new ProvisionableAuthProvider.Default());
        mDevice = new UnauthenticatedEcdheTrustProvider(mSerializer, data, new AesGcmCipher());
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    /** The cloud's signature over DER(nonce, provisioner public key info). */
    private byte[] sign(final java.security.PrivateKey key, final PublicKey provisionerKey) throws Exception {
        // Same layout as ProvisioningSessionTest.sign, a DER SEQUENCE of the nonce as an OCTET
        // STRING and the provisioner's SubjectPublicKeyInfo, here always over mNonce.
        final ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new DEROctetString(mNonce));
        vector.add(SubjectPublicKeyInfo.getInstance(provisionerKey.getEncoded()));
        final Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(new DERSequence(vector).getEncoded());
        return signer.sign();
    }

    /** The provisioner opens a sealed message of the device's with javax.crypto AES/GCM on the key it derived. */
    public static byte[] open(final byte[] key, final byte[] sealed) throws Exception {
        // The sealed bytes are a serialized SecureMessage carrying the GCM nonce and the
        // ciphertext with its appended tag; a 128-bit tag is assumed, and doFinal throws if the
        // tag does not match the key and data.
        final SecureMessage message = new ProtocolBuffersSerializer().deserialize(sealed, new TypeToken<SecureMessage>() {});
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, message.getNonce()));
        return cipher.doFinal(message.getCiphertext());
    }

    private ProvisioningCommandResponse exchange(final byte[] signature) throws Exception {
        final UnauthenticatedEcdheKeyExchangeRequest request =
                new UnauthenticatedEcdheKeyExchangeRequest(mProvisionerKeys.getPublic().getEncoded(), signature);
        // The command goes straight to handleRequest, so the answer comes back synchronously with
        // no transport involved.
        return mDevice.handleRequest(new ProvisioningCommand(
                ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID, mSerializer.serialize(request)));
    }

    @Test
    public void signedExchangeGivesSharedSessionBothWays() throws Exception {
        final ProvisioningCommandResponse response = exchange(sign(mDssKeys.getPrivate(), mProvisionerKeys.getPublic()));
        assertEquals(0, response.mStatus);
        // Status 0 is not enough on its own; the provider must also record that negotiation
        // finished.
        assertTrue(mDevice.isSessionNegotiationComplete());

        final UnauthenticatedEcdheKeyExchangeResponse answer = mSerializer.deserialize(response.mData,
                new TypeToken<UnauthenticatedEcdheKeyExchangeResponse>() {});
        assertNull(answer.getEncryptedAuthenticationData()); // no DHAv2 chain on this device
        final PublicKey deviceKey = KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(answer.getDerPublicKey()));

        // Provisioner side: ECDH with the device key; the secure channel keys AES with SHA-256 of the secret.
        final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(mProvisionerKeys.getPrivate());
        agreement.doPhase(deviceKey, true);
        // This is the same derivation the device applies, SHA-256 of the ECDH secret, so both
        // sides end up holding the same 32-byte AES key.
        final byte[] sessionKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        final EncryptionProvider provisioner = new AesGcmEncryptionProvider(new AesGcmCipher(), sessionKey, mSerializer);
        final EncryptionProvider device = mDevice.getEncryptionProvider();

        final byte[] wifi = "{\"ssid\":\"home\",\"psk\":\"secret\"}".getBytes(StandardCharsets.UTF_8);
        // Provisioner to device: the device's provider must open what the provisioner's provider
        // sealed with the key derived independently on its side.
        assertArrayEquals(wifi, device.decrypt(provisioner.encrypt(wifi)));
        final byte[] status = "connected".getBytes(StandardCharsets.UTF_8);
        // Device to provisioner, checked with open, which shows the device's output is standard
        // AES-GCM that javax.crypto alone can read.
        assertArrayEquals(status, open(sessionKey, device.encrypt(status)));

        final byte[] sealed = provisioner.encrypt(wifi);
        // Flipping one bit in the middle of the sealed bytes must make decrypt throw
        // DecryptionFailedException rather than return altered data.
        sealed[sealed.length / 2] ^= 0x01;
        try {
            device.decrypt(sealed);
            fail("tampered payload must not decrypt");
        } catch (DecryptionFailedException expected) {
            // refused
        }
    }

    @Test
    public void requestSignedByAnotherKeyIsRefused() throws Exception {
        // The layout and nonce are correct but the private key is wrong, so the device answers
        // status 5 and leaves negotiation incomplete, with no session key.
        final ProvisioningCommandResponse response = exchange(sign(ecKeys().getPrivate(), mProvisionerKeys.getPublic()));
        assertEquals(5, response.mStatus);
        assertFalse(mDevice.isSessionNegotiationComplete());
    }
}
