/*
 * Models an ad shown as a single image: accessibility text, an image URL and a click intent URL,
 * layered on the common BlackbirdAd fields. Jackson creates it from JSON through the annotated
 * constructor, which sends the shared fields to BlackbirdAd and keeps the image fields here. Its
 * PROP_ constants are reused by subclasses to keep JSON keys consistent.
 */
package com.amazon.kso.blackbird.service.ads;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class StaticImageAd extends BlackbirdAd {
  // JSON exposed property names
  public static final String PROP_ACCESSIBILITY_TEXT = "accessibilityText";
  /**
   * Public so that subclasses such as InlineAd can bind the same keys in their own constructors.
   */
  public static final String PROP_IMAGE_URL = "imageUrl";
  public static final String PROP_INTENT_URL = "intentUrl";

  public final String accessibilityText;
  public final String imageUrl;
  /**
   * Read from and written to the "intentUrl" key, not "clickIntentUrl"; see the annotated getter
   * below.
   */
  public final String clickIntentUrl;

  @JsonCreator
  public StaticImageAd(@JsonProperty("placementName") String placementName,
                       @JsonProperty("adRole") AdRole adRole,
                       @JsonProperty("ttlMinutes") long timeToLiveInMinutes,
                       @JsonProperty("expTime") long expirationTimeInMilliseconds,
                       @JsonProperty(PROP_ACCESSIBILITY_TEXT) String accessibilityText,
                       @JsonProperty(PROP_IMAGE_URL) String imageUrl,
                       @JsonProperty(PROP_INTENT_URL) String clickIntentUrl,
                       @JsonProperty("adId") String adId,
                       @JsonProperty("adVersion") String adVersion,
                       @JsonProperty("creativeId") String creativeId,
                       @JsonProperty("clickTrackingUrl") String clickTrackingUrl,
                       @JsonProperty("impressionUrl") String impressionUrl,
                       @JsonProperty("additionalAviaryMetadataJsonString") String additionalAviaryMetadataJsonString,
                       @JsonProperty("additionalBlackbirdMetadataJsonString") String additionalBlackbirdMetadataJsonString) {
    // The three image fields are not passed up; BlackbirdAd receives only the placement, role,
    // timing, identity, tracking and metadata values.
    super(placementName, adRole, timeToLiveInMinutes, expirationTimeInMilliseconds, adId, adVersion, creativeId, clickTrackingUrl, impressionUrl,
        additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
    this.accessibilityText = accessibilityText;
    this.imageUrl = imageUrl;
    this.clickIntentUrl = clickIntentUrl;
  }

  // Exposed in JSON under PROP_INTENT_URL rather than the field name
  @JsonProperty(PROP_INTENT_URL)
  public String getClickIntentUrl() {
    return clickIntentUrl;
  }

  @Override
  public boolean canEqual(Object o) {
    // Lombok's equals consults this. It makes a StaticImageAd unequal to an instance of
    // BlackbirdAd or of another sibling type.
    return o instanceof StaticImageAd;
  }
}
