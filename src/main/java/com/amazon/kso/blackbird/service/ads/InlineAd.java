/*
 * Models an inline ad: a static image ad with two extra JSON properties, a mini-details object and
 * a header string. Jackson builds it through the annotated constructor, which passes every
 * inherited property to StaticImageAd and keeps the two new ones here. Lombok's generated equals,
 * hashCode and toString also cover the superclass state.
 */
package com.amazon.kso.blackbird.service.ads;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.miniDetails.CustomAdMiniDetails;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode( callSuper = true )
@ToString( callSuper = true )
public class InlineAd extends StaticImageAd {

  // JSON exposed property names
  public static final String PROP_MINI_DETAILS = "miniDetails";
  public static final String PROP_HEADER = "header";

  /**
   * Nested mini-details object read from the "miniDetails" property; it is null when the JSON
   * omits it.
   */
  public final CustomAdMiniDetails miniDetails;
  public final String header;

  /**
   * The image-related names reuse the PROP_ constants inherited from StaticImageAd, so both
   * classes read the same JSON keys.
   */
  @JsonCreator
  public InlineAd(@JsonProperty( "placementName" ) String placementName, @JsonProperty("adRole") AdRole adRole,
                  @JsonProperty( "ttlMinutes" ) long timeToLiveInMinutes,
                  @JsonProperty("expTime") long expirationTimeInMilliseconds,
                  @JsonProperty( PROP_ACCESSIBILITY_TEXT ) String accessibilityText,
                  @JsonProperty( PROP_IMAGE_URL ) String imageUrl,
                  @JsonProperty( PROP_INTENT_URL ) String clickIntentUrl,
                  @JsonProperty( "adId" ) String adId,
                  @JsonProperty( "adVersion" ) String adVersion,
                  @JsonProperty( "creativeId" ) String creativeId,
                  @JsonProperty( "clickTrackingUrl") String clickTrackingUrl,
                  @JsonProperty( "impressionUrl") String impressionUrl,
                  @JsonProperty("additionalAviaryMetadataJsonString") String additionalAviaryMetadataJsonString,
                  @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString,
                  @JsonProperty( PROP_MINI_DETAILS ) CustomAdMiniDetails miniDetails,
                  @JsonProperty( PROP_HEADER ) String header ) {

    // The superclass must receive the arguments in its own declared order; swapping two same-typed
    // strings here would compile but misplace values.
    super( placementName, adRole, timeToLiveInMinutes, expirationTimeInMilliseconds, accessibilityText, imageUrl, clickIntentUrl, adId, adVersion, creativeId,
            clickTrackingUrl,
            impressionUrl, additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
    this.miniDetails = miniDetails;
    this.header = header;
  }

  /**
   * Lombok's equals calls other.canEqual(this), so a plain StaticImageAd never equals an InlineAd
   * even when their shared fields match. That keeps equality symmetric across the hierarchy.
   */
  @Override
  public boolean canEqual(Object o) {
    return o instanceof InlineAd;
  }
}
