/*
 * A leaf view that paints its VisualNode as a solid rectangle in the colour given to the
 * constructor. The rectangle's size is captured from the node's content size at construction, and
 * a blend-mode change swaps the paint's transfer mode.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.amazon.evrotra.scene.ViewNode;
import com.amazon.evrotra.scene.VisualNode;

public class SolidNodeView extends LeafNodeView
{
    public VisualNode mNode;
    public Paint mPaint;
    public float mSolidWidth;
    public float mSolidHeight;

    public SolidNodeView(Context context, VisualNode node, int color)
    {
        super(context);

        mNode = node;

        mPaint = new Paint();
        mPaint.setColor(color);

        // The size is read once here, so later changes to the node's content size do not resize
        // the rectangle.
        mSolidWidth = mNode.getContentWidth();
        mSolidHeight = mNode.getContentHeight();
    }

    @Override
    public ViewNode getNode()
    {
        return mNode;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The rectangle is drawn after the superclass, on top of it, from the view's own origin.
        canvas.drawRect(0, 0, mSolidWidth, mSolidHeight, mPaint);
    }

    @Override
    public void onBlendModeChanged(ViewNode.BlendMode blendMode)
    {
        PorterDuff.Mode mode = ViewUtil.blendModeToPorterDuff(blendMode);
        // When ViewUtil maps the mode to null, the transfer mode is cleared and the paint returns
        // to normal source-over drawing.
        if (mode != null)
        {
            mPaint.setXfermode(new PorterDuffXfermode(mode));
        }
        else
        {
            mPaint.setXfermode(null);
        }
    }
}
