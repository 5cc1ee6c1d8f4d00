/*
 * Holds the row and tile coordinates shared by the sponsored row and tile events here, fixed once
 * at construction in public final fields. Row events use the two-argument constructor and tile
 * events the four-argument one. Lombok's equality and toString also include BaseEvent's state.
 */
package com.amazon.kso.blackbird.service.events.ads.sponsoredTiles;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class SponsoredTileBaseEvent extends BaseEvent {

    public static final String PROP_ROW_POSITION = "rowPosition";

    public static final String PROP_ROW_NAME = "rowName";

    public static final String PROP_AD_METADATA = "adMetadata";

    public static final String PROP_TILE_POSITION = "tilePosition";

    public final String rowName;

    public final int rowPosition;

    public final int tilePosition;

    /**
     * Tile subclasses fill this from the JSON key adMetadata, which their parameters name tileId.
     */
    public final String adMetadata;

    public SponsoredTileBaseEvent(String rowName, int rowPosition) {
        super(null);
        this.rowName = rowName;
        this.rowPosition = rowPosition;
        // -1 marks that no tile applies, since the row events that use this constructor carry no
        // tile position.
        this.tilePosition = -1;
        this.adMetadata = null;
    }

    public SponsoredTileBaseEvent(String rowName, int rowPosition, int tilePosition, String adMetadata) {
        super(null);
        this.rowName = rowName;
        this.rowPosition = rowPosition;
        this.tilePosition = tilePosition;
        this.adMetadata = adMetadata;
    }
}
