package com.amazon.tv.oobe.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.ceviche.Ceviche;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wrapper class for Ceviche. Metrics calls are routed through this class
 * rather than directly to Ceviche. This allows the consumer to use the CevicheMetrics
 * class similarly to the way they would have used the Ceviche utility class without
 * it being initialized.
 */
public class CevicheMetrics {

    /**
     * mCeviche stays null until something assigns it. Every track method checks it first, then
     * logs and drops the event instead of throwing.
     */
    private static final String TAG = "CevicheMetrics";

    public Ceviche mCeviche;

    /**
     * Map that maps the semantic name of a UI element to its unique identifier.
     */
    public final Map<String, String> mIdMapper;

    /**
     * Map that maps the semantic name of the parent UI element to the set of children
     * UI elements
     */
    public final Map<String, Set<String>> mChildrenMapper;

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    public static volatile CevicheMetrics sInstance = null;

    public CevicheMetrics() {
        mIdMapper = new ConcurrentHashMap<>();
        mChildrenMapper = new ConcurrentHashMap<>();
    }

    /**
     * Loads the Ceviche instance for the given context.
     *
     * @param context the Android Context
     * @return loaded Ceviche workhorse instance
     */
    public Ceviche loadCeviche(Context context) {
        // Returns the instance without storing it in mCeviche. Events are only sent once the field
        // has been assigned.
        return Ceviche.with(context);
    }

    public String setUiId(String uiElementName, String uiId) {
        if (TextUtils.isEmpty(uiElementName)) {
            throw new IllegalArgumentException("UI element name cannot be null or empty");
        }
        if (TextUtils.isEmpty(uiId)) {
            throw new IllegalArgumentException("UI id cannot be null or empty");
        }
        return mIdMapper.put(uiElementName, uiId);
    }

    public String getUiId(String uiElementName) {
        if (TextUtils.isEmpty(uiElementName)) {
            throw new IllegalArgumentException("UI element name cannot be null or empty");
        }
        return mIdMapper.get(uiElementName);
    }

    /**
     * Each element name gets a random UUID string on first use, and that id is reused until
     * teardownMappers removes the name. An empty name throws IllegalArgumentException from
     * setUiId. A null name throws NullPointerException from ConcurrentHashMap.containsKey.
     */
    public final String getOrCreateUiId(String uiElementName) {
        if (!mIdMapper.containsKey(uiElementName)) {
            setUiId(uiElementName, UUID.randomUUID().toString());
        }
        return getUiId(uiElementName);
    }

    /**
     * Records a child under its parent so teardownMappers can drop the child ids when the parent
     * screen appears again. The set is reused and put back, so a child added twice is kept once.
     */
    public final void addChildForParent(String parentUiElementName, String childUiElementName) {
        Set<String> children;
        if (mChildrenMapper.containsKey(parentUiElementName)) {
            children = mChildrenMapper.get(parentUiElementName);
        } else {
            children = new HashSet<>();
        }
        children.add(childUiElementName);
        mChildrenMapper.put(parentUiElementName ,children);
    }

    public static CevicheMetrics getInstance() {
        if (sInstance == null) {
            synchronized (CevicheMetrics.class) {
                if (sInstance == null) {
                    sInstance = new CevicheMetrics();
                }
            }
        }
        return sInstance;
    }

    /**
     * Tearing down before creating the id gives every appearance of a screen a fresh UUID. It also
     * drops the ids of clicks recorded under that screen, so later clicks there get new ids as
     * well.
     */
    public void trackAppearEvent(OobeEventProps.ScreenEventPropsBuilder props) {
        if (mCeviche == null) {
            Log.i(TAG, "Ceviche not initialized yet.");
            return;
        }
        // Purge previous entries for this screen's UI ID first
        String idMapperKey = props.mUiElementName;
        teardownMappers(idMapperKey);
        // Create a new one and add that to the builder's map
        String id = getOrCreateUiId(idMapperKey);
        props = props.withId(id);

        mCeviche.trackAppear(props.mProps.mEventProps);
    }

    /**
     * The child is registered before the ids are resolved. If the parent has never appeared, an id
     * is created for it here.
     */
    public void trackClickEvent(OobeEventProps.ActionEventPropsBuilder props, String parentName) {
        if (mCeviche == null) {
            Log.i(TAG, "Ceviche not initialized yet.");
            return;
        }
        if (TextUtils.isEmpty(parentName)) {
            throw new IllegalArgumentException("Parent name cannot be empty");
        }

        String idMapperKey = props.mUiElementName;
        addChildForParent(parentName, idMapperKey);

        String id = getOrCreateUiId(idMapperKey);
        props = props.withId(id);

        // Get or create the UUID for the parent ID
        String parentId = getOrCreateUiId(parentName);
        props = props.withParentId(parentId);

        mCeviche.trackClick(props.mProps.mEventProps);
    }

    public void trackDisappearEvent(OobeEventProps.ScreenEventPropsBuilder props) {
        if (mCeviche == null) {
            Log.i(TAG, "Ceviche not initialized yet.");
            return;
        }
        props = props.withId(getOrCreateUiId(props.mUiElementName));
        mCeviche.trackDisappear(props.mProps.mEventProps);
    }

    /**
     * navId is a screen name that is swapped for its id.
     */
    public void trackAppearEvent(OobeEventProps.ScreenEventPropsBuilder props, String navId) {
        if (mCeviche == null) {
            Log.i(TAG, "Ceviche not initialized yet.");
            return;
        }
        if (TextUtils.isEmpty(navId)) {
            throw new IllegalArgumentException("Parent name cannot be empty");
        }

        // Purge previous entries for this screen's UI ID first
        String idMapperKey = props.mUiElementName;
        // The parent id is read before teardownMappers runs. It is therefore the parent's existing
        // id even when the parent name is this screen or one of its children.
        navId = getOrCreateUiId(navId);
        teardownMappers(idMapperKey);
        // Create a new one and add that to the builder's map
        String id = getOrCreateUiId(idMapperKey);
        props = props.withId(id);
        props = props.withParentId(navId);

        mCeviche.trackAppear(props.mProps.mEventProps);
    }

    public void trackClickEvent(OobeEventProps.InputEventPropsBuilder props, String parentName) {
        if (mCeviche == null) {
            Log.i(TAG, "Ceviche not initialized yet.");
            return;
        }
        if (TextUtils.isEmpty(parentName)) {
            throw new IllegalArgumentException("Parent name cannot be empty");
        }

        String idMapperKey = props.mUiElementName;
        addChildForParent(parentName, idMapperKey);

        String id = getOrCreateUiId(idMapperKey);
        props = props.withId(id);

        // Get or create the UUID for the parent ID
        String parentId = getOrCreateUiId(parentName);
        props = props.withParentId(parentId);

        mCeviche.trackClick(props.mProps.mEventProps);
    }

    /**
     * Removes the ids of the screen and of every child recorded under it, then forgets the
     * children set. A name with no entries is ignored, but a null name throws from the map.
     */
    public final void teardownMappers(String idMapperKey) {
        if (mChildrenMapper.containsKey(idMapperKey)) {
            Set<String> children = mChildrenMapper.get(idMapperKey);
            for (String child : children) {
                mIdMapper.remove(child);
            }
            mChildrenMapper.remove(idMapperKey);
        }
        mIdMapper.remove(idMapperKey);
    }
}
