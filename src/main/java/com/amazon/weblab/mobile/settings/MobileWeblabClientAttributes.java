package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.TooManyRegisteredWeblabsException;
import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What identifies a client to the service (identifier, app, OS, domain, extra client attributes)
 * and the weblabs it registers with their default treatments.
 */
public class MobileWeblabClientAttributes implements IMobileWeblabClientAttributes {

    /** Most weblabs one client may register. */
    public static final int MAX_WEBLABS = 500;

    public final String mIdentifier;
    public final String mAppName;
    public final String mAppVersion;
    public final MobileWeblabOS mOsName;
    public final String mOsVersion;
    public final MobileWeblabDomain mWeblabDomain;
    /** Extra attributes sent as query parameters, name to value. */
    public final Map<String, String> mClientAttr = new ConcurrentHashMap<String, String>();
    /** Weblab name to default treatment. Concurrent, since weblabs may be added during an update. */
    public final Map<String, String> mWeblabs = new ConcurrentHashMap<String, String>();

    public MobileWeblabClientAttributes(final String identifier, final String appName, final String appVersion,
            final MobileWeblabOS osName, final String osVersion, final MobileWeblabDomain domain) {
        if (identifier == null || identifier.isEmpty()) {
            throw new IllegalArgumentException("identifier can't be null nor empty");
        }
        if (appName == null || appName.isEmpty()) {
            throw new IllegalArgumentException("appName can't be null nor empty");
        }
        if (appVersion == null || appVersion.isEmpty()) {
            throw new IllegalArgumentException("appVersion can't be null nor empty");
        }
        if (osName == null) {
            throw new IllegalArgumentException("osName can't be null");
        }
        if (osVersion == null || osVersion.isEmpty()) {
            throw new IllegalArgumentException("osVersion can't be null nor empty");
        }
        mIdentifier = identifier;
        mAppName = appName;
        mAppVersion = appVersion;
        mOsName = osName;
        mOsVersion = osVersion;
        mWeblabDomain = domain == null ? MobileWeblabDomain.PROD : domain;
    }

    /**
     * A copy of attr with the given platform weblabs registered too (a weblab attr already has keeps
     * its treatment).
     */
    public MobileWeblabClientAttributes(final MobileWeblabClientAttributes attr, final PlatformWeblabs[] platformWeblabs) {
        this(attr.mIdentifier, attr.mAppName, attr.mAppVersion, attr.mOsName, attr.mOsVersion, attr.mWeblabDomain);
        mClientAttr.putAll(attr.mClientAttr);
        mWeblabs.putAll(attr.mWeblabs);
        for (PlatformWeblabs weblab : platformWeblabs) {
            if (!mWeblabs.containsKey(weblab.mWeblabName)) {
                mWeblabs.put(weblab.mWeblabName, weblab.mDefaultTreatment);
            }
        }
    }

    /**
     * Registers a weblab with its default treatment. Registering a name again replaces its default.
     *
     * @throws IllegalArgumentException if the name or treatment is null or empty
     * @throws TooManyRegisteredWeblabsException if {@link #MAX_WEBLABS} weblabs are registered already
     */
    public void addWeblab(final String weblabName, final String defaultTreatment) {
        if (weblabName == null || weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be null nor empty");
        }
        if (defaultTreatment == null || defaultTreatment.isEmpty()) {
            throw new IllegalArgumentException("defaultTreatment can't be null nor empty");
        }
        if (!mWeblabs.containsKey(weblabName) && mWeblabs.size() >= MAX_WEBLABS) {
            throw new TooManyRegisteredWeblabsException("Can't register more than " + MAX_WEBLABS + " weblabs");
        }
        mWeblabs.put(weblabName, defaultTreatment);
    }

    /**
     * Extra client attributes, sent as query parameters; a read-only view.
     */
    public Map<String, String> getClientAttributes() {
        return Collections.unmodifiableMap(mClientAttr);
    }

    /**
     * The registered weblabs, name to default treatment; a read-only live view.
     */
    @Override
    public Map<String, String> getWeblabs() {
        return Collections.unmodifiableMap(mWeblabs);
    }
}
