/*
 * Defers reading each treatment-assignment value until its getter is first called, fetching it by
 * weblab name and key from a LazyParser.Inflator. Each overridden getter checks its own flag,
 * reads into the inherited field and sets the flag in a finally block, so each value is read at
 * most once, whether the read succeeds or fails. A JSONException is reported through
 * logErrorMetric with the parser's client identifier, and the getter then returns whatever the
 * inherited field already held. Only the weblab name is set at construction.
 */
package com.amazon.weblab.mobile.model;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.repository.LazyJSONKeys;
import com.amazon.weblab.mobile.repository.LazyParser;

import java.util.Date;

import org.json.JSONException;

/**
 * A treatment assignment whose values are read from the parsed data only on first access.
 * Parse errors are reported as error metrics and the value is not read again.
 */
public class LazyTreatmentAssignment extends TreatmentAssignment {

    /**
     * Source of every lazily read value; its parser also supplies the client identifier attached
     * to error metrics.
     */
    public LazyParser.Inflator mInflator;
    /**
     * One flag per getter; each becomes true after the first read attempt, whether it succeeded or
     * not.
     */
    public boolean mCanTriggerInflated;
    public boolean mDateModifiedInflated;
    public boolean mKeepInCacheInflated;
    public boolean mSuggestedExpirationInflated;
    public boolean mLockedInflated;
    public boolean mTreatmentInflated;
    public boolean mVersionInflated;

    /**
     * Uses the one-argument superclass constructor, so a null or empty weblab throws
     * IllegalArgumentException, and all other fields keep their defaults until read.
     */
    public LazyTreatmentAssignment(String weblab, LazyParser.Inflator inflator) {
        super(weblab);
        mInflator = inflator;
    }
    
    @Override
    public boolean canTrigger() {
        if(!mCanTriggerInflated) {
            try {
                mCanTrigger = mInflator.getBool(mWeblab, LazyJSONKeys.CAN_TRIGGER);
            } catch (JSONException e) {
                
                // On failure mCanTrigger keeps its default of false, and later calls return that
                // without trying again.
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorCanTrigger", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                // Set in finally so that a failed read is not retried and re-logged on every call.
                mCanTriggerInflated = true;
            }
        }
        
        return mCanTrigger;
    }
    
    @Override
    public Date getDateModified() {
        if(!mDateModifiedInflated) {
            try {
                // The stored long is taken as milliseconds since the epoch; for example, 0 gives
                // midnight UTC on 1 January 1970.
                final long dateModified = mInflator.getLong(mWeblab, LazyJSONKeys.DATE_MODIFIED);
                mDateModified = new Date(dateModified);
            } catch (JSONException e) {
                // On failure mDateModified stays null unless it was set earlier.
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorDateModified", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mDateModifiedInflated = true;
            }
        }
        
        // Unlike the superclass getter, this returns the field itself rather than a clone, so
        // callers share this Date object.
        return mDateModified;
    }
    
    @Override
    public long getKeepInCacheDateInMillis() {
        if(!mKeepInCacheInflated) {
            try {
                // On a failed read the value stays 0.
                mKeepInCacheDateInMillis = mInflator.getLong(mWeblab, LazyJSONKeys.KEEP_IN_CACHE);
            } catch (JSONException e) {
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorKeepInCache", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mKeepInCacheInflated = true;
            }
        }
        
        return mKeepInCacheDateInMillis;
    }
    
    @Override
    public Date getSuggestedExpiration() {
        if(!mSuggestedExpirationInflated) {
            try {
                final long suggestedExpiration = mInflator.getLong(mWeblab, LazyJSONKeys.SUGGESTED_EXPIRATION);
                mSuggestedExpiration = new Date(suggestedExpiration);
            } catch (JSONException e) {
                
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorSuggestedExpiration", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mSuggestedExpirationInflated = true;
            } 
        }
        
        // As with the date modified, this is returned without a clone and is null if the read
        // failed.
        return mSuggestedExpiration;
    }
    
    @Override
    public String getTreatment() {
        if(!mTreatmentInflated) {
            try {
                mTreatment = mInflator.getString(mWeblab, LazyJSONKeys.TREATMENT);
            } catch (JSONException e) {
                
                // On failure mTreatment stays null.
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorTreatment", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mTreatmentInflated = true;
               
            }
        }
        
        return mTreatment;
    }
    
    @Override
    public String getVersion() {
        if(!mVersionInflated) {
            try {
                mVersion = mInflator.getString(mWeblab, LazyJSONKeys.VERSION);
            } catch (JSONException e) {
                
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorVersion", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mVersionInflated = true;
            }
        }
        
        return mVersion;
    }
    
    @Override
    public boolean isLocked() {
        if(!mLockedInflated) {
            try {
                mLocked = mInflator.getBool(mWeblab, LazyJSONKeys.IS_LOCKED);
            } catch (JSONException e) {
                // On failure mLocked keeps its default of false.
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("LazyParserErrorIsLocked", e.getMessage(), mInflator.parser.mWeblabClientIdentifier);
            } finally {
                mLockedInflated = true;
            }
        }
        
        return mLocked;
    }
    
}
