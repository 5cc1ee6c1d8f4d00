/*
 * Builds each outgoing call by serializing the whole request with the gson given to the
 * constructor and pairing the text with fixed service and operation names; no input field is
 * checked here.
 */
package com.amazon.appstoretvservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.appstoretvservice.GetContentWizardProductsRequest;
import com.amazon.appstoretvservice.api.AppstoreTVServiceClientImp;
import com.google.gson.Gson;

/**
 * Writes a GetContentWizardProductsRequest as the JSON body of the service's GetContentWizardProducts operation.
 */
public class GetContentWizardProductsRequestMarshaller implements Marshaller<GetContentWizardProductsRequest> {

    public static final String OPERATION_NAME = "GetContentWizardProducts";

    public final Gson gson;

    public GetContentWizardProductsRequestMarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(final GetContentWizardProductsRequest input) {
        // A null input is not rejected: gson.toJson(null) yields the text null as the body.
        return new ClientRequest(AppstoreTVServiceClientImp.SERVICE_NAME, OPERATION_NAME, gson.toJson(input));
    }
}
