/*
 * Models an EPG ad that also carries an image URL for its unfocused state. Jackson deserializes it
 * through the annotated constructor. That constructor forwards the common ad fields plus position,
 * the EPG event tracking URL and mini details to EpgAd, and stores only unfocusedImageUrl here.
 * Lombok generates accessors, equality and toString that include superclass fields.
 */
package com.amazon.kso.blackbird.service.ads;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.miniDetails.AdMiniDetails;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Because unknown properties are ignored, a JSON key with a misspelled name is silently dropped
 * and its parameter receives null or zero rather than causing an error.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public class StaticEpgAd extends EpgAd {

  // JSON exposed property names
  public static final String PROP_UNFOCUSED_IMAGE_URL = "unfocusedImageUrl";

  public final String unfocusedImageUrl;

  /**
   * Here the image and intent keys are string literals rather than StaticImageAd's constants.
   * Renaming a constant therefore does not update this class.
   */
  @JsonCreator
  public StaticEpgAd(@JsonProperty( "placementName" ) String placementName, @JsonProperty("adRole") AdRole adRole,
                                                        @JsonProperty( "ttlMinutes" ) long timeToLiveInMinutes,
                                                        @JsonProperty("expTime") long expirationTimeInMilliseconds,
                                                        @JsonProperty( "accessibilityText" ) String accessibilityText,
                                                        @JsonProperty( "imageUrl" ) String imageUrl,
                                                        @JsonProperty( "intentUrl" ) String clickIntentUrl,
                                                        @JsonProperty( "adId" ) String adId,
                                                        @JsonProperty( "adVersion" ) String adVersion,
                                                        @JsonProperty( "creativeId" ) String creativeId,
                                                        @JsonProperty( "clickTrackingUrl") String clickTrackingUrl,
                                                        @JsonProperty( "impressionUrl") String impressionUrl,
                                                        @JsonProperty("additionalAviaryMetadataJsonString") String additionalAviaryMetadataJsonString,
                                                        @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString,
                                                        @JsonProperty( "position" ) int position,
                                                        @JsonProperty( "epgEventTrackingUrl" ) String epgEventTrackingUrl,
                                                        @JsonProperty( "miniDetails" ) AdMiniDetails miniDetails,
                                                        @JsonProperty( PROP_UNFOCUSED_IMAGE_URL ) String unfocusedImageUrl ) {
    // The last three arguments go to EpgAd; the leading fourteen follow the same order used by
    // StaticImageAd's constructor.
    super(placementName, adRole, timeToLiveInMinutes, expirationTimeInMilliseconds, accessibilityText, imageUrl, clickIntentUrl, adId, adVersion, creativeId,
            clickTrackingUrl,
            impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString, position, epgEventTrackingUrl, miniDetails);
    // The only state this subclass adds, so equality between two StaticEpgAds differs from EpgAd
    // equality only by this URL.
    this.unfocusedImageUrl = unfocusedImageUrl;
  }

  /**
   * Restricts Lombok-generated equals so that an EpgAd and a StaticEpgAd with equal shared fields
   * still compare unequal in both directions.
   */
  @Override
  public boolean canEqual(Object o) {
    return o instanceof StaticEpgAd;
  }
}
