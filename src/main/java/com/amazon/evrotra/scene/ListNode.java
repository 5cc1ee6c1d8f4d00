/*
 * Lays out a list of sub-scene items, either as a fixed LinearLayout or, when scrollable, as a
 * RecyclerView fed by an adapter. inflate reads the list properties before the view is built, and
 * postInflate turns the loaded children into items and wires the adapter. bindDataSource builds
 * bindings from a DataProviderV2, then either refreshes the adapter or inflates and fills items
 * itself. Extra items are made from the ListItem scene by writing a SubScene node into a
 * FlatBuffer. The adapter reads mItems and the other live fields through AdapterAccessor.
 */
package com.amazon.evrotra.scene;

import Evrotra.Data.SceneNode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.amazon.evrotra.animation.eval.AnimationContext;
import com.amazon.evrotra.datasource.DataProviderBase;
import com.amazon.evrotra.datasource.DataProviderV2;
import com.amazon.evrotra.datasource.IndexedDataProvider;
import com.amazon.evrotra.datasource.SubSceneBinding;
import com.amazon.evrotra.loader.SceneLoader;
import com.amazon.evrotra.util.func.Optional;
import com.amazon.evrotra.view.SceneView;
import com.amazon.evrotra.view.ViewAssembler;
import com.amazon.evrotra.view.node.ListNodeLinearLayout;
import com.amazon.evrotra.view.node.ListNodeRecyclerAdapter;
import com.amazon.evrotra.view.node.ListNodeRecyclerView;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class ListNode extends GroupNode {
    public ArrayList<SceneView> mItems = new ArrayList<>();
    public DataProviderV2 mProvider;
    public SubSceneBinding mBindings;
    public ListNodeRecyclerAdapter mAdapter;
    /**
     * Reused FlatBuffers accessor for a scene's first node; each nodes(...) call repoints it, so a
     * read is valid only until the next lookup.
     */
    public static SceneNode sCachedNode = new SceneNode();

    public interface AdapterAccessor {
        ArrayList<SceneView> getItemScenes();

        SceneView inflateListItem();

        DataProviderV2 getProvider();

        SubSceneBinding getBindings();
    }

    public enum Orientation {
        Vertical,
        Horizontal
    };
    public Orientation mOrientation;
    public int mGridSize;
    public Optional<String> mListItemScene;
    public boolean mScrollable;
    public int mEndAlignMinItems;

    public ListNode(SceneNode data, GroupNode parent, AnimationContext ctx) {
        super(data, parent, ctx);
    }

    @Override
    public void constructView(Context ctx) {
        // mScrollable and mOrientation must already be set, which inflate does before calling
        // super.inflate; a scrollable list gets no orientation here.
        if (!mScrollable) {
            ListNodeLinearLayout v = new ListNodeLinearLayout(ctx, this);
            mVisual = v;
            switch (mOrientation) {
                case Vertical:
                    v.setOrientation(LinearLayout.VERTICAL);
                    break;
                case Horizontal:
                    v.setOrientation(LinearLayout.HORIZONTAL);
                    break;
            }
        } else {
            ListNodeRecyclerView v = new ListNodeRecyclerView(ctx, this);
            mVisual = v;
        }
    }

    @Override
    public void bindDataSource(DataProviderBase data) {
        // Unlike GroupNode, the provider is not forwarded to children; items get data only through
        // the bindings and indexed providers below.
        if (!(data instanceof DataProviderV2)) {
            throw new RuntimeException("List Node only supports DataProviderV2!");
        }
        mProvider = (DataProviderV2) data;
        mBindings = new SubSceneBinding();
        SubSceneBinding.PopulateSubSceneBindings(mBindings, mDataNode);

        for (SceneView s : mItems) {
            s.getRootNode().m_subSubSceneBinding.reassign(mBindings);
        }

        // An adapter exists only after postInflate has run on a scrollable list. In that case the
        // list only signals the change and updates end-align padding from the adapter's item
        // count.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (mScrollable && mEndAlignMinItems > 0) {
                ListNodeRecyclerView v = (ListNodeRecyclerView) mVisual;
                v.setEndAlignPadding(mAdapter.getItemCount());
            }
        }
        else {
            int count = mBindings.getArrayItemCount(mProvider);
            // Grows the item list to the array length. inflateListItem returns null when no
            // ListItem scene is set, which ends the loop early, and items already beyond count are
            // left in place.
            while (mItems.size() < count) {
                if (inflateListItem() == null) {
                    break;
                }
            }

            // Item i gets a provider indexed at i; with 5 array entries and 3 items, only items 0
            // to 2 are filled.
            for (int i = 0, len = Math.min(mItems.size(), count); i < len; i++) {
                IndexedDataProvider dp = new IndexedDataProvider(mProvider, i);
                mItems.get(i).getRootNode().applyDataSourceForSubScene(dp);
            }
        }
    }

    public final int getListItemWidth() {
        // Reads the width declared on node 0 of the ListItem scene, or returns -1 when the loader
        // has no scene of that name. The ListItem name must be present, and callers check mNone
        // first.
        SceneLoader.SceneResult sr = ((SceneView) getOwner().get()).getAssembler().m_loader.findScene(mListItemScene.get());
        if (sr != null) {
            return sr.Scene.nodes(sCachedNode, 0).dimension().width();
        }
        return -1;
    }

    public final int getListItemHeight() {
        SceneLoader.SceneResult sr = ((SceneView) getOwner().get()).getAssembler().m_loader.findScene(mListItemScene.get());
        if (sr != null) {
            return sr.Scene.nodes(sCachedNode, 0).dimension().height();
        }
        return -1;
    }

    public final SceneView inflateListItem() {
        if (mListItemScene.mNone) {
            return null;
        }

        // Item names count up from the current size, so the fourth item inflated becomes
        // ListItem_3.
        String name = Integer.toString(mItems.size());
        ViewAssembler assembler = ((SceneView) getOwner().get()).getAssembler();

        int width = getListItemWidth();
        int height = getListItemHeight();

        // FlatBuffers builds from back to front, so each table is written after the strings and
        // tables it references.
        FlatBufferBuilder b = new FlatBufferBuilder(0);
        int scene_offset = b.createString(mListItemScene.get());
        int name_offset = b.createString("ListItem_" + name);

        b.startTable(3);
        b.addByte(0, (byte) 3, 0); //NodeContent_SubScene
        b.addOffset(1, scene_offset, 0);
        int content_offset = b.endTable();

        b.startTable(9);
        b.addOffset(0, name_offset, 0);
        // Position struct (0, 0)
        b.prep(4, 8);
        b.putFloat(0.0F);
        b.putFloat(0.0F);
        b.addStruct(2, b.offset(), 0);
        // Dimension struct (width, height)
        b.prep(4, 8);
        // Struct fields are pushed in reverse, so height goes first here and width ends up first
        // in memory.
        b.putInt(height);
        b.putInt(width);
        b.addStruct(1, b.offset(), 0);
        b.addOffset(3, content_offset, 0);
        int offset = b.endTable();

        b.finish(offset);
        ByteBuffer buf = b.dataBuffer();
        SceneNode node = new SceneNode();
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // The finished buffer starts with the root table's offset relative to that position, so
        // adding the two locates the node table.
        int pos = buf.position() + buf.getInt(buf.position());
        node.__init(pos, buf);

        // The built node carries SubScene content, so the result is treated as a SubSceneNode
        // below; addChild attaches its view only for a non-scrollable list.
        Node n = assembler.createLeafNode(node, this, null, assembler.m_loader.getResourceCache(((SceneView) getOwner().get()).getSource()));
        addChild(n);
        SceneView scene = ((SubSceneNode) n).mSubScene;
        mItems.add(scene);
        scene.getRootNode().m_subSubSceneBinding.reassign(mBindings);

        return scene;
    }

    @Override
    public boolean shouldAttachChildViews() {
        // A scrollable list keeps item views out of its RecyclerView's direct children, because a
        // RecyclerView places its children through its adapter.
        return !mScrollable;
    }

    @Override
    public void inflate() {
        // Orientation is stored as an ordinal: 0 selects Vertical and 1 selects Horizontal.
        mOrientation = Orientation.values()[getNodePropertyAsInt("Orientation")];
        
        int scrollable_index = getNodePropertyIndex("Scrollable");
        // Scrollable is required and its absence aborts construction. GridSize defaults to 1,
        // ListItem defaults to none, and a missing or empty endalignminitems leaves 0.
        if (scrollable_index == -1) {
            throw new RuntimeException("Unable to find property " + "Scrollable");
        }
        mScrollable = getNodePropertyAsBool(scrollable_index);

        int gridsize_index = getNodePropertyIndex("GridSize");
        if (gridsize_index == -1) {
            mGridSize = 1;
        } else {
            mGridSize = getNodePropertyAsInt(gridsize_index);
        }

        int listitem_index = getNodePropertyIndex("ListItem");
        if (listitem_index != -1) {
            mListItemScene = Optional.of(getNodePropertyAsStr(listitem_index));
        }
        else {
            mListItemScene = Optional.None;
        }

        int index = getNodePropertyIndex("endalignminitems");
        if (index != -1) {
            String value = getNodePropertyAsStr(index);
            if (!TextUtils.isEmpty(value)) {
                mEndAlignMinItems = Integer.parseInt(value);
            }
        }

        // Runs last because the base call builds the view, which depends on the fields read above.
        super.inflate();
    }

    @Override
    public void postInflate() {
        super.postInflate();

        // Children present at this point were loaded with the scene and must all be sub-scenes;
        // each one's scene becomes an item in child order.
        for (int i = 0; i < getChildCount(); i++) {
            Node n = getChild(i);
            if (!(n instanceof SubSceneNode)) {
                throw new RuntimeException("Non subscene node child of list!");
            }

            SubSceneNode sub = (SubSceneNode) n;
            mItems.add(sub.mSubScene);
        }

        if (mScrollable) {
            ListNodeRecyclerView v = (ListNodeRecyclerView) mVisual;
            mAdapter = new ListNodeRecyclerAdapter(new AdapterAccessor() {
                public ArrayList<SceneView> getItemScenes() {
                    return mItems;
                }

                public SceneView inflateListItem() {
                    return ListNode.this.inflateListItem();
                }

                public DataProviderV2 getProvider() {
                    return mProvider;
                }

                public SubSceneBinding getBindings() {
                    return mBindings;
                }
            });
            v.setAdapter(mAdapter);
            // Cap the recycled holder pool for item type 0 at three entries; holders already held
            // beyond that are dropped too.
            v.getRecycledViewPool().setMaxRecycledViews(0, 3);
            // With no item view cache, holders scrolled off screen go straight to the capped pool
            // above.
            v.setItemViewCacheSize(0);

            // Item size comes from the ListItem scene when one is named, otherwise from the first
            // loaded item's content; with neither, no dimension is set.
            if (!mListItemScene.mNone) {
                v.setListItemDimension(getListItemWidth(), getListItemHeight());
            }
            else if (mItems.size() > 0) {
                v.setListItemDimension(mItems.get(0).getRootNode().getContentWidth(), mItems.get(0).getRootNode().getContentHeight());
            }
        }
    }
}
