/*
 * Request context for EPG ads: a list of station contexts plus a channel position. It is chosen
 * when "type" is "EpgAdRequestContext".
 */
package com.amazon.kso.blackbird.service.ads.adContexts;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.StationContext;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@JsonIgnoreProperties( ignoreUnknown = true )
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public class EpgAdRequestContext extends AdRequestContext {

  // JSON exposed property names
  public static final String PROP_STATION_CONTEXTS = "stationContexts";
  public static final String PROP_CHANNEL_POSITION = "channelPosition";

  /**
   * Null when the JSON omits the key; nothing here replaces it with an empty list.
   */
  public final List<StationContext> stationContexts;
  /**
   * A primitive, so a missing "channelPosition" becomes 0 rather than null.
   */
  public final int channelPosition;

  @JsonCreator
  public EpgAdRequestContext(@JsonProperty( PROP_STATION_CONTEXTS ) List<StationContext> stationContexts, @JsonProperty( PROP_CHANNEL_POSITION ) int channelPosition ) {
    this.stationContexts = stationContexts;
    this.channelPosition = channelPosition;
  }
}
