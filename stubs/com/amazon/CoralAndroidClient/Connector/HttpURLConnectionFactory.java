// Stand-in for the Coral Android client library (not available as a served package): opens the
// HTTP connection a request is sent on, so callers can add authentication.
package com.amazon.CoralAndroidClient.Connector;

import com.amazon.CoralAndroidClient.Exception.NativeException;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public interface HttpURLConnectionFactory {
    HttpURLConnection create(URL endpoint, Proxy proxy) throws NativeException;
}
