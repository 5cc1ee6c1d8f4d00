/*
 * Holds one module's navigation rules as four required condition strings plus optional metadata,
 * read from JSON. Lombok generates m-prefix-stripped getters such as getForwardSkipCondition(),
 * toString, equals and hashCode from the final fields.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@ToString
@EqualsAndHashCode
@Accessors(prefix = "m")
public class ModuleConfig {
    @NonNull public final String mForwardSkipCondition;
    @NonNull public final String mRewoundSkipCondition;
    @NonNull public final String mNextModuleCondition;
    @NonNull public final String mPrevModuleCondition;
    public final Metadata mMetadata;

    @JsonCreator
    public ModuleConfig(@JsonProperty("forwardSkipCondition") @NonNull final String forwardSkipCondition,
                        @JsonProperty("rewoundSkipCondition") @NonNull final String rewoundSkipCondition, @JsonProperty("nextModule") @NonNull final String nextModuleCondition, @JsonProperty("prevModule") @NonNull final String prevModuleCondition,
                        @JsonProperty("metadata") final Metadata metadata) {

        mForwardSkipCondition = forwardSkipCondition;
        mRewoundSkipCondition = rewoundSkipCondition;
        mNextModuleCondition = nextModuleCondition;
        mPrevModuleCondition = prevModuleCondition;
        mMetadata = metadata;
    }
}
