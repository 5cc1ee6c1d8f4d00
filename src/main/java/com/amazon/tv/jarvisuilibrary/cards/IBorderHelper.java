package com.amazon.tv.jarvisuilibrary.cards;

import android.graphics.Canvas;
import android.view.View;

/**
 * Border helper interface that will abstract the creation/deletion of borders of a view.
 */
public interface IBorderHelper {
    /**
     * Tells the border to draw itself on a particular canvas.
     * @param selectionLevel The percentage of selection (transparency) for the border to draw with
     * @param clickLevel     Number representing how much the border should be clicked.
     * @param view           The view to draw the border on
     * @param canvas         The canvas for the view to draw the border on.
     */
    void drawBorder(float selectionLevel, float clickLevel, View view, Canvas canvas);
}
