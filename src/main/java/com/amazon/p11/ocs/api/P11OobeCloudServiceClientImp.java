/*
 * Implements the flow composition service by forwarding every call to a Retrofit-generated
 * instance of the same interface, so callers can depend on this class while the wrapped instance
 * does the HTTP work.
 */
package com.amazon.p11.ocs.api;

import com.amazon.CoralAndroidClient.GsonAdapters.ByteBufferToBase64TypeAdapter;
import com.amazon.p11.ocs.GetFlowCompositionRequest;
import com.amazon.p11.ocs.GetFlowCompositionResponse;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;

import retrofit2.Call;

public class P11OobeCloudServiceClientImp implements P11OobeCloudService {
    public final P11OobeCloudService retrofitClient;

    public P11OobeCloudServiceClientImp(P11OobeCloudService retrofitClient) {
        this.retrofitClient = retrofitClient;

        new GsonBuilder()
                .registerTypeHierarchyAdapter(ByteBuffer.class, new ByteBufferToBase64TypeAdapter())
                .create();

    }

    @Override
    public Call<GetFlowCompositionResponse> getFlowCompositionCall(GetFlowCompositionRequest getFlowCompositionRequestContent){
        // Returns the wrapped Call without running it; the request is sent only when the caller
        // executes or enqueues it.
        return this.retrofitClient.getFlowCompositionCall(getFlowCompositionRequestContent);
    }
}
