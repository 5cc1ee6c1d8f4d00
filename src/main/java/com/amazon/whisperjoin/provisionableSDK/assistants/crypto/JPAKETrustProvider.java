/*
 * Runs the provisionable side of a three-round elliptic-curve JPAKE exchange, where each incoming
 * round command carries the partner's payload and each reply carries this side's payload.
 * handleRequest routes by command identifier to doRound1, doRound2 or doRound3. Each round drives
 * the ECJPAKEParticipant held by the session key negotiator from AuthenticatedProvisioningData,
 * changing its generate state and secrets directly. Rounds must arrive in order, because each one
 * checks the participant's generate and validate states and throws IllegalStateException
 * otherwise. Round 3 derives the keying material, and only after the partner's round 3 payload
 * validates does it install the AES-GCM encryption provider that getEncryptionProvider returns.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whispercloak.jpake.JPAKESessionKeyNegotiator;
import com.amazon.whispercloak.jpake.JPAKESessionKeyNegotiatorImpl;
import com.amazon.whispercloak.jpake.ec.ECJPAKEParticipant;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound1Payload;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound2Payload;
import com.amazon.whispercloak.jpake.ec.ECJPAKERound3Payload;
import com.amazon.whispercloak.jpake.ec.ECJPAKEZeroKnowledgeProof;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.AesGcmEncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.EncryptionProvider;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustCommandNotHandledException;
import com.amazon.whisperjoin.common.sharedtypes.protobuf.provisioning.data.crypto.ProtoJPAKEPayloadSerializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.ProvisionableAuthProvider;
import com.google.common.reflect.TypeToken;

import java.math.BigInteger;
import java.util.Arrays;

import javax.inject.Inject;

import org.bouncycastle.crypto.agreement.jpake.JPAKEUtil;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.Strings;

/**
 * JPAKE Trust Provider for WJ Provisionable platforms.
 * <p>
 * Negotiates a session key over three elliptic curve JPAKE rounds and then
 * provides AES-GCM encryption with the derived key.
 */
public class JPAKETrustProvider implements TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> {
    public static final String TAG = JPAKETrustProvider.class.getName();
    public AuthenticatedProvisioningData mAuthenticatedProvisioningData;
    /**
     * Used only to build the AES-GCM encryption provider; JPAKE payloads go through the separate
     * JPAKE serializer instead.
     */
    public final Serializer mSerializer;
    public JPAKESessionKeyNegotiator mJPAKESessionKeyNegotiator;
    /**
     * Built lazily from the participant's curve group unless setJpakeSerializer assigns one first.
     */
    public Serializer mJpakeSerializer;
    /**
     * Stays null until round 3 completes, so getEncryptionProvider returns null before then.
     */
    public EncryptionProvider mEncryptionProvider;
    public ProvisionableAuthProvider mProvisionableAuthProvider;
    /**
     * Each flag is set only after the matching round's partner payload validates, so a round that
     * throws leaves its flag false.
     */
    public boolean mRound1NegotiationCompleted = false;
    public boolean mRound2NegotiationCompleted = false;
    public boolean mRound3NegotiationCompleted = false;

    @Inject
    public JPAKETrustProvider(AuthenticatedProvisioningData authenticatedProvisioningData, Serializer serializer) {
        this.mAuthenticatedProvisioningData = authenticatedProvisioningData;
        this.mSerializer = serializer;
    }

    /**
     * Creating the serializer needs the participant's group, so the first call also loads the
     * negotiator. The cast assumes the negotiator is a JPAKESessionKeyNegotiatorImpl; any other
     * type throws ClassCastException.
     */
    private Serializer getJpakeSerializer() {
        if (mJpakeSerializer == null) {
            mJpakeSerializer = new ProtoJPAKEPayloadSerializer(((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).mParticipant.mGroup);
        }
        return mJpakeSerializer;
    }

    /**
     * Fetches the negotiator from the provisioning data on first use and caches it; initialize()
     * replaces the cached one unconditionally.
     */
    private JPAKESessionKeyNegotiator getSessionKeyNegotiator() {
        if (mJPAKESessionKeyNegotiator == null) {
            mJPAKESessionKeyNegotiator = mAuthenticatedProvisioningData.getJPAKESessionKeyNegotiator();
        }
        return mJPAKESessionKeyNegotiator;
    }

    public ProvisioningCommandResponse doRound1(ProvisioningCommand command) {
        WJLog.d(TAG, "Provisionable: JPAKE Round 1 started.");

        mProvisionableAuthProvider = mAuthenticatedProvisioningData.getProvisionableAuthProvider();
        ECJPAKEParticipant participant = ((JPAKESessionKeyNegotiatorImpl)getSessionKeyNegotiator()).mParticipant;

        // Create the round 1 payload: two random secrets, their public points and knowledge proofs.
        if (participant.mGenerateState != ECJPAKEParticipant.State.INITIALIZED) {
            // A second round 1 on the same participant fails here, because the first run moved the
            // generate state past INITIALIZED.
            throw new IllegalStateException("Round 1 payload already created for " + participant.mParticipantId);
        }
        // The secrets x1 and x2 are drawn from 1 to n-1 inclusive, where n is the group order, so
        // neither secret is ever zero.
        participant.mX1 = BigIntegers.createRandomInRange(BigInteger.ONE, participant.mGroup.mN.subtract(BigInteger.ONE),
                participant.mRandom);
        participant.mX2 = BigIntegers.createRandomInRange(BigInteger.ONE, participant.mGroup.mN.subtract(BigInteger.ONE),
                participant.mRandom);
        // Each public point is the generator multiplied by its secret; these points go into the
        // payload.
        participant.mGx1 = participant.mGroup.mG.multiply(participant.mX1);
        participant.mGx2 = participant.mGroup.mG.multiply(participant.mX2);
        // Each proof ties the secret to this participant's id and to its public point, so the
        // partner can check that this side knows x1 and x2 without learning them.
        ECJPAKEZeroKnowledgeProof knowledgeProofForX1 = participant.mZeroKnowledgeProofFactory.generate(participant.mParticipantId,
                participant.mGroup.mG, participant.mX1, participant.mGx1);
        ECJPAKEZeroKnowledgeProof knowledgeProofForX2 = participant.mZeroKnowledgeProofFactory.generate(participant.mParticipantId,
                participant.mGroup.mG, participant.mX2, participant.mGx2);
        // The state advances before the partner payload is read, so if deserialization or
        // validation below throws, round 1 cannot be rerun on this participant.
        participant.mGenerateState = ECJPAKEParticipant.State.ROUND_1_COMPLETE;

        ECJPAKERound1Payload payload = new ECJPAKERound1Payload(participant.mParticipantId, participant.mGx1,
                participant.mGx2, knowledgeProofForX1, knowledgeProofForX2);
        // This side's payload is serialized before the partner's is handled, so the reply does not
        // depend on the partner's data.
        byte[] serializedPayload = getJpakeSerializer().serialize(payload);

        // The command data must hold the partner's round 1 payload; the anonymous TypeToken
        // subclass keeps the target type at runtime.
        ECJPAKERound1Payload partnerPayload = getJpakeSerializer().deserialize(command.getData(), new TypeToken<ECJPAKERound1Payload>() {
        });

        ((JPAKESessionKeyNegotiatorImpl) mJPAKESessionKeyNegotiator).validateRound1PayloadReceived(partnerPayload);

        mRound1NegotiationCompleted = true;
        WJLog.d(TAG, "Provisionable: JPAKE Round 1 completed.");
        // Status 0 is the value every successful round returns, with this side's serialized
        // payload as data.
        return new ProvisioningCommandResponse(ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID, 0, serializedPayload);
    }

    public ProvisioningCommandResponse doRound2(ProvisioningCommand command) throws TrustCommandNotHandledException {
        WJLog.d(TAG, "Provisionable: JPAKE Round 2 started.");

        mProvisionableAuthProvider = mAuthenticatedProvisioningData.getProvisionableAuthProvider();
        ECJPAKEParticipant participant = ((JPAKESessionKeyNegotiatorImpl)getSessionKeyNegotiator()).mParticipant;

        // Create the round 2 payload from the password-derived secret.
        if (participant.mGenerateState != ECJPAKEParticipant.State.ROUND_1_COMPLETE) {
            // Round 2 generation requires that this participant created its round 1 payload and
            // has not yet generated round 2.
            throw new IllegalStateException("Must follow round 1 payload creation for " + participant.mParticipantId);
        }
        // Validation may be at round 1, or already at round 2, so the partner's round 2 payload
        // may have been validated before this side generates its own.
        if (participant.mValidateState != ECJPAKEParticipant.State.ROUND_1_COMPLETE
                && participant.mValidateState != ECJPAKEParticipant.State.ROUND_2_COMPLETE) {
            throw new IllegalStateException("Must follow round 1 or round 2 payload validation for " + participant.mParticipantId);
        }
        // The password characters are encoded as UTF-8 and the bytes are read as a
        // two's-complement big-endian integer s.
        BigInteger passwordSecret = new BigInteger(Strings.toUTF8ByteArray(participant.mPassword));
        // x2s is x2 times s reduced mod n; for example, n = 11, x2 = 7 and s = 5 give 35 mod 11 =
        // 2.
        participant.mX2s = participant.mX2.multiply(passwordSecret).mod(participant.mGroup.mN);
        // The round 2 base combines this side's first point Gx1 with the points Gx3 and Gx4 held
        // on the participant.
        ECPoint generatorPoint = participant.mGx1.add(participant.mGx3).add(participant.mGx4);
        // The sent point A is the base times x2s, and the proof shows knowledge of x2s relative to
        // that base rather than the generator.
        ECPoint publicPoint = generatorPoint.multiply(participant.mX2s);
        ECJPAKEZeroKnowledgeProof knowledgeProofForX2s = participant.mZeroKnowledgeProofFactory.generate(participant.mParticipantId,
                generatorPoint, participant.mX2s, publicPoint);
        // Moving to ROUND_2_COMPLETE is what lets doRound3 pass its generate-state check.
        participant.mGenerateState = ECJPAKEParticipant.State.ROUND_2_COMPLETE;

        ECJPAKERound2Payload payload = new ECJPAKERound2Payload(participant.mParticipantId, publicPoint, knowledgeProofForX2s);
        byte[] serializedPayload = getJpakeSerializer().serialize(payload);

        // The command data must hold the partner's round 2 payload; its validation runs against
        // the same participant.
        ECJPAKERound2Payload partnerPayload = getJpakeSerializer().deserialize(command.getData(), new TypeToken<ECJPAKERound2Payload>() {
        });

        ((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).validateRound2PayloadReceived(partnerPayload);

        // The flag is set only when the partner's round 2 payload validates; a throw above leaves
        // it false.
        mRound2NegotiationCompleted = true;
        WJLog.d(TAG, "Provisionable: JPAKE Round 2 completed.");
        return new ProvisioningCommandResponse(ProvisioningCommands.JPAKE_ROUND2_COMMAND_UUID, 0, serializedPayload);
    }

    public ProvisioningCommandResponse doRound3(ProvisioningCommand command) {
        WJLog.d(TAG, "Provisionable: JPAKE Round 3 started.");

        mProvisionableAuthProvider = mAuthenticatedProvisioningData.getProvisionableAuthProvider();
        ECJPAKEParticipant participant = ((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).mParticipant;

        // Calculate the keying material and clear the secrets that are no longer needed.
        if (participant.mGenerateState != ECJPAKEParticipant.State.ROUND_2_COMPLETE) {
            // Round 3 needs both this side's round 2 generation and the partner's round 2
            // validation.
            throw new IllegalStateException("Must follow round 2 payload creation for " + participant.mParticipantId);
        }
        if (participant.mValidateState != ECJPAKEParticipant.State.ROUND_2_COMPLETE) {
            throw new IllegalStateException("Must follow round 2 payload validation for " + participant.mParticipantId);
        }
        // The shared secret is the x-coordinate of (B - Gx4 × x2s) × x2 as unsigned bytes. B is
        // the point held in mB. normalize() converts the point to affine form so that getXCoord()
        // gives the affine x-coordinate.
        byte[] sharedSecret = BigIntegers.asUnsignedByteArray(participant.mB.subtract(participant.mGx4.multiply(participant.mX2s))
                .multiply(participant.mX2).normalize().getXCoord().toBigInteger());
        // reset() clears any earlier input, so the digest covers only the shared secret.
        participant.mMessageDigest.reset();
        participant.mMessageDigest.update(sharedSecret, 0, sharedSecret.length);
        byte[] digest = new byte[participant.mMessageDigest.getDigestSize()];
        participant.mMessageDigest.doFinal(digest, 0);
        // The digest bytes are read as a non-negative integer, which becomes the keying material
        // for both the MAC tag and the session key.
        final BigInteger keyingMaterial = BigIntegers.fromUnsignedByteArray(digest);
        // The password and scalars are wiped once the keying material exists. After this the
        // participant cannot produce another round 2, because its state is now KEY_CALCULATED.
        Arrays.fill(participant.mPassword, '\0');
        participant.mPassword = null;
        participant.mX1 = null;
        participant.mX2 = null;
        participant.mX2s = null;
        participant.mB = null;
        participant.mGenerateState = ECJPAKEParticipant.State.KEY_CALCULATED;

        // Create the round 3 payload carrying the MAC tag.
        ECJPAKEParticipant keyParticipant = ((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).mParticipant;
        if (keyParticipant.mGenerateState != ECJPAKEParticipant.State.KEY_CALCULATED) {
            throw new IllegalStateException("Must follow key material calculation for " + keyParticipant.mParticipantId);
        }
        JPAKEUtil.validateNotNull(keyingMaterial, "keyingMaterial");
        // The MAC tag covers both participant ids, all four points read as positive integers from
        // their uncompressed encodings, and the keying material, hashed with the participant's
        // digest.
        BigInteger macTag = JPAKEUtil.calculateMacTag(keyParticipant.mParticipantId,
                keyParticipant.mPartnerParticipantId, new BigInteger(1, keyParticipant.mGx1.getEncoded(false)),
                new BigInteger(1, keyParticipant.mGx2.getEncoded(false)),
                new BigInteger(1, keyParticipant.mGx3.getEncoded(false)),
                new BigInteger(1, keyParticipant.mGx4.getEncoded(false)), keyingMaterial, keyParticipant.mMessageDigest);
        if (keyParticipant.mValidateState == ECJPAKEParticipant.State.ROUND_3_COMPLETE) {
            keyParticipant.mGx1 = null;
            keyParticipant.mGx2 = null;
            keyParticipant.mGx3 = null;
            keyParticipant.mGx4 = null;
        }
        // ROUND_3_COMPLETE marks that this side's tag has been produced; partner tag validation
        // follows below.
        keyParticipant.mGenerateState = ECJPAKEParticipant.State.ROUND_3_COMPLETE;

        ECJPAKERound3Payload payload = new ECJPAKERound3Payload(keyParticipant.mParticipantId, macTag);
        byte[] serializedPayload = getJpakeSerializer().serialize(payload);

        // The command data must hold the partner's round 3 payload, which carries the partner's
        // MAC tag; it is checked against the same keying material.
        ECJPAKERound3Payload partnerPayload = getJpakeSerializer().deserialize(command.getData(), new TypeToken<ECJPAKERound3Payload>() {
        });

        ((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).validateRound3PayloadReceived(partnerPayload, keyingMaterial);

        // The session key comes from the same keying material. The provider is built only after
        // the partner's tag validates, so a failed check leaves getEncryptionProvider returning
        // null.
        mEncryptionProvider = new AesGcmEncryptionProvider(new AesGcmCipher(),
                ((JPAKESessionKeyNegotiatorImpl) getSessionKeyNegotiator()).deriveSessionKey(keyingMaterial), mSerializer);
        mRound3NegotiationCompleted = true;
        WJLog.d(TAG, "Provisionable: JPAKE Round 3 completed.");
        return new ProvisioningCommandResponse(ProvisioningCommands.JPAKE_ROUND3_COMMAND_UUID, 0, serializedPayload);
    }

    @Override
    public ProvisioningCommandResponse handleRequest(ProvisioningCommand command) throws TrustCommandNotHandledException {

        // Dispatch is by exact identifier match. An identifier matching none of the three rounds
        // returns null and changes no state.
        if (ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID.equals(command.getIdentifier())) {
            return doRound1(command);
        }
        if (ProvisioningCommands.JPAKE_ROUND2_COMMAND_UUID.equals(command.getIdentifier())) {
            return doRound2(command);
        }
        if (ProvisioningCommands.JPAKE_ROUND3_COMMAND_UUID.equals(command.getIdentifier())) {
            return doRound3(command);
        }

        return null;
    }

    @Override
    public EncryptionProvider getEncryptionProvider() {
        return mEncryptionProvider;
    }

    @Override
    public void initialize() {
        // Reloads the negotiator unconditionally; it does not reset the round flags, the
        // encryption provider or the JPAKE serializer.
        this.mJPAKESessionKeyNegotiator = mAuthenticatedProvisioningData.getJPAKESessionKeyNegotiator();
    }

    @Override
    public boolean isSessionNegotiationComplete() {
        // True only when all three flags are set; for example, if rounds 1 and 2 succeed and round
        // 3 throws, this returns false.
        return (mRound1NegotiationCompleted && mRound2NegotiationCompleted && mRound3NegotiationCompleted);
    }

    /**
     * Assigning a serializer before the first round means the lazy group-based serializer is never
     * built.
     */
    public void setJpakeSerializer(Serializer jpakeSerializer) {
        mJpakeSerializer = jpakeSerializer;
    }

}
