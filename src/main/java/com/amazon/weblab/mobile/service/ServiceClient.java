package com.amazon.weblab.mobile.service;

import android.net.Uri;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.MobileWeblabException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServiceClient {

    public static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");
    public int mMaxNumOfRetries = 0;
    public String mWeblabClientIdentifier;

    /**
     * Constructs a simple HTTP-based service client.
     *
     * @param maxNumOfRetries the number of available retries used when invoking a
     * service.
     * @param mWeblabClientIdentifier The identifier of Weblab client (e.g. the name of Android application).
     * @throws IllegalArgumentException if {@code maxNumOfRetries < 0}.
     */
    public ServiceClient(int maxNumOfRetries, String mWeblabClientIdentifier) {
        // Zero means a single attempt with no retry.
        if (maxNumOfRetries < 0) {
            throw new IllegalArgumentException("maxNumOfRetries can't be less than 0.");
        }
        if(mWeblabClientIdentifier == null || mWeblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier can't be null nor empty");
        }
        this.mMaxNumOfRetries = maxNumOfRetries;
        this.mWeblabClientIdentifier = mWeblabClientIdentifier;
    }

    /**
     * Invokes the service for the given request.
     *
     * @param   basePath The path to service.
     * @param   request  A service request.
     * @return  A service response or no content response.
     *          A no content response is returned if the service under certain
     *          circumstances does not return any assignment.
     * @throws  IllegalArgumentException if basePath is null or request is null.
     * @throws  IOException if the service is unavailable.
     * @throws  ThrottledServiceCallException if the service invocation was throttled.
     */
    public ServiceResponse invoke(String basePath, ServiceRequest request)
            throws IOException, MobileWeblabException, UriTooLongException {

        if (basePath == null || basePath.isEmpty()) {
            throw new IllegalArgumentException("basePath can't be null.");
        }

        if (request == null) {
            throw new IllegalArgumentException("request can't be null.");
        }

        // Calculate a URI from the relative path and combine with the query parameters
        Uri.Builder uriB = new Uri.Builder();
        // A base path given as a full URL (the endpoint override, e.g. http://127.0.0.1:8080) brings
        // its own scheme; a bare host is called over https.
        final int schemeEnd = basePath.indexOf("://");
        uriB.scheme(schemeEnd > 0 ? basePath.substring(0, schemeEnd) : "https");
        // The base path goes in as an already encoded authority, so it is not escaped again.
        uriB.encodedAuthority(schemeEnd > 0 ? basePath.substring(schemeEnd + 3).replaceAll("/+$", "") : basePath);
        request.appendParamToUrl(uriB);

        int urilen = uriB.toString().length();
        // Reject request URIs that are too long to send
        int MAX_URI_LENGTH = 8190;
        // Checked before any connection opens. A length of 8189 passes and 8190 is rejected.
        if (urilen >= MAX_URI_LENGTH) {
            throw new UriTooLongException("Request line too long", urilen);
        }
        URL url = new URL(uriB.toString());

        int attemptnum = 0;
        // Runs at most mMaxNumOfRetries + 1 attempts. Only an IOException caught inside the try
        // starts another one. A failure in openConnection is outside the try and is never retried.
        while (true) {
            HttpURLConnection client = (HttpURLConnection) url.openConnection();
            try {

                // Bypass caches
                client.setRequestProperty("Cache-Control", "no-cache");

                // Fill headers with values
                for (Map.Entry<String, String> entry : request.getHttpHeaders().entrySet()) {
                    client.setRequestProperty(entry.getKey(), entry.getValue());
                }
                String payloadStr = request.constructPayload();
                byte[] output;
                // A null payload means no body is sent. setDoOutput must come before
                // getOutputStream.
                if (payloadStr != null) {
                    output = payloadStr.getBytes(CHARSET_UTF_8);
                    if (request instanceof AssignmentsServiceRequest) {
                        BundleCompat$BundleCompatBaseImpl.logMetric("MwacServiceClientPayloadSize", mWeblabClientIdentifier, output.length);
                    }
                    client.setDoOutput(true);
                    client.getOutputStream().write(output);
                }

                // This call sends the request, so transport failures surface here and lead to a
                // retry.
                int responseStatus = client.getResponseCode();
                switch (responseStatus) {
                    case HttpURLConnection.HTTP_NO_CONTENT:
                        BundleCompat$BundleCompatBaseImpl.logMetric("ServiceClientInvokeHttpNoContent", mWeblabClientIdentifier);
                        return new ServiceResponse();

                    case HttpURLConnection.HTTP_OK:
                        BundleCompat$BundleCompatBaseImpl.logMetric("ServiceClientInvokeHttpOk", mWeblabClientIdentifier);
                        return createResponse(client);

                    // The server's rejection is reported with the locally computed length.
                    case HttpURLConnection.HTTP_REQ_TOO_LONG:
                        BundleCompat$BundleCompatBaseImpl.logMetric("ServiceClientInvokeReqTooLongServiceResp", mWeblabClientIdentifier);
                        throw new UriTooLongException("Request too long", urilen);

                    // HttpURLConnection defines no constant for 429.
                    case 429:
                        throw new ThrottledServiceCallException("Request was throttled");

                    default:
                    	String payload = "Unknown";
                        if(responseStatus >= 500 && responseStatus <= 599){
                        	if(client.getErrorStream() != null) {
                        		payload = readPayload(client.getErrorStream());
                        	}
                        	BundleCompat$BundleCompatBaseImpl.logErrorMetric("ServiceClientInternalServiceError", payload, mWeblabClientIdentifier);
                        	throw new InternalServerErrorException(String.format(
                                    "Service doesn't respond OK or No Content. Response message: %s. Detail: %s",
                                    client.getResponseMessage(), payload));
                        }
                        if(client.getErrorStream() != null) {
                        	payload = readPayload(client.getErrorStream());
                        }
                        BundleCompat$BundleCompatBaseImpl.logErrorMetric("ServiceClientInvokeFailure", payload, mWeblabClientIdentifier);
                        // Thrown inside the try, so the IOException catch below retries it like a
                        // transport error.
                        throw new IOException(String.format(
                                "Service doesn't respond OK or No Content. Response message: %s. Detail: %s",
                                client.getResponseMessage(), payload));
                } // End switch

            } catch (ArrayIndexOutOfBoundsException e) {
                BundleCompat$BundleCompatBaseImpl.logErrorMetric("ServiceClientOkHttpException", e.getMessage(), mWeblabClientIdentifier);
                throw new IOException("OkHttp client threw an ArrayIndexOutOfBoundsException", e);
            } catch (IOException e) {
                // Only retry on IO errors.
                if (attemptnum >= mMaxNumOfRetries) {
                    BundleCompat$BundleCompatBaseImpl.logErrorMetric("ServiceClientInvokeMaxRetriesReachedFailure", e.getMessage(), mWeblabClientIdentifier);
                    throw e;
                }
            } finally {
                // Runs on every path, including returns. Close errors are ignored so they don't
                // replace the result or the exception already thrown (the JVM's HttpURLConnection throws
                // NullPointerException for a stream it has already closed).
                if (client != null) {
                    try {
                        if(client.getOutputStream() != null) {
                            client.getOutputStream().close();
                        }
                    } catch (IOException | RuntimeException e) {
                        // DO NOTHING
                    }
                    try {
                        if(client.getInputStream() != null) {
                            client.getInputStream().close();
                        }
                    } catch (IOException | RuntimeException e) {
                        // DO NOTHING
                    }
                    try {
                        if(client.getErrorStream() != null) {
                            client.getErrorStream().close();
                        }
                    } catch (IOException | RuntimeException e) {
                        // DO NOTHING
                    }
                    client.disconnect();
                }
            }

            // Reached only after a caught IOException with retries left. The next attempt starts
            // at once, with no delay.
            BundleCompat$BundleCompatBaseImpl.logMetric("ServiceClientInvokeRetries", mWeblabClientIdentifier);
            ++attemptnum;
        } // End while
    }

    /**
     * The whole body is read here, before the finally block closes the streams.
     */
    public final ServiceResponse createResponse(HttpURLConnection client) throws IOException {
        String payload = readPayload(client.getInputStream());
        // Header names are matched without regard to case, as Android's connection does; the
        // JVM's connection keeps them as the server spelled them and lists the status line
        // under a null name, which is left out.
        Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : client.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), header.getValue());
            }
        }
        return new ServiceResponse(headers, payload, mWeblabClientIdentifier);
    }

    /**
     * Reads until end of stream, so an empty stream gives "". The reader is closed even if reading
     * fails.
     */
    public final String readPayload(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, CHARSET_UTF_8));
        try {
            int count = 1024;
            char[] buf = new char[count];
            int i;
            while ((i = br.read(buf)) > 0) {
                sb.append(buf, 0, i);
            }
        } finally {
            br.close();
        }
        return sb.toString();

    }
}
