/*
 * Parses the reply body with the constructor's gson and never returns null; malformed JSON is not
 * caught, so gson's exception reaches the caller.
 */
package com.amazon.appstoretvservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientResponse;
import com.amazon.CoralAndroidClient.ClientBase.Unmarshaller;
import com.amazon.appstoretvservice.GetContentWizardProductsResponse;
import com.google.gson.Gson;

/**
 * Reads the JSON answer of the GetContentWizardProducts operation. An empty answer gives a response with no
 * fields set.
 */
public class getContentWizardProductsActivityUnmarshaller implements Unmarshaller<GetContentWizardProductsResponse> {

    public final Gson gson;

    public getContentWizardProductsActivityUnmarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public GetContentWizardProductsResponse unmarshal(final ClientResponse response) {
        final String body = response.mBody;
        // Checked before parsing, since gson returns null for empty or whitespace-only input.
        if (body == null || body.trim().isEmpty()) {
            return new GetContentWizardProductsResponse();
        }
        final GetContentWizardProductsResponse result = gson.fromJson(body, GetContentWizardProductsResponse.class);
        // A body of literal null also parses to null, so it gets the same empty response.
        return result == null ? new GetContentWizardProductsResponse() : result;
    }
}
