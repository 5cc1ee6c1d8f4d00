package com.amazon.tv.jarvisuilibrary;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.amazon.venezia.flavorutils.FlavorUtil;

/**
 * This Utility class provides rounded outline.
 */
public final class RoundedOutlineProvider extends ViewOutlineProvider {

    private final Context context;

    /**
     * Constructor for Rounded Outline Provider that takes context as parameter.
     * @param context The Android context
     */
    public RoundedOutlineProvider(Context context) {
        this.context = context;
    }

    @Override
    public void getOutline(final View view, final Outline outline) {
        // Touch builds use the item radius and others the image radius. The dimension is resolved
        // on every call.
        int radiusId = FlavorUtil.IS_TOUCH_SUPPORTED
                ? R.dimen.item_corner_radius : R.dimen.image_corner_radius;
        float radius = context.getResources().getDimension(radiusId);
        // The outline always covers the whole view from (0,0), so it follows the size the view has
        // when the outline is asked for.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
