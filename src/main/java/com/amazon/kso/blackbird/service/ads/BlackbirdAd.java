/*
 * Defines the shared base of the ad model, which Jackson reads from JSON polymorphically by the
 * "type" property. It holds the identifying, tracking and timing fields common to every ad. The
 * constructor fixes an absolute expiry time, either the one given or one computed from the TTL.
 * Subclasses reach this constructor through their own @JsonCreator constructors. Lombok generates
 * the getters and equals/hashCode, and the canEqual overrides in each class keep equality within
 * one concrete type.
 */
package com.amazon.kso.blackbird.service.ads;

import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amazon.kso.blackbird.service.BlackbirdCommonLegacyBase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.concurrent.TimeUnit;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A "type" of "LauncherAd" and a missing "type" both produce a StaticImageAd; every other listed
 * name maps to its class.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = StaticImageAd.class
)
@JsonSubTypes({
        @JsonSubTypes.Type(name = "LauncherAd", value = StaticImageAd.class),
        @JsonSubTypes.Type(name = "InlineAd", value = InlineAd.class),
        @JsonSubTypes.Type(name = "FeaturedRotatorAd", value = FeaturedRotatorAd.class),
        @JsonSubTypes.Type(name = "StaticEpgAd", value = StaticEpgAd.class),
        @JsonSubTypes.Type(name = "DynamicEpgAd", value = DynamicEpgAd.class)
})
@Keep
public abstract class BlackbirdAd extends BlackbirdCommonLegacyBase {
    // Parcelable creator built by the base class helper for this type, so ads can cross Android
    // process boundaries.
    public static final Parcelable.Creator<BlackbirdAd> CREATOR = BlackbirdCommonLegacyBase.getCreator(BlackbirdAd.class);
    // JSON key names shared by this class and the subclass creator parameters, so every subtype
    // reads the same keys.
    public static final String PROP_PLACEMENT_NAME = "placementName";
    public static final String PROP_AD_ROLE = "adRole";
    public static final String PROP_TTL_MINUTES = "ttlMinutes";
    public static final String PROP_EXP_TIME = "expTime";
    public static final String PROP_AD_ID = "adId";
    public static final String PROP_AD_VERSION = "adVersion";
    public static final String PROP_CREATIVE_ID = "creativeId";
    public static final String PROP_IMPRESSION_URL = "impressionUrl";
    public static final String PROP_CLICK_TRACKING_URL = "clickTrackingUrl";
    public static final String PROP_AD_CACHE_ID = "adCacheID";
    public static final String PROP_ADDITIONAL_AVIARY_METADATA_STRING = "additionalAviaryMetadataJsonString";
    public static final String PROP_ADDITIONAL_BLACKBIRD_METADATA_STRING = "additionalBlackbirdMetadataJsonString";

    public final String placementName;
    public final AdRole adRole;
    public final long ttlMinutes;
    // Absolute expiry in epoch milliseconds, always set by the constructor.
    public final long expirationTime;
    public final String adId;
    public final String adVersion;
    public final String creativeId;
    public final String clickTrackingUrl;
    public final String impressionUrl;
    public final String additionalAviaryMetadataJsonString;
    // Unlike the other metadata fields this one is not final, so it can be replaced after
    // construction.
    public String additionalBlackbirdMetadataJsonString;

    // Serialized as "adCacheID"; -1 means no cache id has been assigned.
    @JsonProperty(PROP_AD_CACHE_ID)
    public long cacheId = -1L;

    // Subclasses pass every argument straight through; the only transformation here is the expiry
    // time.
    public BlackbirdAd(String placementName, AdRole adRole, long ttlMinutes, long expirationTime, String adId,
                       String adVersion, String creativeId, String clickTrackingUrl, String impressionUrl,
                       String additionalAviaryMetadataJsonString, String additionalBlackbirdMetadataJsonString) {
        this.placementName = placementName;
        this.adRole = adRole;
        this.ttlMinutes = ttlMinutes;
        this.adId = adId;
        this.adVersion = adVersion;
        this.creativeId = creativeId;
        this.clickTrackingUrl = clickTrackingUrl;
        this.impressionUrl = impressionUrl;
        this.additionalAviaryMetadataJsonString = additionalAviaryMetadataJsonString;
        this.additionalBlackbirdMetadataJsonString = additionalBlackbirdMetadataJsonString;

        // A non-positive expiration time is derived from the TTL
        if (expirationTime <= 0L) {
            // For example, with ttlMinutes 30 the expiry becomes now + 1,800,000 ms; a TTL of 0
            // gives an expiry of now. A JSON ad without "expTime" gets 0 for that primitive
            // parameter from Jackson and so takes this branch.
            long now = System.currentTimeMillis();
            this.expirationTime = now + TimeUnit.MINUTES.toMillis(ttlMinutes);
        } else {
            this.expirationTime = expirationTime;
        }
    }

    // Lombok's equals calls other.canEqual(this), so each subclass overrides this to stop a
    // subtype from comparing equal to a different type.
    @Override
    public boolean canEqual(Object o) {
        return o instanceof BlackbirdAd;
    }

    // Exposes the field under the "expTime" key so serialization uses the same name the creators
    // read.
    @JsonProperty(PROP_EXP_TIME)
    public long getExpirationTime() {
        return expirationTime;
    }

    /**
     * Compares whether two BlackbirdAds are of the same creative
     *
     * @param that the ad to compare with
     * @return True, if They are of same creative.
     */
    public boolean isCreativelyEqual(@Nullable final BlackbirdAd that) {
        // Because && binds tighter than ||, this reads as identity, or a non-null that whose adId,
        // adVersion and creativeId all match. TextUtils.equals treats two nulls as equal, and
        // placement, role and times are ignored.
        return this == that || that != null
                && TextUtils.equals(this.adId, that.adId)
                && TextUtils.equals(this.adVersion, that.adVersion)
                && TextUtils.equals(this.creativeId, that.creativeId);
    }

    @Override
    public String toString() {
        // Reads each value through the Lombok-generated getters.
        return "BlackbirdAd(super=" + super.toString()
                + ", placementName=" + this.getPlacementName()
                + ", adRole=" + this.getAdRole()
                + ", ttlMinutes=" + this.getTtlMinutes()
                + ", expirationTime=" + this.getExpirationTime()
                + ", adId=" + this.getAdId()
                + ", adVersion=" + this.getAdVersion()
                + ", creativeId=" + this.getCreativeId()
                + ", impressionUrl=" + this.getImpressionUrl()
                + ", additionalAviaryMetadataJsonString=" + this.getAdditionalAviaryMetadataJsonString()
                + ", additionalBlackbirdMetadataJsonString=" + this.getAdditionalBlackbirdMetadataJsonString()
                + ", cacheId=" + this.getCacheId()
                + ")";
    }
}
