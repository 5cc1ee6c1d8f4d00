package com.amazon.tv.network;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for components that report internet connectivity to clients.
 */
public abstract class NetworkManager {

	/**
	 * This list keeps track of all the registered InternetAvailabilityListeners
	 */
	public final CopyOnWriteArrayList<InternetAvailabilityListener> mInternetAvailabilityListenerList = new CopyOnWriteArrayList<>();

	/**
	 * This list keep track of the callback associated with the API call when an app client want to get an indication of
	 * whether the internet is up.
	 */
	public final CopyOnWriteArrayList<CurrentInternetStateQueryCallback> mCurrentInternetStateQueryCallbackList = new CopyOnWriteArrayList<>();

	/**
	 * Indicates the behavior of the network down dialog after check connectivity is called.
	 */
	public enum NetworkDownDialogBehavior {
		/**
		 * Passed on as NagBehavior.SHOW_ALWAYS.
		 */
		SHOW_ALWAYS,
		/**
		 * Passed on as NagBehavior.SUPPRESS. NetMonNetworkManager also uses this for any constant
		 * its switch does not list, so a new constant added here acts as SUPPRESS there until it
		 * gets its own case.
		 */
		SUPPRESS,
		/**
		 * Passed on as NagBehavior.CHECK_IMMEDIATE. The mapping goes by case label, not ordinal,
		 * so reordering these constants does not change it.
		 */
		CHECK_IMMEDIATE,
	}

	/**
	 * This will allow client to get internet last known status.
	 *
	 * @return true if the last known internet state is connected.
	 */
	public abstract boolean isInternetLastKnownUp();

	/**
	 * This will allow client to trigger the service to check for the connectivity instead of relying on the background
	 * task to indicate the connection up or down changes.
	 *
	 * @param nagBehavior Determines what kind of dialog the service should show if the network is down.
	 */
	public abstract void checkConnectivity(NetworkDownDialogBehavior nagBehavior);

	/**
	 * This will allow client to know the internet status. It is up to client's choice whether they want to know if
	 * internet is down or up just once or they want to continue to receive these indication until they unregister the
	 * listener.
	 *
	 * @param internetAvailabilityListener The interface used to pass events from the callback.
	 */
	public abstract void registerInternetAvailabilityListener(InternetAvailabilityListener internetAvailabilityListener);

	/**
	 * This will to allow client to unregister the internet status listener previously registered by registerInternetAvailabilityListener.
	 *
	 * @param internetAvailabilityListener The interface used to pass events from the callback.
	 */
	public abstract void unregisterInternetAvailabilityListener(InternetAvailabilityListener internetAvailabilityListener);

	/**
	 * This will allow client to ask the background task to confirm the network status. The client can stop waiting by
	 * calling cancelGetCurrentInternetConnectivity; otherwise the result is delivered once the service responds.
	 *
	 * @param timeoutSec            Timeout passed on to the connectivity check.
	 * @param tag                   Permission a broadcaster must hold for its result to be received; null for none.
	 * @param currentInternetStateQueryCallback The interface used to pass events from the callback.
	 */
	public abstract void getCurrentInternetConnectivity(int timeoutSec, String tag, CurrentInternetStateQueryCallback currentInternetStateQueryCallback);

	/**
	 * This will allow client to cancel the current result expectation from the previous call. Once the call is
	 * cancelled, there is no way to recover, only option is to register a new callback.
	 *
	 * @param currentInternetStateQueryCallback The interface used to pass events from the callback.
	 */
	public abstract void cancelGetCurrentInternetConnectivity(CurrentInternetStateQueryCallback currentInternetStateQueryCallback);

	/**
	 * This is used to notify the client that the Internet has come up or gone down.
	 */
	public interface InternetAvailabilityListener {

		/**
		 * Called when the Internet has come up.
		 */
		void onInternetUp();

		/**
		 * Called when the Internet has gone down.
		 */
		void onInternetDown();
	}

	/**
	 * This is used to notify of the result of checking whether the Internet is up.
	 */
	public interface CurrentInternetStateQueryCallback {

		/**
		 * This is called to notify of the result after calling getCurrentInternetConnectivity.
		 *
		 * @param isInternetUp True if successful in validating the network connectivity.
		 */
		void onResult(boolean isInternetUp);
	}
}
