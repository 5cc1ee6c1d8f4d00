/*
 * Records a click on an ad as an immutable event with no data beyond the ad handed to BaseEvent;
 * Jackson builds it from the "ad" key and ignores unknown keys.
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
public class ClickReportEvent extends BaseEvent {

    @JsonCreator
    public ClickReportEvent(@JsonProperty("ad") final BlackbirdAd ad) {
        super(ad);
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof ClickReportEvent)) {
            return false;
        }
        final ClickReportEvent other = (ClickReportEvent)o;
        // The reverse canEqual check stops a subclass with its own canEqual from being equal to
        // this class in one direction only.
        if(!other.canEqual(this)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof ClickReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Only the base hash is mixed in, giving 59 + the BaseEvent hash, because this class adds
        // no fields of its own.
        result = result * PRIME + super.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ClickReportEvent(super=" + super.toString() + ")";
    }
}
