/*
 * A RecyclerView adapter that shows a ListNode's item scenes as rows. The row count comes from the
 * node's bindings. Each new view holder takes the next unused SceneView from the node's item
 * scenes and asks the node to inflate another when all have been used. Binding wraps the node's
 * provider with the row position and applies it to the item scene's root node.
 */
package com.amazon.evrotra.view.node;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.amazon.evrotra.datasource.IndexedDataProvider;
import com.amazon.evrotra.scene.ListNode;
import com.amazon.evrotra.view.SceneView;

public class ListNodeRecyclerAdapter extends RecyclerView.Adapter
{
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public final SceneView mItem;

        public ViewHolder(SceneView v)
        {
            // The SceneView must already have a parent ViewGroup, because the next step detaches
            // it through getParent() so that RecyclerView can add it as a row.
            super(v);

            // remove from parent, we will be adding programmatically
            ((ViewGroup) v.getParent()).removeView(v);
            mItem = v;
        }
    }

    /**
     * This counts item scenes already handed to holders and is the index of the next one. It is
     * never decremented, so each scene belongs to exactly one holder.
     */
    public int mUsedSceneViews;

    public final ListNode.AdapterAccessor mNode;

    public ListNodeRecyclerAdapter(ListNode.AdapterAccessor adapterAccessor)
    {
        mNode = adapterAccessor;
        // Without stable ids, RecyclerView cannot match rows across data changes by id, so a
        // change rebinds by position.
        setHasStableIds(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType)
    {

        // When every existing scene is taken, the get below needs inflateListItem to have added
        // one more scene to getItemScenes.
        if (mUsedSceneViews == mNode.getItemScenes().size())
        {
            // ask ListNode to inflate a new item scene
            mNode.inflateListItem();
        }

        ViewHolder vh = new ViewHolder(mNode.getItemScenes().get(mUsedSceneViews));

        mUsedSceneViews++;
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        ViewHolder viewHolder = (ViewHolder)holder;

        // For position 3, the wrapped provider points the item scene's bindings at element 3 of
        // the node's data.
        IndexedDataProvider provider = new IndexedDataProvider(mNode.getProvider(), position);

        viewHolder.mItem.getRootNode().applyDataSourceForSubScene(provider);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        // Nothing is released here: the SceneView stays with its holder and is simply rebound when
        // reused.
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount()
    {
        int arrayItemCount = 0;
        // With no bindings the list shows zero rows.
        if (mNode.getBindings() != null)
        {
            arrayItemCount = mNode.getBindings().getArrayItemCount(mNode.getProvider());
        }

        return arrayItemCount;
    }
}
