/*
 * Base for scene views without children. It sizes itself from its node's content size and reads
 * layout offsets from the node's base position. It defers to ViewUtil for clipping and focus
 * search before falling back to the default View behavior. setBlendMode filters blend mode changes
 * and calls the subclass's onBlendModeChanged only when the mode differs from the stored one. The
 * debug getters export node details under the evrotra category.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewDebug;

import com.amazon.evrotra.scene.ViewNode;

public abstract class LeafNodeView extends View implements INodeView {

  public ViewNode.BlendMode mCurrentBlendMode;

  public LeafNodeView(Context context) {
    super(context);
    // Because the mode starts at Default, setting Default first triggers no onBlendModeChanged
    // call.
    mCurrentBlendMode = ViewNode.BlendMode.Default;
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
    // Always uses the node path, with no special case for a node that has no parent, unlike the
    // group version.
    return getNode().getNodePath(null);
  }

  @ViewDebug.ExportedProperty(category = "evrotra")
  private int getResourceSize() {
    return ViewUtil.getResourceSize(getNode());
  }

  @Override
  public View focusSearch(int direction) {
    View siblingView = ViewUtil.focusSearch(getNode(), direction);
    if (siblingView != null) {
      return siblingView;
    }
    return super.focusSearch(direction);
  }

  @Override
  public int getLayoutOffsetX() {
    return (int) getNode().getBasePosition().x();
  }

  @Override
  public int getLayoutOffsetY() {
    return (int) getNode().getBasePosition().y();
  }

  @Override
  public int getAdditionalHeight() {
    // leaf views add no extra height
    return 0;
  }

  @Override
  public boolean hasOverlappingRendering() {
    // subclasses that need overlapping rendering override this
    return false;
  }

  @Override
  public void onDraw(Canvas canvas) {
    ViewUtil.doClip(getNode(), canvas);
    super.onDraw(canvas);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = getNode().getContentWidth();
    final int height = getNode().getContentHeight();
    // The node's content size is only a request: resolveSizeAndState caps it under an AT_MOST spec
    // and replaces it under an EXACTLY spec.
    setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
        resolveSizeAndState(height, heightMeasureSpec, 0));
  }

  public abstract void onBlendModeChanged(ViewNode.BlendMode blendMode);

  public void setBlendMode(ViewNode.BlendMode blendMode) {
    // only notify when the blend mode actually changes
    if (mCurrentBlendMode != blendMode) {
      mCurrentBlendMode = blendMode;
      onBlendModeChanged(blendMode);
    }
  }

  @Override
  public String toString() {
    return getNode().mName;
  }
}
