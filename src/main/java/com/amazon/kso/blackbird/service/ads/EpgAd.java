/*
 * Defines an abstract EPG layer over StaticImageAd that adds a position, an EPG event tracking URL
 * and mini details. Concrete EPG subtypes call its creator with the full parameter list. It passes
 * the fields it shares with StaticImageAd up, in the order StaticImageAd expects, and keeps the
 * rest. It is not itself a registered JSON subtype.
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
public abstract class EpgAd extends StaticImageAd {
    public static final String PROP_MINI_DETAILS = "miniDetails";
    public static final String PROP_POSITION = "position";
    public static final String PROP_EPG_EVENT_TRACKING_URL = "epgEventTrackingUrl";

    /**
     * The only field here that is not final, so the position can be changed after the ad is built.
     */
    public int position;
    public final String epgEventTrackingUrl;
    public final AdMiniDetails miniDetails;

    /**
     * miniDetails is bound through Jackson as an AdMiniDetails object; a missing key leaves it
     * null.
     */
    @JsonCreator
    public EpgAd(@JsonProperty(PROP_PLACEMENT_NAME) String placementName, @JsonProperty(PROP_AD_ROLE) AdRole adRole,
                 @JsonProperty(PROP_TTL_MINUTES) long ttlMinutes, @JsonProperty(PROP_EXP_TIME) long expirationTime, @JsonProperty("accessibilityText") String accessibilityText,
                 @JsonProperty("imageUrl") String imageUrl, @JsonProperty("intentUrl") String intentUrl, @JsonProperty(PROP_AD_ID) String adId,
                 @JsonProperty(PROP_AD_VERSION) String adVersion, @JsonProperty(PROP_CREATIVE_ID) String creativeId, @JsonProperty(PROP_CLICK_TRACKING_URL) String clickTrackingUrl,
                 @JsonProperty(PROP_IMPRESSION_URL) String impressionUrl, @JsonProperty(PROP_ADDITIONAL_AVIARY_METADATA_STRING) String additionalAviaryMetadataJsonString,
                 @JsonProperty(PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING) String additionalBlackbirdMetadataJsonString, @JsonProperty(PROP_POSITION) int position,
                 @JsonProperty(PROP_EPG_EVENT_TRACKING_URL) String epgEventTrackingUrl, @JsonProperty(PROP_MINI_DETAILS) AdMiniDetails miniDetails) {
        // Passes the first fourteen arguments up unchanged; position, tracking URL and mini
        // details are kept only at this level.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId,
                adVersion, creativeId, clickTrackingUrl, impressionUrl,
                additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.position = position;
        this.epgEventTrackingUrl = epgEventTrackingUrl;
        this.miniDetails = miniDetails;
    }

    /**
     * Lets Lombok equality treat two EpgAd-typed objects as comparable, while subclasses narrow it
     * further.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof EpgAd;
    }
}
