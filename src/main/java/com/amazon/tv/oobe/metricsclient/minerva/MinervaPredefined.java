/*
 * Wraps each Minerva Predefined device field in a local enum constant, one per field. The metrics
 * client can then hold a list of them and add each one to an event with addPredefined.
 */
package com.amazon.tv.oobe.metricsclient.minerva;

import com.amazon.minerva.client.api.Predefined;

/**
 * Predefined over minerva metrics
 */
public enum MinervaPredefined {
    SOFTWARE_VERSION(Predefined.SOFTWARE_VERSION),
    BUILD_TYPE(Predefined.BUILD_TYPE),
    PLATFORM(Predefined.PLATFORM),
    MODEL(Predefined.MODEL),
    HARDWARE(Predefined.HARDWARE),
    DEVICE_TYPE(Predefined.DEVICE_TYPE),
    DEVICE_ID(Predefined.DEVICE_ID),
    CUSTOMER_ID(Predefined.CUSTOMER_ID),
    MARKETPLACE_ID(Predefined.MARKETPLACE_ID),
    COUNTRY_OF_RESIDENCE(Predefined.COUNTRY_OF_RESIDENCE),
    DEVICE_LANGUAGE(Predefined.DEVICE_LANGUAGE),
    OTA_GROUP_NAME(Predefined.OTA_GROUP_NAME),
    TIME_ZONE(Predefined.TIME_ZONE);

    /**
     * The library constant that is passed to addPredefined.
     */
    public final Predefined mPredefined;

    MinervaPredefined(Predefined predefined) {
        mPredefined = predefined;
    }
}
