/*
 * Reports a video player state change for an ad, with the playback position and total length, as
 * an immutable event. Jackson creates it through the annotated constructor from "ad", "state",
 * "currentPosition" and "totalDuration" and ignores unknown properties. The ad goes to BaseEvent
 * and the other values go to final fields. The State enum is exchanged as its lowercase string,
 * and Lombok adds getters, toString, equals and hashCode that include the BaseEvent state.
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
public class VideoStateReportEvent extends BaseEvent {
    public static final String PROP_STATE               = "state";
    public static final String PROP_CURRENT_POSITION    = "currentPosition";
    public static final String PROP_TOTAL_DURATION      = "totalDuration";

    public final State state;
    /**
     * Position and duration are plain longs with no unit or range check here. Under Jackson's
     * default settings, JSON input missing either one gives 0.
     */
    public final long currentPosition;
    public final long totalDuration;

    @JsonCreator
    public VideoStateReportEvent(@JsonProperty("ad") BlackbirdAd ad,
                                 @JsonProperty(PROP_STATE)State state,
                                 @JsonProperty(PROP_CURRENT_POSITION) long currentPosition,
                                 @JsonProperty(PROP_TOTAL_DURATION) long totalDuration) {
        super(ad);
        this.state = state;
        this.currentPosition = currentPosition;
        this.totalDuration = totalDuration;
    }

    /**
     * This restricts Lombok's equals to VideoStateReportEvent instances, so the position and
     * duration fields are always part of the comparison.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof VideoStateReportEvent;
    }

    @AllArgsConstructor
    public enum State {
        PREPARING("preparing"),
        PREPARED("prepared"),
        START("start"),
        STOP("stop"),
        PAUSE("pause"),
        RESUME("resume"),
        COMPLETE("complete"),
        REPLAY("replay"),;

        public final String str;
        @Override
        @JsonValue public String toString() {
            return this.str;
        }
    }
}
