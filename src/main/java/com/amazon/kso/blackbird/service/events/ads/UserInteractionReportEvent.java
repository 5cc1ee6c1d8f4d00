/*
 * Reports a user interaction that is not tied to any ad: the only constructor passes null to
 * BaseEvent and stores just the interaction type. Jackson builds it from the "userInteractionType"
 * key and ignores other keys. Equality and hashing add a null-safe check of the type on top of
 * BaseEvent's results.
 */
package com.amazon.kso.blackbird.service.events.ads;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInteractionReportEvent extends BaseEvent {

    public static final String PROP_USER_INTERACTION_TYPE = "userInteractionType";

    /**
     * Lombok generates getUserInteractionType(), which equals, hashCode and toString read.
     */
    @Getter
    public final UserInteractionType userInteractionType;

    @JsonCreator
    public UserInteractionReportEvent(@JsonProperty(PROP_USER_INTERACTION_TYPE) final UserInteractionType userInteractionType) {
        super(null);
        this.userInteractionType = userInteractionType;
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent)) {
            return false;
        }
        final com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent other = (com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent)o;
        // canEqual from the other side keeps equals symmetric with subclasses.
        if(!other.canEqual(this)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        final UserInteractionType this$userInteractionType = this.getUserInteractionType();
        final UserInteractionType other$userInteractionType = other.getUserInteractionType();
        // Two null types count as equal, a null type against a non-null one does not, and a
        // non-null type defers to its own equals.
        if(this$userInteractionType == null) {
            if(other$userInteractionType != null) {
                return false;
            }
        }
        else if(!this$userInteractionType.equals(other$userInteractionType)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof com.amazon.kso.blackbird.service.events.ads.UserInteractionReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final UserInteractionType $userInteractionType = this.getUserInteractionType();
        // A null type adds 43 instead of calling hashCode on null, so an event without a type
        // still gets a stable hash.
        result = result * PRIME + ($userInteractionType == null ? 43 : $userInteractionType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UserInteractionReportEvent(super=" + super.toString() + ", userInteractionType=" + this.getUserInteractionType() + ")";
    }
}
