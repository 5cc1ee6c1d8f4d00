/*
 * Builds an immutable event for a whole sponsored row from only its row name and row position.
 * Jackson reads both from JSON using the base class key constants, and unknown keys are skipped.
 */
package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import android.support.annotation.Keep;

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
public class SponsoredRowImpressionReportEvent extends SponsoredTileBaseEvent {

    @JsonCreator
    public SponsoredRowImpressionReportEvent(
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition) {
        // The row-only base constructor sets tilePosition to -1 and adMetadata to null, because
        // this event names no tile.
        super(rowName, rowPosition);
    }
}
