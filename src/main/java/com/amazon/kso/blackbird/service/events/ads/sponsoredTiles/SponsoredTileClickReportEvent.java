/*
 * Records a click on one sponsored tile. Jackson builds it from the tile's adMetadata value, tile
 * position, row name and row position, all stored in the base class.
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
public class SponsoredTileClickReportEvent extends SponsoredTileBaseEvent {

    @JsonCreator
    public SponsoredTileClickReportEvent(
            @JsonProperty(PROP_AD_METADATA) String tileId,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition) {
        // The base takes row values first, while this creator takes tile values first. Swapping
        // them in a Java call still compiles, because the String and int types line up.
        super(rowName, rowPosition, tilePosition, tileId);
    }
}
