package com.amazon.weblab.mobile.model;

/**
 * Enumeration that defines the responses from the Mobile Weblab Microservice to Trigger Requests 
 */
public enum MobileWeblabTriggerResult {
    /**
     * Mobile Weblab microservice allocated the treatment requested
     */
    SUCCESSFUL, 
    
    /**
     * Mobile Weblab microservice rejected the request because the allocation did not match
     */
    REJECTED_FOR_ALLOCATION_MISMATCH, 
    
    /**
     * Mobile Weblab microservice overrode the treatment requested
     */
    OVERRIDDEN, 
    
    /**
     * Mobile Weblab overrode the treatment requested locally
     */
    OVERRIDDEN_LOCALLY;
}
