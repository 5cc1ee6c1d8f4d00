/*
 * Posts a JSON account-creation request over HTTPS and keeps the parsed reply for later reads.
 * createAccount builds the body and opens a connection to the fixed URL, or to the host named by
 * the panda.endpoint system property. doPost writes the body and hands the connection to
 * readPandaResponse, which records the status, headers and body in instance fields. Only a 200
 * reply yields a body; it is parsed into mPandaCreatedAccountInfo, which getAccountCustomerId and
 * getAccountAccessToken read, so those two return values only after createAccount returns true.
 * Each request overwrites the recorded response fields.
 */
package com.amazon.tv.oobe.fragments.account;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.Charsets;
import org.json.JSONException;
import org.json.JSONObject;

public class PandaManager {
    private static final String TAG = PandaManager.class.getSimpleName();

    private static final String HTTP_MIME_JSON = "application/json";
    private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";

    private static final String PANDA_JSON_PROP_EMAIL = "email";
    private static final String PANDA_JSON_PROP_USERNAME = "full_name";
    private static final String PANDA_JSON_PROP_PASSWORD = "password";

    private static final String PANDA_JSON_PROP_CUSTOMER_ID = "customer_id";
    private static final String PANDA_JSON_PROP_ACCESS_TOKEN = "access_token";

    private static final String PANDA_CREATE_ACCOUNT_URL = "https://api.panda.example/auth/create/account";
    /**
     * The system property "panda.endpoint", for example https://127.0.0.1:8443, points the request
     * at that host instead.
     */
    public static final String ENDPOINT_PROPERTY = "panda.endpoint";

    /**
     * Both timeouts are in milliseconds: 10 seconds to read and 15 seconds to connect.
     */
    private static final int HTTP_CONNECTION_READ_TIMEOUT = 10000;
    private static final int HTTP_CONNECTION_TIMEOUT = 15000;

    /**
     * Parsed reply of the last successful createAccount; null before any call, after a failed one,
     * or after reset.
     */
    private JSONObject mPandaCreatedAccountInfo;
    private URL mPandaUrl;
    private Properties mPandaHeaders;
    private String mPandaRequestMethod;
    private int mPandaResponseCode;
    private String mPandaResponseMessage = "";
    private String mPandaResponseJSON;
    private String mPandaContentEncoding;

    /**
     * Builds a body with email, password and full_name keys, sending the user name as full_name.
     * Returns null if JSONObject rejects a value, and createAccount then sends nothing.
     */
    private String createPandaDataString(String userName, String password, String emailAddress) {
        String pandaDataAsString = null;
        try {
            JSONObject pandaData = new JSONObject();
            pandaData.put(PANDA_JSON_PROP_EMAIL, emailAddress);
            pandaData.put(PANDA_JSON_PROP_PASSWORD, password);
            pandaData.put(PANDA_JSON_PROP_USERNAME, userName);
            pandaDataAsString = pandaData.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception creating Panda data string " + e.getMessage());
        }
        return pandaDataAsString;
    }

    /**
     * Logs the recorded request and response only on non-user builds, reading the fields set by
     * readPandaResponse. Headers are logged one per line, and the body only as a length.
     */
    private void logPandaResponse() {
        if (!Utils.isUserBuild()) {
            Log.i(TAG, "======================= Panda Response start ========================");
            if (mPandaUrl != null) {
                Log.i(TAG, "URL: " + mPandaUrl.toString());
            }
            Log.i(TAG, "Panda Method: " + mPandaRequestMethod);
            Log.i(TAG, "Panda ResponseCode: " + mPandaResponseCode);
            Log.i(TAG, "Panda ResponseMessage: " + mPandaResponseMessage);
            if (mPandaHeaders != null) {
                Log.i(TAG, String.format("Panda   Headers (%d):", Integer.valueOf(mPandaHeaders.size())));
                for (Map.Entry<Object, Object> header : mPandaHeaders.entrySet()) {
                    Log.i(TAG, String.format("Panda %s: '%s'", header.getKey(), header.getValue()));
                }
            }
            if (mPandaResponseJSON != null && !mPandaResponseJSON.isEmpty()) {
                // The response carries the account's access token, so only its size is logged
                Log.i(TAG, "Panda JSON: " + mPandaResponseJSON.length() + " characters");
            }
            Log.i(TAG, "======================= Panda Response end ========================");
        }
    }

    /**
     * Clears both the recorded response and the parsed account, so both getters return null until
     * a new createAccount succeeds.
     */
    void reset() {
        clearPandaResponseInfo();
        mPandaCreatedAccountInfo = null;
    }

    void clearPandaResponseInfo() {
        mPandaUrl = null;
        mPandaHeaders = null;
        mPandaRequestMethod = null;
        mPandaResponseMessage = "";
        mPandaResponseCode = 0;
        mPandaResponseJSON = null;
        mPandaContentEncoding = null;
    }

    /**
     * Redirects are not followed, so a 3xx reply reaches readPandaResponse as a non-200 code and
     * counts as failure. Returns null if opening the connection throws, and doPost then does
     * nothing and returns null.
     */
    private HttpsURLConnection getNewConnection(URL endPoint) {
        HttpsURLConnection conn = null;
        try {
            conn = (HttpsURLConnection) endPoint.openConnection();
            conn.setReadTimeout(HTTP_CONNECTION_READ_TIMEOUT);
            conn.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty(HTTP_HEADER_CONTENT_TYPE, HTTP_MIME_JSON);
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException:", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException:", e);
        }

        return conn;
    }

    private String readPandaResponse(HttpsURLConnection conn) throws IOException {
        try {
            // Cleared first so that fields from a previous request never mix with this one.
            this.clearPandaResponseInfo();
            mPandaUrl = conn.getURL();
            mPandaRequestMethod = conn.getRequestMethod();
            mPandaResponseCode = conn.getResponseCode();
            mPandaResponseMessage = conn.getResponseMessage();
            mPandaContentEncoding = conn.getContentEncoding();

            mPandaHeaders = new Properties();
            // Each header becomes one property with its values joined by |, so two Set-Cookie
            // values a and b give "a|b". The entry with a null key, which HttpURLConnection uses
            // for the status line, is skipped.
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                String propName = entry.getKey();
                List<String> propValue = entry.getValue();
                if (propName != null && propValue != null) {
                    mPandaHeaders.setProperty(propName, TextUtils.join("|", propValue));
                }
            }

            if (mPandaResponseCode == HttpsURLConnection.HTTP_OK) {

                InputStream inStream = conn.getInputStream();
                try {
                    // Read the response into a String
                    StringBuilder jsonStringBldr = new StringBuilder();
                    InputStreamReader inputStreamReader;
                    // Only a gzip Content-Encoding is unwrapped; any other named encoding is read
                    // as is, and the reader uses the platform default charset.
                    if (mPandaContentEncoding != null) {
                        inputStreamReader = new InputStreamReader("gzip".equalsIgnoreCase(mPandaContentEncoding)
                                ? new GZIPInputStream(inStream) : inStream);
                    } else {
                        inputStreamReader = new InputStreamReader(inStream);
                    }
                    BufferedReader buffReader = new BufferedReader(inputStreamReader);
                    String lineRead;
                    // Lines are appended without their line breaks, which JSON parsing does not
                    // need.
                    while ((lineRead = buffReader.readLine()) != null) {
                        jsonStringBldr.append(lineRead);
                    }
                    mPandaResponseJSON = jsonStringBldr.toString();
                } finally {
                    inStream.close();
                }

            } else {
                // Any other status leaves the body null, so createAccount returns false; the
                // recorded response is logged.
                Log.e(TAG, "Panda HTTP response code " + mPandaResponseCode);
                mPandaResponseJSON = null;
                this.logPandaResponse();
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException " + e
                    + " Unable to read Panda response due to unsupported character encoding: "
                    + mPandaContentEncoding);
            this.logPandaResponse();
        } catch (Throwable t) {
            // Any other failure is logged and reported through UnhandledException.
            // mPandaResponseJSON stays null unless the body was fully read before the failure.
            Log.e(TAG, "Panda response error.");
            this.logPandaResponse();
            UnhandledException.onException(TAG, t);
        }
        return mPandaResponseJSON;
    }

    private String doPost(HttpsURLConnection conn, String outputData) {
        String result = null;
        if (conn != null) {
            OutputStream os = null;
            BufferedWriter writer = null;
            try {
                // The body is written and its streams closed before the response is read, as
                // HttpURLConnection needs for a POST. getOutputStream already opens the
                // connection, so the later connect call is ignored.
                conn.setRequestMethod("POST");
                os = conn.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(os, Charsets.UTF_8.name()));
                writer.write(outputData);
                writer.close();
                os.close();
                conn.connect();
                result = readPandaResponse(conn);
            } catch (ProtocolException e) {
                // On a send failure the recorded response is logged, and everything is reset
                // before returning null, including any earlier parsed account.
                Log.e(TAG, "ProtocolException:", e);
                this.logPandaResponse();
                reset();
                return null;
            } catch (IOException e) {
                Log.e(TAG, "IOException:", e);
                this.logPandaResponse();
                reset();
                return null;
            } finally {
                Utils.closeStream(writer);
                Utils.closeStream(os);
                // The connection is dropped on every path, so each request uses a fresh connection
                // from getNewConnection.
                conn.disconnect();
            }
        }
        return result;
    }

    public boolean createAccount(String userName, String password, String emailAddress) {
        try {
            // Cleared first so that an account left from an earlier call never makes this call
            // return true.
            mPandaCreatedAccountInfo = null;
            String pandaData = createPandaDataString(userName, password, emailAddress);
            if (pandaData != null) {
                URL url = new URL(PANDA_CREATE_ACCOUNT_URL);
                String endpoint = System.getProperty(ENDPOINT_PROPERTY);
                HttpsURLConnection conn = getNewConnection(TextUtils.isEmpty(endpoint) ? url
                        : new URL(new URL(endpoint), url.getPath()));
                String apiReturn = doPost(conn, pandaData);
                if (apiReturn != null) {
                    // A body that is not a JSON object throws JSONException here, which leaves the
                    // field null and the result false.
                    mPandaCreatedAccountInfo = new JSONObject(apiReturn);
                }
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException (Panda Create Account URL " + PANDA_CREATE_ACCOUNT_URL
                    + "): " + e);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException trying to parse Panda's newAccountInfo : " + e.getMessage());
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
        return mPandaCreatedAccountInfo != null;
    }

    /**
     * Returns null when no account was parsed, or when the reply lacks customer_id, which
     * getString reports by throwing.
     */
    public String getAccountCustomerId() {
        String customerId = null;
        try {
            if (mPandaCreatedAccountInfo != null) {
                customerId = mPandaCreatedAccountInfo.getString(PANDA_JSON_PROP_CUSTOMER_ID);
            }
        } catch (JSONException e) {
            Log.e(TAG,
                    "JSONException trying to get customer ID from Panda account info : "
                            + e.getMessage());
        }
        return customerId;
    }

    /**
     * Follows the same rules as getAccountCustomerId, for the access_token key.
     */
    public String getAccountAccessToken() {
        String accessToken = null;
        try {
            if (mPandaCreatedAccountInfo != null) {
                accessToken = mPandaCreatedAccountInfo.getString(PANDA_JSON_PROP_ACCESS_TOKEN);
            }
        } catch (JSONException e) {
            Log.e(TAG,
                    "JSONException trying to get access token from Panda account info : "
                            + e.getMessage());
        }
        return accessToken;
    }
}
