/*
 * Abstract scene-graph node that wraps one serialized SceneNode record and turns evaluated
 * animation channels into visibility flags, mask paths and effect callbacks. Animation feeds
 * applyAnimatedValue, which dispatches by channel type to the on*Evaluated hooks. Several hooks
 * set one of the mHideFrom* flags and call evaluateActiveState, which ORs all the flags and calls
 * activeStateChanged only when the result differs from mActive. Named properties drive
 * data-source, sub-scene-variable and focus bindings and are resolved through
 * getNodePropertyIndex, which builds mPropCache on first use. The owning SceneView is reached by
 * walking mParent up to the top node.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.Content;
import Evrotra.Data.Dimension;
import Evrotra.Data.Property;
import Evrotra.Data.SceneNode;

import android.graphics.Path;
import android.view.View;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.effect.Effect;
import com.amazon.evrotra.effect.Event;
import com.amazon.evrotra.effect.ToggleVisibility;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.SceneView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base node from which scene graph is built.
 */

public abstract class Node {
    public final SceneNode mDataNode;
    public final GroupNode mParent;
    public final AnimationContext mAnimContext;
    /**
     * Lowercased copy of the record name; findLayer and findLayerOffset compare case-sensitively
     * against this form.
     */
    public final String mName;

    /**
     * Starts true; evaluateActiveState recomputes it from the hide flags below, each of which is
     * set by a different channel or effect.
     */
    public boolean mActive = true;
    public boolean mHideFromActive = false;
    public boolean mHideFromScale = false;
    public boolean mHideFromOpacity = false;
    public boolean mHideVisToggle = false;
    public boolean mHideFromToggleVis = false;
    public boolean mHasContentDesc = false;
    /**
     * Property keys in record order, so a key's position here equals its index in
     * mDataNode.properties; stays null until the first getNodePropertyIndex call.
     */
    public ArrayList<String> mPropCache = null;

    /**
     * One reusable Path per mask, or null when the record has none; onMaskEvaluated refills the
     * entry for the channel's index.
     */
    public final Path[] mMasks;

    /**
     * Scratch objects shared by every node and passed to the record accessors for reuse, so a
     * value read through one is only valid until the next accessor call.
     */
    public static Property sCachedProperty = new Property();
    public static Content sCachedContent = new Content();
    public static Dimension sCachedDimension = new Dimension();

    public Node(SceneNode dataNode, GroupNode parent, AnimationContext animContext) {
        mDataNode = dataNode;
        mParent = parent;
        mAnimContext = animContext;
        mName = mDataNode.name().toLowerCase();
        // maskSizes(i) is the point count of mask i, and incReserve pre-sizes the path for it; for
        // example, sizes {4, 3} give two paths reserving 4 and 3 points.
        if(mDataNode.maskSizesLength() > 0) {
            mMasks = new Path[mDataNode.maskSizesLength()];
            for(int i =0; i<mMasks.length; i++) {
                mMasks[i] = new Path();
                mMasks[i].incReserve(mDataNode.maskSizes(i));
            }
        } else {
            mMasks = null;
        }
    }

    /**
     * Stores the new state; overrides are reached through evaluateActiveState only on an actual
     * change.
     */
    public void activeStateChanged(boolean active) {
        mActive = active;
    }

    /**
     * values from offset hold the channel's components: 1 for active and opacity, 2 for position,
     * scale and pivot, 3 for rotation, and a variable run for mask and effect. channelParam
     * selects the mask or effect index and is ignored otherwise; unknown channel types do nothing.
     */
    public final void applyAnimatedValue(int channelType, int channelParam, float[] values, int offset) {
        switch (channelType){
            case 0: { // active
                // Threshold test: 1.0 or more keeps the node shown, while 0.99 or NaN hides it,
                // because the comparison is false for both.
                mHideFromActive = !(values[offset] >= 1.0f);
                evaluateActiveState();
                break;
            }
            case 1: { // position
                onPositionEvaluated(values[offset], values[offset+1]);
                break;
            }
            case 2: { // scale
                onScaleEvaluated(values[offset], values[offset+1]);
                break;
            }
            case 3: { // pivot
                onPivotEvaluated(values[offset], values[offset+1]);
                break;
            }
            case 4: { // rotation
                onRotationEvaluated(values[offset], values[offset+1], values[offset+2]);
                break;
            }
            case 5:{ // opacity
                onOpacityEvaluated(values[offset]);
                break;
            }
            case 6:{ // mask
                onMaskEvaluated(channelParam, values, offset);
                break;
            }
            case 7: // effect
                onEffectEvaluated(channelParam, values, offset);
                break;
        }
    }

    public final void applyInitialValue(int channelType, int channelParam, float[] values, int offset) {
        //The position channel has no initial value applied, all others are applied as animated values
        switch (channelType){
            case 1:{
                break;
            }
            default:{
                applyAnimatedValue(channelType, channelParam, values, offset);
            }
        }
    }

    /**
     * Registers this node's dotted path with the provider for two kinds of binding. A value
     * binding is made when a datasource property exists, and a visibility binding when
     * datasource_vis exists with type DataSource. Nothing happens if the owning view is gone, and
     * a null binder skips both.
     */
    public void bindDataSource(DataProviderBase binder) {
        SceneView owner = getOwner().get();
        if (owner == null) {
            return;
        }
        int dataSourcePropIndex = getNodePropertyIndex("datasource");
        if (dataSourcePropIndex != -1 && binder != null) {
            int dataSourceIndexPropIndex = getNodePropertyIndex("datasource_index");
            String dataSourceProp = getNodePropertyAsStr(dataSourcePropIndex);
            // -1 is sent as the index when no datasource_index property exists.
            int dataSourceIndexProp = -1;
            if (dataSourceIndexPropIndex != -1) {
                dataSourceIndexProp = getNodePropertyAsInt(dataSourceIndexPropIndex);
            }
            int[] bindParams = new int[1];
            bindParams[0] = dataSourceIndexProp;
            binder.bind(owner, getNodePath(owner), dataSourceProp, bindParams, DataProviderBase.BindingType.Value);
        }

        int visfrompropname = getNodePropertyIndex("datasource_vis");
        if (visfrompropname != -1 && binder != null) {
            int dataSourceIndexPropIndex = getNodePropertyIndex("datasource_vis_index");
            String dataSourceProp = getNodePropertyAsStr(visfrompropname);
            int dataSourceIndexProp = -1;
            if (dataSourceIndexPropIndex != -1) {
                dataSourceIndexProp = getNodePropertyAsInt(dataSourceIndexPropIndex);
            }
            int visfromtype = getNodePropertyIndex("datasource_vis_type");
            // The type is stored as an ordinal of DataSourceVisType: 0 selects DataSource, 1
            // selects SubSceneVar, and any other value throws ArrayIndexOutOfBoundsException.
            if (visfromtype != -1 && DataSourceVisType.values()[getNodePropertyAsInt(visfromtype)] == DataSourceVisType.DataSource) {
                int[] bindParams = new int[1];
                bindParams[0] = dataSourceIndexProp;
                binder.bind(owner, getNodePath(owner), dataSourceProp, bindParams, DataProviderBase.BindingType.Visibility);
            }
        }
    }

    /**
     * Ordinals are read from integer properties via values()[n], so reordering these constants
     * changes how existing scene data is read.
     */
    public enum DataSourceVisType {
        DataSource,
        SubSceneVar
    }
    public enum ContentDescSource {
        NodeContent,
        DataSourceVisToggle,
        DataSourceBinding
    }
    public enum DataSourceVisConditions {
        Equals,
        LessThan,
        LessThanEq,
        GreaterThan,
        GreaterThenEq,
        Contains
    }

    /**
     * Binds subscene_var as a value and, when datasource_vis has type SubSceneVar, binds it as
     * visibility. Names already in context.m_CurrentBindings are skipped; SubSceneNode puts the
     * names supplied by its sub-scene root's binding there. A null context binds everything.
     */
    public void bindSubSceneVars(SubSceneBinding binder, SubSceneBinding.Context context) {
        SceneView owner = getOwner().get();
        if (owner == null) {
            return;
        }
        int varindex = getNodePropertyIndex("subscene_var");
        if (varindex != -1) {
            String varname = getNodePropertyAsStr(varindex);
            if (context == null || !context.m_CurrentBindings.contains(varname)) {
                binder.bind(varname, owner, getNodePath(owner), DataProviderBase.BindingType.Value);
            }
        }

        int visfrompropname = getNodePropertyIndex("datasource_vis");
        if (visfrompropname != -1) {
            String visfromprop = getNodePropertyAsStr(visfrompropname);
            int visfromtype = getNodePropertyIndex("datasource_vis_type");
            if (visfromtype != -1 && DataSourceVisType.values()[getNodePropertyAsInt(visfromtype)] == DataSourceVisType.SubSceneVar) {
                String thispath = getNodePath(owner);
                if (context == null || !context.m_CurrentBindings.contains(visfromprop)) {
                    binder.bind(visfromprop, owner, thispath, DataProviderBase.BindingType.Visibility);
                }
            }
        }
    }

    /**
     * Implement to provide the visual element that needs to be attached.
     * @return Visual element or null if node does not have one.
     */
    public View getVisual() {
        return null;
    }

    /**
     * Implement to provide the main view that layers will be added too.
     * @return Where layers attach or null if not applicable.
     */
    public View getContainer(){return null;}

    /**
     * Call to the state that determines if the node and its children should be included in scene.
     */
    public void evaluateActiveState() {
        // Any single hide flag, or an isHidden override returning true, makes the node inactive.
        boolean newActive = !(mHideVisToggle || mHideFromActive || mHideFromScale || mHideFromOpacity || mHideFromToggleVis || isHidden());
        if (mActive != newActive) {
            activeStateChanged(newActive);
        }
    }

    /**
     * Subclass hook folded into evaluateActiveState.
     */
    public boolean isHidden() {return false;}

    public void handleDataSourceVisChanged(String name) {}

    /**
     * Implement to handle position channel animation evaluations.
     */
    public void onPositionEvaluated(float x, float y) {
    }

    /**
     * Implement to handle scale channel animation evaluations.
     */
    public void onScaleEvaluated(float x, float y) {
        // Zero or negative scale on either axis hides the node, so (1, 0) sets the flag, while NaN
        // leaves the node visible.
        if (x<=0 || y<=0) {
            mHideFromScale = true;
        } else {
            mHideFromScale = false;
        }
        evaluateActiveState();
    }

    /**
     * Implement to handle pivot channel animation evaluations.
     */
    public void onPivotEvaluated(float x, float y) {

    }

    /**
     * Implement to handle rotation channel animation evaluations.
     */
    public void onRotationEvaluated(float x, float y, float z) {

    }

    /**
     * Implement to handle mask channel animation evaluations.
     */
    public void onMaskEvaluated(int index, float[] values, int offset) {
        // values holds x,y pairs starting at offset, one pair per point, so a 3-point mask reads
        // values[offset] to values[offset+5]. rewind clears the path but keeps its storage, and no
        // close() is added.
        int mode = mDataNode.maskSizes(index);
        Path mask = mMasks[index];
        mask.rewind();
        mask.moveTo(values[offset], values[offset + 1]);
        for(int i = 1; i<mode; i++) {
            int offset2 = offset + i*2;
            mask.lineTo(values[offset2], values[offset2 + 1]);
        }
    }

    /**
     * Implement to handle opacity channel animation evaluations.
     */
    public void onOpacityEvaluated(float alpha) {
        // Zero or negative alpha hides the node, and any positive alpha shows it.
        if (alpha <= 0.0f) {
            mHideFromOpacity = true;
        } else {
            mHideFromOpacity = false;
        }
        evaluateActiveState();
    }

    /**
     * index selects an entry in the shared mEffects table, identified by matching its name id
     * against the effect singletons. ToggleVisibility hides the node below 1.0. Event passes the
     * node name and an on flag (1.0 or more) to the owning view's onEvent. Other effects do
     * nothing here.
     */
    public void onEffectEvaluated(int index, float[] values, int offset) {
        if (mAnimContext.mEffects[index].m_nameId.matches(ToggleVisibility.Instance.m_nameId)) {
            float val = mAnimContext.getEffectValue(ToggleVisibility.Instance.EnabledChannel, values, offset, 0);
            mHideFromToggleVis = val < 1.0f ? true : false;
            evaluateActiveState();
        } else if (mAnimContext.mEffects[index].m_nameId.matches(Event.Instance.m_nameId)) {
            float val = mAnimContext.getEffectValue(Event.Instance.EnabledChannel, values, offset, 0);
            boolean b = val >= 1.0f ? true : false;
            getOwner().get().onEvent(mName, b);
        }
    }


    /**
     * Records whether an accessibility_desc property exists, and evaluates the active state so
     * that flags set by initial values take effect.
     */
    public void postInflate() {
        mHasContentDesc = getNodePropertyIndex("accessibility_desc") != -1;
        evaluateActiveState();
    }

    /**
     * Only the exact string "true" yields true; "TRUE" or "1" yield false.
     */
    public boolean getNodePropertyAsBool(int index) {
        String strval = mDataNode.properties(sCachedProperty, index).strValue();
        return strval.equals("true");
    }
    public float getNodePropertyAsFloat(int index) {
        return mDataNode.properties(sCachedProperty, index).floatValue();
    }

    public int getNodePropertyAsInt(int index) {
        return mDataNode.properties(sCachedProperty, index).value();
    }

    public String getNodePropertyAsStr(int index) {
        return mDataNode.properties(sCachedProperty, index).strValue();
    }

    /**
     * Case-insensitive key lookup returning an index or -1. The first call scans the record and
     * fills mPropCache; later calls scan only the cache. With duplicate keys the first call
     * returns the last match, while later calls return the first.
     */
    public int getNodePropertyIndex(String name) {
        if (mPropCache == null) {
            mPropCache = new ArrayList<String>(mDataNode.propertiesLength());
            int retidx = -1;
            for(int i=0, size=mDataNode.propertiesLength(); i<size;i++) {
                String propname =  mDataNode.properties(sCachedProperty, i).key();
                mPropCache.add(propname);
                if (propname.equalsIgnoreCase(name)) {
                    retidx = i;
                }
            }
            return retidx;
        } else {
            for(int i = 0; i<mPropCache.size();i++) {
                String propname = mPropCache.get(i);
                if (propname.equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * The name-based overloads throw RuntimeException when the key is absent, whereas the
     * index-based ones expect a valid index.
     */
    public float getNodePropertyAsFloat(String name) {
        int idx = getNodePropertyIndex(name);
        if (idx == -1) {
            throw new RuntimeException("Unable to find property " + name);
        }
        return getNodePropertyAsFloat(idx);
    }

    public int getNodePropertyAsInt(String name) {
        int idx = getNodePropertyIndex(name);
        if (idx == -1) {
            throw new RuntimeException("Unable to find property " + name);
        }
        return getNodePropertyAsInt(idx);
    }

    public String getNodePropertyAsStr(String name) {
        int idx = getNodePropertyIndex(name);
        if (idx == -1) {
            throw new RuntimeException("Unable to find property " + name);
        }
        return getNodePropertyAsStr(idx);
    }

    /**
     * True when any effect index listed on this record refers to an effect whose name id matches
     * the given one.
     */
    public boolean hasEffect(Effect effect) {
        for(int i = 0, size= mDataNode.effectsLength(); i<size; i++) {
            int effIndex = mDataNode.effects(i);
            if (mAnimContext.mEffects[effIndex].m_nameId.matches(effect.m_nameId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read through the shared scratch Dimension.
     */
    public int getContentWidth() {
        return mDataNode.dimension(sCachedDimension).width();
    }

    public int getContentHeight() {
        return mDataNode.dimension(sCachedDimension).height();
    }

    /**
     * Matches when the tail of name from offset equals mName. For example, name "menu.item" with
     * offset 5 compares "item" to mName "item" and returns this. The length check rejects an mName
     * that is longer but starts with that tail.
     */
    public Node findLayerOffset(String name, int offset) {
        if (mName.regionMatches(0, name,offset,name.length()-offset)) {
            if (mName.length() == name.length() - offset) {
                return this;
            }
        }
        return null;
    }

    /**
     * A plain node matches only its own name; overrides search further.
     */
    public Node findLayer(String name) {
        if (mName.equals(name)) {
            return this;
        }
        return null;
    }

    /**
     * Each direction maps to a property that holds a sibling index, counted from the end of the
     * parent's children. With 5 children, an index of 0 returns child 4. Returns null when the
     * direction is not one of the six handled or has no property.
     */
    public Node findSiblingFocusNode(int direction) {
        int nodepropname = -1;
        switch (direction) {
            case View.FOCUS_BACKWARD:
                nodepropname = getNodePropertyIndex("focus_nav_backward");
                break;
            case View.FOCUS_FORWARD:
                nodepropname = getNodePropertyIndex("focus_nav_forward");
                break;
            case View.FOCUS_DOWN:
                nodepropname = getNodePropertyIndex("focus_dir_down");
                break;
            case View.FOCUS_UP:
                nodepropname = getNodePropertyIndex("focus_dir_up");
                break;
            case View.FOCUS_LEFT:
                nodepropname = getNodePropertyIndex("focus_dir_left");
                break;
            case View.FOCUS_RIGHT:
                nodepropname = getNodePropertyIndex("focus_dir_right");
                break;
        }
        if (nodepropname != -1) {
            int idx = getNodePropertyAsInt(nodepropname);
            return mParent.getChild(mParent.getChildCount()-idx-1); //account for reversed order
        }
        return null;
    }

    /**
     * Walks to the top ancestor and asks it for the owner. RootNode has a null parent and
     * overrides this to return its own reference.
     */
    public WeakReference<SceneView> getOwner() {
        GroupNode parent = mParent;
        while (parent.mParent != null) {
            parent = parent.mParent;
        }
        return parent.getOwner();
    }

    /**
     * Builds a dot-separated path from the root down to this node and skips unnamed ancestors.
     * When a root belongs to a sub-scene other than owner, the walk continues from the hosting
     * SubSceneNode. For example, "panel.title" inside host "card" becomes "card.panel.title". If a
     * root's view is gone, the path built so far is returned.
     */
    public String getNodePath(SceneView owner) {
        String name = mName;
        Node tmp = mParent;
        while (tmp != null) {
            if (tmp instanceof RootNode) {
                SceneView scene = ((RootNode) tmp).getOwner().get();
                if (scene == null) {
                    return name;
                }
                if (scene.isSubScene() && scene != owner) {
                    tmp = scene.getOwningSubSceneNode();
                } else {
                    break;
                }
            } else {
                if (tmp.mName.length() > 0) {
                    name = tmp.mName + '.' + name;
                }
                tmp = tmp.mParent;
            }
        }
        return name;
    }

    /**
     * Hook that does nothing by default; SubSceneNode extends it to visit its embedded view.
     */
    public void visitResources(ResourceVisitor visitor) {}

    /**
     * Hook that does nothing by default; RootNode and SubSceneNode forward it into sub-scenes.
     */
    public void applyDataSourceForSubScene(DataProviderBase binder) {}
}
