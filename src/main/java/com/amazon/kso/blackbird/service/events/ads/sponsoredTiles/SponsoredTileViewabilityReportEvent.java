/*
 * Reports how visible one sponsored tile was. It combines the tile and row coordinates kept in the
 * base class with a viewability type, percentage and duration bound from JSON by key.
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
public class SponsoredTileViewabilityReportEvent extends SponsoredTileBaseEvent {

    /**
     * These key strings match SponsoredRowViewabilityReportEvent's, so row and tile viewability
     * events use the same names for these three values.
     */
    public static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    public static final String PROP_PERCENTAGE = "percentage";
    public static final String PROP_DURATION = "duration";

    public final ViewabilityType viewabilityType;

    public final float percentage;

    public final long duration;

    /**
     * The viewability values follow the four coordinates, so a Java call lists tileId,
     * tilePosition, rowName and rowPosition first. Jackson binds by key, so JSON order does not
     * matter, and no value is range-checked.
     */
    @JsonCreator
    public SponsoredTileViewabilityReportEvent(
            @JsonProperty(PROP_AD_METADATA) String tileId,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition,
            @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
            @JsonProperty(PROP_PERCENTAGE) float percentage,
            @JsonProperty(PROP_DURATION) long duration) {
        super(rowName, rowPosition, tilePosition, tileId);

        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }
}
