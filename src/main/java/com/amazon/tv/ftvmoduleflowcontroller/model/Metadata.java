/*
 * Jackson-bound wrapper around the deep link read from the "deepLink" property; getDeepLink
 * returns it, or null when that property is absent.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.ToString;

@ToString
public class Metadata {
    public DeepLink mDeepLink;

    @JsonCreator
    public Metadata(@JsonProperty("deepLink") DeepLink deepLink) {
        mDeepLink = deepLink;
    }

    public DeepLink getDeepLink() {
        return mDeepLink;
    }
}
