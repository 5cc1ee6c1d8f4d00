package com.amazon.weblab.mobile.model;

/**
 * Represents customer information.
 * <p>
 * Currently only DirectedId is supported. 
 */
public class CustomerInfo {
    /**
     * Null whenever no usable id was given, because the setter turns an empty string into null.
     */
    public volatile String mDirectedId;

    /**
     * @param directedId DirectedId
     */
    public CustomerInfo(final String directedId) {
        super();

        setDirectedId(directedId);
    }

    @Override
    public boolean equals(final Object obj) {
        if(!(obj instanceof CustomerInfo)) {
            return false;
        }

        final CustomerInfo info = (CustomerInfo) obj;

        // Two instances without a directed id are equal, matching the hash of 0 used for null.
        if(mDirectedId == null) {
            return info.mDirectedId == null;
        }

        return mDirectedId.equals(info.mDirectedId);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (mDirectedId == null ? 0 : mDirectedId.hashCode());
        return result;
    }

    /**
     * Sets the DirectedId; a null or empty value clears it.
     * 
     * @param directedId Directed Id
     */
    public void setDirectedId(final String directedId) {
        // Null and empty are both stored as null, so equals and hashCode treat them as the same
        // customer.
        if((directedId == null) || directedId.isEmpty()) {
            mDirectedId = null;
        } else {
            mDirectedId = directedId;
        }
    }
}
