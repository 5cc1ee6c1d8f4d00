/*
 * Turns flatbuffer scene data into a tree of scene nodes for a SceneView and replays registered
 * attachments onto it. inflateScene detaches previously attached views and drops data bindings
 * aimed at the view, then has createNodes build the tree. createNodes resolves the scene's effects
 * and creates the root from node 0. createChildren then recurses through child index vectors, with
 * createLeafNode picking a node class by content type. After bottom-up post-inflation, initial
 * animation values are applied. Registered views, texts and controllers are then matched to layers
 * by path, and any data source is bound last.
 */
package com.amazon.evrotra.view;

import Evrotra.Data.AnimationSet;
import Evrotra.Data.Content;
import Evrotra.Data.Scene;
import Evrotra.Data.SceneNode;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.animation.eval.AnimationEvaluator;
import com.amazon.evrotra.animation.eval.AnimationNodeSet;
import com.amazon.evrotra.animation.eval.ComputedKeyset;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.effect.CachedLayer;
import com.amazon.evrotra.effect.CustomParameterEffect;
import com.amazon.evrotra.effect.Effect;
import com.amazon.evrotra.effect.ToggleVisibility;
import com.amazon.evrotra.loader.SceneLoader;
import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.scene.AttachNode;
import com.amazon.evrotra.scene.AudioNode;
import com.amazon.evrotra.scene.GroupNode;
import com.amazon.evrotra.scene.LayerController;
import com.amazon.evrotra.scene.ListNode;
import com.amazon.evrotra.scene.Node;
import com.amazon.evrotra.scene.RootNode;
import com.amazon.evrotra.scene.SubSceneNode;
import com.amazon.evrotra.scene.TextNode;
import com.amazon.evrotra.scene.VisualNode;
import com.google.flatbuffers.Table;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewAssembler
{
    /**
     * Rebuilds the view's nodes from scene data. Order matters: attached views are pulled out
     * before the old tree goes, and the data source is bound only after attachments and text are
     * in place.
     */
    public void inflateScene( Scene scene, String sourceName, SceneView sceneView )
    {
    	m_sourceName = sourceName;
    	try 
    	{
    		String label = "Inflate Scene " + m_sceneName;
        	
	    	// we also pull all our paths out of the view group first. we will restore them at the end of this. 
	    	for ( AttachedView attachedView: m_attachedViews )
	    	{
	    		// An attached view may have no parent if an earlier scene had no attach layer for it.
	    		ViewGroup current = (ViewGroup) attachedView.view.getParent();
	    		if ( current != null )
	    		{
	    			// Detaching here also frees views whose path finds no attach layer in the new
	    			// scene, because internalAttachView returns early without touching them.
	    			current.removeView( attachedView.view );
	    		}
	    	}
	
	        // get data source if any so that we can clear any bindings being targeted to this scene receiver
	    	DataProviderBase dataSource = sceneView.getDataSource();
	        if ( dataSource != null )
	        {
	            // must first remove any bindings
	            for ( int i = 0; i < dataSource.m_bindings.size(); /* no increment here */ )
	            {
	                if ( dataSource.m_bindings.get( i ).Reciever == sceneView )
	                {
	                	dataSource.m_bindings.remove( i );
	                }
	                else
	                {
	                    ++i;
	                }
	            }
	        }
            sceneView.setScene( scene );
            // The resource cache is looked up by the source name just stored, so m_loader must be
            // set before inflating.
            sceneView.setNodes( createNodes( scene, sceneView, m_loader.getResourceCache( m_sourceName ) ) );
	        
	        // attach any views.
	    	for ( AttachedView attachedView: m_attachedViews )
	    	{
	    		internalAttachView( attachedView.view, attachedView.path, sceneView );
	    	}
	
	    	// attach any text. 
	    	for ( AttachedText attachedText: m_attachedText )
	    	{
	    		Node node = sceneView.findLayer( attachedText.path );
	    		// Text registered for a path that is missing, or is not a text layer, is skipped.
	    		if ( ( node != null ) && ( node instanceof TextNode ) )
	    		{
	    			( ( TextNode ) node ).setText( attachedText.content );
	    		}
	    	}
	    	
	    	// attaching controllers is not supported; a layer matching a controller path is an error.
	    	for ( AttachedController attachedController: m_attachedControllers )
	    	{
	    		LayerController controller = attachedController.controller;
	    		Node node = sceneView.findLayer( attachedController.path );
	    		if ( node != null )
	    		{
	    			// Any controller whose path resolves to a layer aborts inflation with an
	    			// exception; controllers whose paths match nothing are ignored.
	    			throw new NullPointerException();
	    		}
	    	}

	        // finally if there was a data source push it through the view heirarchy and bind all we can.
	        if ( dataSource != null )
	        {
	        	RootNode node = sceneView.getRootNode();
	        	node.bindDataSource( dataSource );
	        }
    	}
    	finally
    	{
    	}
    }

    /**
     * Returns the layer at path only when it is an attach layer, otherwise null.
     */
    public final AttachNode getAttachLayer( String path, SceneView sceneView )
    {
    	Node node = sceneView.findLayer( path );
    	if ( ( node != null ) && ( node instanceof AttachNode ) )
    	{
    		return (AttachNode) node;
    	}
    	return null;
    }

    /**
     * Makes view the only child of the attach layer at path; returns false, leaving the view where
     * it is, when no attach layer exists there.
     */
    public final boolean internalAttachView( View view, String path, SceneView sceneView )
    {
    	Node node = sceneView.findLayer( path );
    	AttachNode attachNode = ( ( node != null ) && ( node instanceof AttachNode ) ) ? ( (AttachNode) node ) : null;
    	if ( attachNode == null )
    	{
    		return false;
    	}
    		
    	ViewGroup parent;
    	// An Android view can have only one parent, so it is removed from its current one before
    	// being added.
    	if ( ( parent = (ViewGroup) view.getParent() ) != null )
    	{
    		parent.removeView( view );
    	}
    	// Clears earlier content so the attach layer holds exactly this one view.
    	attachNode.mVisual.removeAllViews();
        attachNode.mVisual.addView( view );
    	return true;
    }

    /**
     * Returns the nodes in pre-order, root first and each group before its descendants, after
     * effects are resolved and initial animation values applied.
     */
    public final ArrayList<Node> createNodes( Scene sceneData, SceneView sceneView, ResourceCache cache )
    {
        AnimationContext animData = new AnimationContext();

        // start at zero and build the scene up.
        GroupNode parentNode;

        // Vtable slot 14 holds the effects vector; when it is absent the effect array is empty and
        // the loop does not run.
        int effectsOffset = sceneData.__offset( 14 );
        int vecLen = effectsOffset != 0 ? sceneData.__vector_len( effectsOffset ) : 0;
        animData.mEffects = new Effect[vecLen];
        for ( int i = 0; i < animData.mEffects.length; ++i )
        {
        	Table effectData = AnimationContext.sCachedEffect;
        	effectsOffset = sceneData.__offset( 14 );
        	if ( effectsOffset != 0 )
        	{
        		// Entries are 4-byte offsets, so entry i sits i*4 bytes into the vector;
        		// __indirect follows it to the effect table, reusing the shared cached table
        		// object.
        		effectData.bb_pos = sceneData.__indirect( i * 4 + sceneData.__vector( effectsOffset ) );
        		effectData.bb = sceneData.bb;
        	}
        	else
        	{
        		effectData = null;
        	}

        	String onscreenName = null;
        	int nameOffset = effectData.__offset( 4 );
        	if ( nameOffset != 0 )
        	{
        		onscreenName = effectData.__string( nameOffset + effectData.bb_pos );
        	}

        	// Names matching a built-in effect map to its shared instance; any other name gets its
        	// own CustomParameterEffect.
        	if ( onscreenName.equals( CachedLayer.Instance.getName() ) )
        	{
        		animData.mEffects[i] = CachedLayer.Instance;
        	}
        	else if ( onscreenName.equals( ToggleVisibility.Instance.getName() ) )
            {
        		animData.mEffects[i] = ToggleVisibility.Instance;
            }
        	else
        	{
        		animData.mEffects[i] = new CustomParameterEffect( onscreenName );
        	}
        }

        // Node 0 of the flat node array is the root; every other node is reached through children
        // index vectors.
        SceneNode rootData = sceneData.nodes( 0 );
        RootNode rootNode = new RootNode( rootData, animData, sceneView  );
        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.add( rootNode );
        parentNode = rootNode;

        createChildren( sceneData, parentNode, animData, cache, nodes );

        // notify the root node we've reached the end of initialization and to provide post-op processing of the tree.
        parentNode.postInflate();

        // Animation data is attached only after the tree exists and has been post-inflated.
        animData.mAnimData = sceneData.animations();

        // initialize animation state ( 2 = initial values, 1 = animated values )
        animData.mInitialValues = new ComputedKeyset( animData.mAnimData, 2 );
        animData.mAnimatedValues = new ComputedKeyset( animData.mAnimData, 1 );

        // translate the keyset data to a series of animationnodesets to facilitate application of the data to the nodes with optimal data traversal
        animData.mInitialNodeSets = animData.calculateNodeSet( 2, nodes );
        animData.mAnimatedNodeSets = animData.calculateNodeSet( 1, nodes );

        // Fills mInitialValues from the data before the loop below reads it.
        AnimationEvaluator.CopyInitialKey( animData.mAnimData, animData.mInitialValues );
        // Node set setIndex pairs with initial animation set setIndex, and each node reads its
        // values from its own slot in the computed keys.
        for ( int setIndex = 0; setIndex < animData.mInitialNodeSets.length; ++setIndex )
        {
            ComputedKeyset keys = animData.mInitialValues;
            AnimationNodeSet set = animData.mInitialNodeSets[setIndex];
            AnimationSet setData = animData.mAnimData.initialData( AnimationContext.sCachedAnimSet, setIndex );
            ArrayList<Node> tempNodes = set.getNodes();
            int len = tempNodes.size();

            int stride = setData.stride();
            int keyOffset = keys.mAnimSetOffsets[setIndex];
            int type = setData.type();
            int typeIndex = setData.typeIndex();
            float[] keysetData = keys.mComputedKeys;
            for ( int i = 0; i < len; ++i )
            {
                Node node = tempNodes.get( i );
                // Values for node i start stride*i past the set's offset, e.g. offset 40 and
                // stride 3 put node 2 at 46.
                int calculatedOffset = keyOffset + stride * i;
                node.applyInitialValue( type, typeIndex, keysetData, calculatedOffset );
            }
        }

        return nodes;
    }

    /**
     * Creates, registers and attaches every child of parentNode, recursing into groups. Each level
     * is post-inflated only after the whole level is added, so deeper nodes finish post-inflation
     * before their ancestors.
     */
    public final void createChildren( Scene sceneData, GroupNode parentNode, AnimationContext animData, ResourceCache cache, ArrayList<Node> nodes )
    {
        Table parentData = parentNode.mDataNode;
        // Vtable slot 20 is the children vector, holding 4-byte indices into the scene's flat node
        // array.
        int childrenOffset = parentData.__offset( 20 );
        int numChildren = childrenOffset != 0 ? parentData.__vector_len( childrenOffset ) : 0;
        for ( int i = 0; i < numChildren; ++i )
        {
            parentData = parentNode.mDataNode;
            childrenOffset = parentData.__offset( 20 );
            // Child i's index is the int i*4 bytes into the vector, e.g. i=2 reads the third
            // index.
            int childIndex = childrenOffset != 0 ? parentData.bb.getInt( i * 4 + parentData.__vector( childrenOffset ) ) : 0;
            SceneNode child = sceneData.nodes( new SceneNode(), childIndex );
            int childChildrenOffset = child.__offset( 20 );
            int childrensChildCount = childChildrenOffset != 0 ? child.__vector_len( childChildrenOffset ) : 0;
            // content fills and returns the shared sContent object, or returns null when the node
            // has no content, so contentPeek below is that same object.
            Content content = child.content( sContent );
            
            Node node;
            // A node with children or without content becomes a group; content type 5 makes it a
            // list, and any other content on a group throws.
            if ( childrensChildCount > 0 || content == null )
            {
                GroupNode groupNode;
                Content contentPeek = child.content( sContent );
                if ( contentPeek != null )
                {
                    switch ( contentPeek.type() )
                    {
                    case 5: groupNode = new ListNode( child, parentNode, animData ); break;
                    default: throw new RuntimeException( "Unexpected content type on group node!" );
                    }
                }
                else
                {
                    groupNode = new GroupNode( child, parentNode, animData );
                }

                // Added before recursing so the list stays in pre-order.
                nodes.add( groupNode );

                createChildren( sceneData, groupNode, animData, cache, nodes );

                node = groupNode;
            }
            else
            {
                node = createLeafNode( child, parentNode, animData, cache );
                nodes.add( node );
            }

            parentNode.addChild( node );
        }

        // children are post-inflated only once all of them have been added.
        for ( int i = 0; i < numChildren; ++i )
        {
            Node child = parentNode.getChild( i );
            child.postInflate();
        }
    }

    /**
     * Chooses a leaf class by content type: 0 solid (attach layer or visual), 1 footage, 2 text, 3
     * sub-scene, 4 audio, 5 list. Any other type returns null; a node without content throws.
     */
    public final Node createLeafNode( SceneNode child, GroupNode Parent, AnimationContext animData, ResourceCache cache )
    {
        Node leaf = null;
        Content cachedContent = child.content( sContent );
        if ( cachedContent == null )
        {
            throw new RuntimeException( "Expected node leaf node with content, found none" );
        }

        switch ( cachedContent.type() )
        {
        case 0:
            Table solidResource = cache.getSolidResource( cachedContent.value() );
            // a solid flagged as an attach surface hosts attached views
            int attachOffset = solidResource != null ? solidResource.__offset( 8 ) : 0;
            // Vtable slot 8 of the solid resource is a byte flag; a missing resource or field
            // counts as 0 and gives a plain VisualNode.
            if ( ( attachOffset != 0 ? solidResource.bb.get( attachOffset + solidResource.bb_pos ) : (byte) 0 ) != 0 )
            {
                leaf = new AttachNode( child, Parent, animData );
            }
            else
            {
                leaf = new VisualNode( child, Parent, animData, cache );
            }
            break;
        case 1:
            leaf = new VisualNode( child, Parent, animData, cache );
            break;
        case 2:
            leaf = new TextNode( child, Parent, animData, cache );
            break;
        case 3:
            // Sub-scenes get the loader and the shared m_subScenes map instead of the resource
            // cache.
            leaf = new SubSceneNode( child, Parent, animData, m_loader, m_subScenes );
            break;
        case 4:
            leaf = new AudioNode( child, Parent, animData, cache );
            break;
        case 5:
            leaf = new ListNode( child, Parent, animData );
            break;
        }

        return leaf;
    }

    public String m_sourceName;
    public String m_sceneName;
    public SceneLoader m_loader;
    /**
     * One Content object shared by all reads in this class, so each content call overwrites the
     * previous result.
     */
    public static Content sContent = new Content();
  
	/**
	 * Registrations replayed on every inflateScene call, so they are reapplied to each new scene.
	 */
	public ArrayList<AttachedView> m_attachedViews = new ArrayList<AttachedView>();
	public ArrayList<AttachedText> m_attachedText = new ArrayList<AttachedText>();
	public ArrayList<AttachedController> m_attachedControllers = new ArrayList<AttachedController>();
    public static class AttachedController
    {
        public String      path;
        public LayerController controller;
    }
	public static class AttachedView
	{
		public String      path;
        public View        view;
	}
	public static class AttachedText
	{
        public String path;
        public CharSequence content;
	}
    
    /**
     * Passed to every SubSceneNode created here.
     */
    public HashMap<String, SceneView> m_subScenes = new HashMap<String, SceneView>();
}
