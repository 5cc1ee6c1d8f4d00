/*
 * Defines the EPG ad registered under the JSON type "DynamicEpgAd"; on top of the EPG fields it
 * carries a title, a subtitle and a background colour. Its creator takes the full EPG parameter
 * list, passes all of it to EpgAd, and then sets its own three fields. equals, hashCode and
 * toString come from Lombok and include the superclass state.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class DynamicEpgAd extends EpgAd {

    /**
     * JSON keys for the three fields this subtype adds.
     */
    public static final String PROP_TITLE_TEXT = "titleText";
    public static final String PROP_SUBTITLE_TEXT = "subtitleText";
    public static final String PROP_BACKGROUND_COLOR = "backgroundColor";

    public final String titleText;
    public final String subtitleText;
    public final String backgroundColor;

    /**
     * Jackson matches arguments by key, not by position; a missing text key arrives as null, and a
     * missing position arrives as 0.
     */
    @JsonCreator
    public DynamicEpgAd(@JsonProperty(PROP_PLACEMENT_NAME) String placementName, @JsonProperty(PROP_AD_ROLE) AdRole adRole,
                        @JsonProperty(PROP_TTL_MINUTES) long ttlMinutes, @JsonProperty(PROP_EXP_TIME) long expirationTime, @JsonProperty("accessibilityText") String accessibilityText,
                        @JsonProperty("imageUrl") String imageUrl, @JsonProperty("intentUrl") String intentUrl, @JsonProperty(PROP_AD_ID) String adId,
                        @JsonProperty(PROP_AD_VERSION) String adVersion, @JsonProperty(PROP_CREATIVE_ID) String creativeId, @JsonProperty(PROP_CLICK_TRACKING_URL) String clickTrackingUrl,
                        @JsonProperty(PROP_IMPRESSION_URL) String impressionUrl, @JsonProperty(PROP_ADDITIONAL_AVIARY_METADATA_STRING) String additionalAviaryMetadataJsonString,
                        @JsonProperty(PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING) String additionalBlackbirdMetadataJsonString, @JsonProperty(PROP_POSITION) int position,
                        @JsonProperty(PROP_EPG_EVENT_TRACKING_URL) String epgEventTrackingUrl, @JsonProperty(PROP_MINI_DETAILS) AdMiniDetails miniDetails,
                        @JsonProperty(PROP_TITLE_TEXT) String titleText, @JsonProperty(PROP_SUBTITLE_TEXT) String subtitleText, @JsonProperty(PROP_BACKGROUND_COLOR) String backgroundColor) {
        // The first seventeen arguments are forwarded in the same order EpgAd declares them, so
        // the base class derives the expiry before this class sets its own fields.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId,
                adVersion, creativeId, clickTrackingUrl, impressionUrl,
                additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString, position, epgEventTrackingUrl, miniDetails);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Restricts equality to DynamicEpgAd instances, so an EpgAd of another subtype with equal
     * shared fields never compares equal.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof DynamicEpgAd;
    }
}
