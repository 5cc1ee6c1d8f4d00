/*
 * Wraps a WeblabClientBase and checks weblab names before they reach it. A name longer than 100
 * characters, or one that does not match WEBLAB_NAME_PATTERN, is kept out of the inner client and
 * recorded in mInvalidWeblabsAndTheirLock. In a debuggable app an invalid name throws
 * IllegalArgumentException; otherwise an error metric is logged. getWeblab answers names in that
 * map with a local weblab that returns the registered default treatment and a trigger future that
 * has already failed, and passes all other names to the inner client.
 */
package com.amazon.weblab.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

/**
 * This class is responsible for the following:
 *  - validating that weblabs are in the right formatting (APPAPP_FOO_52)
 *  - not returning objects for weblabs which don't have good names
 */
public final class WeblabClientWithNameValidation implements IMobileWeblabClient {
    /**
     * Inner client, built from a new attributes object that holds only validly named weblabs.
     */
    public final IMobileWeblabClient mClient;
    /**
     * Unfiltered attributes, including invalid names. The local weblab objects for invalid names
     * read their default treatments from here.
     */
    public final MobileWeblabClientAttributes mInitialAttributes;
    public final boolean mIsDebuggable;

    /**
     * Stores weblabs with invalid names. Key is the weblabName, value is an empty
     * string, meaning the treatment registered in the initial attributes is used.
     */
    public ConcurrentHashMap<String, String> mInvalidWeblabsAndTheirLock = new ConcurrentHashMap<String, String>();


    public WeblabClientWithNameValidation(MobileWeblabClientAttributes clientAttr, IMobileWeblabRuntimeConfiguration configuration,
                                          String directedId, String marketPlaceId, String clientIdentifier, Context context) {
        if (clientAttr == null) {
            throw new IllegalArgumentException("Client attributes is null");
        }
        if(context == null){
            throw new IllegalArgumentException("Context is null");
        }

        this.mInitialAttributes = clientAttr;
        // Read once from the application flags. It decides whether an invalid name throws or is
        // only logged.
        this.mIsDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // Initialize the Weblabs
        Map<String, String> weblabs = new HashMap<String, String>();
        // In a debuggable app, the first invalid name makes construction fail here.
        for (Map.Entry<String, String> entry : clientAttr.getWeblabs().entrySet()) {
            if (isWeblabNameValidAndSetupInvalidWeblabIfNecessary(entry.getKey())) {
                weblabs.put(entry.getKey(), entry.getValue());
            }
        }

        // Initialize the attributes
        final String appName = clientAttr.mAppName;
        final MobileWeblabOS osName = clientAttr.mOsName;
        final String osVersion = clientAttr.mOsVersion;
        final String appVersion = clientAttr.mAppVersion;
        final String identifier = clientAttr.mIdentifier;
        final Map<String, String> clientAttributes = clientAttr.getClientAttributes();
        final MobileWeblabDomain domain = clientAttr.mWeblabDomain;

        // A new attributes object is built so the inner client gets a copy of the client
        // attributes and only the weblabs that passed validation.
        MobileWeblabClientAttributes init = new MobileWeblabClientAttributes(identifier, appName, appVersion, osName, osVersion, domain);
        init.mClientAttr.putAll(clientAttributes);

        for (Map.Entry<String, String> entry : weblabs.entrySet()) {
            init.addWeblab(entry.getKey(), entry.getValue());
        }

        // Finally, create our new Client
        mClient = new WeblabClientBase(init, configuration, directedId, marketPlaceId, clientIdentifier, context);
    }

    @Override
    public void addWeblab(String weblab, String nullTreatment) throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        // The weblab is registered on the unfiltered attributes first, so an invalid weblab still
        // has a default treatment for getWeblab. In a debuggable app the validation below throws
        // after this registration has already happened.
        mInitialAttributes.addWeblab(weblab, nullTreatment);
        if(isWeblabNameValidAndSetupInvalidWeblabIfNecessary(weblab)) {
            mClient.addWeblab(weblab, nullTreatment);
        }
    }

    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mInitialAttributes;
    }

    @Override
    public IMobileWeblab getWeblab(final String weblabName) throws IllegalArgumentException, IllegalStateException {
        // Weblabs with invalid names get a local object whose trigger always fails
        boolean isValid = mInvalidWeblabsAndTheirLock.containsKey(weblabName);
        // Taken when the name is in the invalid-name map. The object returned here never submits
        // work to an executor and never calls the service.
        if(isValid){
            return new IMobileWeblab(){
                private Future<MobileWeblabTriggerResult> mResultFuture =
                    new MobileWeblabFailedImmediateFuture<MobileWeblabTriggerResult>(
                        new MobileWeblabException("Weblab "+weblabName+" does not have a valid name"));
                @Override
                public IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException {
                    return new MobileWeblabTreatmentAndTriggerResult(getTreatment(), mResultFuture);
                }

                @Override
                public String getTreatmentAssignment() {
                    return getTreatment();
                }

                String getTreatment() {
                    String treatmentInv = mInvalidWeblabsAndTheirLock.get(weblabName);
                    String treatmentServ = mInitialAttributes.getWeblabs().get(weblabName);
                    // An empty value falls back to the default treatment from the initial
                    // attributes. This class only stores empty values, so a weblab registered with
                    // default C returns C.
                    String treatmentRaw = treatmentInv.equals("") ? treatmentServ : treatmentInv;
                    return treatmentRaw;
                }

                @Override
                public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException {
                    return mResultFuture;
                }
            };
        }
        else {
            return mClient.getWeblab(weblabName);
        }
    }

    public final boolean isWeblabNameValidAndSetupInvalidWeblabIfNecessary(String weblab){
        // Length is checked first, so the && below skips the regex for names over 100 characters.
        // A null name throws NullPointerException here.
        boolean isValid = weblab.length() <= 100;
        isValid = isValid && WEBLAB_NAME_PATTERN.matcher(weblab).matches();
        if(!isValid  && mIsDebuggable){
            throw new IllegalArgumentException(weblab + " is not valid");
        }
        if(!isValid){
            // only in production, we log producion metrics
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("WeblabRegistrationInvalidFormat", "Weblab "+weblab+" is not valid", mInitialAttributes.mIdentifier);
        }
        if(!isValid){
            // putIfAbsent keeps the first entry, so registering the same invalid name twice leaves
            // a single entry.
            mInvalidWeblabsAndTheirLock.putIfAbsent(weblab, "");
        }
        return isValid;
    }

    /**
     * The name needs one or more groups of uppercase letters or digits, each ending in an
     * underscore, followed by a final run of digits. APPAPP_FOO_52 matches, while appapp_foo_52
     * and APPAPP_FOO do not.
     */
    public static final Pattern WEBLAB_NAME_PATTERN = Pattern.compile("^([A-Z0-9]+_)+[0-9]+$");
    

    /**
     * Forwarded unchanged to the inner client; the forwarding methods below work the same way.
     */
    @Override
    public void setDirectedId(String directedId) {
        mClient.setDirectedId(directedId);
    }

    @Override
    public void setMarketplaceId(String marketplaceId) throws IllegalArgumentException {
        mClient.setMarketplaceId(marketplaceId);
    }

    @Override
    public boolean update() throws MobileWeblabException {
        return mClient.update();
    }
}
