/*
 * Embeds another SceneView inside this scene through an AttachmentNodeView. One view instance is
 * reused per node path via globalViewRefs. Data-source binding, sub-scene variable binding,
 * resource visits and layer searches handle this node first, then forward into the embedded view's
 * root.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.loader.SceneLoader;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.SceneView;
import com.amazon.evrotra.view.node.AttachmentNodeView;

import java.util.HashMap;

public class SubSceneNode extends ViewNode{
    public AttachmentNodeView mVisual;
    public SceneView mSubScene;

    public SubSceneNode(SceneNode dataNode,
                        GroupNode parent,
                        AnimationContext context,
                        SceneLoader loader,
                        HashMap<String, SceneView> globalViewRefs) {
        super(dataNode, parent, context);
        mVisual = new AttachmentNodeView(mParent.mVisual.getContext(), this);
        // The content value is the id of the scene to instance.
        String id = mDataNode.content(sCachedContent).value();
        //Find unique path to subscene and use as reference scene key
        String owner = getNodePath(mParent.getOwner().get());
        SceneView subScene = globalViewRefs.get(owner);
        // A view already cached under this path is detached from its old parent first, because an
        // Android view can have only one parent.
        if (subScene == null) {
            subScene = loader.instanceView(id, mParent.mVisual.getContext());
            globalViewRefs.put(owner,subScene);
        } else {
            //subscene was already created, detach it from its previous parent view
            ViewGroup viewParent = (ViewGroup)subScene.getParent();
            if (viewParent != null) {
                viewParent.removeView(subScene);
            }
        }
        // Registers this node as the host, so getNodePath can climb from the sub-scene's root back
        // into this scene.
        subScene.setOwningSubSceneNode(this);
        mVisual.addView(subScene);
        mSubScene = subScene;
    }

    @Override
    public void applyDataSourceForSubScene(DataProviderBase binder) {
        mSubScene.getRootNode().applyDataSourceForSubScene(binder);
    }

    @Override
    public void bindDataSource(DataProviderBase binder) {
        super.bindDataSource(binder);
        RootNode rootNode = mSubScene.getRootNode();
        rootNode.applyDataSourceForSubScene(binder);
    }

    @Override
    public void bindSubSceneVars(SubSceneBinding binder, SubSceneBinding.Context context) {
        super.bindSubSceneVars(binder, context);
        RootNode rootNode = mSubScene.getRootNode();
        // When the sub-scene root has a binding, a new Context is built from the incoming one and
        // given that binding's variable names, so bindSubSceneVars inside the sub-scene skips
        // them. Without a binding, the incoming context, possibly null, passes through.
        SubSceneBinding newbinding = rootNode.m_subSubSceneBinding;
        if (newbinding != null) {
            if (context == null) {
                context = new SubSceneBinding.Context();
            }
            context = new SubSceneBinding.Context(context);
            for(SubSceneBinding.Binding b : newbinding.m_Binding) {
                context.m_CurrentBindings.add(b.VarName);
            }
        }
        mSubScene.getRootNode().bindSubSceneVars(binder,context);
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
    public SceneView getInputTarget() {
        return mSubScene;
    }

    @Override
    public void visitResources(ResourceVisitor visitor) {
        super.visitResources(visitor);
        visitor.visitSubScenes();
        mSubScene.visitResources(visitor);
    }

    @Override
    public Node findLayer(String name) {
        Node node = super.findLayer(name);
        if (node != null) {
            return node;
        }
        // For "card.title" with mName "card", "title" is searched in the sub-scene. If that fails,
        // the final call searches the shortened name again; names without the prefix are searched
        // unchanged.
        if (name.startsWith(mName)) {
            if (name.length() > mName.length() && name.charAt(mName.length())=='.') {
                name = name.substring(mName.length()+1);
                node = mSubScene.findLayer(name);
                if (node != null) {
                    return node;
                }
            }
        }
        return mSubScene.findLayer(name);
    }
}
