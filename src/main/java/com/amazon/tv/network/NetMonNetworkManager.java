/*
 * Adapts the device network monitor to the NetworkManager API by passing status queries and
 * connectivity checks through, and by turning its broadcasts into listener and callback calls.
 * Availability listeners share one InternetStateChangeReceiver, which is registered when the first
 * listener is added and unregistered when the list becomes empty. One-shot queries share
 * mGetCurrentInternetStatusReceiver, which is registered by the first pending query. It answers
 * every pending callback with the first result, then clears the list and unregisters itself. Each
 * receiver has its own lock and registered flag, so registration and unregistration happen
 * together with the flag change.
 */
package com.amazon.tv.network;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazon.device.networkmonitor.AmazonNetworkMonitor;

/**
 * This is an implementation of {@link NetworkManager} that uses NetworkMonitor to process network connectivity related
 * events/commands from connectivity receiver to implement InternetAvailabilityListener and
 * CurrentInternetStateQueryCallback interfaces.
 */
public class NetMonNetworkManager extends NetworkManager {

	public static final String TAG = NetworkManager.class.getSimpleName();

	public Context mContext;

	/**
	 * Guards mIsInternetStateChangeReceiverRegistered together with the register and unregister
	 * calls for the availability receiver.
	 */
	public final Object mInternetStateChangeReceiverLock = new Object();
	/**
	 * Guards mIsGetCurrentInternetStatusReceiverRegistered together with the register and
	 * unregister calls for the query receiver.
	 */
	public final Object mGetCurrentInternetStatusReceiverLock = new Object();

	public InternetStateChangeReceiver mInternetStateChangeReceiver = null;
	public boolean mIsInternetStateChangeReceiverRegistered;
	public boolean mIsGetCurrentInternetStatusReceiverRegistered;

	/**
	 * @param context Android context used when registering and unregistering
	 * broadcast receivers.
	 */
	public NetMonNetworkManager(Context context) {
		mContext = context;
		mInternetStateChangeReceiver = new InternetStateChangeReceiver();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isInternetLastKnownUp() {
		// Only the CONNECTED state yields true; every other state reported by the monitor yields
		// false.
		boolean hasInternet = (AmazonNetworkMonitor.getLastKnownConnectionState(mContext) == AmazonNetworkMonitor.ConnectionState.CONNECTED)?
				true : false;
		Log.i(TAG, "isInternetLastKnownUp: " + hasInternet);
		return hasInternet;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void checkConnectivity(NetworkDownDialogBehavior behavior) {
		// SUPPRESS and any value without its own case both map to the SUPPRESS nag behavior.
		switch (behavior) {
			case CHECK_IMMEDIATE:
				AmazonNetworkMonitor.checkConnectivity(mContext, AmazonNetworkMonitor.NagBehavior.CHECK_IMMEDIATE);
				break;
			case SHOW_ALWAYS:
				AmazonNetworkMonitor.checkConnectivity(mContext, AmazonNetworkMonitor.NagBehavior.SHOW_ALWAYS);
				break;
			case SUPPRESS:
			default:
				AmazonNetworkMonitor.checkConnectivity(mContext, AmazonNetworkMonitor.NagBehavior.SUPPRESS);
				break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void registerInternetAvailabilityListener(InternetAvailabilityListener listener) {
		// A listener that is already registered is ignored, so it is never notified twice. The
		// receiver is registered only when the list goes from empty to one listener, so a single
		// receiver serves every listener.
		if (!mInternetAvailabilityListenerList.contains(listener)) {
			if (mInternetAvailabilityListenerList.isEmpty()) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.amazon.tv.networkmonitor.INTERNET_DOWN");
				intentFilter.addAction("com.amazon.tv.networkmonitor.INTERNET_UP");
				Log.i(TAG, "Registering InternetAvailability receiver");	
				synchronized (mInternetStateChangeReceiverLock) {
					mContext.registerReceiver(mInternetStateChangeReceiver, intentFilter);
					mIsInternetStateChangeReceiverRegistered = true;
				}
			}
			mInternetAvailabilityListenerList.add(listener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unregisterInternetAvailabilityListener(InternetAvailabilityListener listener) {
		// Removing a listener that was never added is harmless. The flag check stops
		// unregisterReceiver from being called on a receiver that is not registered, which Android
		// rejects with IllegalArgumentException.
		mInternetAvailabilityListenerList.remove(listener);
		if (mInternetAvailabilityListenerList.isEmpty()) {
			synchronized (mInternetStateChangeReceiverLock) {
				if (mIsInternetStateChangeReceiverRegistered) {
					Log.i(TAG, "unregistering GetCurrentConnectivity receiver");
					mContext.unregisterReceiver(mInternetStateChangeReceiver);			
					mIsInternetStateChangeReceiverRegistered = false;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelGetCurrentInternetConnectivity(CurrentInternetStateQueryCallback callback) {
		// Once the last pending callback is cancelled, the shared receiver is unregistered. Any
		// result that arrives later is then not delivered.
		mCurrentInternetStateQueryCallbackList.remove(callback);
		if (mCurrentInternetStateQueryCallbackList.isEmpty()) {
			unregisterGetCurrentInternetStatusReceiver();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getCurrentInternetConnectivity(int timeoutSec, String tag,
			CurrentInternetStateQueryCallback callback) {
		// The receiver is registered with the same duplicate check and empty-list rule as the
		// availability listeners.
		if (!mCurrentInternetStateQueryCallbackList.contains(callback)) {
			if (mCurrentInternetStateQueryCallbackList.isEmpty()) {
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.amazon.tv.network.CONFIRMED_INTERNET_DOWN");
				intentFilter.addAction("com.amazon.tv.network.CONFIRMED_INTERNET_UP");
				Log.i(TAG, "Registering GetCurrentConnectivity receiver");
				synchronized (mGetCurrentInternetStatusReceiverLock) {
					// The tag is the broadcast permission, so results are accepted only from
					// senders that hold it. Null removes that restriction.
					mContext.registerReceiver(mGetCurrentInternetStatusReceiver, intentFilter, tag, null);
					mIsGetCurrentInternetStatusReceiverRegistered = true;
				}
			}
			mCurrentInternetStateQueryCallbackList.add(callback);
		}

		// A new request is sent on every call, even when the callback is already pending. Request
		// code 0 with FLAG_CANCEL_CURRENT cancels and replaces any earlier PendingIntent for the
		// same action. The up and down intents have different actions, so they never replace each
		// other.
		Intent onUpIntent = new Intent("com.amazon.tv.network.CONFIRMED_INTERNET_UP");
		PendingIntent onUpPendingIntent = PendingIntent.getBroadcast(mContext, 0, onUpIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		Intent onDownIntent = new Intent("com.amazon.tv.network.CONFIRMED_INTERNET_DOWN");
		PendingIntent onDownPendingIntent = PendingIntent.getBroadcast(mContext, 0, onDownIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// The answer comes back later as one of the two broadcasts and is handled by
		// mGetCurrentInternetStatusReceiver.
		AmazonNetworkMonitor.getCurrentConnectivity(mContext, onUpPendingIntent, onDownPendingIntent,
				timeoutSec);
	}

	/**
	 * Used by both cancellation and result delivery. The flag check keeps repeated calls from
	 * unregistering twice.
	 */
	public final void unregisterGetCurrentInternetStatusReceiver() {
		synchronized (mGetCurrentInternetStatusReceiverLock) {
			if (mIsGetCurrentInternetStatusReceiverRegistered) {
				Log.i(TAG, "unregistering Get Current Internet Status Receiver");
				mContext.unregisterReceiver(mGetCurrentInternetStatusReceiver);
				mIsGetCurrentInternetStatusReceiverRegistered = false;
			}
		}
	}

	/**
	 * Delivers the first confirmed result to every pending callback. The loop walks a
	 * CopyOnWriteArrayList snapshot, so callbacks that change the list during the loop do not
	 * break it.
	 */
	public final BroadcastReceiver mGetCurrentInternetStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			Log.i(TAG, "Received intent from NetworkMonitor - " + intentAction);
			if (intentAction == null) {
				return;
			}
			switch (intentAction) {
				case "com.amazon.tv.network.CONFIRMED_INTERNET_DOWN":
					for (CurrentInternetStateQueryCallback internetStateQueryCallback : mCurrentInternetStateQueryCallbackList) {
						internetStateQueryCallback.onResult(false);
					}
					// Clearing the list first means the next query finds it empty and registers
					// the receiver again.
					mCurrentInternetStateQueryCallbackList.clear();
					unregisterGetCurrentInternetStatusReceiver();
					break;
				case "com.amazon.tv.network.CONFIRMED_INTERNET_UP":
					for (CurrentInternetStateQueryCallback internetStateQueryCallback : mCurrentInternetStateQueryCallbackList) {
						internetStateQueryCallback.onResult(true);
					}
					mCurrentInternetStateQueryCallbackList.clear();
					unregisterGetCurrentInternetStatusReceiver();
					break;
				default:
					Log.w(TAG, "Received action that's not supported");
					break;
			}
		}
	};

	/**
	 * Stays registered while any availability listener exists and sends every up or down broadcast
	 * to all listeners. Listeners are not removed after being notified.
	 */
	public class InternetStateChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			Log.i(TAG, "Received intent from NetworkMonitor - " + intentAction);
			if (intentAction == null) {
				return;
			}
			switch (intentAction) {
				case "com.amazon.tv.networkmonitor.INTERNET_DOWN":
					for (InternetAvailabilityListener internetAvailabilityListener : mInternetAvailabilityListenerList) {
						internetAvailabilityListener.onInternetDown();
					}
					break;
				case "com.amazon.tv.networkmonitor.INTERNET_UP":
					for (InternetAvailabilityListener internetAvailabilityListener : mInternetAvailabilityListenerList) {
						internetAvailabilityListener.onInternetUp();
					}
					break;
				default:
					Log.w(TAG, "Received connection action that's not supported");
					break;
			}
		}
	}
}
