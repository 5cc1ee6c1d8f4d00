/*
 * Hosts one scene's node tree as an Android view group that keeps exactly one child, the root
 * node's visual, and sizes itself to the root's content size. A loaded scene is installed through
 * setScene, which rebuilds the marker list, and setNodes, which installs the root; animation
 * frames are queued per host and later evaluated into the animated nodes. Data provider callbacks
 * arrive in handleDataSourceValueChanged, which finds the target layer through a small cache and
 * then sets text, attaches a provided view, binds a list or changes visibility. Foreign child
 * views are routed to named attach layers, and a reload reinflates the scene while keeping active
 * animations at the same fraction of their length. Scenes flagged as subscenes pass unhandled
 * focus and selection events up to the scene that owns them.
 */
package com.amazon.evrotra.view;

import Evrotra.Data.AnimationMarker;
import Evrotra.Data.AnimationSet;
import Evrotra.Data.Scene;
import Evrotra.Data.SceneNode;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.evrotra.animation.AnimationBlock;
import com.amazon.evrotra.animation.AnimationCoordinator;
import com.amazon.evrotra.animation.AnimationHandle;
import com.amazon.evrotra.animation.AnimationHost;
import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.animation.eval.AnimationEvaluator;
import com.amazon.evrotra.animation.eval.AnimationNodeSet;
import com.amazon.evrotra.animation.eval.ComputedKeyset;
import com.amazon.evrotra.animation.eval.QueuedFrames;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.DataProviderV2;
import com.amazon.evrotra.datasource.DataReciever;
import com.amazon.evrotra.datasource.IndexedDataProvider;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.loader.ReloadHandler;
import com.amazon.evrotra.loader.SceneLoader;
import com.amazon.evrotra.scene.AttachNode;
import com.amazon.evrotra.scene.ListNode;
import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.RootNode;
import com.amazon.evrotra.scene.SubSceneNode;
import com.amazon.evrotra.scene.TextNode;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.util.func.Optional;
import com.amazon.evrotra.view.node.INodeView;
import com.amazon.cloverleafruntime.R;
import com.google.flatbuffers.Table;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements the reload, animation host and data receiver roles, so the loader, animation
 * coordinator and data providers all call back into this one instance.
 */
public class SceneView extends ViewGroup implements ReloadHandler.IReloadable, AnimationHost, DataReciever
{
    /**
     * Shared by every instance in the process, so the version line is logged only by the first
     * scene constructed.
     */
    public static boolean m_staticInit;

    public RootNode m_rootNode;
    public Scene m_scene;
    public DataProviderBase m_dataSource;
    public String m_sceneName;
    public ViewAssembler m_assembler = new ViewAssembler();
    /**
     * Created lazily on the first attach binding and keyed by the identity hash of the layer node;
     * setDataSource and onReload empty it.
     */
    public HashMap<Integer, DataSourceViewHolder> m_datasourceViews;
    /**
     * Weak, so this reference alone does not keep the owning node alive; getOwningSubSceneNode
     * returns null once it is collected.
     */
    public WeakReference<SubSceneNode> m_subSceneOwningNode;

    /**
     * Tracks the view a data provider supplied for one attach layer and whether that view may
     * receive updates.
     */
    public static class DataSourceViewHolder
    {
        public enum State
        {
            /**
             * Holder created but no view stored yet.
             */
            Initializing,
            /**
             * A value change arrived before a view was marked Valid.
             */
            Dirty,
            /**
             * A view is attached and later value changes are passed to updateView.
             */
            Valid,
        };

        public View View;
        public State CurrentState = State.Initializing;
    }

    /**
     * Holds this scene's animation handles, markers and marker names, and is returned to the
     * coordinator by getBlock.
     */
    public AnimationBlock m_animBlock = new AnimationBlock(this);
    public Optional<HashMap<String,Boolean> > m_lastEventValues = Optional.None;

    public void visitResources(ResourceVisitor visitor)
    {
        m_rootNode.visitResources(visitor);
    }

    @Override
    public void queueFrame(float frame, float weight)
    {
        // Frames collect on the root's animation context until evaluateAnimations consumes them,
        // so the root node must be installed first.
        QueuedFrames frames = m_rootNode.mAnimContext.mFrames;
        int count = frames.mNumQueuedFrames;
        // frames beyond the queue capacity are dropped
        if(count < 8)
        {
            frames.mQueuedFrames[count] = frame;
            frames.mQueuedWeights[count] = weight;
            frames.mNumQueuedFrames = count + 1;
        }
    }

    @Override
    public void evaluateAnimations()
    {
        AnimationContext animContext = m_rootNode.mAnimContext;
        // Blends the queued frames and weights into one flat array of computed keys, which the
        // loop below hands out to the nodes of each animation set.
        AnimationEvaluator.Evalulate(animContext.mAnimData, animContext.mFrames, animContext.mAnimatedValues);
        // Index idx selects the node set, the animation set record and that set's start offset in
        // the computed keys, so all three lists must share one order.
        for(int idx = 0; idx < animContext.mAnimatedNodeSets.length; idx++)
        {
            ComputedKeyset keyset = animContext.mAnimatedValues;
            AnimationNodeSet nodeSet = animContext.mAnimatedNodeSets[idx];
            AnimationSet animSet = animContext.mAnimData.animatedData(
                    AnimationContext.sCachedAnimSet, idx);

            ArrayList<Node> nodes = nodeSet.getNodes();
            int numNodes = nodes.size();

            int animatedStride = animSet.stride();
            int animationOffset = keyset.mAnimSetOffsets[idx];

            int type = animSet.type();
            int typeIndex = animSet.typeIndex();

            float[] frameValues = keyset.mComputedKeys;

            for(int i = 0; i < numNodes; i++)
            {
                Node node = nodes.get(i);
                // Node i reads at the set offset plus i strides; with offset 12 and stride 4, node
                // 2 starts at index 20.
                node.applyAnimatedValue(type, typeIndex, frameValues, animationOffset + i * animatedStride);
            }
        }
    }

    @Override
    public AnimationBlock getBlock()
    {
        return m_animBlock;
    }

    public SceneView(Context context)
    {
        super(context);

        // log the runtime version once per process
        if(!m_staticInit)
        {
            Log.i("Evrotra", "Evrotra version " + getContext().getResources().getString(R.string.git_version));
            m_staticInit = true;
        }

        // The scene view never takes focus itself, so focus always lands on a descendant.
        setFocusable(false);
    }

    /**
     * In edit mode every child is added normally; otherwise the cast assumes the params were made
     * by this class's generateLayoutParams, which is what layout inflation uses.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // views that are not scene nodes are attached to the layer named in their layout params
        if(!(child instanceof INodeView) && !isInEditMode())
        {
            LayoutParams attachParams = (LayoutParams)params;
            child.setLayoutParams(params);
            attachView(child, attachParams.m_attachLayer);
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Same routing as the indexed overload, for calls made without an index.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        if(!(child instanceof INodeView) && !isInEditMode())
        {
            LayoutParams attachParams = (LayoutParams)params;
            child.setLayoutParams(params);
            attachView(child, attachParams.m_attachLayer);
            return;
        }
        super.addView(child, params);
    }

    /**
     * Replaces whatever view was attached at the path; passing null only detaches and returns
     * true, and otherwise the assembler's internalAttachView gives the result.
     */
    public boolean attachView(View view, String path)
    {
        ViewAssembler assembler = m_assembler;
        AttachNode attachLayer = assembler.getAttachLayer(path, this);

        // drop any view previously attached at this path
        for(ViewAssembler.AttachedView attached : assembler.m_attachedViews)
        {
            // The loop breaks straight after removing, since continuing to iterate a list changed
            // in a for-each loop would throw ConcurrentModificationException.
            if(attached.path.equals(path))
            {
                assembler.m_attachedViews.remove(attached);
                break;
            }
        }

        // The layer may be null when the path names no attach layer; the old record is still
        // dropped in that case.
        if(attachLayer != null)
            attachLayer.detachView();

        if(view == null)
            return true;

        // The view is recorded with its path before the real attach.
        ViewAssembler.AttachedView attached = new ViewAssembler.AttachedView();
        attached.path = path;
        attached.view = view;
        assembler.m_attachedViews.add(attached);
        return assembler.internalAttachView(view, path, this);
    }

    /**
     * A false result makes ViewGroup replace the params through
     * generateLayoutParams(ViewGroup.LayoutParams), which copies only width and height and so
     * drops any layer name.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // if the layout params are not the evrotra ones then just return false
        if(!(p instanceof LayoutParams))
        {
            return false;
        }


        // Return true if there is an attach layer specified
        String clv_attachLayer = ((LayoutParams)p).m_attachLayer;
        return clv_attachLayer != null && !clv_attachLayer.isEmpty();
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        // Copies only width and height, so the new params carry no attach layer.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Children are offered focus before this group, which is itself not focusable.
     */
    @Override
    public int getDescendantFocusability()
    {
        return FOCUS_AFTER_DESCENDANTS;
    }

    /**
     * Throws unless exactly one child exists, so setNodes must have run before the first layout
     * pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if(getChildCount() != 1)
            throw new RuntimeException("SceneView should only have a single child!");

        View child = this.getChildAt(0);
        int contentWidth = m_rootNode.getContentWidth();
        int contentHeight = m_rootNode.getContentHeight();

        // The child gets the root's content size at the origin, not this view's own bounds, so
        // content larger than the view runs past its edges.
        child.layout(0, 0, contentWidth, contentHeight);
    }

    /**
     * Unlike onLayout, this tolerates a missing root by measuring content as 0 by 0, but it still
     * throws without exactly one child.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int contentWidth = 0;
        int contentHeight = 0;
        if(m_rootNode != null)
        {
            contentWidth = m_rootNode.getContentWidth();
            contentHeight = m_rootNode.getContentHeight();
        }

        if(getChildCount() != 1)
            throw new RuntimeException("SceneView should only have a single child!");

        View child = this.getChildAt(0);
        // The child receives the parent's specs unchanged.
        child.measure(widthMeasureSpec, heightMeasureSpec);

        // With content width 1920 and an AT_MOST 1280 spec the result is 1280 with the too-small
        // state bit set; an EXACTLY spec yields its own size and an UNSPECIFIED spec yields 1920.
        int measuredWidth = resolveSizeAndState(contentWidth, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(contentHeight, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    /**
     * Reload registration lasts only while attached; onDetachedFromWindow undoes it.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        m_assembler.m_loader.m_reloadHandler.registerHandler(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Subscenes skip this step and keep their repeating animations enabled while detached.
        if(!isSubScene())
        {
            // disable running looping animations while detached
            AnimationBlock anim = m_animBlock;
            for(int i = 0; i < anim.m_animHandles.size(); i++)
            {
                AnimationHandle handle = anim.m_animHandles.get(i);
                // Stopped and paused handles are left alone, as are single-shot handles, which are
                // left to finish.
                boolean running = handle.m_state != AnimationHandle.State.Stopped
                        && handle.m_state != AnimationHandle.State.Paused;
                if(running && handle.m_repeat == AnimationHandle.RepeatMode.Repeat)
                {
                    handle.enable(false);
                }
            }
        }
        // Runs for subscenes and top-level scenes alike, matching the registration in
        // onAttachedToWindow.
        m_assembler.m_loader.m_reloadHandler.unregisterHandler(this);
    }

    // from IReloadable
    @Override
    public void onReload(SceneLoader loader)
    {
        // The scene is looked up again by name through the loader; when no result comes back, the
        // caches below are still cleared but nothing is reinflated.
        String sceneName = m_assembler.m_sceneName;
        SceneLoader.SceneResult load = m_assembler.m_loader.findScene(sceneName);

        Log.i("Evrotra", "Reloading " + sceneName);

        if(m_datasourceViews != null)
            m_datasourceViews.clear();

        clearCachedDataSourceLayers();

        // Capture which markers are active
        String[] markers = new String[8];
        // Up to 8 in-use handles are captured as a marker name and a fraction of duration, because
        // reinflation can change marker indices and lengths.
        float[] markerTimes = new float[8];

        {
            int index = 0;
            AnimationBlock anim = m_animBlock;
            for(int i = 0; i < anim.m_animHandles.size(); i++)
            {
                AnimationHandle handle = anim.m_animHandles.get(i);
                if(handle.m_inUse)
                {
                    if(index >= 8)
                    {
                        Log.e("Evrotra", "MAX ACTIVE ANIMATIONS Exceeded!");
                        break;
                    }

                    // Stored as a fraction so it can be rescaled below: 0.5 into a 2.0 duration
                    // gives 0.25.
                    markerTimes[index] = handle.m_position / handle.getDuration();
                    markers[index] = handle.m_name;
                    index++;
                }
            }
        }

        if(load != null)
        {
            SceneLoader.SceneResult result = load;
            m_assembler.inflateScene(result.Scene, result.SourceName, this);
        }

        //fixup the old animation markers
        {
            // The second walk pairs each in-use handle with the capture taken at the same position
            // in the first walk.
            int index = 0;
            AnimationBlock anim = m_animBlock;

            for(int i = 0; i < anim.m_animHandles.size(); i++)
            {
                AnimationHandle handle = anim.m_animHandles.get(i);
                if(handle.m_inUse)
                {
                    if(index >= 8)
                    {
                        Log.e("Evrotra", "MAX ACTIVE ANIMATIONS Exceeded!");
                        break;
                    }

                    // Linear search of the reinflated marker names for the captured name; reaching
                    // the list size means it no longer exists.
                    int id = 0;
                    while(id < anim.m_markerNames.size() &&
                          !anim.m_markerNames.get(id).equals(markers[index]))
                    {
                        id++;
                    }

                    // A marker missing from the new scene stops its handle, but the capture index
                    // still advances so later handles stay paired.
                    if(id == anim.m_markerNames.size())
                    {
                        Log.e("Evrotra", "Unable to find marker " +
                              markers[index] + " in scene " + anim.m_scene.name());
                        handle.stop();
                        index++;
                    }
                    else
                    {
                        // Rescales by the new duration: a captured 0.25 on a marker now 4.0 long
                        // resumes at 1.0.
                        float time = markerTimes[index];
                        float position = time * handle.getDuration();
                        handle.m_markerIdx = id;
                        handle.m_name = handle.m_host.getBlock().getMarkerName(handle.m_markerIdx);
                        handle.m_position = position;
                        // Only running or paused handles are ticked, so the restored position
                        // shows immediately.
                        if(!handle.isStopped())
                            handle.forceTick();

                        index++;
                    }
                }
            }
        }

        // Redraws once after every handle is restored.
        invalidate();
    }

    /**
     * The lowercase form of the name is what the root node searches with.
     */
    public Node findLayer(String layer)
    {
        layer = layer.toLowerCase();
        return m_rootNode.findLayer(layer);
    }

    /**
     * Element 0 must be the root node; an empty list throws.
     */
    public void setNodes(ArrayList<Node> nodes)
    {
        // The old root's visual is removed first so the single-child rule in onMeasure and
        // onLayout still holds.
        if(m_rootNode != null)
        {
            removeView(m_rootNode.mVisual);
            m_rootNode = null;
        }

        m_rootNode = (RootNode)nodes.get(0);
        addView(m_rootNode.mVisual);
    }

    /**
     * Throws unless the scene data marks this scene as a subscene.
     */
    public void setOwningSubSceneNode(SubSceneNode node)
    {
        if(!isSubScene())
            throw new RuntimeException("Trying to set subscene owning node on a scene that isn't a subscene!");

        m_subSceneOwningNode = new WeakReference<SubSceneNode>(node);

        RootNode root = m_rootNode;
        SceneNode dataNode = node.mDataNode;
        SceneView owner = root.mOwner.get();
        // Bindings are built only when the root's owner scene is itself a subscene; an existing
        // binding is cleared and reused rather than replaced.
        if(owner != null && owner.isSubScene())
        {
            if(root.m_subSubSceneBinding == null)
                root.m_subSubSceneBinding = new SubSceneBinding();
            else
                root.m_subSubSceneBinding.m_Binding.clear();

            SubSceneBinding.PopulateSubSceneBindings(root.m_subSubSceneBinding, dataNode);
            root.bindSubSceneVars(root.m_subSubSceneBinding, null);
        }
    }

    /**
     * Parallel arrays form a layer-id to node cache; entry i of one matches entry i of the other.
     */
    public int[] mCachedLayers = new int[0];
    public Node[] mCachedNodes = new Node[0];

    /**
     * Null unbinds the current source; a non-null source requires an installed root node.
     */
    public void setDataSource(DataProviderBase source)
    {
        // The outgoing source forgets this root's subscene binding and is told it was unbound
        // before the new one is stored.
        if(m_dataSource != null)
        {
            final SubSceneBinding binding = m_rootNode.m_subSubSceneBinding;
            m_dataSource.m_subSceneBindings.remove(binding);
            m_dataSource.onProviderUnbound();
        }

        // Provider-created views belong to the old source, so their holders are discarded.
        if(m_datasourceViews != null)
            m_datasourceViews.clear();

        m_dataSource = source;

        if(m_dataSource != null)
        {
            m_rootNode.bindDataSource(source);
            m_dataSource.onProviderBound();
        }
    }

    public DataProviderBase getDataSource()
    {
        return m_dataSource;
    }

    /**
     * Also clears the cache of every subscene, recursively, since their nodes may change at the
     * same time.
     */
    public final void clearCachedDataSourceLayers()
    {
        mCachedLayers = new int[0];
        mCachedNodes = new Node[0];

        Iterator<SceneView> iter = subSceneIterator();
        while(iter.hasNext())
        {
            iter.next().clearCachedDataSourceLayers();
        }
    }

    /**
     * Resolves the target node once from the cache or by name, acts on the binding type and node
     * kind, and finally checks the node's content description flag.
     */
    @Override
    public void handleDataSourceValueChanged(
                                             DataProviderBase source,
                                             String value,
                                             int[] indexPath,
                                             String layer,
                                             int layerId,
                                             DataProviderBase.BindingType bindingType)
    {
        Node node = null;

        // A linear scan of the cache by layer id; the layer name is used only on a miss.
        int cachedIdx = -1;
        for(int i = 0; i < mCachedLayers.length; i++)
        {
            if(mCachedLayers[i] == layerId)
            {
                cachedIdx = i;
                break;
            }
        }

        if(cachedIdx != -1)
        {
            node = mCachedNodes[cachedIdx];
        }
        else
        {
            // A miss grows both arrays by one: a cache of ids 5 and 9 becomes 5, 9, 7 on a miss
            // for id 7; a null lookup result is cached too.
            node = findLayer(layer);

            mCachedLayers = Arrays.copyOf(mCachedLayers, mCachedLayers.length + 1);
            mCachedLayers[mCachedLayers.length - 1] = layerId;
            mCachedNodes = Arrays.copyOf(mCachedNodes, mCachedNodes.length + 1);
            mCachedNodes[mCachedNodes.length - 1] = node;
        }

        // Value bindings branch on node kind: text nodes take a string, attach nodes take a
        // provided view, list nodes bind the whole source.
        if(bindingType == DataProviderBase.BindingType.Value)
        {
            // The cast requires the source to be a DataProviderV2; a null text is reported through
            // bindError and the node keeps its old text.
            if(node instanceof TextNode)
            {
                CharSequence text = ((DataProviderV2) source).getText(value, indexPath, node);
                if(text == null)
                    source.bindError(value);
                else
                    ((TextNode)node).setText(text.toString());
            }
            else if(node instanceof AttachNode)
            {
                // The layer is looked up again by name to obtain the instance used as the holder
                // key, and a missing layer throws.
                Node layerNode = findLayer(layer);
                if(layerNode == null)
                {
                    throw new RuntimeException(
                            "Unable to find layer instance id of non-existant layer " +
                            layer);
                }
                int id = System.identityHashCode(layerNode);
                Integer storageId = new Integer(id);

                View view = null;
                DataSourceViewHolder holder = null;
                if(m_datasourceViews == null)
                    m_datasourceViews = new HashMap<Integer, DataSourceViewHolder>();

                // One holder per layer instance; the first change creates the view, and later ones
                // update it.
                holder = m_datasourceViews.get(storageId);
                if(holder == null)
                {
                    holder = new DataSourceViewHolder();
                    m_datasourceViews.put(storageId, holder);

                    // View creation goes through the indexed provider's parent with the index path
                    // it translates, so the source must be an IndexedDataProvider here.
                    final IndexedDataProvider indexedDataProvider = (IndexedDataProvider)source;

                    View created = indexedDataProvider.mParentSource.getView(
                            value, indexedDataProvider.getIndexPath(indexPath), node);

                    if(created == null)
                        source.bindError(value);
                    else
                    {
                        // The new view is attached at the layer and marked Valid; a null view is
                        // reported through bindError and the holder stays Initializing.
                        attachView(created, layer);

                        holder.View = created;

                        if (holder.CurrentState == DataSourceViewHolder.State.Dirty)
                            view = holder.View;

                        holder.CurrentState = DataSourceViewHolder.State.Valid;
                    }
                }
                else if(holder.CurrentState == DataSourceViewHolder.State.Valid)
                {
                    // Only a Valid holder passes its stored view to the provider for updating.
                    view = holder.View;
                }
                else
                {
                    // invalidated before the view was assembled.
                    holder.CurrentState = DataSourceViewHolder.State.Dirty;
                }

                // The provider may hand back a different view, in which case it is attached in
                // place of the old one and stored.
                if(view != null)
                {
                    View res = holder.View;
                    source.updateView(res, value, indexPath, node);
                    if(res != holder.View)
                    {
                        attachView(res, layer);
                        holder.View = res;
                    }
                }
            }
            else if(node instanceof ListNode)
            {
                ((ListNode)node).bindDataSource(source);
            }
            else
            {
                throw new RuntimeException("Unknown node type when trying to apply datasource to node " + node.getNodePath(null));
            }
        }
        else if(bindingType == DataProviderBase.BindingType.Visibility)
        {
            // Visibility bindings read text in the same way and hand it to the node, then request
            // an animation tick so the change is applied.
            CharSequence text = ((DataProviderV2)source).getText(value, indexPath, node);
            if(text == null)
            {
                source.bindError(value);
            }
            else
            {
                node.handleDataSourceVisChanged(text.toString());
                tickVisibility();
            }
        }

        if(node.mHasContentDesc)
        {
            source.getDescription();
        }
    }

    public void cancelAllAnimations()
    {
        m_animBlock.cancelAllAnimations();
    }

    /**
     * Cancels every other animation first, so at most the returned handle plays afterwards; the
     * repeat mode is set right after play.
     */
    public AnimationHandle playMarker(String marker, boolean loop)
    {
        cancelAllAnimations();
        AnimationHandle handle = acquireAnimation(marker);
        handle.play();
        handle.m_repeat = loop ?
                AnimationHandle.RepeatMode.Repeat : AnimationHandle.RepeatMode.Single;

        return handle;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(int direction)
    {
        // Parent scenes are asked first; a top-level scene gets null back and falls back to the
        // normal ViewGroup search.
        View passUp = fireFocusSearchEvent(this, "", direction);

        return (passUp != null) ? passUp : super.focusSearch(direction);
    }

    /**
     * Queues the coordinator and registers this host as active at most once, re-queueing paused
     * animations only when it was not already active.
     */
    public void tickVisibility()
    {
        AnimationBlock anim = m_animBlock;
        AnimationCoordinator coord = anim.m_coordinator;
        AnimationHost host = anim.m_host;

        coord.queueCoordinator();
        if(!coord.m_activeHosts.contains(host))
        {
            coord.m_activeHosts.add(host);
            host.getBlock().queuePausedAnimations();
        }
    }

    public AnimationHandle acquireAnimation(String name)
    {
        return m_animBlock.acquireAnimation(name);
    }

    /**
     * Must run before markers are played or reloaded, since it rebuilds the marker list and name
     * list that both refer to by index.
     */
    public void setScene(Scene scene)
    {
        m_scene = scene;
        m_sceneName = m_scene.name();

        // inform animation block
        AnimationBlock block = m_animBlock;
        block.m_scene = m_scene;
        // Both lists are cleared together so index i in one matches index i in the other.
        block.m_markers.clear();
        block.m_markerNames.clear();

        ArrayList<AnimationMarker> markers = block.m_markers;
        Table animations = block.m_scene.animations();
        // the marker vector is field 0 of the animations table
        int vectorOffset = animations.__offset(4);
        // An absent vector field counts as zero markers.
        int count = vectorOffset != 0 ? animations.__vector_len(vectorOffset) : 0;
        for(int i = 0; i < count; i++)
        {
            AnimationMarker marker = new AnimationMarker();
            // Vector elements are 4-byte offsets, so marker i is found by resolving the offset
            // stored 4 times i bytes into the vector; marker 2 sits 8 bytes in.
            marker.bb_pos = animations.__indirect(i * 4 + animations.__vector(vectorOffset));
            marker.bb = animations.bb;
            markers.add(marker);

            int nameOffset = marker.__offset(4);
            // A marker without a name field gets a null entry, keeping the indices aligned.
            block.m_markerNames.add(nameOffset != 0 ? marker.__string(nameOffset + marker.bb_pos) : null);
        }
    }

    /**
     * Removal through the returned iterator throws, so callers cannot change the assembler's
     * subscene map this way.
     */
    public Iterator<SceneView> subSceneIterator()
    {
        return new DisallowRemoveIterator<SceneView>(
            m_assembler.m_subScenes.values().iterator());
    }

    /**
     * Null when no owning node was ever set or it was already collected.
     */
    public SubSceneNode getOwningSubSceneNode()
    {
        return m_subSceneOwningNode == null ? null : m_subSceneOwningNode.get();
    }

    /**
     * Fire an unhandled focus changed event up the chain to a subscene parent, if there is one.
     * If there isn't we don't do anything.
     */
    public void fireFocusChangeEvent(
                              SceneView originScene,
                              String landmarkType,
                              boolean focused)
    {
        if(isSubScene())
        {
            // The chain ends quietly if the owning node or its owner scene is already gone.
            Node owningNode = getOwningSubSceneNode();
            if(owningNode == null)
                return;

            SceneView parent = owningNode.getOwner().get();
            if(parent != null)
            {
                parent.fireFocusChangeEvent(originScene, landmarkType, focused);
            }
        }
    }

    /**
     * Fire an unhandled focus search event up the chain to a subscene parent, if there is one.
     * Returns the parent's result, or null if there is no parent.
     */
    public View fireFocusSearchEvent(
                              SceneView originScene,
                              String landmarkType,
                              int direction)
    {
        if(isSubScene())
        {
            Node owningNode = getOwningSubSceneNode();
            if(owningNode == null)
                return null;

            // The owning node's scene is asked in turn, so the search climbs until a scene that is
            // not a subscene returns null.
            SceneView parent = owningNode.getOwner().get();

            if(parent != null)
            {
                return parent.fireFocusSearchEvent(
                    originScene, landmarkType, direction);
            }
        }

        return null;
    }

    /**
     * Fire an unhandled selection event up the chain to a subscene parent, if there is one.
     * Does nothing if there isn't.
     */
    public void fireSelectionEvent(
                            SceneView originScene,
                            String landmarkType)
    {
        if(isSubScene())
        {
            Node owningNode = getOwningSubSceneNode();
            if(owningNode == null)
                return;

            SceneView parent = owningNode.getOwner().get();
            if(parent != null)
            {
                parent.fireSelectionEvent(originScene, landmarkType);
            }
        }
    }

    public RootNode getRootNode()
    {
        return m_rootNode;
    }

    /**
     * Reads the string field at vtable offset 10 of the scene table, or null when the field is
     * absent.
     */
    @Override
    public String getSource()
    {
        int _o = m_scene.__offset(10);
        return _o != 0 ? m_scene.__string(_o + m_scene.bb_pos) : null;
    }

    public Scene getSceneData()
    {
        return m_scene;
    }

    public ViewAssembler getAssembler()
    {
        return m_assembler;
    }

    @ViewDebug.ExportedProperty (category = "evrotra")
    public String getSceneName()
    {
        return m_sceneName;
    }

    /**
     * Reads the byte field at vtable offset 8; an absent field counts as false, and m_scene must
     * be set before calling.
     */
    public boolean isSubScene()
    {
        int _o = m_scene.__offset(8);
        return (_o != 0 ? m_scene.bb.get(_o + m_scene.bb_pos) : 0) != 0;
    }

    public void onEvent(String name, boolean value)
    {
    }

    @Override public void animationComplete(String name, boolean repeat)
    {
    }

    @Override public void animationProgress(
            String name, float pos, float duration)
    {
    }

    public void setFocusChangeHandler(IFocusChangeHandler handler)
    {
    }

    public IFocusChangeHandler getFocusChangeHandler()
    {
        return null;
    }

    public void setSelectionHandler(ISelectionHandler handler)
    {
    }

    public ISelectionHandler getSelectionHandler()
    {
        return null;
    }

    public void setOnKeyInterceptListener(OnKeyInterceptListener listener)
    {
    }

    public OnKeyInterceptListener getOnKeyInterceptListener()
    {
        return null;
    }

    public void setAnimationListener(AnimationCallback listener)
    {
    }

    public AnimationCallback getAnimationListener()
    {
        return null;
    }

    public void setEventCallback(EventCallback listener)
    {
    }

    /**
     * Adds the name of the attach layer that a non-node child view should be placed into.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams
    {
        public String m_attachLayer;

        /**
         * Used by layout inflation; reads the layer name from the SceneView_Layout attributes,
         * which stays null when the attribute is unset.
         */
        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);

            TypedArray a =
                    c.obtainStyledAttributes(attrs, R.styleable.SceneView_Layout);
            m_attachLayer =
                    a.getString(R.styleable.SceneView_Layout_layer);
            // TypedArray instances are pooled, so it must be recycled once the value is read.
            a.recycle();
        }

        /**
         * Leaves the attach layer null, so checkLayoutParams rejects these params.
         */
        public LayoutParams(int width, int height)
        {
            super(width, height);
        }
    };

    public static interface AnimationCallback
    {
    }

    public static interface EventCallback
    {
    }

    public static interface OnKeyInterceptListener
    {
    }

    /**
     * Forwards hasNext and next to the wrapped iterator unchanged and refuses removal.
     */
    public static class DisallowRemoveIterator<T> implements Iterator<T>
    {
        public final Iterator<T> mIterator;

        public DisallowRemoveIterator(Iterator<T> internal_iterator)
        {
            // A null source is rejected at construction rather than on first use.
            if(internal_iterator == null)
            {
                throw new IllegalArgumentException("Null Iterator provided");
            }
            mIterator = internal_iterator;
        }

        @Override
        public boolean hasNext()
        {
            return this.mIterator.hasNext();
        }

        @Override
        public T next()
        {
            return this.mIterator.next();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("This iterator does not allow removal");
        }
    }
}
