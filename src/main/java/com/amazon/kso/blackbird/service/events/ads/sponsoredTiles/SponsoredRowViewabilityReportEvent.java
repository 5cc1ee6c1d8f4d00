/*
 * Reports how visible a sponsored row was. Jackson builds it from the row name and position plus a
 * viewability type, percentage and duration. The row-only base constructor leaves the tile fields
 * at -1 and null.
 */
package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.events.ads.ViewabilityType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class SponsoredRowViewabilityReportEvent extends SponsoredTileBaseEvent {

    /**
     * These key strings equal the field names, so the keys the creator reads match the names the
     * public fields are written under.
     */
    public static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    public static final String PROP_PERCENTAGE = "percentage";
    public static final String PROP_DURATION = "duration";

    public final ViewabilityType viewabilityType;

    /**
     * The value is stored as given with no range check, and a missing key leaves it at Jackson's
     * default of 0.
     */
    public final float percentage;

    public final long duration;

    @JsonCreator
    public SponsoredRowViewabilityReportEvent(
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition,
            @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
            @JsonProperty(PROP_PERCENTAGE) float percentage,
            @JsonProperty(PROP_DURATION) long duration) {
        super(rowName, rowPosition);

        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }
}
