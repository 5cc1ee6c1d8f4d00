/*
 * Shows a network-error screen whose two buttons pop the fragment back stack and then hand control
 * to a NetworkErrorActionListener. That listener is either the one passed to the legacy
 * constructor or, in the flow-based form, one built here that reads a retry callback from the page
 * data. While the page is resumed, a connectivity broadcast receiver watches for Ethernet coming
 * up and, the first time it does, posts to a Handler the same pop-and-retry that a Retry click
 * performs. The Handler, the receiver and the mRetryPosted flag are created in onActivityCreated,
 * so onResume's registration depends on that having run first; onPause unregisters the receiver.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.R;
import com.amazon.tv.view.FontableButton;

import java.net.SocketException;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import android.os.Parcelable;

public class NetworkErrorPage extends Page {
    /**
     * Set once by either constructor; both buttons and the connectivity receiver call into it.
     */
    private final NetworkErrorActionListener mActionListener;
    private Handler mHandler;
    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * Keeps several connectivity broadcasts from posting more than one automatic retry while
     * Ethernet is up; it is set in onReceive and cleared only in onActivityCreated.
     */
    private boolean mRetryPosted;

    /**
     * Receives the user's two choices; each call is made right after popBackStack has been
     * requested on the captured fragment manager.
     */
    public static interface NetworkErrorActionListener {
        void onRetryClicked();
        void onConfigureClicked();
    }

    /**
     * Told to try again once the network error is dealt with.
     */
    public interface NetworkErrorRetryCallback {
        void onNetworkErrorRetry();
    }

    /**
     * The caller supplies the listener directly; both button handlers check it for null before
     * calling it.
     */
    public NetworkErrorPage(NavigationManager navigationManager, NetworkErrorActionListener listener) {
        super(navigationManager);

        mActionListener = listener;
    }

    /**
     * Flow-based form, as the Dagger factory builds it (the RSE helper is not used).
     */
    public NetworkErrorPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final RSEHelper rseHelper) {
        super(navigationController, pageHelpers);

        // The retry callback comes with the page data that NetworkErrorHandler.showNetworkError
        // stored under "networkErrorCallback".
        mActionListener = new NetworkErrorActionListener() {
            @Override
            public void onRetryClicked() {
                // The callback is read before its entry is removed, and the page finishes before
                // the callback is invoked, so the retry runs with the error page already leaving.
                final Parcelable callback =
                        getPageDataManager().getPageData().getParcelable("networkErrorCallback");
                getPageDataManager().removeData("networkErrorCallback");
                finish();
                // instanceof is false for null, so a missing entry just skips the call.
                if (callback instanceof NetworkErrorRetryCallback) {
                    ((NetworkErrorRetryCallback) callback).onNetworkErrorRetry();
                }
            }

            @Override
            public void onConfigureClicked() {
                // The error flow goes on to the network configuration.
                finish();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_network_error, container, false);

        try {
            // A null Ethernet hardware address is taken to mean there is no Ethernet, so the
            // instruction text is swapped for the no-Ethernet wording; otherwise the layout's
            // default text stays.
            if (getNetworkHelper().getEthernetHardwareAddress() == null) {
                final TextView textView = (TextView) v.findViewById(R.id.network_error_instruction_text);
                textView.setText(getString(R.string.network_no_ethernet_try));
            }
        } catch (SocketException se) {
            Log.e(TAG, "onCreateView: failed to fetch Mac address", se);
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured once so that both click handlers use the manager from when the buttons were
        // wired.
        final FragmentManager fragManager = getFragmentManager();

        final FontableButton retryButton;
        retryButton = (FontableButton) findView(R.id.network_error_retry_button);
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any Throwable from the pop or the listener goes to the shared handler instead of
                // escaping the click callback.
                try {
                    if (null != mActionListener) {
                        fragManager.popBackStack();
                        mActionListener.onRetryClicked();
                    }
                } catch (Throwable t) {
                    UnhandledException.onException(TAG, t);
                }
            }
        });

        final FontableButton configButton;
        configButton = (FontableButton) findView(R.id.network_error_configure_button);
        configButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (null != mActionListener) {
                        fragManager.popBackStack();
                        mActionListener.onConfigureClicked();
                    }
                } catch (Throwable t) {
                    UnhandledException.onException(TAG, t);
                }
            }
        });

        final Activity activity = getActivity();
        if (null != activity) {
            // An internet check is started only while attached to an activity.
            getNetworkHelper().checkInternet();
        }

        // Created here rather than in a constructor; onResume registers this receiver, so it must
        // already exist.
        mConnectivityReceiver = new ConnectivityReceiver();
        mHandler = new Handler();
        mRetryPosted = false;

        // Gives Retry the initial focus.
        retryButton.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered only for the resumed span, matched by the unregister in onPause.
        getActivity().registerReceiver(mConnectivityReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(mConnectivityReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) || (KeyEvent.KEYCODE_ESCAPE == keyCode)) {
            return true; // Back and escape are swallowed on this page
        }

        return super.onKeyDown(keyCode, event);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Ignores broadcasts that have no action or a different action.
            if ((null == action) || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }

            // Only the first broadcast that finds Ethernet connected posts a retry; later ones are
            // dropped because the flag stays true.
            if (isEthernetConnected() && !mRetryPosted) {
                mRetryPosted = true;
                final FragmentManager fragManager = getFragmentManager();

                // Capture these in closure so we don't see them changing out from under us
                final NetworkErrorActionListener actionListener = mActionListener;

                // Posting moves the back stack pop and the retry out of the broadcast callback and
                // onto the handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fragManager.popBackStack();
                            actionListener.onRetryClicked();
                        } catch (Throwable t) {
                            UnhandledException.onException(TAG, t);
                        }
                    }
                });
            }
        }
    }
}
