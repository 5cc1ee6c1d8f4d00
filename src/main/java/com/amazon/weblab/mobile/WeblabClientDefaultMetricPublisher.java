package com.amazon.weblab.mobile;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is responsible to publish metrics when a weblab's treatment
 * has been filled in with the default value.
 */
public class WeblabClientDefaultMetricPublisher {

    /**
     * This is used to signal that a treatment has 
     * been touched by the client and filled with a default
     * value.
     */
    private final static String WEBLAB_DEFAULT_FILLED_BY_CLIENT_METRIC = "WeblabClientBaseGetWeblabDefaultFilledByClient";
    
    public final String mClientIdentifier;
    public final Set<String> mStaticWeblabs;
    
    public WeblabClientDefaultMetricPublisher(String clientIdentifier, Set<String> staticWeblabs){
        this.mClientIdentifier = clientIdentifier;
        // Copied into an unmodifiable set, so later changes to the caller's set do not change the
        // Static/Dynamic split. A null set throws NullPointerException.
        this.mStaticWeblabs = Collections.unmodifiableSet(new HashSet<String>(staticWeblabs));
    }

    public void checkAndPublishdDefaultWeblabRecorded(TreatmentAssignment treatment){
        // A suggested expiration at time 0 marks a treatment the client filled with its default.
        // Any other time publishes nothing.
        boolean isTreatmentBeingRecorded =  (treatment.getSuggestedExpiration()
                                                                         .getTime() == 0);
        if(isTreatmentBeingRecorded){
            String weblabName = treatment.mWeblab;
            boolean isWeblabStatic = mStaticWeblabs.contains(weblabName);
        
            // For a static APPAPP_FOO_52, this logs
            // WeblabClientBaseGetWeblabDefaultFilledByClient:APPAPP_FOO_52, then the same base
            // name with Static appended.
            BundleCompat$BundleCompatBaseImpl.logMetric(WEBLAB_DEFAULT_FILLED_BY_CLIENT_METRIC + ":" + weblabName, mClientIdentifier);
            if(isWeblabStatic){
                BundleCompat$BundleCompatBaseImpl.logMetric(WEBLAB_DEFAULT_FILLED_BY_CLIENT_METRIC + "Static", mClientIdentifier, 1);
            }
            else {
                BundleCompat$BundleCompatBaseImpl.logMetric(WEBLAB_DEFAULT_FILLED_BY_CLIENT_METRIC + "Dynamic",
                    mClientIdentifier, 1);
            }
        }
    }
}
