package com.amazon.kso.blackbird.service.events.ads;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Whether a viewability report says the ad met the viewability threshold or not. Written to
 * JSON as its str, like UserInteractionType.
 */
@Keep
public enum ViewabilityType {

    VIEWABLE("viewable"),
    NOT_VIEWABLE("notViewable");

    public final String str;

    ViewabilityType(final String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }

    @Override
    @JsonValue
    public String toString() {
        return getStr();
    }
}
