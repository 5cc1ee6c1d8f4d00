/*
 * Builds a Proteus rendering context once, then turns four JSON configs into a view tree inside a
 * caller-supplied container. The constructor wires a Gson instance with Proteus type adapters and
 * a ProteusContext whose style and layout managers read the mStyles and mLayouts fields lazily.
 * render() fills those fields (plus mRootLayout and mData) by parsing the provider's configs, then
 * inflates the root layout, so the managers only see real values after render() has parsed them.
 * Parse failures, a null root layout and inflation errors are all reported through the listener's
 * onError(). Events raised by inflated views also go to the listener, so the listener must be a
 * ProteusDynamicPage and the data provider a PartnerInfoPageDataProvider.
 */
package com.amazon.tv.oobe.dynamicpage;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.tv.oobe.fragments.ProteusDynamicPage;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import com.flipkart.android.proteus.LayoutManager;
import com.flipkart.android.proteus.Proteus;
import com.flipkart.android.proteus.ProteusBuilder;
import com.flipkart.android.proteus.ProteusContext;
import com.flipkart.android.proteus.ProteusLayoutInflater;
import com.flipkart.android.proteus.ProteusResources;
import com.flipkart.android.proteus.ProteusView;
import com.flipkart.android.proteus.StyleManager;
import com.flipkart.android.proteus.Styles;
import com.flipkart.android.proteus.exceptions.ProteusInflateException;
import com.flipkart.android.proteus.gson.ProteusTypeAdapterFactory;
import com.flipkart.android.proteus.value.Layout;
import com.flipkart.android.proteus.value.ObjectValue;
import com.flipkart.android.proteus.value.Value;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

public class ProteusManager
{
    private static final String TAG = "ProteusManager";

    public final Context mContext;
    public final IProteusDynamicPageDataProvider mDataProvider;
    public final IListener mListener;
    
    public final Gson mGson;
    public Layout mRootLayout;

    public ObjectValue mData;
    public Styles mStyles;
    public Map<String,Layout> mLayouts;

    public final ProteusContext mProteusContext;
    public ProteusLayoutInflater.ImageLoader mImageLoader = new ProteusLayoutInflater.ImageLoader(){};

    /**
     * Bridges inflated views back to the page: events go to the listener, and unknown view types
     * fail the inflation.
     */
    public final ProteusLayoutInflater.Callback mProteusCallback = new ProteusLayoutInflater.Callback(){

        @Override
        public void onEvent(final String s, final Value value, final ProteusView proteusView) {
            Log.i(TAG,"Event Received:"+value.toString());
            // The listener receives the string form of the event value, not the first callback
            // argument.
            String event = value.toString();
            ((ProteusDynamicPage) mListener).handleEvent(event);
        }

        @Override
        public ProteusView onUnknownViewType(final ProteusContext proteusContext, final String type, final Layout layout, final ObjectValue objectValue, final int i) {
            // Throwing here aborts the whole inflation instead of skipping one view; render()
            // catches ProteusInflateException and reports onError().
            throw new ProteusInflateException("Unknown view type '" + type + "' cannot be inflated");
        }
    };

    public final StyleManager mStyleManager = new StyleManager() {
        @Override
        public Styles getStyles() {
            // Read at lookup time, so this is null until render() has parsed the styles config.
            return mStyles;
        }
    };

    public final LayoutManager mLayoutManager = new LayoutManager() {
        @Override
        public Map<String, Layout> getLayouts() {
            // Like the style manager, this returns whatever render() last parsed, or null before
            // the first render.
            return mLayouts;
        }
    };


    public ProteusManager(Context context, IProteusDynamicPageDataProvider dataProvider, IListener listener)
    {
        ProteusBuilder proteusBuilder = new ProteusBuilder();

        // No modules are added, so only the parsers and functions that ProteusBuilder registers by
        // default are available.
        Proteus proteus = proteusBuilder.build();

        ProteusTypeAdapterFactory proteusTypeAdapterFactory = new ProteusTypeAdapterFactory(context);

        mContext = context;
        mDataProvider = dataProvider;
        mListener = listener;

        GsonBuilder gb = new GsonBuilder();

        gb.registerTypeAdapterFactory(proteusTypeAdapterFactory);

        mGson = gb.create();

        // This is a static holder shared by every ProteusManager, and it must be set before mGson
        // parses any Proteus values in render(); a later instance replaces it for all of them.
        ProteusTypeAdapterFactory.PROTEUS_INSTANCE_HOLDER.proteus = proteus;

        // Layouts and styles are not copied here; they are resolved through the two managers when
        // the inflater needs them.
        ProteusResources bindingResources = new ProteusResources(proteus.parsers, mLayoutManager, proteus.functions, mStyleManager);
        mProteusContext = new ProteusContext(context, bindingResources, mImageLoader, mProteusCallback);
    }

    public void render(ViewGroup container)
    {
        boolean configLoaded = true;

        try
        {
            // Requires the concrete provider type, because the configs are read from its fields
            // and getter.
            PartnerInfoPageDataProvider partnerDataProvider = (PartnerInfoPageDataProvider) mDataProvider;
            JSONObject rootLayoutConfig = partnerDataProvider.mRootLayoutConfig;
            JSONObject dataConfig = partnerDataProvider.getDataConfig();
            JSONObject layoutsConfig = partnerDataProvider.mLayoutsConfig;
            JSONObject stylesConfig = partnerDataProvider.mStylesConfig;

            // Gson needs a full generic Type for Map<String, Layout>, which a class literal cannot
            // express, so a TypeToken subclass captures it.
            Type layoutsType = new TypeToken<Map<String, Layout>>() {
            }.getType();

            // Fields are assigned one at a time, so a JsonParseException partway through leaves
            // earlier fields updated and later ones holding their previous values.
            mRootLayout = mGson.fromJson(rootLayoutConfig.toString(), Layout.class);

            mData = mGson.fromJson(dataConfig.toString(), ObjectValue.class);

            mLayouts = mGson.fromJson(layoutsConfig.toString(), layoutsType);

            mStyles = mGson.fromJson(stylesConfig.toString(), Styles.class);

        }
        catch(JsonParseException e)
        {
            configLoaded = false;

            Log.e(TAG, "Exception occurred when loading config", e);
        }

        // On a parse error the container is left untouched and keeps its previous views.
        if(!configLoaded)
        {
            ((ProteusDynamicPage) mListener).onError();
            return;
        }

        if(mRootLayout == null)
        {
            Log.e(TAG, "No root Layout Config found");

            ((ProteusDynamicPage) mListener).onError();
            return;
        }

        // Old views are removed before inflating, so if inflation fails the container is left
        // empty rather than showing the stale page.
        container.removeAllViews();

        ProteusLayoutInflater inflater = mProteusContext.getInflater();

        boolean renderingLoaded = true;
        try
        {
            // The inflated root is bound to mData, and nested layouts are looked up by name
            // through mLayoutManager.
            ProteusView view =  inflater.inflate(mRootLayout, mData, container, 0);

            container.addView(view.getAsView());
        }
        catch(ProteusInflateException e)
        {
            renderingLoaded =false;
        }

        if(!renderingLoaded)
        {
            ((ProteusDynamicPage) mListener).onError();
        }
    }

    /**
     * Declares no methods; render() and the event callback cast the listener to ProteusDynamicPage
     * to reach handleEvent() and onError().
     */
    public interface IListener
    {
    }
}
