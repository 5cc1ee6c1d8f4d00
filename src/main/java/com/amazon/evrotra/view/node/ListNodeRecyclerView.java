/*
 * A leanback VerticalGridView that stands in for a ListNode. The constructor sets the column count
 * from mGridSize, makes the view focusable, and installs a GridLayoutManager with the node's
 * orientation and focus search disabled. D-pad key-downs are consumed and turned into smooth
 * scrolls of one item, whose size is set through setListItemDimension; all other key events go to
 * the superclass. setEndAlignPadding uses those same item sizes and mEndAlignMinItems to pad the
 * top or the left so that content lines up with the end. The debug getters and draw clipping match
 * the group-node layout.
 */
package com.amazon.evrotra.view.node;

import Evrotra.Data.Vector2;

import android.content.Context;
import android.graphics.Canvas;
import com.amazon.tv.leanback.widget.VerticalGridView;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.ViewDebug;

import com.amazon.evrotra.effect.CachedLayer;
import com.amazon.evrotra.scene.ListNode;
import com.amazon.evrotra.view.SceneView;

public class ListNodeRecyclerView extends VerticalGridView implements INodeView
{
    // Cache vec2 as static to avoid allocation.
    public static final Vector2 sCachedVec2 = new Vector2();

    public final ListNode mNode;

    public final boolean mCachedLayer;

    /**
     * These stay at 200 until setListItemDimension is called. They are both the D-pad scroll step
     * and the item size used for end-align padding.
     */
    public float mListItemWidth = 200;
    public float mListItemHeight = 200;

    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getBitmapSize()
    {
        return ViewUtil.getImageSize(getNode());
    }

    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getCachedLayerSize()
    {
        return ViewUtil.getCachedLayerSize(getNode());
    }

    @ViewDebug.ExportedProperty(category = "evrotra")
    private String getLayerName()
    {
        if (getNode().mParent == null)
        {
            SceneView sceneView = getNode().getOwner().get();
            return sceneView == null ? "<null owner>" : sceneView.getSceneName();
        }
        return getNode().getNodePath(null);
    }


    @ViewDebug.ExportedProperty(category = "evrotra")
    private int getResourceSize()
    {
        return ViewUtil.getResourceSize(getNode());
    }

    public ListNodeRecyclerView(Context context, ListNode node)
    {
        super(context);

        mNode = node;

        // ViewGroups skip onDraw by default; this turns it back on so the clip in onDraw runs.
        setWillNotDraw(false);

        setNumColumns(mNode.mGridSize);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Children can then draw into the padding area that setEndAlignPadding adds.
        setClipToPadding(false);

        // This is evaluated once; later effect changes on the node are not picked up.
        mCachedLayer = node.hasEffect(CachedLayer.Instance);

        // manually construct the layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(context, mNode.mGridSize)
        {
            {
                // Set orientation
                switch (mNode.mOrientation)
                {
                    case Vertical:
                        setOrientation(VERTICAL);
                        break;
                    case Horizontal:
                        setOrientation(HORIZONTAL);
                        break;
                    // Any other orientation value leaves the manager at its vertical default.
                    default:

                }

                setFocusSearchDisabled(true);
            }
        };

        setLayoutManager(layoutManager);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {

        int keyCode = event.getKeyCode();
        // D-pad keys scroll by one list item
        boolean used = true;
        // Only ACTION_DOWN scrolls. The matching ACTION_UP and all other keys go to the
        // superclass. Both axes respond whatever the orientation, so an item height of 180.5
        // scrolls 180 px on DPAD_DOWN.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                    smoothScrollBy(0, -(int)mListItemHeight);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    smoothScrollBy(0, (int)mListItemHeight);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    smoothScrollBy(-(int)mListItemWidth, 0);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    smoothScrollBy((int)mListItemWidth, 0);
                    break;
                default:
                    used = false;
            }
        }
        else
        {
            used = false;
        }

        if (!used)
        {
            return super.dispatchKeyEvent(event);
        }
        else
        {
            return true;
        }
    }

    @Override
    public int getLayoutOffsetX()
    {
        return (int)mNode.mDataNode.position(sCachedVec2).x();
    }

    @Override
    public int getLayoutOffsetY()
    {
        return (int)mNode.mDataNode.position(sCachedVec2).y();
    }

    @Override
    public ListNode getNode()
    {
        return mNode;
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        return mCachedLayer;
    }

    /**
     * The result is content size minus the space of mEndAlignMinItems items, plus the space of
     * missing items, clamped at 0. With content 1000, min 3, size 200 and 1 item, there are 2
     * missing, giving 1000-600+400=800. With 5 items, missing is negative and is ignored, giving
     * 400. With content 500 and 3 items, the result is -100, clamped to 0.
     */
    public final int getEndAlignPadding(int contentSize, float listItemSize, int missingItems)
    {
        // always make sure we don't give negative padding
        return Math.max(0, contentSize
                - (int)(mNode.mEndAlignMinItems * listItemSize)
                + (missingItems > 0 ? (int)(missingItems * listItemSize) : 0));
    }

    /**
     * Item sizes must be set before calling this. The padding uses whichever item dimension
     * matches the orientation.
     */
    public void setEndAlignPadding(int mNumItems)
    {
        int paddingLeft = 0;
        int paddingTop = 0;

        if (mNode.mEndAlignMinItems > 0)
        {
            int missingItems = mNode.mEndAlignMinItems - mNumItems;

            switch (mNode.mOrientation)
            {
                case Vertical:
                    paddingTop = getEndAlignPadding(mNode.getContentHeight(), mListItemHeight, missingItems);
                    break;
                case Horizontal:
                    paddingLeft = getEndAlignPadding(mNode.getContentWidth(), mListItemWidth, missingItems);
                    break;
            }
        }

        // setPadding replaces all four sides, so right and bottom are always reset to 0. When
        // mEndAlignMinItems is 0 or less, every side is cleared.
        setPadding(paddingLeft, paddingTop, 0, 0);
    }

    public void setListItemDimension(float itemWidth, float itemHeight)
    {
        mListItemWidth = itemWidth;
        mListItemHeight = itemHeight;
    }

    @Override
    public int getAdditionalHeight()
    {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The clip is applied before the grid draws.
        ViewUtil.doClip(getNode(), canvas);
        super.onDraw(canvas);
    }
}
