package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * This class creates weblab clients, allowing only one live client per client identifier.
 */
public class MobileWeblabClientFactory {

    /** Stores weak references to the created weblab clients, keyed by client identifier. */
    public static HashMap<String, WeakReference<IMobileWeblabClient>> sClients = new HashMap<String, WeakReference<IMobileWeblabClient>>();

    /**
     * Returns an instance of a mobile weblab client.
     * 
     * @param attr
     *        the list of weblabs to ask backend for.
     * @param config
     *        a configuration object containing the parameters to be used by the loading machinery
     * @param directedId
     *        the directedId to load Weblabs for
     * @param marketplaceId
     *        the marketplaceId to load Weblabs for
     * @param reportingClientId
     *        the client ID to report to the new weblab dashboard
     * @param context
     *        the current application context
     * @return a new instance of an IMobileWeblabClient object
     * @throws IllegalArgumentException
     *         if the attributes or context are null, or if a client with the same identifier
     *         is still alive.
     */
    public static synchronized IMobileWeblabClient createMobileWeblabClient(MobileWeblabClientAttributes attr, MobileWeblabRuntimeConfiguration config,
            String directedId, String marketplaceId, String reportingClientId, Context context) throws IllegalArgumentException {
        // Checked before the duplicate lookup, because the lookup reads attr.mIdentifier.
        if (attr == null) {
            throw new IllegalArgumentException("clientAttr has no registered weblabs");
        }

        // check if the weblab client for this identifier has been created before
        if (sClients.containsKey(attr.mIdentifier)) {
            WeakReference<IMobileWeblabClient> weblabClientRef = sClients.get(attr.mIdentifier);
            IMobileWeblabClient weblabClient = weblabClientRef.get();
            if (weblabClient != null) {
                // a client created with this identifier is still alive
                throw new IllegalArgumentException("attr must have a unique identifier");
            }
        }

        // Tested after the identifier check, so a live duplicate is reported even when context is
        // also null.
        if (context == null) {
            throw new IllegalArgumentException("application context cannot be null");
        }

        // The client gets a new attributes object, built with PlatformWeblabs.values(), separate
        // from the caller's attr.
        @SuppressWarnings("null")
        final MobileWeblabClientAttributes attrCopy = new MobileWeblabClientAttributes(attr, PlatformWeblabs.values());

        // Field values are read once here, so reassigning the caller's config fields later does
        // not reach this client.
        @SuppressWarnings("null")
        final MobileWeblabRuntimeConfiguration configCopy = new MobileWeblabRuntimeConfiguration(config.mTtl,
                config.mRetries, config.mMaxDegree, config.mUpdatePolicy, config.mEndpoint,
            config.mCleanUpAtInit, config.mUpdateAtInit, config.getRepositoryType(), config.mDirectory);

        IMobileWeblabClient newClient = new WeblabClientWithNameValidation(attrCopy, configCopy, directedId, marketplaceId, reportingClientId,
            context);

        // Put the weblab client in the cache
        sClients.put(attr.mIdentifier, new WeakReference<IMobileWeblabClient>(newClient));

        return newClient;
    }

}
