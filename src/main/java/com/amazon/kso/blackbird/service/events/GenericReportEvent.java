/*
 * Fallback event type that carries only an ad and a free-form eventName. Jackson builds it
 * whenever a BaseEvent's "type" is missing.
 */
package com.amazon.kso.blackbird.service.events;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.fasterxml.jackson.annotation.JsonCreator;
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
public class GenericReportEvent extends BaseEvent {
  public static final String PROP_EVENT_NAME = "eventName";
  public final String eventName;

  /**
   * Either argument may be null when the JSON lacks that key. The ad goes to BaseEvent, which
   * holds it as a final field.
   */
  @JsonCreator
  public GenericReportEvent(
      @JsonProperty(PROP_AD) final BlackbirdAd ad,
      @JsonProperty(PROP_EVENT_NAME) final String eventName) {
    super(ad);
    this.eventName = eventName;
  }
}
