/*
 * Turns a scene-graph text node into an Android text view, reading its font, size, color,
 * alignment and, when a bounds property is present, paragraph layout options from the node's
 * string properties. The constructor fills the public fields first while mIsUpdating is set, so
 * every notifySizingChanged call made during setup does nothing. It then creates either a
 * paragraph view or a single-line view, and that view reads those fields through the ITextView
 * interface. The text comes from a localized resource looked up by index in the resource cache's
 * FlatBuffer data, falling back to the content table's own value. After construction, setText and
 * the layout callbacks route measuring, docking-bound changes and pivot adjustment through the
 * view.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.Content;
import Evrotra.Data.LocalizedResource;
import Evrotra.Data.SceneNode;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.node.ITextView;
import com.amazon.evrotra.view.node.TextNodeParagraphView;
import com.amazon.evrotra.view.node.TextNodeView;
import com.google.flatbuffers.Table;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class TextNode extends ViewNode {

    /**
     * Property names looked up on the scene node; the alignment, ellipsis and other value strings
     * read from them are compared against the constants that follow.
     */
    public static final String PROP_COLOR = "color";
    public static final String PROP_POINT = "point";

    public static final String PROP_BOUNDS = "bounds";
    public static final String PROP_ALIGN = "align";
    public static final String PROP_ALIGN_LEFT = "left";
    public static final String PROP_ALIGN_CENTER = "center";
    public static final String PROP_ALIGN_RIGHT = "right";
    public static final String PROP_VALIGN = "valign";
    public static final String PROP_VALIGN_TOP = "top";
    public static final String PROP_VALIGN_CENTER = "center";
    public static final String PROP_VALIGN_BOTTOM = "bottom";
    public static final String PROP_ELLIPSE = "ellipse";
    public static final String PROP_ELLIPSE_VALUE_END = "end";
    public static final String PROP_SCROLLBAR = "scrollbar";
    public static final String PROP_SCROLLABLE = "scrollable";
    public static final String PROP_MARQUEE = "marquee";
    public static final String PROP_LEADING = "leading";
    public static final String PROP_FONT = "font";
    public static final String PROP_ADJUSTABLE = "adjustable";
    public static final String PROP_MIDSIZE_ADJUSTABLE = "midsizeadjustable";
    public static final String PROP_MIN_POINT = "minpoint";
    public static final String PROP_MAX_LINES = "maxlines";
    public static final String PROP_MIN_LINES = "minlines";
    public static final String PROP_ACCESSIBILITY_DESC = "accessibility_desc";

    public static final String DEFAULT_FONT = "Roboto";

    /**
     * Minimum point size kept unless the adjustable option supplies another.
     */
    public static final float DEFAULT_MIN_POINT_SIZE = 10.0f;

    /** Horizontal aligment of the text */
    public enum HAlign {
        Left,
        Center,
        Right
    }

    /** Vertical alignment of the text */
    public enum VAlign {
        Top,
        Center,
        Bottom
    }

    /** Layout of spannable text that exposes its padding */
    public static interface SpannableLayout {

        /** Get the padding for the layout */
        Rect getPadding();
    }

    /**
     * The created view: a TextNodeParagraphView when mBounds is set and a TextNodeView otherwise.
     * It is null until near the end of the constructor.
     */
    public View mVisual;
    public ITextView mTextInterface;
    public CharSequence mContent;
    /**
     * Paragraph bounds parsed from the bounds property; null means the text is laid out as a
     * single unbounded run.
     */
    public Rect mBounds;
    public Typeface mTypeface;
    public float mPoint;
    public float mMinPointSize;
    public int mColor;
    /**
     * Line limits, marquee repeat count and leading use -1 for not set; for mLeading, -1 also
     * stands for the auto leading value.
     */
    public int mMaxLines;
    public int mMinLines;
    public int mMarqueeRepeat;
    public float mLeading;
    public VAlign mVAlign;
    public HAlign mHAlign;
    public boolean mIsEllipsed;
    public boolean mIsMarqueed;
    public boolean mIsScrollable;
    public boolean mHasScrollbar;
    public boolean mIsAdjustableSize;
    public boolean mIsMidPointSizeAdjustable;
    /** Whether the text content is used as the content description. */
    public boolean mHasA11yInterest;
    /**
     * While true, notifySizingChanged does nothing, which lets the constructor set fields before
     * mTextInterface exists.
     */
    public boolean mIsUpdating;

    /**
     * Initializes the TextNode.
     *
     * @param node The data node, containing the scene node
     * @param parent The parent GroupNode
     * @param animContext The animation context of evrotra runtime
     * @param resource The resource cache
     */
    public TextNode(SceneNode node,
             GroupNode parent,
             AnimationContext animContext,
             ResourceCache resource) {
        super(node, parent, animContext);

        mMinPointSize = DEFAULT_MIN_POINT_SIZE;
        mMaxLines = -1;
        mMinLines = -1;
        mMarqueeRepeat = -1;
        mLeading = -1;
        mBounds = null;
        mVAlign = VAlign.Top;
        mHAlign = HAlign.Left;
        mIsEllipsed = false;
        mIsMarqueed = false;
        mIsScrollable = false;
        mHasScrollbar = false;
        mIsAdjustableSize = false;
        mIsMidPointSizeAdjustable = false;
        mHasA11yInterest = false;
        mIsUpdating = false;

        //
        // Initialize text content
        //
        Content contentTable = mDataNode.content(sCachedContent);
        // A node without a content table cannot be shown as text, so construction stops here.
        if (contentTable == null) {
            throw new RuntimeException("Expected node with content");
        }

        // Suppresses notifications until the view is created at the end, since mTextInterface is
        // still null at this point.
        mIsUpdating = true;

        // Default values
        //
        int colorOffset = getNodePropertyIndex(PROP_COLOR);
        int pointOffset = getNodePropertyIndex(PROP_POINT);
        int boundsOffset = getNodePropertyIndex(PROP_BOUNDS);
        int alignOffset = getNodePropertyIndex(PROP_ALIGN);

        // Resolves the font property, or Roboto when it is absent, through the resource cache.
        mTypeface = resource.getFontResource(getTypefaceName());
        this.notifySizingChanged();

        // Point size defaults to 10 when the node has no point property.
        mPoint = (pointOffset != -1) ? getNodePropertyAsFloat(pointOffset) : 10;
        this.notifySizingChanged();

        mColor = ((colorOffset != -1) ? getNodePropertyAsInt(colorOffset) : 0xffffffff);
        // Forces full opacity whatever alpha the property held; for example 0x00336699 becomes
        // 0xff336699, and the default stays opaque white.
        mColor = 0xff000000 | mColor;

        if (!mIsUpdating) {
            mTextInterface.notifyTextAppearanceChanged();
        }

        mHAlign = HAlign.Left;
        // Matching is case-insensitive; an unrecognized value leaves the alignment at Left.
        if (alignOffset != -1) {
            String value = getNodePropertyAsStr(alignOffset);
            if (value.equalsIgnoreCase(PROP_ALIGN_LEFT)) {
                mHAlign = HAlign.Left;
            } else if (value.equalsIgnoreCase(PROP_ALIGN_CENTER)) {
                mHAlign = HAlign.Center;
            } else if (value.equalsIgnoreCase(PROP_ALIGN_RIGHT)) {
                mHAlign = HAlign.Right;
            }
        }
        this.notifySizingChanged();

        // Optional layout props
        //
        if (boundsOffset != -1) {
            String value = getNodePropertyAsStr(boundsOffset);
            String[] tokens = value.split(" ");
            // Bounds are four space-separated numbers, with x and y truncated and width and height
            // rounded up. For "10.7 20.2 100.3 40.1" this gives x 10, y 20, width 101 and height
            // 41, so the Rect spans 10 to 111 by 20 to 61. Fewer than four tokens or a non-numeric
            // token throws.
            int x = (int)Float.parseFloat(tokens[0]);
            int y = (int)Float.parseFloat(tokens[1]);
            int width = (int)Math.ceil(Float.parseFloat(tokens[2]));
            int height = (int)Math.ceil(Float.parseFloat(tokens[3]));

            Rect bounds = new Rect(x, y, x + width, y + height);
            // Throws only when a view already exists but mBounds was never set.
            boolean isParagraph = (mVisual != null && mBounds == null);
            if (isParagraph) {
                throw new RuntimeException("TextNode only supports updating bounds on an existing paragraph text");
            }
            mBounds = bounds;
            this.notifySizingChanged();

            // Every option below is read only when bounds are present, so single-line text keeps
            // the defaults set at the top of the constructor.
            int valignOffset = getNodePropertyIndex(PROP_VALIGN);
            int ellipseOffset = getNodePropertyIndex(PROP_ELLIPSE);
            int scrollbarOffset = getNodePropertyIndex(PROP_SCROLLBAR);
            int scrollableOffset = getNodePropertyIndex(PROP_SCROLLABLE);
            int marqueeOffset = getNodePropertyIndex(PROP_MARQUEE);
            int leadingOffset = getNodePropertyIndex(PROP_LEADING);
            int adjustableOffset = getNodePropertyIndex(PROP_ADJUSTABLE);
            int midSizeAdjustableOffset = getNodePropertyIndex(PROP_MIDSIZE_ADJUSTABLE);
            int minPointOffset = getNodePropertyIndex(PROP_MIN_POINT);
            int maxLinesOffset = getNodePropertyIndex(PROP_MAX_LINES);
            int minLinesOffset = getNodePropertyIndex(PROP_MIN_LINES);

            // Vertical alignment follows the same case-insensitive rule as horizontal alignment,
            // defaulting to Top.
            mVAlign = VAlign.Top;
            if (valignOffset != -1) {
                value = getNodePropertyAsStr(valignOffset);
                if (value.equalsIgnoreCase(PROP_VALIGN_TOP)) {
                    mVAlign = VAlign.Top;
                } else if (value.equalsIgnoreCase(PROP_VALIGN_CENTER)) {
                    mVAlign = VAlign.Center;
                } else if (value.equalsIgnoreCase(PROP_VALIGN_BOTTOM)) {
                    mVAlign = VAlign.Bottom;
                }
            }

            if (ellipseOffset != -1) {
                value = getNodePropertyAsStr(ellipseOffset);
                // Unlike the other options, the ellipsis value is compared case-sensitively, and
                // only "end" enables it.
                if (value.equals(PROP_ELLIPSE_VALUE_END)) {
                    mIsEllipsed = true;
                    this.notifySizingChanged();
                }
            }

            if (scrollableOffset != -1) {
                value = getNodePropertyAsStr(scrollableOffset);
                // Any value other than "false", in any case and including an empty string, turns
                // the option on; the scrollbar and adjustable options below follow the same rule.
                if (!value.equalsIgnoreCase("false")) {
                    mIsScrollable = true;
                    this.notifySizingChanged();
                }
            }

            if (scrollbarOffset != -1) {
                value = getNodePropertyAsStr(scrollbarOffset);
                if (!value.equalsIgnoreCase("false")) {
                    mHasScrollbar = true;
                    this.notifySizingChanged();
                }
            }

            int marqueeRepeat = -1;
            if (marqueeOffset != -1) {
                value = getNodePropertyAsStr(marqueeOffset);
                // An empty value yields -1, which is non-zero and so still turns marquee on. "0"
                // leaves it off, and "3" stores a repeat count of 3. A non-numeric value throws
                // NumberFormatException.
                marqueeRepeat = TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
                if (marqueeRepeat != 0) {
                    mIsMarqueed = true;
                    this.notifySizingChanged();
                }
            }
            mMarqueeRepeat = marqueeRepeat;
            this.notifySizingChanged();

            float leading = -1;
            if (leadingOffset != -1) {
                value = getNodePropertyAsStr(leadingOffset);
                if (!value.equalsIgnoreCase("auto")) {
                    // Leading is stored as extra space beyond the point size, so it relies on
                    // mPoint being set above. With point 10, "14" gives 4 and "8" is clamped to 0,
                    // while "auto" leaves -1.
                    leading = Math.max(0, Float.parseFloat(value) - mPoint);
                }
            }
            mLeading = leading;
            this.notifySizingChanged();

            if (adjustableOffset != -1) {
                value = getNodePropertyAsStr(adjustableOffset);
                if (!value.equalsIgnoreCase("false")) {
                    mIsAdjustableSize = true;
                    this.notifySizingChanged();

                    // Without a usable min point, the min point size falls back to the point size
                    float minPointSize = mPoint;
                    if (minPointOffset != -1) {
                        value = getNodePropertyAsStr(minPointOffset);
                        // An empty min point also falls back to mPoint; with point 18 and minpoint
                        // "12", mMinPointSize becomes 12.
                        minPointSize = TextUtils.isEmpty(value) ? mPoint : Float.parseFloat(value);
                    }
                    mMinPointSize = minPointSize;
                    this.notifySizingChanged();

                    // Mid-size adjustment and max lines are read only for adjustable text;
                    // otherwise mMaxLines stays -1.
                    if (midSizeAdjustableOffset != -1) {
                        value = getNodePropertyAsStr(midSizeAdjustableOffset);
                        if (!value.equalsIgnoreCase("false")) {
                            mIsMidPointSizeAdjustable = true;
                        }
                    }

                    int maxLines = -1;
                    if (maxLinesOffset != -1) {
                        value = getNodePropertyAsStr(maxLinesOffset);
                        maxLines = TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
                    }
                    mMaxLines = maxLines;
                    this.notifySizingChanged();
                }
            }

            // Min lines, by contrast, is read for any bounded text, whether adjustable or not.
            int minLines = -1;
            if (minLinesOffset != -1) {
                value = getNodePropertyAsStr(minLinesOffset);
                minLines = TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
            }
            mMinLines = minLines;
            this.notifySizingChanged();
        }

        int a11yDescOffset = getNodePropertyIndex(PROP_ACCESSIBILITY_DESC);
        if (a11yDescOffset != -1) {
            // Interest is set only when the accessibility description property exists and is
            // empty; setText then uses the text itself as the description.
            mHasA11yInterest = getNodePropertyAsStr(a11yDescOffset).length() == 0;
        }

        //
        // Create actual Android View
        //
        Context context = mParent.mVisual.getContext();

        // Bounded text gets the paragraph view and other text gets the single-line view; both are
        // handed this node and read its fields.
        if (mBounds != null) {
            mVisual = new TextNodeParagraphView(context, this);
        } else {
            mVisual = new TextNodeView(context, this);
        }
        // Both view classes must implement ITextView for this cast to succeed; the interface
        // carries all later measuring and notification.
        mTextInterface = (ITextView) mVisual;

        //
        // Load text content
        //
        int locValueIndex = 0;
        // The localized value index is the content table's field at vtable offset 8; an offset of
        // 0 means the field is absent, and index 0 is used.
        int locValueIndexOffset = contentTable.__offset(8);
        if (locValueIndexOffset != 0) {
            locValueIndex = contentTable.bb.getInt(locValueIndexOffset + contentTable.bb_pos);
        }

        String content = null;

        // Localized data is consulted only when the collection holds entries; otherwise the
        // content table's own value is used.
        if (resource.m_resourceCollection.localizedResourcesLength() != 0) {
            Table localizedResourcesTable = resource.getLocalizedResources();
            // The count is the length of the vector at vtable offset 12 of the localized resources
            // table, or 0 if that field is absent.
            int resourceCount = localizedResourcesTable.__offset(12) != 0
                    ? localizedResourcesTable.__vector_len(localizedResourcesTable.__offset(12))
                    : 0;

            // An index past the end leaves content null, so the content table's value is used
            // instead.
            if (locValueIndex < resourceCount) {
                // Get a reference to the cached LocResource
                LocalizedResource resource0 = ResourceCache.sCachedLocResource;

                // Localized resources are stored as a vector of tables. We need to get the nth LocRessources of the vector.
                int offset = localizedResourcesTable.__offset(12);
                if (offset != 0) {
                    // Get the nth resource of the vector, given by nth * 4 (4 bytes per offset)
                    int vectorIndex =
                            localizedResourcesTable.__vector(offset) + (locValueIndex * 4);
                    int elementAddr =
                            localizedResourcesTable.__indirect(vectorIndex);
                    ByteBuffer bb = localizedResourcesTable.bb;

                    // Once we have the offset we can update the cached LocalizedResource with the data from the new table
                    resource0.bb_pos = elementAddr;
                    // The cached object is a static shared by all nodes, so it is repointed on
                    // each use and its value must be read before another node reuses it.
                    resource0.bb = bb;
                } else {
                    resource0 = null;
                }

                // An empty value leaves content null, so the content table's value is used
                // instead.
                if (resource0.valueLength() != 0) {
                    byte [] data = new byte[(int) resource0.valueLength()];
                    int valueOffset = resource0.__offset(6);
                    ByteBuffer bb;
                    if (valueOffset == 0) {
                        bb = null;
                    } else {
                        // Saves and restores the shared buffer's position so that slicing out the
                        // value bytes leaves it as it was; the slice starts at the vector's data
                        // and is limited to its length in bytes.
                        int position = resource0.bb.position();
                        ((Buffer) resource0.bb).position(resource0.__vector(valueOffset));
                        bb = resource0.bb.slice();
                        ((Buffer) resource0.bb).position(position);
                        ((Buffer) bb).limit(resource0.__vector_len(valueOffset) * 1);
                    }
                    bb.get(data);

                    // The value bytes are decoded as UTF-8.
                    content = new String(data, StandardCharsets.UTF_8);
                }
            }
        }

        if (content != null) {
            // setText here only stores mContent, since notifications are still suppressed.
            setText(content);
        } else {
            setText(contentTable.value());
        }

        // Clears the flag and sends one sizing notification to the new view, covering all the
        // fields set above; docking bounds and pivot are not updated here.
        mIsUpdating = false;
        mTextInterface.notifyTextSizingChanged();
    }

    /** {@inheritDoc} */
    @Override
    public View getContainer() {
        return mVisual;
    }

    /** {@inheritDoc} */
    @Override
    public int getContentHeight() {
        return mTextInterface.getTextHeight();
    }

    /** {@inheritDoc} */
    @Override
    public int getContentWidth() {
        return mTextInterface.getTextWidth();
    }

    /** Gets the typeface */
    public Typeface getTypeface() {
        return mTypeface;
    }

    public final String getTypefaceName() {
        // Uses the font property when present and Roboto otherwise; visitResources repeats the
        // same choice.
        return (getNodePropertyIndex(PROP_FONT) != -1) ?
                getNodePropertyAsStr(PROP_FONT) :
                DEFAULT_FONT;
    }

    /** {@inheritDoc} */
    @Override
    public View getVisual() {
        return mVisual;
    }

    /** {@inheritDoc} */
    @Override
    public void handleCachedLayer(boolean attach, BlendMode blendMode) {
        // A TextNodeView receives the blend mode directly, and the attach flag is not passed on;
        // paragraph views use the base class's cached-layer handling.
        if (mVisual instanceof TextNodeView) {
            //
            // The TextNodeView applies the blend mode itself
            //
            ((TextNodeView) mVisual).setBlendMode(blendMode);
        } else {
            super.handleCachedLayer(attach, blendMode);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Rect internalCalcDockingBounds() {
        Rect result = new Rect();
        // The docking bounds are whatever the view measures for the current text, written into a
        // fresh Rect.
        mTextInterface.measureText(result);
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void internalDockingBoundsChanged(Rect prev) {
        // When the view is visible it re-measures into prev, overwriting it; hidden views defer to
        // the base class.
        if (mVisual.getVisibility() == View.VISIBLE) {
            mTextInterface.measureText(prev);
        } else {
            super.internalDockingBoundsChanged(prev);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void internalSetContentDescription(CharSequence cd) {
        mTextInterface.setContentDescription(cd);
    }

    /** Notify sizing of this TextNode has changed, and then notify docking bounds changed event */
    public final void notifySizingChanged() {
        // Nothing happens while mIsUpdating is set, so calls made from the constructor are folded
        // into its final notification.
        if (!this.mIsUpdating) {
            mTextInterface.notifyTextSizingChanged();
            dockingBoundsChanged();

            //
            // Shift the container pivot by the change of the text's pivot offset
            //
            float pivotOffsetX = mTextInterface.getPivotOffsetX();
            // The container pivot moves by the change in the text's pivot offset since the last
            // call, not by the offset itself; if the offset goes from 5 to 12, the pivot moves by
            // 7.
            float dpivotX = pivotOffsetX - mPivotOffsetX;
            mPivotOffsetX = pivotOffsetX;
            View container = getContainer();
            container.setPivotX(container.getPivotX() + dpivotX);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void postInflate() {
        super.postInflate();

        View visual = mVisual;
        int importantForA11y = mImportantForAccessibility;
        // Only paragraph views get an explicit importance, and only when it is positive.
        if (visual instanceof TextNodeParagraphView && importantForA11y > 0) {
            ((TextNodeParagraphView) visual).updateImportantForAccessibility(importantForA11y);
        }
    }

    /** Sets the text content of the TextNode in `CharSequence` */
    public void setText(CharSequence text) {
        // Text with the same characters is ignored, but a Spannable is always reapplied, as
        // TextUtils.equals does not compare spans.
        if (!TextUtils.equals(text, mContent) || text instanceof Spannable) {
            mContent = text;

            this.notifySizingChanged();
            if (mHasA11yInterest) {
                // For a11y, trigger this after the sizing change is notified.
                setContentDescription(text, ContentDescSource.NodeContent);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void visitResources(ResourceVisitor visitor) {
        super.visitResources(visitor);

        // Reports the same font name that getTypefaceName picks, together with the resolved
        // typeface and the current point size.
        String fontName = (getNodePropertyIndex(PROP_FONT) != -1) ?
                getNodePropertyAsStr(PROP_FONT) :
                DEFAULT_FONT;
        visitor.onFont(fontName, mTypeface, mPoint);
    }
}
