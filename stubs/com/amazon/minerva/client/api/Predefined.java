// Stand-in for the Minerva metrics client's predefined keys: values the client fills in itself.
package com.amazon.minerva.client.api;

public enum Predefined {
    SOFTWARE_VERSION,
    BUILD_TYPE,
    PLATFORM,
    MODEL,
    HARDWARE,
    DEVICE_TYPE,
    DEVICE_ID,
    CUSTOMER_ID,
    MARKETPLACE_ID,
    COUNTRY_OF_RESIDENCE,
    DEVICE_LANGUAGE,
    OTA_GROUP_NAME,
    TIME_ZONE
}
