package com.amazon.appstoretvservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.GsonAdapters.ByteBufferToBase64TypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.ByteBuffer;

/**
 * Client of the app-store TV service. The marshallers and unmarshallers of its operations share
 * this client's gson, which writes binary fields as Base64.
 */
public class AppstoreTVServiceClientImp extends ClientBase {

    public static final String SERVICE_NAME = "AppstoreTVService";

    public final Gson gson;

    public AppstoreTVServiceClientImp() {
        super(SERVICE_NAME);
        this.gson = new GsonBuilder()
                .registerTypeHierarchyAdapter(ByteBuffer.class, new ByteBufferToBase64TypeAdapter())
                .create();
    }
}
