/*
 * Shared base for scene group views. It ties a ViewGroup to the ViewNode returned by a subclass's
 * getNode and answers layout, focus, drawing and debug queries from that node. Layout offsets come
 * from the node's base position truncated to int. The CachedLayer effect is read once at
 * construction and decides overlapping rendering. Focus search tries a sibling focus node, then
 * ViewUtil's search, then the default ViewGroup search.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.amazon.evrotra.effect.CachedLayer;
import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.ViewNode;
import com.amazon.evrotra.view.SceneView;

/**
 * Base for scene group views. Its debug properties are exported under "evrotra".
 */
public abstract class GroupNodeBaseView extends ViewGroup implements INodeView {
  public final boolean mCachedLayer;

  public GroupNodeBaseView(Context context, ViewNode node) {
    super(context);
    // Read only here, so an effect added to the node later does not change
    // hasOverlappingRendering.
    mCachedLayer = node.hasEffect(CachedLayer.Instance);
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getBitmapSize() {
    return ViewUtil.getImageSize(getNode());
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getCachedLayerSize() {
    return ViewUtil.getCachedLayerSize(getNode());
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private String getDockedNodes() {
    return getNode().getDockingDesc();
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private String getLayerName() {
    // A node with no parent takes its name from the owning SceneView; if the owner reference
    // yields null, a placeholder is reported instead.
    if (getNode().mParent == null) {
      SceneView scene = (SceneView) getNode().getOwner().get();
      if (scene == null) {
        return "<null owner>";
      }
      return scene.getSceneName();
    }
    return getNode().getNodePath(null);
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getResourceSize() {
    return ViewUtil.getResourceSize(getNode());
  }

  @Override
  public View focusSearch(View focused, int direction) {
    Node siblingNode = getNode().findSiblingFocusNode(direction);
    if (siblingNode != null) {
      return siblingNode.getContainer();
    }
    View siblingView = ViewUtil.focusSearch(getNode(), direction);
    if (siblingView != null) {
      return siblingView;
    }
    return super.focusSearch(focused, direction);
  }

  @Override
  public int getLayoutOffsetX() {
    // The cast truncates toward zero, so a base x of 12.7 gives an offset of 12.
    return (int) getNode().getBasePosition().x();
  }

  @Override
  public int getLayoutOffsetY() {
    return (int) getNode().getBasePosition().y();
  }

  @Override
  public boolean hasOverlappingRendering() {
    // only groups with the CachedLayer effect report overlapping rendering
    return mCachedLayer;
  }

  @Override
  public void onDraw(Canvas canvas) {
    ViewUtil.doClip(getNode(), canvas);
    super.onDraw(canvas);
  }

  @Override
  public int getAdditionalHeight() {
    //return 0 unless overriding
    return 0;
  }
}
