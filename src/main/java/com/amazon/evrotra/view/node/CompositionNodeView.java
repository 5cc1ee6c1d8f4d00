/*
 * Lays out a scene GroupNode's child views at positions taken from their nodes rather than from a
 * layout algorithm. Each visible child must implement INodeView. Its rectangle starts at its
 * node's base position offset, spans the node's content size, and is extended downward by
 * getAdditionalHeight. Measuring limits every child to this group's content size and reports that
 * size, resolved against the parent's specs. When focus enters, the group asks the node tree for a
 * focus node and hands focus to that node's container view.
 */
package com.amazon.evrotra.view.node;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.evrotra.scene.GroupNode;
import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.RootNode;

public class CompositionNodeView extends GroupNodeBaseView implements INodeView {

  public GroupNode mNode;

  /**
   * The group itself is not focusable, so focus passes through to its children.
   */
  public CompositionNodeView(Context context, GroupNode aNode) {
    super(context, aNode);
    setFocusable(false);
    mNode = aNode;
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      View view = getChildAt(i);
      // GONE children get no layout call, but onMeasure still measures them.
      if (view.getVisibility() == View.GONE) {
        continue;
      }

      if (!(view instanceof INodeView)) {
        throw new RuntimeException("Trying to add non-scene node view based view to view group");
      }

      INodeView nodeView = (INodeView) view;

      Node node = nodeView.getNode();
      int childLeft = nodeView.getLayoutOffsetX();
      final int childRight = childLeft + node.getContentWidth();
      int childTop = nodeView.getLayoutOffsetY();
      final int childBottom = childTop + node.getContentHeight();
      // Example: offset y 10, content height 40 and additional height 5 give a bottom of 55.
      int childHeightJustified = childBottom + nodeView.getAdditionalHeight();
      view.layout(childLeft, childTop, childRight, childHeightJustified);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // content size of this node
    final int childWidth = mNode.getContentWidth();
    final int childHeight = mNode.getContentHeight();

    // measure every child with this node's content size as the limit
    int count = getChildCount();
    for (int i = 0; i < count; ++i) {
      View child = getChildAt(i);
      child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
          MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
    }

    int width = childWidth;
    int height = childHeight;

    width = ViewGroup.resolveSizeAndState(width, widthMeasureSpec, 0);
    height = ViewGroup.resolveSizeAndState(height, heightMeasureSpec, 0);
    setMeasuredDimension(width, height);
  }

  @Override
  public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
    Node foundNode = null;
    // For a RootNode the search goes through the direct GroupNode children in order and stops at
    // the first one that returns a focus node; children that are not groups are skipped.
    if (getNode() instanceof RootNode) {
      for (int i = 0; i < getNode().getChildCount(); i++) {
        Node child = getNode().getChild(i);
        if (child instanceof GroupNode) {
          foundNode = ((GroupNode) child).findFocusNode();
          if (foundNode != null) {
            break;
          }
        }
      }
    } else {
      foundNode = getNode().findFocusNode();
    }
    boolean focusTryRes = false;
    if (foundNode != null) {
      focusTryRes = foundNode.getContainer().requestFocus();
    }

    if (!focusTryRes) {
      return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
    return focusTryRes;
  }

  @Override
  public GroupNode getNode() {
    return mNode;
  }
}
