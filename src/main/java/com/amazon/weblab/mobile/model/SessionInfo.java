package com.amazon.weblab.mobile.model;

/**
 * Links a session id with a marketplace id.
 */
public final class SessionInfo {
    /**
     * ctor
     * 
     * @param session
     * @param marketplace
     * @throws IllegalArgumentException
     */
    public SessionInfo(final String session, final String marketplace) throws IllegalArgumentException {
        super();

        if(session == null) {
            throw new IllegalArgumentException("Session can't be null");
        }
        
        if(session.isEmpty()) {
            throw new IllegalArgumentException("Session can't be empty");
        }
        
        // The session is stored before the marketplace is checked. A bad marketplace still throws,
        // so no half-built instance is returned.
        mSessionId = session;
        
        if(marketplace == null) {
            throw new IllegalArgumentException("Marketplace can't be null");
        }
        
        if(marketplace.isEmpty()) {
            throw new IllegalArgumentException("Marketplace can't be empty");
        }
        
        mMarketplaceId = marketplace;
    }
    
    @Override
    public boolean equals(final Object object) {
        //
        // equality contract
        //
        if(object instanceof SessionInfo) {
            final SessionInfo other = (SessionInfo) object;
            
            // This relies on both ids being non-null, which the constructor enforces.
            return other.mMarketplaceId.equals(mMarketplaceId) && other.mSessionId.equals(mSessionId);
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        //
        // should use all fields and return a value according to the spec
        //
        final int prime = 31;
        int result = 1;
        // The hash mixes the same two fields equals compares, so equal instances hash alike.
        result = prime * result + ((mMarketplaceId == null) ? 0 : mMarketplaceId.hashCode());
        result = prime * result + ((mSessionId == null) ? 0 : mSessionId.hashCode());
        return result;
    }

    /**
     * the session id
     */
    public String            mSessionId;
    
    /**
     * the marketplace id
     */
    public String            mMarketplaceId;
}
