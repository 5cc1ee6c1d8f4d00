/*
 * Builds AuthenticatedEcdheTrustProvider instances for injection from three providers (serializer,
 * authenticated provisioning data, AES/GCM cipher) held as fields. The providers are only stored
 * at construction and are not read until get() runs, so their values are taken at that point.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.crypto;

import com.amazon.whispercloak.cipher.AesGcmCipher;
import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticatedEcdheTrustProvider_Factory implements Factory<AuthenticatedEcdheTrustProvider> {
    public final Provider<Serializer> serializerProvider;

    public final Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider;

    public final Provider<AesGcmCipher> aesGcmCipherProvider;

    public AuthenticatedEcdheTrustProvider_Factory(Provider<Serializer> serializerProvider, Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider, Provider<AesGcmCipher> aesGcmCipherProvider) {
        this.serializerProvider = serializerProvider;

        this.authenticatedProvisioningDataProvider = authenticatedProvisioningDataProvider;

        this.aesGcmCipherProvider = aesGcmCipherProvider;

    }

    @Override
    public AuthenticatedEcdheTrustProvider get() {
        // Each call pulls a value from every provider and builds a new instance, whose constructor
        // resets its encryption provider, so no negotiated session carries over between calls. The
        // argument order must match the constructor's order.
        return new AuthenticatedEcdheTrustProvider(
                serializerProvider.get(),
                authenticatedProvisioningDataProvider.get(),
                aesGcmCipherProvider.get());
    }

    /**
     * Static helper that wraps the same three providers in a new factory.
     */
    public static Factory<AuthenticatedEcdheTrustProvider> create(
            Provider<Serializer> serializerProvider,
            Provider<AuthenticatedProvisioningData> authenticatedProvisioningDataProvider,
            Provider<AesGcmCipher> aesGcmCipherProvider) {

        return new AuthenticatedEcdheTrustProvider_Factory(
                serializerProvider,
                authenticatedProvisioningDataProvider,
                aesGcmCipherProvider);
    }
}
