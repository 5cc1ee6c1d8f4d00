/*
 * Builds the leaf view for a scene node whose content is a solid color or footage, choosing the
 * view class from the content's type code in the constructor. For a solid, the color's red, green
 * and blue become an opaque view color. Its alpha is kept apart as a base alpha that scales every
 * evaluated opacity. One view serves as both container and visual and takes blend modes from
 * cached-layer handling. During resource visits, footage drawables are reported to an aggregator
 * under their content URI.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.Color;
import Evrotra.Data.Content;
import Evrotra.Data.SceneNode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.util.ResourceAggregator;
import com.amazon.evrotra.util.ResourceVisitor;
import com.amazon.evrotra.view.node.FootageNodeView;
import com.amazon.evrotra.view.node.LeafNodeView;
import com.amazon.evrotra.view.node.SolidNodeView;
import com.google.flatbuffers.Struct;
import com.google.flatbuffers.Table;

public class VisualNode extends ViewNode
{
    public VisualNode( SceneNode node, GroupNode parent, AnimationContext animContext, ResourceCache cache )
    {
        super( node, parent, animContext );

        Content cachedContent = mDataNode.content( sCachedContent );
        Context context = mParent.mVisual.getContext();

        switch ( cachedContent.type() )
        {
        // Type 0 is a solid: its color sits at vtable slot 6 of the solid resource, and a missing
        // resource or color leaves the view black with base alpha 1.
        case 0:
            Table solidResource = cache.getSolidResource( cachedContent.value() );
            // the solid's color is an inline struct of four floats ( r, g, b, a )
            Struct color = new Color();
            int colorOffset = solidResource != null ? solidResource.__offset( 6 ) : 0;
            if ( colorOffset != 0 )
            {
                color.bb_pos = colorOffset + solidResource.bb_pos;
                color.bb = solidResource.bb;
            }
            else
            {
                color = null;
            }
            int argb = android.graphics.Color.BLACK;
            if ( color != null )
            {
                // Each channel float is scaled to 0–255 and truncated, e.g. red 0.5 gives
                // (int)127.5 = 127; alpha is left out here so the view color stays opaque.
                argb = android.graphics.Color.rgb( (int)( color.bb.getFloat( color.bb_pos + 0 ) * 255.0f ), (int)( color.bb.getFloat( color.bb_pos + 4 ) * 255.0f ), (int)( color.bb.getFloat( color.bb_pos + 8 ) * 255.0f ) );
                mBaseAlpha = color.bb.getFloat( color.bb_pos + 12 );
            }
            mVisual = new SolidNodeView( context, this, argb );
            break;
        case 1:
            mVisual = new FootageNodeView( context, this, cache, cachedContent.value() );
            break;
        }

        int accessibilityDesc = getNodePropertyIndex( "accessibility_desc" );
        // getNodePropertyIndex returns -1 when the node lacks the property, so a description is
        // set only when one exists.
        if ( accessibilityDesc != -1 )
        {
            mVisual.setContentDescription( getNodePropertyAsStr( accessibilityDesc ) );
        }
    }

    @Override
    public View getContainer()
    {
        return mVisual;
    }

    @Override
    public View getVisual()
    {
        return mVisual;
    }

    @Override
    public void handleCachedLayer( boolean bind, BlendMode blendMode )
    {
        mVisual.setBlendMode( blendMode );
    }

    @Override
    public void onOpacityEvaluated( float opacity )
    {
        // Folds the solid's own alpha into animated opacity, e.g. base 0.5 with evaluated 0.8
        // passes 0.4 on.
        super.onOpacityEvaluated( opacity * mBaseAlpha );
    }

    @Override
    public void visitResources( ResourceVisitor visitor )
    {
        super.visitResources( visitor );

        Content cachedContent = mDataNode.content( sCachedContent );
        // Only footage content (type 1) has a drawable to report, and the first drawable recorded
        // for a URI is the one kept.
        if ( cachedContent.type() == 1 )
        {
            FootageNodeView footageNodeView = ( (FootageNodeView) mVisual );
            if ( footageNodeView.getFootage() != null )
            {
                String uri = cachedContent.value();
                Drawable footage = footageNodeView.getFootage();
                ResourceAggregator aggregator = (ResourceAggregator) visitor;
                if ( !aggregator.mImages.containsKey( uri ) )
                    aggregator.mImages.put( uri, footage );
            }
        }
    }

    public LeafNodeView mVisual;
    public float mBaseAlpha = 1.0f;

}
