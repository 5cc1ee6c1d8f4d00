/*
 * Immutable Jackson-bound holder for a flow's "weblabIds" list and its "bullsEyeSegments" map from
 * names to booleans. @Data adds getWeblabIds, getBullsEyeSegments, equals, hashCode and toString.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class FlowExperimentationConfig {
    public final List<String> mWeblabIds;
    public final Map<String, Boolean> mBullsEyeSegments;

    @JsonCreator
    public FlowExperimentationConfig(@JsonProperty("weblabIds") List<String> weblabIds, @JsonProperty("bullsEyeSegments") Map<String, Boolean> bullsEyeSegments) {
        mWeblabIds = weblabIds;
        mBullsEyeSegments = bullsEyeSegments;
    }
}
