/*
 * Shows a playback error with Retry and Skip buttons and hands the user's choice to a listener
 * given at construction. Each button first pops the fragment back stack and then calls its
 * listener method. If setting up the view throws, the error is reported and the page behaves as if
 * Skip were pressed. The Back key is always swallowed.
 */
package com.amazon.tv.oobe.fragments;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.R;

/**
 * Playback error screen, lets the user retry or skip
 */
public class PlaybackErrorPage extends Page {

    public interface PlaybackErrorActionListener {
        void onPlaybackRetryClicked();
        void onPlaybackSkipClicked();
    }

    private final PlaybackErrorActionListener mActionListener;

    public PlaybackErrorPage(NavigationManager navigationManager, PlaybackErrorActionListener
            actionListener) {
        super(navigationManager);
        mActionListener = actionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback_error, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            final FragmentManager fragManager = getFragmentManager();

            final Button nextButton = (Button) findView(R.id.playback_error_retry_button);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the click does nothing, and the page stays on the back
                    // stack.
                    if (null != mActionListener) {
                        fragManager.popBackStack();
                        mActionListener.onPlaybackRetryClicked();
                    }
                }
            });

            final Button configButton = (Button) findView(R.id.playback_error_skip_button);
            configButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mActionListener) {
                        fragManager.popBackStack();
                        mActionListener.onPlaybackSkipClicked();
                    }
                }
            });

            nextButton.requestFocus();
        } catch (Throwable t) {
            // The throwable is reported, and then the skip path is taken without popping the back
            // stack.
            UnhandledException.onException(TAG, t);
            mActionListener.onPlaybackSkipClicked();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is swallowed. Other keys reach Page.onKeyDown, which returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // eat the key
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
