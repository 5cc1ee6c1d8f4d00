package com.amazon.tv.ftvmoduleflowcontroller.exception;

/**
 * <p>Exception thrown when a Flow configuration fetch call fails and is unable to complete normally.
 * </p>
 */
public class FlowConfigFetchException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the cause is kept.
     */
    public FlowConfigFetchException(String s, Exception e) {
        super(s, e);
    }
}
