// Stand-in for the Coral Android client library (not available as a served package). A small
// working replacement: it sends each operation as JSON over HTTP (POST to the endpoint, header
// "X-Amz-Target: <Service>.<Operation>") and reads the JSON answer with the caller's unmarshaller.
// The endpoint the calling code picks can be overridden, to point it at this machine, by the
// system property "coral.endpoint.<ServiceName>" or "coral.endpoint", or else the environment
// variable CORAL_ENDPOINT (e.g. http://127.0.0.1:8080/).
package com.amazon.CoralAndroidClient.ClientBase;

import android.util.Log;

import com.amazon.CoralAndroidClient.Connector.HttpURLConnectionFactory;
import com.amazon.CoralAndroidClient.Connector.TransmissionFilter;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ClientBase {

    public static final String TAG = "CoralAndroidClient";
    public static final String ENDPOINT_PROPERTY = "coral.endpoint";
    public static final String ENDPOINT_ENV = "CORAL_ENDPOINT";

    /** Opens a plain connection when the caller sets no factory of its own. */
    public static final HttpURLConnectionFactory DEFAULT_CONNECTION_FACTORY = new HttpURLConnectionFactory() {
        @Override
        public HttpURLConnection create(final URL endpoint, final Proxy proxy) throws NativeException {
            try {
                return (HttpURLConnection) (proxy == null ? endpoint.openConnection() : endpoint.openConnection(proxy));
            } catch (IOException e) {
                throw new NativeException(e);
            }
        }
    };

    public final String mServiceName;
    public volatile String mEndpoint;
    public volatile int mMaxRetry = 2;
    public volatile Proxy mProxy;
    public volatile int mConnectTimeoutMillis = 15000;
    public volatile HttpURLConnectionFactory mConnectionFactory = DEFAULT_CONNECTION_FACTORY;
    public final List<TransmissionFilter> mTransmissionFilters = new CopyOnWriteArrayList<TransmissionFilter>();

    protected ClientBase(final String serviceName) {
        mServiceName = serviceName;
    }

    public void setEndpoint(final String endpoint) {
        mEndpoint = endpoint;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    /** The endpoint requests really go to: a configured override, else the one set by the caller. */
    public String getEffectiveEndpoint() {
        String override = System.getProperty(ENDPOINT_PROPERTY + "." + mServiceName);
        if (override == null || override.isEmpty()) {
            override = System.getProperty(ENDPOINT_PROPERTY);
        }
        if (override == null || override.isEmpty()) {
            override = System.getenv(ENDPOINT_ENV);
        }
        return (override == null || override.isEmpty()) ? mEndpoint : override;
    }

    public void setMaxRetry(final int maxRetry) {
        if (maxRetry < 0) {
            throw new IllegalArgumentException("maxRetry can't be negative");
        }
        mMaxRetry = maxRetry;
    }

    public void setHttpURLConnectionFactory(final HttpURLConnectionFactory factory) {
        mConnectionFactory = factory == null ? DEFAULT_CONNECTION_FACTORY : factory;
    }

    /**
     * Sends one operation and returns its unmarshalled output. Transport failures are retried up to
     * the max retry count and then thrown as NativeException; an error answered by the service is
     * thrown as CoralException and not retried.
     *
     * @param callFilter an extra filter for this call only; may be null
     */
    public <I extends ClientInput, O extends ClientOutput> O invoke(final I input, final Marshaller<I> marshaller,
            final Unmarshaller<O> unmarshaller, final TransmissionFilter callFilter)
            throws NativeException, CoralException {
        final ClientRequest request = marshaller.marshal(input);
        if (request.mServiceName == null) {
            request.mServiceName = mServiceName;
        }
        for (TransmissionFilter filter : mTransmissionFilters) {
            filter.beforeSend(request);
        }
        if (callFilter != null) {
            callFilter.beforeSend(request);
        }
        int attempt = 0;
        ClientResponse response;
        while (true) {
            try {
                response = send(request);
                break;
            } catch (NativeException e) {
                if (attempt >= mMaxRetry) {
                    throw e;
                }
                attempt++;
                Log.w(TAG, "Retrying " + request.mOperationName + " after: " + e.getMessage());
            }
        }
        for (TransmissionFilter filter : mTransmissionFilters) {
            filter.afterSend(request, response);
        }
        if (callFilter != null) {
            callFilter.afterSend(request, response);
        }
        if (response.mStatusCode < 200 || response.mStatusCode > 299) {
            throw toCoralException(response);
        }
        try {
            return unmarshaller.unmarshal(response);
        } catch (RuntimeException e) {
            throw new NativeException("Unreadable answer to " + request.mOperationName, e);
        }
    }

    public ClientResponse send(final ClientRequest request) throws NativeException {
        final String endpoint = getEffectiveEndpoint();
        if (endpoint == null || endpoint.isEmpty()) {
            throw new NativeException("No endpoint set for " + mServiceName);
        }
        final HttpURLConnection connection;
        try {
            connection = mConnectionFactory.create(new URL(endpoint), mProxy);
        } catch (IOException e) {
            throw new NativeException(e);
        }
        try {
            connection.setConnectTimeout(mConnectTimeoutMillis);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Amz-Target", request.mServiceName + "." + request.mOperationName);
            for (Map.Entry<String, String> header : request.mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            final byte[] body = (request.mBody == null ? "{}" : request.mBody).getBytes(StandardCharsets.UTF_8);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            final int status = connection.getResponseCode();
            final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final String answer = in == null ? "" : readAll(in);
            return new ClientResponse(status, answer, connection.getHeaderFields());
        } catch (IOException e) {
            throw new NativeException(e);
        } finally {
            connection.disconnect();
        }
    }

    public static String readAll(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Reads "__type" and "message" from a JSON error body when there is one. */
    public static CoralException toCoralException(final ClientResponse response) {
        String type = null;
        String message = "HTTP " + response.mStatusCode;
        try {
            final JsonElement element = JsonParser.parseString(response.mBody);
            if (element.isJsonObject()) {
                final JsonObject object = element.getAsJsonObject();
                if (object.has("__type")) {
                    type = object.get("__type").getAsString();
                }
                if (object.has("message")) {
                    message = object.get("message").getAsString();
                } else if (object.has("Message")) {
                    message = object.get("Message").getAsString();
                }
            }
        } catch (RuntimeException e) {
            // not JSON: keep the status line as the message
        }
        return new CoralException(response.mStatusCode, type, message);
    }
}
