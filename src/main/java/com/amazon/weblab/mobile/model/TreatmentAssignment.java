package com.amazon.weblab.mobile.model;

import java.util.Date;

/**
 * The possible treatment values for a weblab and additional server-provided
 * metadata such as suggested eviction and dataset date.
 */
public class TreatmentAssignment implements Cloneable {
    public Date mDateModified;
    public Date mSuggestedExpiration;
    public boolean mLocked = false;
    public boolean mCanTrigger = false;
    public String mVersion;
    public String mTreatment;
    public long mKeepInCacheDateInMillis;
    public String mWeblab;
    public boolean mAllocationChanged;
    
    /**
     * @param weblab The weblab
     * @param treatment The treatment
     * @param version The version
     * @param dateModified The date of modification on the server
     * @param suggestedExpiration The date suggested by the server for the expiration
     * @param canTrigger true if the service allows clients to generate triggers
     *            for this treatment assignment, false if triggers should not be
     *            generated for this.
     * @param keepInCacheDate A date in milliseconds as a unix time stamp. The treatment assignment will be kept in cache till at least this date
     *            is reached even if it has expired.
     * */
    public TreatmentAssignment(final String weblab, final String treatment, final String version, final Date dateModified,
            final Date suggestedExpiration, final boolean canTrigger, final long keepInCacheDate) {
        super();

        // Checks run in argument order, so the first bad argument decides the message.
        if((weblab == null) || weblab.isEmpty()) {
            throw new IllegalArgumentException("weblab can't be null nor empty");
        }

        if((treatment == null) || treatment.isEmpty()) {
            throw new IllegalArgumentException("treatment can't be null nor empty");
        }

        if((version == null) || version.isEmpty()) {
            throw new IllegalArgumentException("version can't be null nor empty");
        }

        if(dateModified == null) {
            throw new IllegalArgumentException("dateModified can't be null");
        }

        if(suggestedExpiration == null) {
            throw new IllegalArgumentException("suggestedExpiration can't be null");
        }

        // Dates are cloned here and in the getters, so callers can't change the stored values
        // through a shared Date.
        mSuggestedExpiration = (Date) suggestedExpiration.clone();

        mWeblab = weblab;
        mTreatment = treatment;
        mVersion = version;
        mDateModified = (Date) dateModified.clone();
        mCanTrigger = canTrigger;
        // A fresh assignment always starts with its allocation unchanged.
        mAllocationChanged = false;
        mKeepInCacheDateInMillis = keepInCacheDate;
    }

    /**
     * CTOR
     * 
     * @param weblab The weblab
     * @throws IllegalArgumentException
     */
    public TreatmentAssignment(final String weblab) {
        // Only the weblab is set. Dates, strings, flags and the keep-in-cache time stay at their
        // defaults (null, false, 0) until assigned directly, as LazyTreatmentAssignment does on
        // first access.
        super();

        if((weblab == null) || weblab.isEmpty()) {
            throw new IllegalArgumentException("Weblab can't be null nor empty");
        }

        mWeblab = weblab;
    }

    /**
     * Gets a boolean value from server that determines if triggers should or
     * should not be generated locally. If yes, triggers should be generated
     * based on user requests.
     * 
     * @return true or false depending if client can instrument this treatment
     */
    public boolean canTrigger() {
        return mCanTrigger;
    }

    @Override
    public Object clone() {
        // This goes through the full constructor, so treatment, version and both dates must be set
        // or it throws IllegalArgumentException. The result is a plain TreatmentAssignment with
        // mAllocationChanged reset to false. Only mLocked is copied separately.
        final TreatmentAssignment cloned = new TreatmentAssignment(mWeblab, mTreatment, mVersion, mDateModified, mSuggestedExpiration,
                mCanTrigger, mKeepInCacheDateInMillis);
        cloned.mLocked = mLocked;

        return cloned;
    }

    @Override
    public boolean equals(final Object object) {
        if(object instanceof TreatmentAssignment) {
            final TreatmentAssignment substitute = (TreatmentAssignment) object;

            // Compares trigger flag, modification date, lock, treatment, version, weblab and
            // keep-in-cache time. mAllocationChanged is not compared.
            return (substitute.mCanTrigger == mCanTrigger) && substitute.mDateModified.equals(mDateModified)
                    && (substitute.mLocked == mLocked) && substitute.mTreatment.equals(mTreatment) && substitute.mVersion.equals(mVersion)
                    && substitute.mWeblab.equals(mWeblab) && (substitute.mKeepInCacheDateInMillis == mKeepInCacheDateInMillis);
        }

        // For any other type this is Object identity, which is false.
        return super.equals(object);
    }

    /**
     * Gets the date of the dataset from which this treatment assignment was
     * derived. Useful when needing to compare treatment assignments to know
     * which one is the newest.
     * 
     * @return A Date
     */
    public Date getDateModified() {
        return (Date) mDateModified.clone();
    }

    /**
     * @return the time in milliseconds (since January 1, 1970 UTC) till this
     *         treatment assignment must be locked in cache irrespective of its
     *         expiry date
     */
    public long getKeepInCacheDateInMillis() {
        return mKeepInCacheDateInMillis;
    }

    /**
     * Gets the date the server suggests for this treatment assignment to be
     * evicted from the cache. Client can therefore ask for a new treatment for
     * a weblab if its assignment has expired (i.e. current timestamp is newer
     * than the suggested expiration).
     * 
     * @return A Date
     */

    public Date getSuggestedExpiration() {
        return (Date) mSuggestedExpiration.clone();
    }

    /**
     * Gets the treatment value name for the weblab.
     * 
     * @return Treatment name
     */
    public String getTreatment() {
        return mTreatment;
    }

    
    /**
     * Gets the version of the Weblab.
     * 
     * @return Version
     */
    public String getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (mCanTrigger ? 1231 : 1237);
        result = prime * result + ((mDateModified == null) ? 0 : mDateModified.hashCode());
        result = prime * result + (mLocked ? 1231 : 1237);
        result = prime * result + ((mTreatment == null) ? 0 : mTreatment.hashCode());
        result = prime * result + ((mVersion == null) ? 0 : mVersion.hashCode());
        result = prime * result + ((mWeblab == null) ? 0 : mWeblab.hashCode());
        // Only whether the keep-in-cache time is zero counts. For example, 5000 and 9000 both add
        // 1472, while 0 adds 4721.
        result = (31 * result) + ((mKeepInCacheDateInMillis != 0) ? 1472 : 4721);

        return result;
    }

    /**
     * Gets a boolean value from server that determines if the treatment is
     * locked for this device / user.
     * 
     * @return true if the treatment is locked
     */
    public boolean isLocked() {
        return mLocked;
    }

    /**
     * Sets whether the allocation of this treatment assignment has changed.
     * 
     * @param isAllocationChanged
     */
    public void setAllocationChanged(final boolean isAllocationChanged) {
        mAllocationChanged = isAllocationChanged;
    }
    
}
