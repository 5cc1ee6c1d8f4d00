/*
 * Provides the provisioning protocol objects: a protocol-buffers Serializer,
 * AuthenticatedProvisioningData, KeyUtils and an AesGcmCipher, three TrustProviders built from
 * those, and two ProvisionerSessionManagers. The plain session manager needs only the Serializer.
 * The secure one wraps a session manager together with the three trust providers. Every method
 * builds a new object per call, and the class keeps no instance state.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whispercloak.KeyUtils;
import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.protobuf.ProtocolBuffersSerializer;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.amazon.whisperjoin.provisionableSDK.ProvisionerSessionManagerImpl;
import com.amazon.whisperjoin.provisionableSDK.SecureSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedEcdheTrustProvider;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.AuthenticatedProvisioningData;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.JPAKETrustProvider;
import com.amazon.whisperjoin.provisionableSDK.assistants.crypto.UnauthenticatedEcdheTrustProvider;

public class ProvisionableSdkModule {

    //Injection keys for different trust providers.
    public static final String JPAKE_TRUST_PROVIDER = "JPAKE_TRUST_PROVIDER_KEY";
    /**
     * Three methods below return the same TrustProvider<ProvisioningCommand,
     * ProvisioningCommandResponse> type, so the type alone cannot select one of them. These
     * strings give each a distinct name, though no method in this class reads them.
     */
    public static final String ECDHE_AUTHENTICATED_TRUST_PROVIDER = "ECDHE_AUTHENTICATED_TRUST_PROVIDER_KEY";
    public static final String ECDHE_UNAUTHENTICATED_TRUST_PROVIDER = "ECDHE_UNAUTHENTICATED_TRUST_PROVIDER_KEY";

    //Injection keys for different provisioning manager
    public static final String BASE_PROVISIONING_SESSION_MANAGER_KEY = "BASE_PROVISIONING_SESSION_MANAGER_KEY";
    /**
     * Both session manager methods return ProvisionerSessionManager, so these two strings are what
     * tell the plain one and the secure one apart.
     */
    public static final String SECURE_PROVISIONING_SESSION_MANAGER_KEY = "SECURE_PROVISIONING_SESSION_MANAGER";

    public Serializer provideSerializer(){
        return new ProtocolBuffersSerializer();
    }

    /**
     * Each of the three trust providers takes one of these. Since a new one is built per call,
     * whether they share a single instance depends on how the calls are wired, not on this method.
     */
    public AuthenticatedProvisioningData provideAuthenticatedProvisioningData(){
        return new AuthenticatedProvisioningData();
    }

    public KeyUtils provideKeyUtils(){
        return new KeyUtils();
    }

    /**
     * Only the two ECDHE trust providers take the cipher; the JPAKE one does not.
     */
    public AesGcmCipher provideAesGcmCipher(){
        return new AesGcmCipher();
    }

    /**
     * Takes the provisioning data first and the Serializer second, which is the reverse of the two
     * ECDHE methods below.
     */
    public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> provideJPAKERound1TrustProvider(final AuthenticatedProvisioningData authenticatedProvisioningData,
                                                                                                           final Serializer serializer){
        return new JPAKETrustProvider(authenticatedProvisioningData, serializer);
    }

    public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> provideAuthenticatedEcdheTrustProvider(final Serializer serializer,
                                                                                                                  final AuthenticatedProvisioningData authenticatedProvisioningData,
                                                                                                                  final AesGcmCipher aesGcmCipher){
        return new AuthenticatedEcdheTrustProvider(serializer, authenticatedProvisioningData, aesGcmCipher);
    }

    public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> provideUnauthenticatedEcdheTrustProvider(final Serializer serializer,
                                                                                                                   final AuthenticatedProvisioningData authenticatedProvisioningData,
                                                                                                                   final AesGcmCipher aesGcmCipher){
        return new UnauthenticatedEcdheTrustProvider(serializer, authenticatedProvisioningData, aesGcmCipher);
    }

    public ProvisionerSessionManager provideProvisioningManager(final Serializer serializer){
        return new ProvisionerSessionManagerImpl(serializer);
    }

    /**
     * The wrapped session manager has the same type as the result. The three trust providers also
     * share one type, so swapping any two of them still compiles.
     */
    public ProvisionerSessionManager provideSecureProvisioningManager(final ProvisionerSessionManager provisionerSessionManager,
                                                                      final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> jPakeTrustProvider,
                                                                      final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> unauthenticatedEcdheTrustProvider,
                                                                      final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> authenticatedEcdheTrustProvider){
        // Passes the trust providers in the order JPAKE, unauthenticated, authenticated, which
        // follows this method's parameters and not the order in which the provider methods are
        // declared above.
        return new SecureSessionManager(provisionerSessionManager, jPakeTrustProvider, unauthenticatedEcdheTrustProvider, authenticatedEcdheTrustProvider);
    }
}
