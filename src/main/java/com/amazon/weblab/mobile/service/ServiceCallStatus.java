package com.amazon.weblab.mobile.service;

/**
 * The kinds of result a service invocation can end with.
 */
public enum ServiceCallStatus {

    /**
     * Invocation was successful.
     */
    SUCCESSFUL,

    /**
     * The generic error status code.
     */
    ERROR,

    /**
     * The service throttled the request.
     */
    THROTTLED,

    /**
     * The service answered with a 5xx HTTP status.
     */
    INTERNAL_SERVER_ERROR
}
