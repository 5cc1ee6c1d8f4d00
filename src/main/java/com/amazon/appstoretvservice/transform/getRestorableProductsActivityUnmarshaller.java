/*
 * Maps a reply to a GetRestorableProductsResponse using the injected gson and always hands back a
 * non-null result; only malformed JSON escapes, as gson's parse exception.
 */
package com.amazon.appstoretvservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.appstoretvservice.GetRestorableProductsResponse;
import com.google.gson.Gson;

/**
 * Reads the JSON answer of the GetRestorableProducts operation. An empty answer gives a response with no
 * fields set.
 */
public class getRestorableProductsActivityUnmarshaller implements Unmarshaller<GetRestorableProductsResponse> {

    public final Gson gson;

    public getRestorableProductsActivityUnmarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public GetRestorableProductsResponse unmarshal(final ClientResponse response) {
        final String body = response.mBody;
        // Gson yields null for a null, empty or whitespace-only string, so these are answered up
        // front.
        if (body == null || body.trim().isEmpty()) {
            return new GetRestorableProductsResponse();
        }
        final GetRestorableProductsResponse result = gson.fromJson(body, GetRestorableProductsResponse.class);
        // The JSON literal null parses to null too; it is replaced by an empty response.
        return result == null ? new GetRestorableProductsResponse() : result;
    }
}
