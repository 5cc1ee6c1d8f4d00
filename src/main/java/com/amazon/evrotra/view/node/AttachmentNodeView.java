/*
 * Wraps a scene ViewNode as a view group whose single child gets its size from the node, not from
 * its own measurement. onMeasure and onLayout both throw if more than one child is present, so
 * adding a second view fails on the next measure or layout pass. Focus requests go to the attached
 * view first and fall back to the normal ViewGroup search.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.evrotra.scene.ViewNode;

/**
 * Attachment point of a scene: hosts at most one attached view, which is laid
 * out at the node's content size.
 */
public class AttachmentNodeView extends GroupNodeBaseView implements INodeView {

  public ViewNode mNode;

  /**
   * The node goes to GroupNodeBaseView, which reads its effects, and is also kept here for
   * getNode.
   */
  public AttachmentNodeView(Context context, final ViewNode aNode) {
    super(context, aNode);
    mNode = aNode;
  }

  public View getAttachedView() {
    return getChildCount() > 0 ? getChildAt(0) : null;
  }

  @Override
  public ViewNode getNode() {
    return mNode;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int childCount = getChildCount();
    if (childCount > 1) {
      throw new RuntimeException("Only one view allowed to be child of attachment point!");
    }

    if (childCount == 1) {
      View child = getChildAt(0);
      // The child sits at the group's origin; no offset from the node is applied here.
      child.layout(0, 0, mNode.getContentWidth(), mNode.getContentHeight());
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = this.getChildCount();
    if (childCount > 1) {
      throw new RuntimeException("Only one view allowed to be child of attachment point!");
    }

    int width = 0;
    int height = 0;
    if (childCount == 1) {
      int childWidth = mNode.getContentWidth();
      int childHeight = mNode.getContentHeight();

      // AT_MOST lets the child choose a smaller size, but the group always reports the node's
      // content size, resolved against the parent's specs.
      getChildAt(0).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));

      width = childWidth;
      height = childHeight;
    }

    width = ViewGroup.resolveSizeAndState(width, widthMeasureSpec, 0);
    height = ViewGroup.resolveSizeAndState(height, heightMeasureSpec, 0);
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
    boolean focusTryRes = false;
    if (getAttachedView() != null) {
      focusTryRes = getAttachedView().requestFocus();
    }
    // If there is no attached view or it refuses focus, the default descendant search still gets a
    // chance.
    if (!focusTryRes) {
      return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    return focusTryRes;
  }
}
