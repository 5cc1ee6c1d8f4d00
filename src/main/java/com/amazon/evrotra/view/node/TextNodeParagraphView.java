package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.TextNode;
import com.amazon.evrotra.scene.ViewNode;

/**
 * View to display a scene node of type "Text Paragraph".
 *
 * <p>The paragraph element renders a single text paragraph into the provided bounding box. It displays
 * the given text, using the given font, font size etc., while wrapping it at the width
 * of the bounding box. If the text exceeds the height of the box, it is truncated.
 */
public class TextNodeParagraphView extends FrameLayout implements ITextView, INodeView {

    /**
     * to make sure the bottom edge of last character in the line is not clipped
     * we are adding the bottom padding and we might need to account for that.
     */
    public int mDescenderOffset;

    public enum PARAGRAPH_TYPE {
        DEFAULT,
        ELLIPSED,
        ADJUSTABLE,
        ADJUSTABLE_ELLIPSED,
        MARQUEED,
        SCROLLABLE
    }

    public PARAGRAPH_TYPE mParagraphType = PARAGRAPH_TYPE.DEFAULT;

    public TextNode mNode;
    public AdjustableSizeTransparentTextView mContent;
    public ScrollView mScrollView;
    public boolean mAdjustmentListenerRegistered;

    public TextNodeParagraphView(Context context, TextNode node) {
        super(context);

        mNode = node;

        mContent = new AdjustableSizeTransparentTextView(context, mNode.mBounds);
        int bottomPadding = (int) Math.ceil(mContent.getPaint().getFontMetrics().descent);
        mContent.setPaddingRelative(0, 0, 0, bottomPadding);
        int gravity = 0;
        if (!node.mIsScrollable) {
            switch (mNode.mVAlign) {
                case Top:
                    gravity = Gravity.TOP;
                    break;
                case Center:
                    // the bottom padding shifts the centered text up, so half of it is
                    // compensated in the layout offset
                    mDescenderOffset = bottomPadding/2;
                    gravity = Gravity.CENTER_VERTICAL;
                    break;
                case Bottom:
                    gravity = Gravity.BOTTOM;
                    break;
            }
        } else {
            // scrollable content is laid out from the top of its ScrollView
            gravity = Gravity.TOP;
        }
        // Width matches the parent so the text wraps at the bounds width. The gravity positions
        // the content vertically inside this frame.
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity);
        mContent.setLayoutParams(contentLp);

        // Precedence is scrollable, then marqueed, then adjustable, then ellipsed. Any vertical
        // alignment other than Top selects an ellipsed variant even when mIsEllipsed is false.
        // Otherwise the type stays DEFAULT.
        if (mNode.mIsScrollable) {
            mParagraphType = PARAGRAPH_TYPE.SCROLLABLE;
        } else if (mNode.mIsMarqueed) {
            mParagraphType = PARAGRAPH_TYPE.MARQUEED;
        } else if (mNode.mIsAdjustableSize) {
            if (mNode.mIsEllipsed || mNode.mVAlign != TextNode.VAlign.Top) {
                mParagraphType = PARAGRAPH_TYPE.ADJUSTABLE_ELLIPSED;
            } else {
                mParagraphType = PARAGRAPH_TYPE.ADJUSTABLE;
            }
        } else if (mNode.mIsEllipsed || mNode.mVAlign != TextNode.VAlign.Top) {
            mParagraphType = PARAGRAPH_TYPE.ELLIPSED;
        }
        // Must run after mParagraphType is set, because applyTextProperties switches on it.
        // mScrollView is still null here, so its SCROLLABLE branch does nothing during
        // construction.
        applyTextProperties();

        View view = mContent;
        switch (mParagraphType) {
            case ELLIPSED:
                // Starts without ellipsizing. The layout listener registered in
                // applyTextProperties turns on END ellipsizing only when the text turns out not to
                // fit.
                mContent.setEllipsize(null); //back to default
                break;
            case ADJUSTABLE:
                mContent.setIsAdjustable(mNode.mIsAdjustableSize);
                mContent.setIsMidSizeAdjustable(mNode.mIsMidPointSizeAdjustable);
                break;
            case ADJUSTABLE_ELLIPSED:
                mContent.setIsAdjustable(mNode.mIsAdjustableSize);
                mContent.setIsMidSizeAdjustable(mNode.mIsMidPointSizeAdjustable);
                mContent.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case MARQUEED:
                mContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mContent.setMarqueeRepeatLimit(mNode.mMarqueeRepeat);
                // Marquee scrolling only runs on a single-line TextView.
                mContent.setSingleLine();
                break;
            case SCROLLABLE:
                mScrollView = new TransparentScrollView(context);
                mScrollView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Fading edge length in pixels. A value that fails to parse keeps 50, and zero or
                // negative turns the fading edge off.
                int fade = 50; //default
                try {
                    String fadeProp = mNode.getNodePropertyAsStr("fade");
                    if (fadeProp != null) {
                        fade = Integer.parseInt(fadeProp);
                    }
                } catch (Exception e) {
                    //in case property is set in some wrong format
                }
                if (fade > 0) {
                    mScrollView.setVerticalFadingEdgeEnabled(true);
                    mScrollView.setFadingEdgeLength(fade);
                    // View must be hardware accelerated else the fading edge
                    // will appear to have jagged steps instead of a smooth transition.
                    mScrollView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                if (!mNode.mHasScrollbar) {
                    // scrollbar is displayed by default
                    mScrollView.setVerticalScrollBarEnabled(false);
                    mScrollView.setHorizontalScrollBarEnabled(false);
                }
                mScrollView.addView(mContent);
                view = mScrollView;
                break;
            default:
                break;
        }

        //view hierarchy: ParagraphView->Content View
        addView(view);
    }

    /**
     * Exposed to view debugging tools under the "evrotra" category.
     */
    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getCachedLayerSize() {
        return ViewUtil.getCachedLayerSize(getNode());
    }

    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getBitmapSize() {
        return ViewUtil.getImageSize(getNode());
    }

    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getResourceSize() {
        return ViewUtil.getResourceSize(getNode());
    }

    @ViewDebug.ExportedProperty(category = "evrotra")
    private String getLayerName() {
        return getNode().getNodePath(null);
    }

    /**
     * Once laid out, limits the content to the lines that fit its height and
     * ellipsizes it if the text does not fit.
     */
    public class TextViewAdjustmentListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Skips the line math before layout, or with a zero line height, which would divide by
            // zero. The listener is removed below either way, so it acts on one layout pass only.
            if (mContent.getHeight() > 0 && mContent.getLineHeight() > 0) {
                // Integer division floors, e.g. height 100 and line height 30 give 3 lines.
                int maxNumLines = mContent.getHeight() / mContent.getLineHeight();
                if (mContent.getLayout() != null) {
                    int lineStart = mContent.getLayout().getLineStart(0);
                    // The text may need fewer lines than fit, so the last visible line is capped
                    // at the laid-out line count.
                    int lineEnd = mContent.getLayout().getLineEnd(
                            Math.min(maxNumLines, mContent.getLayout().getLineCount()) - 1);
                    String text = mNode.mContent.toString();
                    String displayedText = text.subSequence(lineStart, lineEnd).toString();
                    // Fewer characters on the visible lines than in the full text means the text
                    // was cut, so an ellipsis is shown.
                    if (text.length() > displayedText.length()) {
                        mContent.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
                mContent.setMaxLines(maxNumLines);
            }
            // One-shot listener. Clearing the flag lets a later applyTextProperties register a
            // fresh one.
            mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mAdjustmentListenerRegistered = false;
        }
    }

    /***
     * Override focus search and if there is a focusable nodes in this scene
     * return it
     */
    @Override
    public View focusSearch(View view, int direction) {
        // Focus order is a sibling focus node first, then ViewUtil's search, then the default
        // search.
        Node sibling = getNode().findSiblingFocusNode(direction);
        if (sibling != null) {
            return sibling.getContainer();
        }
        View result = ViewUtil.focusSearch(getNode(), direction);
        if (result != null) {
            return result;
        }
        return super.focusSearch(view, direction);
    }

    @Override //ITextview
    public int getAdditionalHeight() {
        // The same font bottom that onMeasure adds to the height and getLayoutOffsetY subtracts
        // from the top.
        return (int) mContent.getPaint().getFontMetrics().bottom;
    }

    /**
     * Figure out the distance from the ascent to the descent
     * getting the font matrices
     * ascent is the recommended distance that we have to draw the text above baseline
     * descent is the recommended distance that we have to draw the text below the baseline
     */
    public int getBoundsYOffset() {
        Paint.FontMetrics fontMatrices = mContent.getPaint().getFontMetrics();
        // Ascent is negative and descent positive. For example, ascent -20 and descent 5 give -15,
        // and the int cast truncates toward zero.
        return (int) (fontMatrices.ascent + fontMatrices.descent);
    }

    @Override
    public int getLayoutOffsetX() {
        /* Text position is relative to top left
           TextViews always start rendering text from left and top regardless of how
           the textview is placed with padding, to be consistent with other node
           types we account for the x offset here.
        */
        // Add parent layout offset and offset relative to parent.
        return (int) getNode().getBasePosition().x() + mNode.mBounds.left;
    }

    @Override
    public int getLayoutOffsetY() {
        // Add parent layout offset and offset relative to parent.
        int yPos = (int) getNode().getBasePosition().y();
        // Height of Paragraph node taking into account amount of text in it.
        int relativeOffset = mNode.mBounds.top - (int) mContent.getPaint().getFontMetrics().bottom;
        int total = yPos + relativeOffset;
        // we are adding this to account for the descender
        total += mDescenderOffset;
        return total;
    }

    @Override
    public int getPivotOffsetX() {
        // Paragraph is always drawn left to right no pivot adjustment needed
        return 0 ;
    }

    public float getTextSize() {
        ///we are _pretty_ sure that content isn't missing, but getting defensive
        if(mContent != null) {
            return mContent.getTextSize();
        }
        // -1 signals that there is no content view to read a size from.
        return -1;
    }

    @Override // ITextView
    public int getTextHeight() {
        return mNode.mBounds.height();
    }

    @Override // ITextView
    public int getTextWidth() {
        return mNode.mBounds.width();
    }

    @Override // ITextView
    public void measureText(Rect  outRect) {
        ViewUtil.measureView(mContent, mNode.getContentWidth(), getBoundsYOffset(), outRect);
    }

    @Override // INodeView
    public ViewNode getNode() {
        return mNode;
    }

    @Override // ITextView
    public void notifyTextAppearanceChanged() {
        mContent.setTextColor(mNode.mColor);
        invalidate();
    }

    @Override // ITextView
    public void notifyTextSizingChanged() {
        // Re-applies text, size, spacing and the per-type line handling, then relayouts, unlike
        // the colour-only appearance update.
        applyTextProperties();
        mContent.requestLayout();
    }

    /**
     * Clips the canvas to the node before drawing, so only the part of the text
     * inside the node's clip region is visible.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Clip first so that the children drawn by super stay inside the node's clip region.
        ViewUtil.doClip(getNode(), canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mNode.mBounds.width();
        // the recommended extra space that should be left for the descender
        int height = mNode.mBounds.height() + (int) mContent.getPaint().getFontMetrics().bottom;
        // Uses the node bounds exactly and ignores the parent's measure specs.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        //mContent is initiated in constructor
        //and shouldn't be null by the time this method is called
        mContent.setContentDescription(contentDescription);
    }

    @Override
    public void setSelected(boolean selected) {
        //mContent is initiated in constructor
        //and shouldn't be null by the time this method is called
        mContent.setSelected(selected);
    }

    /**
     * -1 means derive the line count from the bounds height.
     */
    private void setMaxLines(int config) {
        if (config != -1) {
            mContent.setMaxLines(config);
        } else {
            // fit as many lines as the node's bounds allow
            float firstLineHeight = getFirstLineHeight();
            float followingLineHeight = getFollowingLineHeight();
            float totalHeight = mNode.mBounds.height();
            int maxNumLines = 1;
            if (totalHeight > firstLineHeight) {
                maxNumLines = (int) Math.floor((totalHeight - firstLineHeight) / followingLineHeight) + 1;
            }
            // At least one line is always allowed.
            maxNumLines = Math.max(maxNumLines, 1);
            mContent.setMaxLines(maxNumLines);
        }
    }

    private float getFirstLineHeight() {
        Paint.FontMetrics fontMetrics = mContent.getPaint().getFontMetrics();
        // Ascent is negative, so this is the space above the baseline plus leading.
        return -fontMetrics.ascent + fontMetrics.leading;
    }

    private float getFollowingLineHeight() {
        Paint.FontMetrics fontMetrics = mContent.getPaint().getFontMetrics();
        // Top is negative. For example, ascent -20, descent 5 and top -24 give 25 * 2 - 24 = 26.
        return (fontMetrics.descent - fontMetrics.ascent) * 2 + fontMetrics.top;
    }

    /**
     * Update all mContent configs
     * mContent is initiated in constructor
     * and shouldn't be null by the time this method is called
     */
    public final void applyTextProperties() {

        //apply span padding
        ViewUtil.applySpanPadding(mNode, mContent);

        mContent.setText(mNode.mContent);
        mContent.setTypeface(mNode.mTypeface);
        // mPoint is applied as pixels, not scaled points.
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNode.mPoint);
        mContent.setMinTextSize(mNode.mMinPointSize);

        mContent.setTextColor(mNode.mColor);

        // Used only when mHAlign matches no case, keeping the current non-horizontal bits. The
        // listed alignments replace the whole gravity.
        int hAlign = mContent.getGravity() & (~Gravity.HORIZONTAL_GRAVITY_MASK);
        switch (mNode.mHAlign) {
            case Left:
                hAlign = Gravity.LEFT;
                break;
            case Center:
                hAlign = Gravity.CENTER_HORIZONTAL;
                break;
            case Right:
                hAlign = Gravity.RIGHT;
                break;
            default:
                break;
        }
        mContent.setGravity(hAlign);

        // Use normal line spacing if negative
        float lineSpacingAdd = mNode.mLeading;
        // Written as !(>= 0) so that NaN also falls back to the font's own leading.
        if (!(lineSpacingAdd >= 0f)) {
            lineSpacingAdd = mContent.getPaint().getFontMetrics().leading;
        }
        // Multiplier 1 means only the additive spacing changes the line height.
        mContent.setLineSpacing(lineSpacingAdd, 1.0f);

        switch (mParagraphType) {
            case ELLIPSED:
                // The flag keeps repeated calls from stacking several listeners.
                if (!mAdjustmentListenerRegistered) {
                    mContent.getViewTreeObserver().addOnGlobalLayoutListener(
                            new TextViewAdjustmentListener());
                    mAdjustmentListenerRegistered = true;
                }
                break;
            case ADJUSTABLE:
            case ADJUSTABLE_ELLIPSED:
                // mMaxLines of -1 computes the line count from the bounds. The limit is set before
                // the text size is adjusted.
                setMaxLines(mNode.mMaxLines);
                mContent.adjustTextSize();
                break;
            case SCROLLABLE:
                // Null only during the constructor call, so this branch applies on later updates
                // such as notifyTextSizingChanged.
                if (mScrollView != null) {
                    if (mNode.mVAlign == TextNode.VAlign.Bottom) {
                        // pad the content so it is anchored at the bottom by its minimum lines
                        int minLines = mNode.mMinLines;
                        // Bottom-align padding is applied only for a positive minimum line count.
                        if (minLines > 0) {
                            mContent.setBottomAlignPadding(minLines);
                        }
                    }
                    // Updated content always starts scrolled to the top.
                    mScrollView.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    public static class TransparentScrollView extends ScrollView {

        public TransparentScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean hasOverlappingRendering() {
            // No offscreen buffer is used when alpha is applied to the scroll view.
            return false;
        }
    }

    /**
     * Reports no overlapping rendering, so transparency is applied without an
     * offscreen buffer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void updateImportantForAccessibility(int boolVal) {
        ViewNode.setImportantForAccessibilityForView(mContent, boolVal);
        ViewNode.setImportantForAccessibilityForView(mScrollView, boolVal);
    }
}
