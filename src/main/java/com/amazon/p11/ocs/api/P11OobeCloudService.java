/*
 * Declares a Retrofit endpoint that POSTs a flow composition request to the service root and names
 * the operation in the X-Amz-Target header.
 */
package com.amazon.p11.ocs.api;

import com.amazon.p11.ocs.GetFlowCompositionRequest;
import com.amazon.p11.ocs.GetFlowCompositionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface P11OobeCloudService {
    @POST("/")
    @Headers({"X-Amz-Target: com.amazon.p11.ocs.P11OobeCloudService.GetFlowComposition" })
    Call<GetFlowCompositionResponse> getFlowCompositionCall(@Body GetFlowCompositionRequest getFlowCompositionRequestContent);
}
