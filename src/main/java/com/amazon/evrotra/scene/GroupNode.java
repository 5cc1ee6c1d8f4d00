/*
 * Holds an ordered list of child nodes and one CompositionNodeView. Data-source binding, sub-scene
 * variable binding, sub-scene data and resource visits are forwarded to every child in list order.
 * Children join through addChild, which also inserts their view into the group view unless a
 * subclass turns that off. Dotted layer names are resolved by matching this node's name and then
 * searching the children from the character after the dot.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.node.CompositionNodeView;

import java.util.ArrayList;

/**
 * A node with children. Does not perform any layout functionality directly.
 */
public class GroupNode extends ViewNode {
    public ArrayList<Node> mChildren = new ArrayList<>();
    public ViewGroup mVisual;

    public void inflate() {
        // Needs a parent whose view already exists; subclasses override this to read their
        // properties before the view is built.
        constructView(mParent.mVisual.getContext());
    }

    public GroupNode(SceneNode data, GroupNode parent, AnimationContext ctx) {
        super(data, parent, ctx);
        inflate();
    }

    /**
     * Takes the context explicitly so it can work without a parent view, but it calls
     * constructView directly and does not go through inflate.
     */
    public GroupNode(SceneNode data, GroupNode parent, AnimationContext ctx, Context parentCtx) {
        super(data, parent, ctx);
        constructView(parentCtx);
    }

    public void constructView(Context ctx) {
        mVisual = new CompositionNodeView(ctx, this);
    }

    public Node getChild(int i) {
        return mChildren.get(i);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public void bindDataSource(DataProviderBase dp) {
        super.bindDataSource(dp);
        for (int i = 0, length = getChildCount(); i < length; i++) {
            mChildren.get(i).bindDataSource(dp);
        }
    }

    @Override
    public void bindSubSceneVars(SubSceneBinding binding, SubSceneBinding.Context context) {
        super.bindSubSceneVars(binding, context);
        for (int i = 0, length = getChildCount(); i < length; i++) {
            mChildren.get(i).bindSubSceneVars(binding, context);
        }
    }

    public void addChild(Node child) {
        // A child must have been created with this group as its parent; otherwise an exception is
        // thrown before anything is added.
        if (child.mParent != this) {
            throw new RuntimeException("Trying to add child that has different parent!");
        }
        mChildren.add(child);
        View view = null;
        // The container is preferred over the visual, so a child whose container differs from its
        // visual is attached by its container. A child with neither is kept as a node but adds no
        // view.
        if (child.getContainer() != null) {
            view = child.getContainer();
        } else if (child.getVisual() != null) {
            view = child.getVisual();
        }

        if (view != null && shouldAttachChildViews()) {
            mVisual.addView(view);
        }
    }

    @Override
    public View getContainer() {
        return mVisual;
    }

    public boolean shouldAttachChildViews() {
        return true;
    }

    @Override
    public void applyDataSourceForSubScene(DataProviderBase provider) {
        for (int i = 0, length=getChildCount(); i < length; i++) {
            mChildren.get(i).applyDataSourceForSubScene(provider);
        }
    }

    @Override
    public void visitResources(ResourceVisitor visitor) {
        super.visitResources(visitor);
        for (int i = 0, length=getChildCount(); i < length; i++) {
            mChildren.get(i).visitResources(visitor);
        }
    }

    @Override
    public Node findLayer(String name) {
        return findLayerOffset(name, 0);
    }

    @Override
    public Node findLayerOffset(String name, int startingOffset) {
        Node n = super.findLayerOffset(name, startingOffset);
        if (n != null) {
            return n;
        }

        // Must compare excluding layer controller as this does this check internally, but if we do it here we won't have the valid offset.
        if (name.startsWith(mName, startingOffset) && name.length() > (startingOffset + mName.length()) && name.charAt(startingOffset + mName.length()) == '.') {
            // If the name starts with us, then we know that we own the next . of name. Looking for the node after our name and use that to search further.
            int next = startingOffset + mName.length() + 1;
            // With name "root.panel.icon", mName "root" and offset 0, the prefix matches and the
            // dot sits at index 4, so children search from offset 5. The first child that returns
            // a node wins.
            for (int i = 0; i < mChildren.size(); i++) {
                n = mChildren.get(i).findLayerOffset(name, next);
                if (n != null) {
                    return n;
                }
            }
        }

        return null;
    }

    public Node findFocusNode() {
        // Only direct children are checked, in list order, and the first one with a true
        // focus_default wins. A missing property gives index -1 and the child is skipped.
        for (int i = 0; i < getChildCount(); i++) {
            Node child = getChild(i);
            int index = getChild(i).getNodePropertyIndex("focus_default");
            if (index != -1 && child.getNodePropertyAsBool(index)) {
                return child;
            }
        }
        return null;
    }
}
