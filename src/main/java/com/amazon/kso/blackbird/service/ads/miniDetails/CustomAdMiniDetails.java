/*
 * Mini details given directly as content: a headline, a description and an image, with optional
 * video URLs and a fade-in delay. Jackson builds the object through the five-argument creator and
 * maps each JSON key named by a PROP_ constant to a final field. The delay is a mutable field
 * outside the creator. Lombok generates getters, equality that includes the superclass, and
 * toString.
 */
package com.amazon.kso.blackbird.service.ads.miniDetails;

import android.support.annotation.Keep;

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
public class CustomAdMiniDetails extends AdMiniDetails {
  public static final String PROP_HEADLINE = "headline";
  public static final String PROP_DESCRIPTION = "description";
  public static final String PROP_IMAGE_URL = "imageUrl";
  public static final String PROP_VIDEO_SOURCE_URL = "videoSourceUrl";
  public static final String PROP_VIDEO_STREAM_URL = "videoStreamUrl";
  public static final String PROP_VIDEO_FADE_IN_DELAY_MILLISECOND = "videoFadeInDelayMilliSecond";

  public final String headline;
  public final String description;
  public final String imageUrl;
  public final String videoSourceUrl;
  public final String videoStreamUrl;
  /**
   * Milliseconds. It stays at 1000 when the object is built in code or when the JSON omits it.
   */
  public long videoFadeInDelayMilliSecond = 1000;

  /**
   * Image-only form, which delegates with both video URLs set to null.
   */
  public CustomAdMiniDetails(final String headline, final String description,
                             final String imageUrl) {
    this(headline, description, imageUrl, null, null);
  }

  @JsonCreator
  public CustomAdMiniDetails(@JsonProperty(PROP_HEADLINE) final String headline,
                             @JsonProperty(PROP_DESCRIPTION) final String description,
                             @JsonProperty(PROP_IMAGE_URL) final String imageUrl,
                             @JsonProperty(PROP_VIDEO_SOURCE_URL) final String videoSourceUrl,
                             @JsonProperty(PROP_VIDEO_STREAM_URL) final String videoStreamUrl) {
    this.headline = headline;
    this.description = description;
    this.imageUrl = imageUrl;
    this.videoSourceUrl = videoSourceUrl;
    this.videoStreamUrl = videoStreamUrl;
  }
}
