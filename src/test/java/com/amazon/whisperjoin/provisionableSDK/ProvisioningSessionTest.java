/*
 * Drives one provisioning session end to end inside Robolectric. setUp aligns DeviceMetadata with
 * this test's DSS key and device type id, binds ProvisionableService to the FFS client library's
 * controller, starts a UGS session and waits until the first transport's BleManager advertises,
 * then keeps its WhisperJoin GATT service. The tests play the provisioner: they call that
 * service's write-request handler directly and poll characteristic stored data for answers,
 * through write, awaitValue and send. Calls must follow the protocol order: connect claims the
 * session, exchangeKeys derives the AES key, and only then can encrypted commands succeed.
 * Controller state updates are collected in mStates and waited on with await.
 */
package com.amazon.whisperjoin.provisionableSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ffsprovisioneeclientlib.FFSClientLib;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.DeviceMetadata;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.FfsMode;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningController;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningUpdateListener;
import com.amazon.tv.oobe.host.Host;
import com.amazon.tv.oobe.provisioning.ProvisioningSessionOptionsBuilder;
import com.amazon.whisperbridge.ble.BleGattService;
import com.amazon.whisperbridge.ble.BleManager;
import com.amazon.whisperbridge.ble.request.BleWriteCharacteristicRequest;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.ble.BleConstants;
import com.amazon.whisperjoin.common.sharedtypes.ble.StartProvisioningRequest;
import com.amazon.whisperjoin.common.sharedtypes.ble.StartProvisioningResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.WhisperJoinBlePacket;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvents;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AesGcmEncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeRequest;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.UnauthenticatedEcdheKeyExchangeResponse;
import com.amazon.whisperjoin.common.sharedtypes.protobuf.ProtocolBuffersSerializer;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.DeviceDetailsProtoData;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning.ProvisionableEventTypeCollection;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.EcdheSecureChannelTest;
import com.amazon.whisperjoin.provisionableSDK.ble.BleProvisionableTransport;
import com.amazon.whisperjoin.provisionableSDK.di.ProvisionableSDKDaggerWrapper;
import com.google.common.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.crypto.KeyAgreement;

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
 * E24 / L4 (P30's provisioning session): the FFS client library binds the provisionable service, starts a UGS
 * session with the options the wizard builds, and the service advertises over the BLE stand-in. A provisioner
 * played by the test reads the nonce from the advertisement, claims the session, does the signed ECDHE exchange
 * and then talks to the session manager through AES-GCM: the supported-events and device-details answers come back
 * encrypted and open with javax.crypto on the provisioner's key, and the controller hears the session start. Commands outside the
 * secure channel (before the exchange, or tampered) are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningSessionTest {
    /**
     * Static fields initialize in text order, so this pair already exists when the static block
     * below publishes its public key; setUp also writes that key into DeviceMetadata so the device
     * accepts signatures made with its private key in sign.
     */
    private static final KeyPair DSS_KEYS = ecKeys();
    private static final String PRODUCT = "TSTP";

    static {
        // The device metadata settings DeviceMetadata reads (see its comment): this host's DSS key and product.
        System.setProperty("ffs.dss.publicKey", Base64.getEncoder().encodeToString(DSS_KEYS.getPublic().getEncoded()));
        System.setProperty("ffs.device.product", PRODUCT);
    }

    private final ProtocolBuffersSerializer mSerializer = new ProtocolBuffersSerializer();
    /**
     * The listener adds states on whatever thread the controller reports from, while await lambdas
     * read the list on the test thread; a copy-on-write list lets both happen without extra
     * locking.
     */
    private final List<ProvisioningState> mStates = new CopyOnWriteArrayList<>();
    private ProvisioningController mController;
    private BleManager mRadio;
    private BleGattService mGatt;
    private BluetoothDevice mProvisioner;
    /**
     * Incremented before each write, so the first request carries 1 and every later write in a
     * test gets a new id.
     */
    private int mRequestId;

    /**
     * Builds a fresh P-256 (secp256r1) pair on each call; checked exceptions become
     * IllegalStateException so the static DSS_KEYS initializer can call it.
     */
    private static KeyPair ecKeys() {
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** DeviceMetadata is an enum read once per class loader; an earlier test in this sandbox may have loaded it. */
    private static void metadata(final String name, final Object value) throws Exception {
        // getField finds only public fields; setAccessible(true) then lets Field.set overwrite the
        // value on the CONFIGURED constant even if the field is final, since it is an instance
        // field.
        final Field field = DeviceMetadata.class.getField(name);
        field.setAccessible(true);
        field.set(DeviceMetadata.CONFIGURED, value);
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and calling Host.settle(50) between checks, so it
     * waits roughly five seconds plus settle time before failing with the given label.
     */
    private static void await(final String what, final BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            Host.settle(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        // DeviceInfo must exist before its encrypted device type id can be read for the comparison
        // below.
        DeviceInfo.createInstance(Host.app(), false);
        final String dtid = DeviceInfo.getInstance().getEncryptedDeviceTypeId();
        if (!DeviceMetadata.CONFIGURED.dtid.equals(dtid)) {
            metadata("dtid", dtid);
        }
        // Key and product name are rewritten together but only when the public key differs, so a
        // matching key leaves productName as already loaded.
        if (!Arrays.equals(DeviceMetadata.CONFIGURED.publicKey, DSS_KEYS.getPublic().getEncoded())) {
            metadata("publicKey", DSS_KEYS.getPublic().getEncoded());
            metadata("productName", PRODUCT);
        }
        // The shadowed default adapter is switched on before the library starts, and mProvisioner
        // is the remote device that every write request below claims to come from.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        mProvisioner = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

        FFSClientLib.getInstance().initializeFFSClientLib(Host.app());
        // The cast exposes the controller's listener list and binding flag, which the tests read
        // directly.
        mController = (ProvisioningController) FFSClientLib.getInstance().mIProvisioningController;
        mController.mProvisioningUpdateListeners.add(new ProvisioningUpdateListener() {
            @Override
            public void onProvisioningStateUpdate(final ProvisioningState state) {
                mStates.add(state);
            }
        });
        // the system creates the service declared in the manifest and hands its binder to whoever binds it
        final Intent intent = new Intent();
        // Registering this service's onBind result makes a bindService call for its component
        // receive this binder, which is how the controller reaches the service.
        final Service service = (Service) Host.start(ProvisionableService.class.getName(), intent);
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), service.getClass()), service.onBind(intent));

        // The wizard's UGS page starts the session like this (ProvisioningControllerWrapper.startProvisioningSession).
        mController.startProvisioningSession(
                new ProvisioningSessionOptionsBuilder().buildSessionOptions(FfsMode.UGS.ffsModeParams));
        // The provisioning manager is a SecureSessionManager wrapping the session manager; only
        // the delegate holds the transports whose BLE manager the test needs.
        final ProvisionerSessionManagerImpl manager = (ProvisionerSessionManagerImpl)
                ((SecureSessionManager) ((ProvisionableService) service).mProvisioningManager).mDelegate;
        // Session start is asynchronous, so the BLE manager is read only once the first transport
        // exists and reports advertising.
        await("advertising", () -> !manager.mTransports.isEmpty()
                && ((BleProvisionableTransport) manager.mTransports.get(0))
                        .mBleManager.isAdvertising());
        mRadio = ((BleProvisionableTransport) manager.mTransports.get(0))
                .mBleManager;
        // Scans every GATT service; if several carry the WhisperJoin UUID, the last one wins.
        for (BleGattService gatt : mRadio.mBleGattServer.getServices()) {
            if (BleConstants.WHISPER_JOIN_UUID.equals(gatt.getUuid())) {
                mGatt = gatt;
            }
        }
        assertNotNull(mGatt);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the session before the settle so pending work can finish, then clears the
        // static Dagger component so the next test builds a fresh graph, and resets the host last.
        mController.cleanUpProvisioningResources();
        Host.settle(200);
        ProvisionableSDKDaggerWrapper.sMainComponent = null;
        Host.reset();
    }

    private void write(final UUID characteristic, final byte[] value) {
        // Feeds the write straight into the GATT service's request handler as if it had come over
        // the air from mProvisioner.
        mGatt.onCharacteristicWriteRequest(new BleWriteCharacteristicRequest(mProvisioner, ++mRequestId,
                mGatt.getCharacteristic(characteristic), false, true, 0, value));
    }

    private byte[] awaitValue(final UUID characteristic, final Predicate<byte[]> accept)
            throws Exception {
        // Checks stored data up to 500 times at 10 ms intervals, about five seconds; null means
        // nothing written yet, and accept filters out stale values such as an earlier chunk.
        for (int i = 0; i < 500; i++) {
            final byte[] value = mGatt.getCharacteristic(characteristic).getStoredData();
            if (value != null && accept.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing on " + characteristic);
    }

    /** Sends a command in packets and reads the chunked response, acknowledging each chunk. */
    private ProvisioningCommandResponse send(final UUID command, final byte[] data) throws Exception {
        // The serialized command is split into packets, and each packet is written to the command
        // characteristic in order.
        for (WhisperJoinBlePacket packet
                : WhisperJoinBlePacket.createPackets(mSerializer.serialize(new ProvisioningCommand(command, data)))) {
            write(BleConstants.PROVISIONING_COMMAND_CHARACTERISTIC_UUID, mSerializer.serialize(packet));
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        WhisperJoinBlePacket chunk;
        int index = 0;
        // All chunks arrive on one response characteristic, so each pass waits for the stored
        // packet whose chunk index equals the next expected one and then writes a one-byte
        // acknowledgement. For a three-chunk answer, index 0 is read and acked, then index 1, then
        // index 2 reports no additional chunks; the loop ends with the three payloads concatenated
        // in order.
        do {
            // A per-pass copy is needed because the lambda can capture only an effectively final
            // value.
            final int wanted = index++;
            chunk = mSerializer.deserialize(awaitValue(BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID,
                    v -> mSerializer.deserialize(v, new TypeToken<WhisperJoinBlePacket>() {}).getChunkIndex() == wanted),
                    new TypeToken<WhisperJoinBlePacket>() {});
            out.write(chunk.getPayload());
            write(BleConstants.PROVISIONING_COMMAND_RESPONSE_CHARACTERISTIC_UUID, new byte[] {1});
        } while (chunk.hasAdditionalChunks());
        // Only the reassembled bytes form a complete response, so deserialization waits until
        // every chunk is in.
        return mSerializer.deserialize(out.toByteArray(), new TypeToken<ProvisioningCommandResponse>() {});
    }

    /** Claims the session: the device accepts the start request and the controller hears the connection. */
    private void connect() throws Exception {
        // The device must echo this request id in its start response, which is checked below
        // together with status 0.
        write(BleConstants.START_PROVISIONING_REQUEST_CHARACTERISTIC_UUID,
                mSerializer.serialize(new StartProvisioningRequest(7)));
        // Any stored value is accepted, because the characteristic holds nothing until the device
        // answers.
        final StartProvisioningResponse started = mSerializer.deserialize(
                awaitValue(BleConstants.START_PROVISIONING_RESPONSE_CHARACTERISTIC_UUID, v -> true),
                new TypeToken<StartProvisioningResponse>() {});
        assertEquals(7, started.getRequestID());
        assertEquals(0, started.getStatus());
    }

    /** The signed ECDHE exchange; returns the session key the provisioner derives. */
    private byte[] exchangeKeys() throws Exception {
        // The nonce the device advertises (bytes 10..12 of the WhisperJoin service data).
        final byte[] advertised = mRadio.mAdvertiseData.getServiceData().get(BleConstants.WHISPER_JOIN_PARCEL_UUID);
        // The end index of copyOfRange is exclusive, so this takes the three bytes at indexes 10,
        // 11 and 12.
        final byte[] nonce = Arrays.copyOfRange(advertised, 10, 13);
        // Each call makes a fresh provisioner key pair, so each exchange yields a different
        // session key.
        final KeyPair provisionerKeys = ecKeys();
        // The request carries the provisioner's DER public key and a DSS signature binding it to
        // the advertised nonce; the device answers with its own public key.
        final ProvisioningCommandResponse response = send(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID,
                mSerializer.serialize(new UnauthenticatedEcdheKeyExchangeRequest(
                        provisionerKeys.getPublic().getEncoded(),
                        sign(DSS_KEYS.getPrivate(), nonce, provisionerKeys.getPublic()))));
        assertEquals(0, response.mStatus);
        final UnauthenticatedEcdheKeyExchangeResponse answer = mSerializer.deserialize(response.mData,
                new TypeToken<UnauthenticatedEcdheKeyExchangeResponse>() {});
        final PublicKey deviceKey = KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(answer.getDerPublicKey()));
        final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(provisionerKeys.getPrivate());
        agreement.doPhase(deviceKey, true);
        // Hashing the raw ECDH secret with SHA-256 gives the 32-byte AES key that
        // EcdheSecureChannelTest.open uses to decrypt the device's messages.
        return MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    }

    /** The cloud's signature over DER(nonce, provisioner public key info). */
    private static byte[] sign(final PrivateKey key, final byte[] nonce, final PublicKey provisionerKey)
            throws Exception {
        // The signed bytes are a DER SEQUENCE of an OCTET STRING holding the nonce and the
        // provisioner key's SubjectPublicKeyInfo; verification passes only if the device rebuilds
        // the same structure.
        final ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new DEROctetString(nonce));
        vector.add(SubjectPublicKeyInfo.getInstance(provisionerKey.getEncoded()));
        final Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(new DERSequence(vector).getEncoded());
        return signer.sign();
    }

    @Test
    public void provisionerGetsDeviceDetailsOverTheSecureChannel() throws Exception {
        // Binding happens in setUp, so the controller must already report it before the session is
        // claimed.
        assertTrue(mController.mIsBoundToService);
        connect();
        // The state arrives through the listener asynchronously, hence the wait rather than an
        // immediate check.
        await("connected state", () -> mStates.contains(ProvisioningState.CONNECTED_TO_PROVISIONER));

        final byte[] key = exchangeKeys();

        // No payload is sent, and the answer's data comes back sealed with the session key; the
        // started state is awaited only after this exchange.
        final ProvisioningCommandResponse events = send(ProvisioningCommands.RETRIEVE_SUPPORTED_EVENTS_UUID, null);
        assertEquals(0, events.mStatus);
        final ProvisionableEventTypeCollection supported = mSerializer.deserialize(EcdheSecureChannelTest.open(key, events.mData),
                new TypeToken<ProvisionableEventTypeCollection>() {});
        assertTrue(supported.getEventTypes().containsKey(ProvisionableEvents.WIFI_CONNECTION_DETAILS_UPDATED_EVENT_UUID));
        await("started state", () -> mStates.contains(ProvisioningState.PROVISIONING_STARTED));

        final ProvisioningCommandResponse details = send(ProvisioningCommands.GET_DEVICE_DETAILS_UUID, null);
        assertEquals(0, details.mStatus);
        // ISO-8859-1 maps each byte to one char, so contains becomes a plain byte search for the
        // model string in the sealed data.
        final String sealed = new String(details.mData, StandardCharsets.ISO_8859_1);
        assertFalse("details travel encrypted", sealed.contains(Build.MODEL));
        final DeviceDetailsProtoData opened = mSerializer.deserialize(EcdheSecureChannelTest.open(key, details.mData),
                new TypeToken<DeviceDetailsProtoData>() {});
        assertEquals(Build.MODEL, opened.getDeviceDetails().getDeviceModelNumber());
        assertTrue(opened.getDeviceDetails().getDeviceCapabilitiesMap()
                .getBooleanValue("Connectivity.SupportsCoexistBleWifi"));
    }

    @Test
    public void commandsOutsideTheSecureChannelAreRefused() throws Exception {
        // The session is claimed, but no key has been agreed yet.
        connect();
        // before any key exchange
        assertEquals(5, send(ProvisioningCommands.GET_DEVICE_DETAILS_UUID, null).mStatus);
        // a request signed by a key other than the device setup service's
        final KeyPair provisionerKeys = ecKeys();
        // The request is signed by an unrelated key, so verification fails whatever nonce is
        // signed, and the test expects the same status as for the unencrypted command.
        assertEquals(5, send(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID,
                mSerializer.serialize(new UnauthenticatedEcdheKeyExchangeRequest(provisionerKeys.getPublic().getEncoded(),
                        sign(ecKeys().getPrivate(), new byte[3], provisionerKeys.getPublic())))).mStatus);

        // A valid exchange succeeds here and yields a real session key, and the payload is sealed
        // with it the way a provisioner would seal it.
        final byte[] sealed = new AesGcmEncryptionProvider(new AesGcmCipher(), exchangeKeys(), mSerializer).encrypt(mSerializer.serialize(Integer.valueOf(1)));
        // Flipping one bit in the middle byte means the sealed message no longer opens, so the
        // test expects status 3 instead of a result.
        sealed[sealed.length / 2] ^= 0x01;
        assertEquals(3, send(ProvisioningCommands.RETRIEVE_EVENT_OBJECT_UUID, sealed).mStatus);
    }
}
