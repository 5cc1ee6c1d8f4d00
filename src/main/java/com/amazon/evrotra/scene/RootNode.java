/*
 * Top node of a scene graph, holding its SceneView through a weak reference so that getOwner walks
 * end here without keeping the view alive. It carries the sub-scene variable binding used when
 * this graph is embedded, and it searches its children for named layers.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.view.SceneView;

import java.lang.ref.WeakReference;

public class RootNode extends GroupNode{
    public final WeakReference<SceneView> mOwner;

    public RootNode(SceneNode dataNode, AnimationContext context, SceneView owner) {
        super(dataNode, null, context, owner.getContext());
        mOwner = new WeakReference<SceneView>(owner);
    }

    @Override
    public void applyDataSourceForSubScene(DataProviderBase binder) {
        super.applyDataSourceForSubScene(binder);
        // Passes this root's sub-scene binding to the provider after the inherited step.
        binder.bind(m_subSubSceneBinding);
    }

    public SubSceneBinding m_subSubSceneBinding;

    @Override
    public WeakReference<SceneView> getOwner() {
        return mOwner;
    }

    @Override
    public Node findLayer(String name) {
        Node node = null;
        // Returns the first match in child order; the root's own name is never compared.
        for (int i=0, size=getChildCount(); i<size; i++) {
            node = getChild(i).findLayer(name);
            if (node != null) {
                return node;
            }
        }
        return null;
    }
}
