/*
 * Dims a view while a confirm-type key is held and restores it on release, calling the wrapped
 * click listener only after the restore animation ends. onKey tracks the held state in mKeyPressed
 * so that further ACTION_DOWN events from key repeat do not replay the sound or the fade. It
 * passes that state to prepareAndAnimateView, whose end listener uses it to decide whether to
 * click.
 */
package com.amazon.tv.leanback.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

public class ActionOnKeyPressAnimator implements View.OnKeyListener {
    public View.OnClickListener mListener;
    public boolean mKeyPressed;

    public ActionOnKeyPressAnimator(View.OnClickListener listener) {
        this.mKeyPressed = false;
        this.mListener = listener;
    }

    @Override
    public boolean onKey(final View view, int keyCode, KeyEvent event) {
        if (view == null) {
            return false;
        }

        // Only enter, D-pad center, numpad enter and gamepad X and Y are handled; other keys fall
        // through untouched.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_X
                || keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // Key repeat sends more ACTION_DOWN events while the key is held, and this
                    // flag lets only the first one play the sound and start the fade.
                    if(!mKeyPressed) {
                        mKeyPressed = true;
                        if(view.isSoundEffectsEnabled()){
                            AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
                            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        }

                        // Fades from full to 20% opacity over 100 ms; pressed is true here, so the
                        // end listener does not click.
                        prepareAndAnimateView(view, 1.0F, 0.2F, 100, 0, null, mKeyPressed);
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    if(mKeyPressed) {
                        mKeyPressed = false;
                        // Fades back to full opacity over 100 ms; pressed is false, so the click
                        // fires when this animation ends.
                        prepareAndAnimateView(view, 0.2F, 1.0F, 100, 0, null, mKeyPressed);
                    }
                    break;
            }
        }

        // Returns false even for handled keys, so the event is never consumed and the view's
        // default key handling still runs.
        return false;
    }

    public final void prepareAndAnimateView(final View view, float startAlpha, float endAlpha, int animationDuration, int startDelay, Interpolator interpolator, final boolean pressed) {
        // A view with no window token is not attached, so nothing animates, no end listener is set
        // and no click fires for that press.
        if (view == null || view.getWindowToken() == null) {
            return;
        }

        view.setAlpha(startAlpha);
        // The software layer is rendered once by buildLayer before the alpha animation runs and is
        // reset to none in the end listener.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.buildLayer();
        view.animate().alpha(endAlpha).setDuration((long) animationDuration).setStartDelay((long) startDelay);
        if (interpolator != null) {
            view.animate().setInterpolator(interpolator);
        }
        // The view's ViewPropertyAnimator holds a single listener, so each call replaces the one
        // set by the previous press or release.
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                // The click fires once the release animation has finished
                if (!pressed && mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        view.animate().start();
    }
}
