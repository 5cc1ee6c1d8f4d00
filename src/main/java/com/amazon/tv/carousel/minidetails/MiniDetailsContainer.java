/*
 * Hosts one mini-details view, or two when cross-fade is enabled, as children of a frame layout,
 * and keeps each slot's alpha, visibility and layer type so that state set before the views exist
 * is applied once they are attached. Views are inflated from a layout resource, either inline or
 * on a background executor. They then pass through setViews for checking and listener wiring, and
 * attachChildren adds them in slot order so that child index and slot index match.
 */
package com.amazon.tv.carousel.minidetails;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;
import com.amazon.tv.view.FrameLayoutLTR;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Holds the mini-details views: one, or two when cross-fading is enabled.
 */
public class MiniDetailsContainer extends FrameLayoutLTR {
    public interface CanAttachChildrenCallback {}
    public interface OnChildrenAttachedListener {}
    /**
     * Layer type per slot, reapplied on attach; every slot starts as LAYER_TYPE_NONE.
     */
    public final int[] mViewLayerType;
    /**
     * Set once attachChildren has added the views, after which later calls do nothing, so views
     * are added only once.
     */
    public boolean mChildrenAttached = false;
    public class InflateTask extends AsyncTask<Integer, Void, View[]> {

        public InflateTask() { }

        @Override
        protected View[] doInBackground(Integer... params) {
            return inflateViews(params[0]);
        }

        /**
         * Runs on the main thread, where the inflated views can be added to the container.
         */
        @Override
        protected void onPostExecute(View[] result) {
            setViews(result);
        }
    }
    public View[] mViews;
    /**
     * Fixed at construction from the cross-fade setting, 2 when enabled and otherwise 1; it sizes
     * every per-slot array.
     */
    public final int mViewCount;
    /**
     * Stored alpha per slot; Java zero-fills the array, so slots start fully transparent.
     */
    public final float[] mViewAlpha;
    public final int[] mViewVisibility;
    /**
     * Held weakly; if the listener has been collected, get() yields null and setViews passes that
     * null to each view. setInitialListener must run before setViews, which dereferences this
     * reference.
     */
    public WeakReference<IMiniDetailsListener> mInitialListener;
    public MiniDetailsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MiniDetailsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewCount = LauncherLibrarySettings.sInstance.getCrossFadeMiniDetails() ? 2 : 1;
        mViews = new View[mViewCount];
        mViewAlpha = new float[mViewCount];
        mViewLayerType = new int[mViewCount];
        Arrays.fill(mViewLayerType, View.LAYER_TYPE_NONE);
        mViewVisibility = new int[mViewCount];
        Arrays.fill(mViewVisibility, View.INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the container also hides each child through hideView, which records the hidden
        // state in the slot arrays.
        if (visibility != VISIBLE) {
            for (int i = 0; i < getChildCount(); i++)
                hideView(i);
        }
    }

    public void setInitialListener(IMiniDetailsListener listener) {
        mInitialListener = new WeakReference<IMiniDetailsListener>(listener);
    }

    public void setLayoutId(int resId) {
        setLayoutId(resId, false);
    }

    public void setLayoutId(int resId, boolean useAsync) {
        if (useAsync) {
            new InflateTask().executeOnExecutor(AsyncTaskManager.getExecutor(TaskType.LONG_LIVED), resId);
        } else {
            setViews(inflateViews(resId));
        }
    }

    public View[] getViews() {
        return mViews;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the stored layer type to each child, relying on child i being slot i.
        for (int i = 0; i < getChildCount(); i++)
            setViewLayerTypeImpl(getChildAt(i), mViewLayerType[i]);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setViews(View[] views) {
        if (views.length != mViewCount)
            throw new IllegalArgumentException("Incorrect number of mini details views");
        for (int i = 0; i < mViewCount; i++) {
            if (!(views[i] instanceof IMiniDetailsView))
                throw new IllegalArgumentException("Incorrect mini details view type");
            mViews[i] = views[i];
            ((IMiniDetailsView)mViews[i]).setListener(mInitialListener.get());
            // Each new view starts hidden, by zero alpha in cross-fade mode or INVISIBLE
            // otherwise, until attachChildren applies the stored slot state.
            if (LauncherLibrarySettings.sInstance.getCrossFadeMiniDetails()) {
                mViews[i].setAlpha(0f);
            } else {
                mViews[i].setVisibility(INVISIBLE);
            }
        }
        attachChildren();
    }

    public void attachChildren() {
        if (mChildrenAttached) return;
        // Children are attached only once all views have been set
        boolean canAttach = true;
        for (int i = 0; i < mViewCount; i++)
            canAttach &= mViews[i] != null;
        if (canAttach) {
            mChildrenAttached = true;
            // Clears existing children and adds views in slot order, so getChildAt(i) returns slot
            // i, which the per-slot setters depend on.
            removeAllViews();
            for (int i = 0; i < mViews.length; i++) {
                View view = mViews[i];
                addView(view);
                if (LauncherLibrarySettings.sInstance.getCrossFadeMiniDetails()) {
                    float alpha = mViewAlpha[i];
                    view.setAlpha(alpha);
                    // Alpha below one 8-bit step counts as hidden: 0.003 is under 1/255 (about
                    // 0.0039) and gives INVISIBLE, while 0.004 gives VISIBLE.
                    view.setVisibility(alpha < 1f / 255f ? INVISIBLE : VISIBLE);
                    setViewLayerTypeImpl(view, mViewLayerType[i]);
                } else {
                    view.setVisibility(mViewVisibility[i]);
                }
            }
        }
    }

    public final View[] inflateViews(int resId) {
        View[] views = new View[mViewCount];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the same layout once per slot with this as parent for layout params, without
        // attaching, since attachChildren adds the views.
        for (int i = 0; i < mViewCount; i++)
            views[i] = inflater.inflate(resId, this, false);
        return views;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public void setViewAlpha(int index, float alpha) {
        if (index < 0) return;
        // With two slots, index 5 maps to slot 1; with one slot, every index maps to 0. The value
        // is stored even when no child exists yet.
        index %= mViewCount;
        mViewAlpha[index] = alpha;
        View view = getChildAt(index);
        if (view != null) {
            view.setAlpha(alpha);
            view.setVisibility(alpha < 1f / 0xff ? INVISIBLE : VISIBLE);
        }
    }

    public void setViewVisibility(int index, int visibility) {
        if (index < 0) return;
        index %= mViewCount;
        mViewVisibility[index] = visibility;
        View view = getChildAt(index);
        if (view != null)
            view.setVisibility(visibility);
    }

    public void setViewLayerType(int index, int layerType) {
        if (index < 0) return;
        index %= mViewCount;
        mViewLayerType[index] = layerType;
        View view = getChildAt(index);
        if (view != null && view.getLayerType() != layerType)
            view.setLayerType(layerType, null);
    }

    public final void setViewLayerTypeImpl(View view, int layerType) {
        if (view.getLayerType() != layerType)
            view.setLayerType(layerType, null);
    }

    public void hideView(int index) {
        // Cross-fade mode hides a slot by zero alpha and resets its layer type to NONE; otherwise
        // the slot is made INVISIBLE.
        if (LauncherLibrarySettings.sInstance.getCrossFadeMiniDetails()) {
            setViewAlpha(index, 0f);
            setViewLayerType(index, View.LAYER_TYPE_NONE);
        } else {
            setViewVisibility(index, View.INVISIBLE);
        }
    }

    public void setCanAttachChildrenCallback(CanAttachChildrenCallback callback) {
    }

    public void setOnChildrenAttachedListener(OnChildrenAttachedListener listener) {
    }

}
