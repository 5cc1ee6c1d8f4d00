/*
 * Reports a video playback error for an ad. Jackson builds the event from "ad" and "errorType" and
 * ignores unknown properties. errorType is read and written as the enum's string form through
 * @JsonValue. Lombok supplies getters, toString, equals and hashCode over the BaseEvent state plus
 * errorType.
 */
package com.amazon.kso.blackbird.service.events.miniDetails;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Keep
public class VideoErrorReportEvent extends BaseEvent {
    public static final String PROP_ERROR_TYPE  = "errorType";


    public final ErrorType errorType;

    @JsonCreator
    public VideoErrorReportEvent(@JsonProperty("ad") BlackbirdAd ad,
                                  @JsonProperty(PROP_ERROR_TYPE) ErrorType errorType) {
        super(ad);
        this.errorType = errorType;
    }

    /**
     * This keeps Lombok's equals from treating a different BaseEvent subclass with the same ad as
     * equal.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof VideoErrorReportEvent;
    }

    @AllArgsConstructor
    public enum ErrorType {
        INVALID_URL("InvalidUrl"),
        NETWORK_DISCONNECTED("NetworkDisconnected"),
        RENDERER_ERROR("RendererError"),
        UNEXPECTED("Unexpected"),;

        public final String str;
        @Override
        @JsonValue public String toString() {
            return this.str;
        }
    }
}
