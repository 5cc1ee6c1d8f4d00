/*
 * Records an impression of an ad as an immutable event holding nothing beyond the ad passed to
 * BaseEvent; Jackson creates it from the "ad" key and skips unknown keys.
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
public class ImpressionReportEvent extends BaseEvent {

    @JsonCreator
    public ImpressionReportEvent(@JsonProperty("ad") final BlackbirdAd ad) {
        super(ad);
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof ImpressionReportEvent)) {
            return false;
        }
        final ImpressionReportEvent other = (ImpressionReportEvent)o;
        // Checking canEqual from the other side keeps equals symmetric when a subclass overrides
        // canEqual, so a.equals(b) and b.equals(a) agree.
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
        return other instanceof ImpressionReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // With no extra fields, the hash is simply 59 + the BaseEvent hash.
        result = result * PRIME + super.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ImpressionReportEvent(super=" + super.toString() + ")";
    }
}
