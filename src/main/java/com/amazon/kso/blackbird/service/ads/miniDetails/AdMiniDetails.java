/*
 * Base type for an ad's mini details in JSON. Jackson reads the "type" property to choose the
 * concrete subclass, and builds a CustomAdMiniDetails when that property is absent.
 */
package com.amazon.kso.blackbird.service.ads.miniDetails;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
@Keep
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = CustomAdMiniDetails.class
)
@JsonSubTypes({
    // Each name must match the incoming "type" string exactly.
    @JsonSubTypes.Type(value = CustomAdMiniDetails.class, name = "CustomAdMiniDetails"),
    @JsonSubTypes.Type(value = IdBasedAdMiniDetails.class, name = "IdBasedAdMiniDetails")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdMiniDetails {}
