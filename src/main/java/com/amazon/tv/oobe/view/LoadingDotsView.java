/*
 * Shows a looping loading-dots animation only after a delay, so a wait that ends sooner shows
 * nothing. startLoading hides the view and posts one runnable on a handler bound to the thread
 * that built the view. When the runnable fires, it fades the view in, builds a LoadingDotsScene on
 * this layout and plays its "loading" marker. stopLoading fades out and calls detach, which
 * cancels a pending post and stops a running animation; leaving the window does the same.
 */
package com.amazon.tv.oobe.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amazon.evrotra.animation.AnimationHandle;
import com.amazon.evrotra.generated.scene.LoadingDotsScene;

import java.util.concurrent.TimeUnit;

/**
 * Layer to add a loading dots scene
 */
public class LoadingDotsView extends FrameLayout {
    /**
     * Default wait of 2000 ms before the scene appears.
     */
    public static final long MS_DELAY_BEFORE_SHOWING_LOADING_SCENE =
            TimeUnit.SECONDS.toMillis(2);
    public Handler mHandler;
    public Runnable mLoadingRunnable;
    public AnimationHandle mAnimationHandle;
    public LoadingDotsScene mLoadingDotsHandle;

    public LoadingDotsView(Context context) {
        super(context);
        init();
    }

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingDotsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        mHandler = new Handler();
        mLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Fades from the alpha of 0 that startLoading set.
                animate().alpha(1.0f);
                mLoadingDotsHandle = new LoadingDotsScene(LoadingDotsView.this);
                // Kept so detach can stop this animation later.
                mAnimationHandle = mLoadingDotsHandle.m_view.playMarker("loading", true);
            }
        };
    }

    /**
     * Start loading view
     */
    public void startLoading() {
        // Keeps the view invisible until the delayed runnable fades it in.
        setAlpha(0f);
        mHandler.postDelayed(mLoadingRunnable, MS_DELAY_BEFORE_SHOWING_LOADING_SCENE);
    }

    /**
     * Start loading view with custom delay
     * @param delay - time in ms before the animation is shown
     */
    public void startLoading(long delay) {
        setAlpha(0f);
        mHandler.postDelayed(mLoadingRunnable, delay);
    }

    /**
     * Stop loading view
     */
    public void stopLoading() {
        animate().alpha(0.0f).setDuration(200);
        detach();
    }

    public final void detach() {
        // Cancel to stop if not already started
        mHandler.removeCallbacks(mLoadingRunnable);

        // This is an animation that is running so stop it
        if (mAnimationHandle != null) {
            // Also clears m_inUse and drops the handle, so a second detach skips this block.
            mAnimationHandle.stop();
            mAnimationHandle.m_inUse = false;
            mAnimationHandle = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending or running animation once the view leaves the window.
        detach();
    }
}
