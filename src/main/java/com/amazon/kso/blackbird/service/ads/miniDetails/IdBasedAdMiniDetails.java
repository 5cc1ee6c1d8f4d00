/*
 * Mini details that identify the ad by a reference instead of content: an id plus an idType that
 * qualifies it. Both are final and set once in the constructor, whose parameters are named for the
 * JSON keys "idType" and "id".
 */
package com.amazon.kso.blackbird.service.ads.miniDetails;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Keep
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdBasedAdMiniDetails extends AdMiniDetails {
  public static final String PROP_ID_TYPE = "idType";
  public static final String PROP_ID = "id";
  public final String idType;
  public final String id;

  public IdBasedAdMiniDetails(
      @JsonProperty(PROP_ID_TYPE) final String idType,
      @JsonProperty(PROP_ID) final String id
  ) {
    this.idType = idType;
    this.id = id;
  }
}
