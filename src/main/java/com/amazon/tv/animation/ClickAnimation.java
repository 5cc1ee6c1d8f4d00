package com.amazon.tv.animation;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.amazon.tv.uilibrary.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Click animation system that creates the visual illusion that a button is getting pressed down and
 * then sprung back up.
 */
public class ClickAnimation {
    /** the listener that will be notified when the click animation is complete */
    public interface Listener {

        /**
         * Gets called when click animation finishes
         *
         * @param view the view that was being animated.
         */
        void onClickFinished(View view);
    }

    /**
     * Its interpolator also shapes the background alpha in onDraw.
     */
    public final android.view.animation.Animation mAnimation;
    public final View mView;

    /** time in ms to animate the down part of the click animation */
    public final int mDownDuration;

    /** time in ms to animate the up part of the click animation */
    public final int mUpDuration;

    /**
     * the value indicating which direction the animation is going.
     * -1 == up of press, 1 == down or press, 0 == not animating.
     */
    public int mDirection = 0;

    /** the system time that the animation started in milliseconds */
    public long mStart = 0;

    /** the duration of the current animation in milliseconds */
    public long mDuration = 0;

    /**
     * the listener that we will notify when the animation ends.
     */
    public Listener mListener = null;

    /** the background image to draw at varying alpha */
    public NinePatchDrawable mBackground = null;

    /** the clip bounds Rect that will have the region we are drawing to */
    public final Rect mClipBounds = new Rect();

    /**
     * the AnimationListener that we attach to mAnimation.  On start the background image
     * fades in for the down duration, then a timer switches it to fade out for the up
     * duration.  On end the listener gets notified.
     */
    public final android.view.animation.Animation.AnimationListener mAnimationListener =
            new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationStart(
                        final android.view.animation.Animation animation) {
                    // Start fading the background image in.
                    mDirection = 1;
                    // The timer delay below reads mDuration, so this assignment must come first.
                    mDuration = mDownDuration;
                    mStart = System.currentTimeMillis();

                    // start a timer so that the background image fades out after the
                    // down duration.
                    final Timer timer = new Timer();
                    // A new Timer is made on each start. Its task runs on the Timer's own thread
                    // after mDownDuration ms and posts the switch to fading out to the view's
                    // thread, which applies it only if this same down phase is still running.
                    final long downStart = mStart;
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    mView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDirection == 1 && mStart == downStart) {
                                                mDirection = -1;
                                                mDuration = mUpDuration;
                                                mStart = System.currentTimeMillis();
                                            }
                                        }
                                    });
                                    // One-shot timer; stop its thread.
                                    timer.cancel();
                                }
                            },
                            mDuration);
                }

                @Override
                public void onAnimationEnd(
                        final android.view.animation.Animation animation) {
                    // Clearing mDirection stops onDraw from drawing the background and from
                    // invalidating again.
                    mDirection = 0;
                    // Posting runs the listener from the view's message queue, after this callback
                    // returns.
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onClickFinished(mView);
                            }
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(
                        final android.view.animation.Animation animation) {}
            };

    /**
     * Constructor that takes the view to animate
     *
     * @param view The view to animate
     * @param attrs the AttributeSet to read getting the attributes with
     */
    public ClickAnimation(final View view, final AttributeSet attrs) {
        final Context context = view.getContext();
        final Resources res = view.getResources();

        // Load some things that we're going to need.
        mView = view;
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.click_bounce_animation);
        mDownDuration = res.getInteger(R.integer.click_down_duration_ms);
        mUpDuration = res.getInteger(R.integer.click_up_duration_ms);

        // read any attributes (at this time just the background drawable)
        final TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ClickAnimation);

        // -1 means the attribute is absent; any id above 0 is loaded.
        final int background = a.getResourceId(R.styleable.ClickAnimation_click_background, -1);
        if (background > 0) {
            // The drawable must be a NinePatchDrawable; any other type throws ClassCastException
            // here.
            mBackground =
                    (NinePatchDrawable) mView.getResources().getDrawable(background);
        } else {
            mBackground = null;
        }

        // A TypedArray must be recycled after use so it can be reused.
        a.recycle();
    }

    /**
     * Handles the onDraw() for the view that we are animating.
     *
     * @param canvas the canvas to draw the background image into
     */
    public void onDraw(final Canvas canvas) {
        // When idle or without a background, nothing is drawn and no redraw is requested.
        // Otherwise invalidate() below keeps frames coming until mDirection returns to 0.
        if ((mBackground != null) && (mDirection != 0)) {
            // Calculate the alpha value for the background image that we're drawing.
            float pos = (float) Math.min(System.currentTimeMillis() - mStart, mDuration)
                    / mDuration;
            // pos is elapsed time over the phase duration, capped at 1: 50 ms into a 100 ms phase
            // gives 0.5. The up phase mirrors it, so alpha falls toward 0.
            if (mDirection < 0) {
                // Down (press) is 1 -> ending alpha == 255, up (release) is -1 -> ending alpha == 0
                pos = 1f - pos;
            }
            // An interpolation of 0.5 gives 127 after truncation.
            final int alpha = (int) (
                    255f * mAnimation.getInterpolator().getInterpolation(pos));
            // Skips the draw when fully transparent.
            if (alpha > 0) {
                // draw the background at the specified alpha filling the draw region
                mBackground.setAlpha(alpha);
                // Fills whatever region the canvas currently clips to.
                canvas.getClipBounds(mClipBounds);
                mBackground.setBounds(mClipBounds);
                mBackground.draw(canvas);
            }

            // Keep animating by invalidating
            mView.invalidate();
        }
    }

    /**
     * Method to start the click animation for the view specified when the animation was
     * constructed.
     *
     * @param listener The listener that will receive notifications
     *                 for animation completion.
     *
     * @return <code>true</code> if the animation was able to start successfully.
     */
    public boolean start(final Listener listener) {
        // mDirection only becomes 1 in onAnimationStart, and it clears in onAnimationEnd.
        if (mDirection != 0) {
            // we are already animating so return false
            return false;
        }

        // Set the listener and kick off the animation
        mListener = listener;
        if (mAnimation != null) {
            // Reset so a reused animation restarts from the beginning. The listener is attached on
            // every start.
            mAnimation.reset();
            mAnimation.setAnimationListener(mAnimationListener);
            mView.startAnimation(mAnimation);
            return true;
        } else {
            return false;
        }
    }
}
