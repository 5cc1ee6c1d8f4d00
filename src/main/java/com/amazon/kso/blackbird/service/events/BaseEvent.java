/*
 * Common base for reported events. Each event is read and written as JSON with a "type"
 * discriminator naming the concrete subclass, and is also Parcelable through a shared CREATOR.
 * Every event holds the ad it concerns, fixed at construction. It also holds mutable context: the
 * source, the creation time, free-form info and metadata strings, a magnifier flag and the screen
 * state. Jackson falls back to GenericReportEvent when the type is absent, and it skips unknown
 * properties instead of failing on them.
 */
package com.amazon.kso.blackbird.service.events;

import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.ads.CheckedReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ClickReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.ViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredRowImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredRowViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileClickReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileImpressionReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileSelectionEndReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileSelectionStartReportEvent;
import com.amazon.kso.blackbird.service.events.ads.sponsoredTiles.SponsoredTileViewabilityReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.MiniDetailReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoErrorReportEvent;
import com.amazon.kso.blackbird.service.events.miniDetails.VideoStateReportEvent;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Keep
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = GenericReportEvent.class
)
@JsonSubTypes({
    // Each name must match the "type" value exactly. GenericReportEvent appears both here and as
    // the default, so it can also be named explicitly.
    @JsonSubTypes.Type(value = ClickReportEvent.class, name = "ClickReportEvent"),
    @JsonSubTypes.Type(value = ViewabilityReportEvent.class, name = "ViewabilityReportEvent"),
    @JsonSubTypes.Type(value = SelectionReportEvent.class, name = "SelectionReportEvent"),
    @JsonSubTypes.Type(value = CheckedReportEvent.class, name = "CheckedReportEvent"),
    @JsonSubTypes.Type(value = ImpressionReportEvent.class, name = "ImpressionReportEvent"),
    @JsonSubTypes.Type(value = MiniDetailReportEvent.class, name = "MiniDetailReportEvent"),
    @JsonSubTypes.Type(value = VideoErrorReportEvent.class, name = "VideoErrorReportEvent"),
    @JsonSubTypes.Type(value = VideoStateReportEvent.class, name = "VideoStateReportEvent"),
    @JsonSubTypes.Type(value = GenericReportEvent.class, name = "GenericReportEvent"),
    @JsonSubTypes.Type(value = UserInteractionReportEvent.class, name = "UserInteractionReportEvent"),
    @JsonSubTypes.Type(value = SponsoredRowImpressionReportEvent.class, name = "SponsoredRowImpressionReportEvent"),
    @JsonSubTypes.Type(value = SponsoredRowViewabilityReportEvent.class, name = "SponsoredRowViewabilityReportEvent"),
    @JsonSubTypes.Type(value = SponsoredTileSelectionStartReportEvent.class, name = "SponsoredTileSelectionStartReportEvent"),
    @JsonSubTypes.Type(value = SponsoredTileSelectionEndReportEvent.class, name = "SponsoredTileSelectionEndReportEvent"),
    @JsonSubTypes.Type(value = SponsoredTileClickReportEvent.class, name = "SponsoredTileClickReportEvent"),
    @JsonSubTypes.Type(value = SponsoredTileImpressionReportEvent.class, name = "SponsoredTileImpressionReportEvent"),
    @JsonSubTypes.Type(value = SponsoredTileViewabilityReportEvent.class, name = "SponsoredTileViewabilityReportEvent")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEvent extends BlackbirdCommonLegacyBase {
  // Parcelable needs a public static field named CREATOR. It is built by the inherited getCreator
  // for BaseEvent itself.
  public static final Parcelable.Creator<BaseEvent> CREATOR = getCreator(BaseEvent.class);
  // JSON key for the ad. Subclasses use it in @JsonProperty on their creator's ad parameter, as
  // GenericReportEvent does.
  public static final String PROP_AD = "ad";

  public String source;
  // Wall-clock milliseconds since the epoch, taken when the object is constructed. The field is
  // public and non-final, so a value read from JSON can replace it.
  public long creationTimestamp = System.currentTimeMillis();
  public String additionalInfo;
  public String eventMetadata;
  public String reportMetadata;
  // Boxed so that null can mean the state was not reported, which is different from false.
  public Boolean isScreenMagnifierEnabled;
  public ScreenState screenState;
  // Final and set only by the constructor, so every subclass must pass the ad up through super.
  public final BlackbirdAd ad;
  public BaseEvent(BlackbirdAd ad) {
    this.ad = ad;
  }

  // The str values are the wire form. name() still returns the constant names, such as SCREEN_ON.
  public enum ScreenState {
    SCREEN_ON("screenOn"), SCREEN_OFF("screenOff"), SCREEN_SAVER("screenSaver");
    public final String str;

    ScreenState(String str) {
      this.str = str;
    }

    @Override
    @JsonValue
    public String toString() {
      return str;
    }
  }

}
