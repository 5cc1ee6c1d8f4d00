/*
 * A LinearLayout that stands in the Android view tree for a GroupNode. Layout offsets come from
 * the node's data position, while focus search and clipping are handed to ViewUtil together with
 * the node. hasOverlappingRendering reports whether the node carried the CachedLayer effect when
 * the view was built. The private getters marked ViewDebug.ExportedProperty expose the node's
 * sizes and a layer name to the view-debugging tools under the "evrotra" category.
 */
package com.amazon.evrotra.view.node;

import Evrotra.Data.Vector2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewDebug;
import android.widget.LinearLayout;

import com.amazon.evrotra.effect.CachedLayer;
import com.amazon.evrotra.scene.GroupNode;
import com.amazon.evrotra.scene.ViewNode;
import com.amazon.evrotra.view.SceneView;

public class ListNodeLinearLayout extends LinearLayout implements INodeView
{
    // Cache vec2 as static to avoid allocation.
    public static final Vector2 sCachedVec2 = new Vector2();

    public final GroupNode mNode;

    /**
     * This is read once in the constructor, so adding or removing CachedLayer on the node later
     * does not change hasOverlappingRendering.
     */
    public final boolean mCachedLayer;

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
        // A root node has no node path of its own, so it is named after its owning SceneView's
        // scene, or "<null owner>" when the owner reference yields null.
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

    public ListNodeLinearLayout(Context context, GroupNode node)
    {
        super(context);

        mNode = node;
        mCachedLayer = node.hasEffect(CachedLayer.Instance);
    }

    @Override
    public View focusSearch(int direction)
    {
        // ViewUtil's answer takes priority; only a null result falls back to LinearLayout's
        // default focus search.
        View view = ViewUtil.focusSearch(getNode(), direction);
        return view == null ? super.focusSearch(direction) : view;
    }

    @Override
    public int getLayoutOffsetX()
    {
        // The cast truncates toward zero, so a position of 12.7 gives 12 and -3.4 gives -3.
        return (int)mNode.mDataNode.position(sCachedVec2).x();
    }

    @Override
    public int getLayoutOffsetY()
    {
        return (int)mNode.mDataNode.position(sCachedVec2).y();
    }

    @Override
    public ViewNode getNode()
    {
        return mNode;
    }

    @Override
    public int getAdditionalHeight()
    {
        return 0;
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        // Returning false lets Android apply view alpha directly instead of through an offscreen
        // buffer, so only CachedLayer nodes pay for that buffer.
        return mCachedLayer;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The clip is set before the superclass draws so that it applies to everything
        // LinearLayout draws.
        ViewUtil.doClip(getNode(), canvas);
        super.onDraw(canvas);
    }
}
