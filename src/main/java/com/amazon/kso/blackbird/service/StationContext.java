/*
 * Parcelable value carrying one mutable enhancedAmazonId string, encoded through the JSON parcel
 * format of its base class.
 */
package com.amazon.kso.blackbird.service;

import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@Keep
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class StationContext extends BlackbirdCommonBase {
    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<StationContext> CREATOR = getCreator(StationContext.class);

    public static final String PROP_ENHANCED_AMAZON_ID = "enhancedAmazonId";

    public String enhancedAmazonId;

    /**
     * Having no no-arg constructor, Jackson builds instances through this one, binding the
     * enhancedAmazonId key.
     */
    @JsonCreator
    public StationContext(@JsonProperty("enhancedAmazonId") String enhancedAmazonId) {
        this.enhancedAmazonId = enhancedAmazonId;
    }

    public String getEnhancedAmazonId() {
        return enhancedAmazonId;
    }

    /**
     * The value can change after decoding, and Lombok's equals and hashCode include it.
     */
    public void setEnhancedAmazonId(String enhancedAmazonId) {
        this.enhancedAmazonId = enhancedAmazonId;
    }
}
