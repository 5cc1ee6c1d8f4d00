package com.amazon.whisperjoin.common.sharedtypes.cryptography;

import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustCommandNotHandledException;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustProviderInitializationFailedException;

/**
 * Negotiates a secure session with a provisioner through authentication commands and then
 * provides the encryption for all other commands.
 *
 * @param <C> command type
 * @param <R> response type
 */
public interface TrustProvider<C, R> {
    /**
     * @return the response to an authentication command, or null when this provider does not
     * handle the command
     */
    R handleRequest(C command) throws TrustCommandNotHandledException;

    /**
     * @return the session's encryption, or null until the negotiation is complete
     */
    EncryptionProvider getEncryptionProvider();

    /**
     * Resets the provider for a new provisioner.
     */
    void initialize() throws TrustProviderInitializationFailedException;

    boolean isSessionNegotiationComplete();
}
