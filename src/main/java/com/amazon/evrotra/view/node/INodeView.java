/*
 * Contract that lets a parent group lay out a view from its scene node.
 */
package com.amazon.evrotra.view.node;

import com.amazon.evrotra.scene.ViewNode;

public interface INodeView {
  public ViewNode getNode();

  public int getLayoutOffsetX();

  public int getLayoutOffsetY();

  public int getAdditionalHeight();
}
