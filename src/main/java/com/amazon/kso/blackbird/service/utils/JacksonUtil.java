package com.amazon.kso.blackbird.service.utils;

import android.support.annotation.Keep;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Class helper to hold the object mapper used in the SDK.
 */

@Keep
public class JacksonUtil {

    /**
     * Every caller shares this one mapper, so configuring it changes serialization across the SDK.
     */
    public static final ObjectMapper mObjectMapper = new ObjectMapper();

    /**
     * Returns a singleton object mapper.
     */
    public static ObjectMapper getObjectMapper() {
        return mObjectMapper;
    }
}
