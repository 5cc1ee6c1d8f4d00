/*
 * Wraps an attached view as a scene node whose visual and container are the same
 * AttachmentNodeView, built from the parent's view context. When the attached view is itself a
 * SceneView, resource visits descend into it.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import android.view.View;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.SceneView;
import com.amazon.evrotra.view.node.AttachmentNodeView;

public class AttachNode extends ViewNode {

    public AttachmentNodeView mVisual;

    public AttachNode(SceneNode data, GroupNode parent, AnimationContext ctx) {
        super(data, parent, ctx);
        mVisual = new AttachmentNodeView(mParent.mVisual.getContext(), this);
    }

    @Override
    public View getVisual() {
        return mVisual;
    }

    @Override
    public View getContainer() {
        return mVisual;
    }

    @Override
    public void visitResources(ResourceVisitor visitor) {
        super.visitResources(visitor);

        // Only a nested SceneView counts as a sub-scene; any other attached view adds nothing
        // beyond the base visit.
        if (mVisual.getAttachedView() instanceof SceneView) {
            visitor.visitSubScenes();
            ((SceneView) mVisual.getAttachedView()).visitResources(visitor);
        }
    }

    public void detachView() {
        mVisual.removeAllViews();
    }
}
