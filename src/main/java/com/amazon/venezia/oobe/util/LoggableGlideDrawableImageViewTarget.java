/*
 * Glide image view target that times each load and reports how it ended. onStart records the
 * wall-clock start time. The success and failure callbacks compute the elapsed milliseconds, write
 * them to logcat and send a metric through OOBEMetricsLogger, tagged with this class name.
 */
package com.amazon.venezia.oobe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public class LoggableGlideDrawableImageViewTarget extends GlideDrawableImageViewTarget {
    public static final String TAG = "AmazonAppstore.OOBE." + LoggableGlideDrawableImageViewTarget.class.getSimpleName();

    public final Context context;

    /**
     * Stays 0 until onStart runs, because it is a plain long field.
     */
    public long startTime;

    public LoggableGlideDrawableImageViewTarget(final ImageView imageView, final Context context) {
        super(imageView);
        this.context = context;
    }

    @Override
    public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        final long endTime = System.currentTimeMillis();

        final long wallTimeElapsed = endTime - startTime;
        // The failure metric carries the elapsed time as its value, and its name includes the
        // exception's simple class name: an IOException gives glideLoadFailed_IOException, and a
        // missing exception gives glideLoadFailed_null.
        OOBEMetricsLogger.logEUAwarePMETWithValue("glideLoadFailed_" + (e != null ? e.getClass().getSimpleName() : "null"), context, LoggableGlideDrawableImageViewTarget.class.getSimpleName(), wallTimeElapsed);

        Log.e(TAG, String.format("Image failed to load after %d ms!", wallTimeElapsed), e);
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    public void onResourceReady(final GlideDrawable resource, final GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        final long endTime = System.currentTimeMillis();

        final long wallTimeElapsed = endTime - startTime;
        OOBEMetricsLogger.logEUAwarePMET("glideLoadSucceeded", context, LoggableGlideDrawableImageViewTarget.class.getSimpleName());
        Log.i(TAG, String.format("Image loaded after %d ms", wallTimeElapsed));
    }
}
