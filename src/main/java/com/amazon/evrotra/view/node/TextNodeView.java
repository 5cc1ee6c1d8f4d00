/*
 * Draws a node's text as one unwrapped line with a TextPaint configured lazily from the node. Two
 * dirty flags drive the caching: mTextParamsDirty makes ensureFontMetrics reload typeface, size,
 * color and font metrics, and mTextSizeDirty makes getTextWidth re-measure the string. The notify
 * methods set these flags and then request a redraw or a relayout. Measuring sizes the view to the
 * text width and the font's top-to-bottom height, while the layout offsets shift it by the font
 * top and the alignment pivot. Plain text is drawn straight to the canvas; spannable content goes
 * through a StaticLayout rebuilt on each size change.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.evrotra.scene.TextNode;
import com.amazon.evrotra.scene.ViewNode;

/**
 *
 * View to display a simple one line of text. This simple line of text doesn't break the line or
 * trim it if it extends beyond view boundaries.
 */
public class TextNodeView extends LeafNodeView implements ITextView {

    /**
     * Cleared only in ensureFontMetrics, which every metric, measuring and drawing path calls
     * before reading the paint.
     */
    public boolean mTextParamsDirty = true;
    /**
     * Set only at construction and by notifyTextSizingChanged, so an appearance change alone keeps
     * the cached width.
     */
    public boolean mTextSizeDirty = true;
    public int mTextWidth = 0;
    /**
     * Non-null only when the content was Spannable at the last size change.
     */
    public StaticLayout mLayout = null;
    public TextPaint mPaint= new TextPaint();
    public Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();

    public TextNode mNode;

    public TextNodeView(Context context, TextNode node) {
        super(context);

        mNode = node;
        mPaint.setAntiAlias(true);
    }

    @Override //ITextView
    public void notifyTextAppearanceChanged() {
        // Appearance changes only need a repaint, so the cached width stays valid.
        mTextParamsDirty = true;
        invalidate();
    }

    @Override //ITextView
    public void notifyTextSizingChanged() {
        // Both flags are set so the next measure reloads the metrics and re-measures the width.
        mTextParamsDirty = true;
        mTextSizeDirty = true;
        //Apply padding specified in span
        ViewUtil.applySpanPadding(mNode, this);
        requestLayout();
    }

    /**
     * Adjustment to account for node type anchor.
     */
    @Override
    public int getLayoutOffsetX() {
        // Moves the view so the node position is the text's anchor: centered text 120px wide
        // shifts left by 60.
        return super.getLayoutOffsetX() - getPivotOffsetX();
    }

    @Override
    public int getLayoutOffsetY() {
        ensureFontMetrics();
        // Font top is negative (above the baseline), so adding it raises the view; a top of -18.4
        // floors to -19.
        return super.getLayoutOffsetY() + (int) Math.floor(mFontMetrics.top);
    }

    @Override
    public int getPivotOffsetX() {
        switch (mNode.mHAlign) {
            case Center:
                return getTextWidth() / 2;
            case Right:
                return getTextWidth();
            case Left:
            default:
                return 0;
        }
    }

    @Override
    public int getTextHeight() {
        ensureFontMetrics();
        // With top -18.4 and bottom 4.9 the span is 23.3, which floors to 23.
        return (int) Math.floor(mFontMetrics.bottom - mFontMetrics.top);
    }

    @Override
    public int getTextWidth() {
        if (mTextSizeDirty) {
            ensureFontMetrics();
            // Measured after ensureFontMetrics so the current typeface and size are used.
            mTextWidth = (int) mPaint.measureText(mNode.mContent.toString());
            mTextSizeDirty = false;
        }
        return mTextWidth;
    }

    /**
     * Figure out the distance from the ascent to the descent
     * getting the font matrices
     * ascent is the recommended distance that we have to draw the text above baseline
     * descent is the recommended distance that we have to draw the text below the baseline
     */
    public int getBoundsYOffset() {
        ensureFontMetrics();
        // Ascent is negative and descent positive, so the sum is usually negative.
        return (int) (mFontMetrics.ascent + mFontMetrics.descent);
    }

    @Override
    public void measureText(Rect outRect) {
        ViewUtil.measureView(this, mNode.getContentWidth(), getBoundsYOffset(), outRect);
    }

    @Override //INodeView
    public ViewNode getNode() {
        return mNode;
    }

    public final void ensureFontMetrics() {
        if(mTextParamsDirty) {
            mPaint.setTypeface(mNode.getTypeface());
            mPaint.setTextSize(mNode.mPoint);
            mPaint.setColor(mNode.mColor);
            mPaint.getFontMetrics(mFontMetrics);
            mTextParamsDirty = false;
        }
    }

    @Override
    public void onBlendModeChanged(ViewNode.BlendMode blendMode) {
        PorterDuff.Mode porterDuffMode = ViewUtil.blendModeToPorterDuff(blendMode);

        // No matching Porter-Duff mode clears the xfermode, restoring default blending.
        if(porterDuffMode != null) {
            mPaint.setXfermode(new PorterDuffXfermode(porterDuffMode));
        } else {
            mPaint.setXfermode(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        ensureFontMetrics();

        if(mLayout == null) {
            // drawText takes the baseline as y, so -top puts the tallest glyph at the view's top
            // edge.
            canvas.drawText(mNode.mContent.toString(), 0, -mFontMetrics.top, mPaint);
        } else {
            mLayout.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();

        ensureFontMetrics();
        int textWidth = getTextWidth();
        int textHeight = getTextHeight();

        // The suggested minimums keep the size at or above any minimum set on the view.
        textWidth =  Math.max(minWidth, textWidth);
        textHeight = Math.max(minHeight, textHeight);

        setMeasuredDimension(View.resolveSizeAndState(textWidth, widthMeasureSpec, 0),
                View.resolveSizeAndState(textHeight, heightMeasureSpec, 0));
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        event.getText().add(mNode.mContent);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // store a layout to properly render spans; plain text is drawn directly
        CharSequence content = mNode.mContent;
        if (content instanceof Spannable) {
            // Lays the spans out at the new width w, with normal alignment, line spacing
            // multiplier 1, no extra spacing and no font padding.
            mLayout = new StaticLayout(
                content,
                mPaint,
                w,
                Layout.Alignment.ALIGN_NORMAL,
                1,
                0,
                false);
        } else {
            mLayout = null;
        }
    }

}
