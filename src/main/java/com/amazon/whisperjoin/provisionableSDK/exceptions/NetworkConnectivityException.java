package com.amazon.whisperjoin.provisionableSDK.exceptions;

/**
 * The exception used to indicate Network Connectivity Errors
 */
public class NetworkConnectivityException extends Exception {
    /**
     * Network connectivity error; the cause keeps the underlying failure.
     */
    public NetworkConnectivityException(String s, Throwable cause) {
        super(s, cause);
    }

    public NetworkConnectivityException(String s) {
        super(s);
    }
}
