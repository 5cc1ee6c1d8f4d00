/*
 * Serializes the whole request with the constructor's gson and sends the text under fixed service
 * and operation names, so the body's shape depends on that gson's settings rather than on code
 * here.
 */
package com.amazon.appstoretvservice.transform;

import com.amazon.CoralAndroidClient.ClientBase.ClientRequest;
import com.amazon.CoralAndroidClient.ClientBase.Marshaller;
import com.amazon.appstoretvservice.GetRestorableProductsRequest;
import com.amazon.appstoretvservice.api.AppstoreTVServiceClientImp;
import com.google.gson.Gson;

/**
 * Writes a GetRestorableProductsRequest as the JSON body of the service's GetRestorableProducts operation.
 */
public class GetRestorableProductsRequestMarshaller implements Marshaller<GetRestorableProductsRequest> {

    public static final String OPERATION_NAME = "GetRestorableProducts";

    public final Gson gson;

    public GetRestorableProductsRequestMarshaller(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public ClientRequest marshal(final GetRestorableProductsRequest input) {
        // Nothing is validated; a null input becomes the JSON text null.
        return new ClientRequest(AppstoreTVServiceClientImp.SERVICE_NAME, OPERATION_NAME, gson.toJson(input));
    }
}
