/*
 * Defines the ad registered under the JSON type "FeaturedRotatorAd": a static image ad that also
 * carries a video URL and a logo URL. Its creator forwards the shared fields to StaticImageAd and
 * keeps the two URLs. Lombok supplies the accessors, equality and toString, including the
 * superclass state.
 */
package com.amazon.kso.blackbird.service.ads;

import android.support.annotation.Keep;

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
public class FeaturedRotatorAd extends StaticImageAd {
    /**
     * JSON keys for the two media URLs this subtype adds.
     */
    public static final String PROP_VIDEO_URL = "videoUrl";
    public static final String PROP_LOGO_URL = "logoUrl";

    public final String videoUrl;
    public final String logoUrl;

    /**
     * In Java calls, videoUrl and logoUrl come between intentUrl and adId, unlike the superclass
     * order; Jackson binds by key, so JSON field order does not matter.
     */
    @JsonCreator
    public FeaturedRotatorAd(@JsonProperty(PROP_PLACEMENT_NAME) String placementName,
                             @JsonProperty(PROP_AD_ROLE) AdRole adRole,
                             @JsonProperty(PROP_TTL_MINUTES) long ttlMinutes,
                             @JsonProperty(PROP_EXP_TIME) long expirationTime,
                             @JsonProperty("accessibilityText") String accessibilityText,
                             @JsonProperty("imageUrl") String imageUrl,
                             @JsonProperty("intentUrl") String intentUrl,
                             @JsonProperty(PROP_VIDEO_URL) String videoUrl,
                             @JsonProperty(PROP_LOGO_URL) String logoUrl,
                             @JsonProperty(PROP_AD_ID) String adId,
                             @JsonProperty(PROP_AD_VERSION) String adVersion,
                             @JsonProperty(PROP_CREATIVE_ID) String creativeId,
                             @JsonProperty(PROP_CLICK_TRACKING_URL) String clickTrackingUrl,
                             @JsonProperty(PROP_IMPRESSION_URL) String impressionUrl,
                             @JsonProperty(PROP_ADDITIONAL_AVIARY_METADATA_STRING) String additionalAviaryMetadataJsonString,
                             @JsonProperty(PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING) String additionalBlackbirdMetadataJsonString) {
        // videoUrl and logoUrl are left out of this call, so the superclass receives its usual
        // fourteen arguments in its own order.
        super(placementName, adRole, ttlMinutes, expirationTime, accessibilityText, imageUrl, intentUrl, adId,
                adVersion, creativeId, clickTrackingUrl, impressionUrl,
                additionalAviaryMetadataJsonString, additionalBlackbirdMetadataJsonString);
        this.videoUrl = videoUrl;
        this.logoUrl = logoUrl;
    }

    /**
     * Keeps a FeaturedRotatorAd from comparing equal to a plain StaticImageAd with the same shared
     * fields.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof FeaturedRotatorAd;
    }
}
