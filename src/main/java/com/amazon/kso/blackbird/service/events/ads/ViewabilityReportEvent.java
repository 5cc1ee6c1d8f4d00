/*
 * Describes how an ad was seen as an immutable event holding a ViewabilityType, a float percentage
 * and a long duration. Jackson builds it from the keys "ad", "viewabilityType", "percentage" and
 * "duration" and ignores unknown keys. equals checks BaseEvent first and then each field. hashCode
 * mixes the same fields in the same order, so events that compare equal share a hash.
 */
package com.amazon.kso.blackbird.service.events.ads;

import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.ads.BlackbirdAd;
import com.amazon.kso.blackbird.service.events.BaseEvent;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ViewabilityReportEvent extends BaseEvent {

    public static final String PROP_VIEWABILITY_TYPE = "viewabilityType";
    public static final String PROP_PERCENTAGE = "percentage";
    public static final String PROP_DURATION = "duration";

    public final ViewabilityType viewabilityType;
    public final float percentage;
    public final long duration;

    @JsonCreator
    public ViewabilityReportEvent(
            @JsonProperty("ad") BlackbirdAd ad,
            @JsonProperty(PROP_VIEWABILITY_TYPE) ViewabilityType viewabilityType,
            @JsonProperty(PROP_PERCENTAGE) float percentage,
            @JsonProperty(PROP_DURATION) long duration
    ) {
        super(ad);
        this.viewabilityType = viewabilityType;
        this.percentage = percentage;
        this.duration = duration;
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof ViewabilityReportEvent)) {
            return false;
        }
        final ViewabilityReportEvent other = (ViewabilityReportEvent)o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass overrides
        // canEqual.
        if(!other.canEqual(this)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        final ViewabilityType this$viewabilityType = this.getViewabilityType();
        final ViewabilityType other$viewabilityType = other.getViewabilityType();
        // Null-safe comparison: two nulls count as equal, but one null does not.
        if(this$viewabilityType == null) {
            if(other$viewabilityType != null) {
                return false;
            }
        }
        else if(!this$viewabilityType.equals(other$viewabilityType)) {
            return false;
        }
        // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from -0.0f,
        // which matches floatToIntBits in hashCode.
        if(Float.compare(this.getPercentage(), other.getPercentage()) != 0) {
            return false;
        }
        if(this.getDuration() != other.getDuration()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof ViewabilityReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final ViewabilityType $viewabilityType = this.getViewabilityType();
        // A null type contributes 43, so hashing never calls a method on null.
        result = result * PRIME + ($viewabilityType == null ? 43 : $viewabilityType.hashCode());
        // floatToIntBits works on the raw bit pattern, so 0.0f and -0.0f hash differently, in line
        // with Float.compare in equals.
        result = result * PRIME + Float.floatToIntBits(this.getPercentage());
        final long $duration = this.getDuration();
        // XOR of the high and low 32 bits folds the duration into an int; a duration of 4294967297
        // (2^32 + 1) gives 1 ^ 1 = 0.
        result = result * PRIME + (int)($duration >>> 32 ^ $duration);
        return result;
    }

    public ViewabilityType getViewabilityType() {
        return this.viewabilityType;
    }

    public float getPercentage() {
        return this.percentage;
    }

    public long getDuration() {
        return this.duration;
    }

    @Override
    public String toString() {
        return "ViewabilityReportEvent(super=" + super.toString() + ", viewabilityType=" + this.getViewabilityType() + ", percentage=" + this.getPercentage() + ", duration=" + this.getDuration() + ")";
    }
}
