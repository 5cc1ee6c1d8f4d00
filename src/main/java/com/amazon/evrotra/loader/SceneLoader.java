package com.amazon.evrotra.loader;

import Evrotra.Data.ResourceCollection;
import Evrotra.Data.Scene;
import Evrotra.Data.SceneContext;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.evrotra.resource.ILRUCache;
import com.amazon.evrotra.resource.ImageCache;
import com.amazon.evrotra.resource.LRUBinding;
import com.amazon.evrotra.resource.ResourceCache;
import com.amazon.evrotra.view.SceneView;
import com.amazon.evrotra.view.ViewAssembler;
import com.google.flatbuffers.Table;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * class to handle loading evrotra scene files from Android APK bundles, SD cards, or remote services
 *
 * note that loading 1 or more scenes results in a "SceneSource" with an associated context and resource cache instantiated
 *   to allow such scenes to have independent resource contexts
 * the scene loader will search individual sources last to first for a scene by name
 */
public class SceneLoader
{
    /**
     * Pairs a found scene with the name of the source that holds it; Scene is a flatbuffer view
     * into that source's buffer.
     */
    static public class SceneResult
    {
        public SceneResult(final String sourceName, final Scene scene)
        {
            SourceName = sourceName;
            Scene = scene;
        }
        final public String SourceName;
        final public Scene Scene;
    }

    /**
     * Each source wraps this shared root LRU in an LRUBinding, so identical image names from
     * different sources stay apart.
     */
    public SceneLoader(final ILRUCache imageCache)
    {
        m_rootCache = imageCache;
    }

    // loading from SDCard
    public boolean loadFromSDCard(final String path, final Context context, final String prefix)
    {
        final Context applicationContext = context.getApplicationContext();
        initReloadHandler(applicationContext);
        // The path is relative to /sdcard with ".fb" appended: "ui/home" opens
        // "/sdcard/ui/home.fb".
        final File file = new File("/sdcard" + File.separator + path + ".fb");
        // Only the last path component is kept, with its extension.
        m_filename = file.getName();
        if(file.exists())
        {
            FileInputStream stream;
            try
            {
                stream = new FileInputStream(file);
            }
            catch (final FileNotFoundException e)
            {
                return false;
            }

            // log load out
            Log.d("Evrotra-SceneLoader", "Loading scene: " + file.getAbsolutePath());

            // attempt to load
            final SDCardResourceProvider provider = new SDCardResourceProvider(applicationContext.getAssets());
            // prefix becomes the source name; loading again with the same prefix replaces that
            // source's scene data.
            return loadFromStream(stream, provider, prefix);
        }
        else
        {
            return false;
        }
    }

    /**
     * Called at the start of every load so the reload handler points at this loader.
     */
    public final void initReloadHandler(final Context context)
    {
        m_reloadHandler.initializeContext(context);
        m_reloadHandler.m_loader = this;
    }

    // loading from APK bundle, or from a remote skin provider when a skin domain is set
    public boolean loadFromAPK1(final String path, final Context context)
    {
        initReloadHandler(context.getApplicationContext());

        //ensure the resource has the proper extension
        m_filename = new File(path).getName() + ".fb";

        try
        {
            ResourceCache.ResourceProvider provider;
            final InputStream stream;
            // An empty skin domain means APK assets; any other value routes the scene file and its
            // resources through the remote provider.
            if(!m_apkSkinDomain.equals(""))
            {
                // remote skin provider
                final RemoteResourceProvider prov = new RemoteResourceProvider(m_apkSkinDomain, context);
                provider = prov;
                try
                {
                    stream = prov.m_contentProvider.openAssetFile(prov.buildUri(m_filename), "r").createInputStream();
                }
                catch(final RemoteException e)
                {
                    // Rewrapped so the single IOException catch below returns false for remote and
                    // asset failures alike.
                    throw new IOException(e.toString());
                }
            }
            else
            {
                final APKResourceProvider prov = new APKResourceProvider(context.getAssets());
                provider = prov;
                stream = context.getAssets().open(m_filename);
            }

            // Here the source name is the full path argument, not only its file name.
            return loadFromStream(stream, provider, path);
        }
        catch(final IOException e)
        {
            return false;
        }
    }

    // support class to track a single loaded scene file by name
    public static class SceneSource
    {
        public SceneSource(final String sourcename, final ILRUCache cache)
        {
            mSource = sourcename;
            mCache = new ResourceCache(new LRUBinding(mSource, cache));
        }
        public void reset(final SceneContext context, final ResourceCache.ResourceProvider provider)
        {
            mContext = context;

            // resolve the resource collection of the scene context, if present
            final Table table = mContext;
            ResourceCollection collection = new ResourceCollection();
            // Slot 6 of the SceneContext table is the resource collection; offset 0 means the
            // field is absent and the cache gets null.
            final int offset = table.__offset(6);
            if(offset != 0)
            {
                collection.bb_pos = table.__indirect(offset + table.bb_pos);
                collection.bb = table.bb;
            }
            else
            {
                collection = null;
            }
            mCache.m_resourceCollection = collection;
            mCache.m_resourceProvider = provider;

            // drop all cached images and solids
            final ImageCache images = mCache.m_images;
            images.m_cacheSizeBytes = 0;
            images.m_imageCache.clear();
            images.traceImageCacheSize();
            mCache.m_solids.clear();
        }
        public SceneContext mContext;
        public String mSource;
        public ResourceCache mCache;
    }

    // look up the resource cache of a source by name
    public ResourceCache getResourceCache(final String source)
    {
        // Returns null when no source has that name.
        for (final SceneSource src: m_sources)
        {
            if(src.mSource.equals(source))
            {
                return src.mCache;
            }
        }
        return null;
    }

    // create a view for a requested scene
    public SceneView instanceView(final String name, final Context context)
    {
        // instantiate view
        final SceneView view = new SceneView(context);
        final boolean valid;

        // lookup scene by name
        final SceneResult result = findScene(name);
        // No loaded source holds the scene: the new view is discarded and null returned.
        if(result == null)
        {
            valid = false;
        }
        else
        {
            final ViewAssembler assembler = view.getAssembler();
            final Scene scene = result.Scene;
            assembler.m_loader = this;
            assembler.m_sceneName = scene.name();
            assembler.inflateScene(scene, result.SourceName, view);
            valid = true;
        }

        // return view or null
        if(valid)
        {
            return view;
        }
        return null;
    }

    /// queries loaded scene sources for requested scene by name, first hit is returned
    public SceneResult findScene(final String name)
    {
        // One Scene object serves as a cursor over every entry; the returned result wraps it at
        // the matching position.
        final Scene scene = new Scene();
        // iterate backwards because that's the order you'd do it if you were overriding with the newest version of something
        for(int i = m_sources.size(); --i >= 0; )
        {
            final SceneSource source = m_sources.get(i);
            final Table context = source.mContext;
            // Slot 4 is the scenes vector; a missing vector counts as zero scenes.
            final int vectorOffset = context.__offset(4);
            final int n = (vectorOffset != 0) ? context.__vector_len(vectorOffset) : 0;
            for(int j = 0; j < n; j++)
            {
                // point the scene table at the j-th entry of the scenes vector
                scene.bb_pos = context.__indirect(j * 4 + context.__vector(vectorOffset));
                scene.bb = context.bb;
                if(name.equals(scene.name()))
                {
                    return new SceneResult(source.mSource, scene);
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole stream into memory and always closes it; returns false only when reading
     * fails.
     */
    public final boolean loadFromStream(final InputStream stream, final ResourceCache.ResourceProvider provider, final String prefix)
    {
        // copy the contents of the file to a storage buffer.
        boolean valid;
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        try
        {
            while ((n = stream.read(buffer, 0, buffer.length)) != -1)
            {
                byteStream.write(buffer, 0, n);
            }
            valid = true;
        }
        catch(final IOException e)
        {
            valid = false;
        }

        // don't leak the handle, even on exception
        finally
        {
            try
            {
                stream.close();
            }
            catch(final IOException e)
            {
                // a failed close does not invalidate the data already read
            }
        }
        if(!valid)
        {
            return false;
        }

        final ByteBuffer bb = ByteBuffer.wrap(byteStream.toByteArray());
        // FlatBuffers data is little-endian; the first int is the offset from the buffer start to
        // the root SceneContext table.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        final SceneContext scene = new SceneContext();
        final int _o = bb.getInt(bb.position());
        scene.bb_pos = bb.position() + _o;
        scene.bb = bb;

        // collect memory stats
        s_allocatedSceneSize += byteStream.size();

        // check locate source by name, will be sequential search,
        // assumption being that a small number of sources will be loaded
        SceneSource source = null;
        for (final SceneSource src: m_sources)
        {
            if(src.mSource.equals(prefix))
            {
                source = src;
                break;
            }
        }

        // reset source or create new as needed
        if(source == null)
        {
            // New sources go at the end, which puts them first in findScene's search order.
            source = new SceneSource(prefix, m_rootCache);
            m_sources.add(source);
        }
        source.reset(scene, provider);
        return true;
    }

    public static int s_allocatedSceneSize;
    public String m_filename;
    public String m_apkSkinDomain = "";
    public final ReloadHandler m_reloadHandler = new ReloadHandler();
    final public ILRUCache m_rootCache;
    public ArrayList<SceneSource> m_sources = new ArrayList<>();
}
