/*
 * Wraps another ProvisionerSessionManager and puts a trust-provider layer in front of its command
 * traffic. handleStartProvisioningSession builds the ordered list of trust providers from the
 * session's security modes, and onProvisionerConnected initializes each one. onCommandReceived
 * then sends authentication commands to those providers and remembers the first one that answers.
 * It passes other commands to the delegate only after that provider reports a finished
 * negotiation, decrypting the request data and encrypting the response data with it. Disconnecting
 * clears the selected provider, and the remaining interface methods forward to the delegate
 * unchanged.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommand;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommandResponse;
import com.amazon.whisperjoin.common.sharedtypes.ble.commands.ProvisioningCommands;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvent;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.DecryptionFailedException;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.EncryptionFailedException;
import com.amazon.whisperjoin.common.sharedtypes.cryptography.TrustProvider;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustCommandNotHandledException;
import com.amazon.whisperjoin.common.sharedtypes.exceptions.TrustProviderInitializationFailedException;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.ProvisioningStatus;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration.CBLRegistrationDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiConnectionDetails;
import com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi.WifiScanResultCollection;
import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;
import com.amazon.whisperjoin.common.sharedtypes.utility.WJLog;
import com.amazon.whisperjoin.provisionableSDK.assistants.CBLRegistrationAssistant;
import com.amazon.whisperjoin.provisionableSDK.assistants.ProvisionerSessionManager;
import com.amazon.whisperjoin.provisionableSDK.exceptions.ProvisioningException;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Intermediary between a Provisioner and a Provisionable device that establishes an authenticated
 * session through the supported trust providers (ZTS and Manual Setup flows).
 *
 * <p>Auth commands are handled by the trust providers; all other commands are decrypted, passed to
 * the delegate ProvisionerSessionManager, and their responses encrypted. All other methods pass
 * through to the delegate.
 */
public class SecureSessionManager implements ProvisionerSessionManager {
  public static final String TAG = SecureSessionManager.class.getName();

  /**
   * Holds the six command identifiers that onCommandReceived hands to trust providers instead of
   * the delegate; any identifier outside this set is treated as an application command.
   */
  public static Set<UUID> AUTH_COMMANDS =
      new ImmutableSet.Builder<UUID>()
          .add(ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID)
          .add(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID)
          .add(ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID)
          .add(ProvisioningCommands.JPAKE_ROUND2_COMMAND_UUID)
          .add(ProvisioningCommands.JPAKE_ROUND3_COMMAND_UUID)
          .add(ProvisioningCommands.JPAKE_CERT_VALIDATION_COMMAND_UUID)
          .build();

  public final ProvisionerSessionManager mDelegate;
  /**
   * One fixed provider per security mode; setSupportedTrustProviders chooses from these three when
   * it builds the supported list.
   */
  public final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> mAuthenticatedEcdheTrustProvider;
  public final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> mUnauthenticatedEcdheTrustProvider;
  public final TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> mJPAKETrustProvider;
  /**
   * The order of this list sets priority, because onCommandReceived stops at the first provider
   * that returns a non-null response.
   */
  public List<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> mSupportedTrustProviderList;
  /**
   * The provider that answered the most recent authentication command. It is null before any such
   * answer and after a disconnect, and processCommand is reached only when it is non-null.
   */
  public TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> mSelectedTrustProvider;

  public SecureSessionManager(
      ProvisionerSessionManager delegate,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> authenticatedEcdheTrustProvider,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> unauthenticatedEcdheTrustProvider,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> jpakeTrustProvider) {
    mDelegate = delegate;
    mAuthenticatedEcdheTrustProvider = authenticatedEcdheTrustProvider;
    mUnauthenticatedEcdheTrustProvider = unauthenticatedEcdheTrustProvider;
    mJPAKETrustProvider = jpakeTrustProvider;
    // The list starts empty, so until handleStartProvisioningSession fills it, authentication
    // commands get status 2 and onProvisionerConnected initializes nothing.
    mSupportedTrustProviderList = new LinkedList<>();
  }

  public SecureSessionManager(
      ProvisionerSessionManager delegate,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> authenticatedEcdheTrustProvider,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> unauthenticatedEcdheTrustProvider,
      TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> jpakeTrustProvider,
      List<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> supportedTrustProviderList) {
    mDelegate = delegate;
    mAuthenticatedEcdheTrustProvider = authenticatedEcdheTrustProvider;
    mUnauthenticatedEcdheTrustProvider = unauthenticatedEcdheTrustProvider;
    mJPAKETrustProvider = jpakeTrustProvider;
    // Stores the caller's list object itself, so the clear and add calls in
    // setSupportedTrustProviders act on that same list.
    mSupportedTrustProviderList = supportedTrustProviderList;
  }

  /**
   * Processes a ProvisioningCommand: decrypts its data, sends it to the delegate, and encrypts the
   * data of the delegate's response.
   *
   * @param command the input command
   * @return the ProvisioningResponse that needs to be sent back to the provisioner
   */
  private ProvisioningCommandResponse processCommand(ProvisioningCommand command) {
    try {
      ProvisioningCommand parsedCommand = command;
      // Null or zero-length data skips decryption, so an empty command reaches the delegate
      // unchanged.
      if (command.getData() != null && command.getData().length > 0) {
        byte[] unencryptedData = mSelectedTrustProvider.getEncryptionProvider().decrypt(command.getData());
        // Keeps the original identifier and swaps in only the plaintext bytes.
        parsedCommand = new ProvisioningCommand(command.getIdentifier(), unencryptedData);
      }

      ProvisioningCommandResponse response = mDelegate.onCommandReceived(parsedCommand);

      // Applies the same rule to the response: only non-empty data is encrypted, and an empty
      // response is returned as the delegate built it.
      if (response.getData() != null && response.getData().length > 0) {
        byte[] encryptedData = mSelectedTrustProvider.getEncryptionProvider().encrypt(response.getData());
        return new ProvisioningCommandResponse(
            response.getIdentifier(), response.getStatus(), encryptedData);
      } else {
        return response;
      }
    } catch (DecryptionFailedException ex) {
      // A decryption failure means the delegate never saw the command, and the caller gets status
      // 3.
      WJLog.e(TAG, String.format(Locale.ENGLISH, "Failed to deserialize command(%s)", command.getIdentifier()), ex);
      return new ProvisioningCommandResponse(command.getIdentifier(), 3);
    } catch (EncryptionFailedException ex) {
      // The delegate has already run by this point, so its effects stand even though the caller
      // gets status 1 and no response data.
      WJLog.e(TAG, String.format(Locale.ENGLISH, "Failed to encrypt response of command(%s)", command.getIdentifier()), ex);
      return new ProvisioningCommandResponse(command.getIdentifier(), 1);
    }
  }

  /**
   * Sets mSupportedTrustProviderList in the iteration order of the given modes.
   *
   * @param securityModesSupported is the set of supported security modes
   */
  private void setSupportedTrustProviders(
      Set<ProvisioningSessionOptionsBuilder.SecurityMode> securityModesSupported) {
    // Clearing first makes a new session replace the previous list instead of adding to it.
    // Because the input is a Set, each provider is added at most once. For example, modes iterated
    // as {JPAKE, UNAUTHENTICATED_ECDHE} produce [jpake, unauthenticated].
    mSupportedTrustProviderList.clear();
    for (ProvisioningSessionOptionsBuilder.SecurityMode mode : securityModesSupported) {
      switch(mode) {
        case UNAUTHENTICATED_ECDHE:
          mSupportedTrustProviderList.add(mUnauthenticatedEcdheTrustProvider);
          break;
        case AUTHENTICATED_ECDHE:
          mSupportedTrustProviderList.add(mAuthenticatedEcdheTrustProvider);
          break;
        case JPAKE:
          mSupportedTrustProviderList.add(mJPAKETrustProvider);
          break;
      }
    }
  }

  // --------------------------------------------------------------------------
  // ProvisionerSessionManager methods. Parameters are sent to the delegate and return values passed through.
  // --------------------------------------------------------------------------
  public List<TrustProvider<ProvisioningCommand, ProvisioningCommandResponse>> getSupportedTrustProviderList() {
    // Returns a read-only view of the live list, so it reflects later rebuilds by
    // setSupportedTrustProviders.
    return Collections.unmodifiableList(mSupportedTrustProviderList);
  }

  /** {@inheritDoc} */
  @Override
  public void onAdvertisingStateChanged(
      final int newState, final String error, final SupportedRadios supportedRadios) {
    mDelegate.onAdvertisingStateChanged(newState, error, supportedRadios);
  }

  /** {@inheritDoc} */
  @Override
  public void onProvisioningEventInterfaceUpdated() {
    mDelegate.onProvisioningEventInterfaceUpdated();
  }

  /** {@inheritDoc} */
  @Override
  public void sendEventToProvisioner(
      final ProvisionableEvent event,
      final long timeout,
      final TimeUnit unit) {
    mDelegate.sendEventToProvisioner(event, timeout, unit);
  }

  /** {@inheritDoc} */
  @Override
  public void onProvisioningCommandInterfaceUpdated() {
    mDelegate.onProvisioningCommandInterfaceUpdated();
  }

  /**
   * Process a provisioning command. Auth commands are handled by the supported trust providers;
   * other commands are processed through the selected trust provider once session negotiation is
   * complete.
   *
   * @param command to process.
   * @return command response to a process command
   */
  @Override
  public ProvisioningCommandResponse onCommandReceived(
      ProvisioningCommand command) {
    // Check if this is the first JPAKE initialization
    try {
      // initialize is called on every JPAKE round 1 command, including after
      // onProvisionerConnected has initialized the provider. If it fails, status 5 is returned
      // before any provider sees the command.
      if (command.getIdentifier().equals(ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID)) {
        WJLog.d(TAG, "Initializing JPAKESessionNegotiator for JPAKE Trust Provider");
        setProvisioningMethod(ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE);
        mJPAKETrustProvider.initialize();
      }
    } catch (TrustProviderInitializationFailedException ex) {
      return new ProvisioningCommandResponse(command.getIdentifier(), 5);
    }

    // Auth commands are handled here by the supported trust providers, in the order they are
    // given, and are not sent to mDelegate.
    if (AUTH_COMMANDS.contains(command.getIdentifier())) {
      // The security mode is recorded with the delegate before the providers handle the command.
      // Round 2, round 3 and certificate validation commands leave the method unchanged.
      if (command.getIdentifier().equals(ProvisioningCommands.AUTHENTICATED_ECDHE_COMMAND_UUID)) {
        WJLog.i(TAG, "ZTS Setup");
        setProvisioningMethod(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
      } else if (command.getIdentifier().equals(ProvisioningCommands.UNAUTHENTICATED_ECDHE_COMMAND_UUID) ||
          command.getIdentifier().equals(ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID)) {
        WJLog.i(TAG, "Manual Setup");
        setProvisioningMethod(command.getIdentifier().equals(ProvisioningCommands.JPAKE_ROUND1_COMMAND_UUID)
            ? ProvisioningSessionOptionsBuilder.SecurityMode.JPAKE
            : ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE);
      }
      // A null response moves on to the next provider. A TrustCommandNotHandledException ends the
      // search at once with status 5, without trying the providers after it. If no provider
      // answers, or the list is empty, the result is status 2.
      for (TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> trustProvider : mSupportedTrustProviderList) {
        try {
          ProvisioningCommandResponse response = trustProvider.handleRequest(command);
          if (response != null) {
            setProvisioningStatus(ProvisioningStatus.State.AUTHORIZING_PROVISIONER);
            // Later non-authentication commands are encrypted and decrypted with this provider,
            // and a later authentication command can replace it.
            mSelectedTrustProvider = trustProvider;
            return response;
          }
        } catch (TrustCommandNotHandledException ex) {
          return new ProvisioningCommandResponse(command.getIdentifier(), 5);
        }
      }
      return new ProvisioningCommandResponse(command.getIdentifier(), 2);
    } else if (mSelectedTrustProvider != null && mSelectedTrustProvider.isSessionNegotiationComplete()) {
      return processCommand(command);
    } else {
      return new ProvisioningCommandResponse(command.getIdentifier(), 5);
    }
  }

  /**
   * On provisioner connected.
   *
   * @param connectionContext the connection context
   * @throws ProvisioningException the provisioning exception
   * @throws TrustProviderInitializationFailedException the trust provider initialization exception
   */
  @Override
  public void onProvisionerConnected(Object connectionContext)
          throws TrustProviderInitializationFailedException, ProvisioningException {
    // Every supported provider is initialized before the delegate is told. If any initialize call
    // throws, the loop stops and the delegate's onProvisionerConnected is not called.
    for (TrustProvider<ProvisioningCommand, ProvisioningCommandResponse> trustProvider
            : mSupportedTrustProviderList) {
      trustProvider.initialize();
    }
    mDelegate.onProvisionerConnected(connectionContext);
  }

  @Override
  public void onProvisionerDisconnected(Object connectionContext)
      throws ProvisioningException {
    mDelegate.onProvisionerDisconnected(connectionContext);
    // Clearing the selection means the next connection's application commands get status 5 until a
    // provider answers one of its authentication commands.
    mSelectedTrustProvider = null;
  }

  @Override
  public boolean isActiveProvisioner(Object connectionContext) {
    // This and the following overrides only forward to the delegate. None of them changes the
    // supported list or the selected provider.
    return mDelegate.isActiveProvisioner(connectionContext);
  }

  @Override
  public void setProvisioningMethod(ProvisioningSessionOptionsBuilder.SecurityMode provisioningMethod) {
    mDelegate.setProvisioningMethod(provisioningMethod);
  }

  /** {@inheritDoc} */
  @Override
  public void onProvisioningServiceStatusChanged() {
    mDelegate.onProvisioningServiceStatusChanged();
  }

  @Override
  public ProvisioningStatus getProvisioningStatus() {
    return mDelegate.getProvisioningStatus();
  }

  /**
   * Set current provisioning status
   *
   * @param newState the new status
   */
  @Override
  public void setProvisioningStatus(ProvisioningStatus.State newState) {
    mDelegate.setProvisioningStatus(newState);
  }

  @Override
  public SharedPreferences getNetworkSyncTokenSharedPreferences() {
    return mDelegate.getNetworkSyncTokenSharedPreferences();
  }

  @Override
  public boolean isSessionActive() {
    return mDelegate.isSessionActive();
  }

  /** {@inheritDoc} */
  @Override
  public void onWifiConnectionUpdated(
      WifiConnectionDetails connectionDetails) {
    mDelegate.onWifiConnectionUpdated(connectionDetails);
  }

  /** {@inheritDoc} */
  @Override
  public void onRegistrationUpdated(CBLRegistrationDetails registrationDetails) {
    mDelegate.onRegistrationUpdated(registrationDetails);
  }

  @Override
  public ProvisionableServiceResponse handleStartProvisioningSession(
      Context context, ProvisioningSessionOptions options,
      ClientProvisioningConfigurationHandler configurationHandler,
      CBLRegistrationAssistant registrationAssistant) {
    // The supported list is rebuilt from the options before the delegate starts the session, which
    // decides which providers onProvisionerConnected initializes and onCommandReceived tries.
    setSupportedTrustProviders(options.getSecurityModesSupported());
    return mDelegate.handleStartProvisioningSession(context, options, configurationHandler, registrationAssistant);
  }

  @Override
  public ProvisionableServiceResponse handleRegisterForCallbacks(ProvisionableServiceClientInterface provisionableServiceClientInterface) {
    return mDelegate.handleRegisterForCallbacks(provisionableServiceClientInterface);
  }

  @Override
  public ProvisionableServiceResponse handleUnregisterSingleCallback() {
    return mDelegate.handleUnregisterSingleCallback();
  }

  @Override
  public ProvisionableServiceResponse handleUnregisterForCallbacks(ProvisionableServiceClientInterface provisionableServiceClientInterface) {
    return mDelegate.handleUnregisterForCallbacks(provisionableServiceClientInterface);
  }

  @Override
  public ProvisionableServiceResponse handleStopProvisioningSession() {
    // Stopping the session is left to the delegate. The supported list and the selected provider
    // stay as they are until the next start or disconnect.
    return mDelegate.handleStopProvisioningSession();
  }

  @Override
  public void onVisibleNetworksUpdated(WifiScanResultCollection scanResults) {
    mDelegate.onVisibleNetworksUpdated(scanResults);
  }
}
