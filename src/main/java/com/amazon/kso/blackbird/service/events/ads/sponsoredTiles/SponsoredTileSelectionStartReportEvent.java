/*
 * Marks the start of a tile's selection and carries only the tile's adMetadata, tile position, row
 * name and row position, bound from JSON by key. The matching end event adds the selection
 * duration.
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
public class SponsoredTileSelectionStartReportEvent extends SponsoredTileBaseEvent {

    @JsonCreator
    public SponsoredTileSelectionStartReportEvent(
            @JsonProperty(PROP_AD_METADATA) String tileId,
            @JsonProperty(PROP_TILE_POSITION) int tilePosition,
            @JsonProperty(PROP_ROW_NAME) String rowName,
            @JsonProperty(PROP_ROW_POSITION) int rowPosition) {
        // All four values go straight to the base class, and nothing is checked here.
        super(rowName, rowPosition, tilePosition, tileId);
    }
}
