/*
 * Carries one mini-detail dwell report for an ad as an immutable event. Jackson builds it through
 * the annotated constructor from the "ad", "isDwellStarting" and "dwellDuration" properties and
 * skips unknown ones, and the ad is handed to BaseEvent. Lombok generates getters, toString,
 * equals and hashCode that include the BaseEvent state.
 */
package com.amazon.kso.blackbird.service.events.miniDetails;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Keep
public class MiniDetailReportEvent extends BaseEvent {
    /**
     * These names are shared by the constructor parameters and the accessor annotation, so each
     * JSON key is defined in one place.
     */
    public static final String PROP_IS_DWELL_STARTING   = "isDwellStarting";
    public static final String PROP_DWELL_DURATION      = "dwellDuration";

    public final boolean isDwellStarting;
    public final long dwellDuration;

    @JsonCreator
    public MiniDetailReportEvent(@JsonProperty("ad") BlackbirdAd ad,
                                 @JsonProperty(PROP_IS_DWELL_STARTING) boolean isDwellStarting,
                                 @JsonProperty(PROP_DWELL_DURATION) long dwellDuration) {
        super(ad);
        this.isDwellStarting = isDwellStarting;
        this.dwellDuration = dwellDuration;
    }

    /**
     * Lombok's generated equals calls canEqual on the other object, so this limits equality to
     * MiniDetailReportEvent instances and their subclasses.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof MiniDetailReportEvent;
    }

    /**
     * The explicit name keeps the key "isDwellStarting"; without it, Jackson would derive
     * "dwellStarting" from this is-prefixed boolean getter.
     */
    @JsonProperty(PROP_IS_DWELL_STARTING)
    public boolean isDwellStarting() {
        return isDwellStarting;
    }
}
