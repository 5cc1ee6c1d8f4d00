/*
 * Carries an ad together with a checked flag as an immutable event that Jackson builds from the
 * JSON keys "ad" and "isChecked", skipping any other keys. Equality and hashing add the flag on
 * top of BaseEvent's own equals and hashCode, and canEqual keeps the comparison symmetric across
 * subclasses.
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
public class CheckedReportEvent extends BaseEvent {

    public static final String PROP_IS_CHECKED = "isChecked";

    public final boolean isChecked;

    @JsonCreator
    public CheckedReportEvent(
            @JsonProperty("ad") BlackbirdAd ad,
            @JsonProperty(PROP_IS_CHECKED) boolean isChecked
    ) {
        super(ad);
        this.isChecked = isChecked;
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof CheckedReportEvent)) {
            return false;
        }
        final CheckedReportEvent other = (CheckedReportEvent)o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // can never be equal to a plain CheckedReportEvent in one direction only.
        if(!other.canEqual(this)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        return this.isChecked() == other.isChecked();
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof CheckedReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        // Booleans hash to fixed primes, 79 for true and 97 for false; with a base hash h the
        // result is (59 + h) * 59 + 79 when checked.
        result = result * PRIME + (this.isChecked() ? 79 : 97);
        return result;
    }

    /**
     * Pins the JSON key to "isChecked"; Jackson would otherwise name the boolean getter
     * isChecked() "checked".
     */
    @JsonProperty(PROP_IS_CHECKED)
    public boolean isChecked() {
        return this.isChecked;
    }

    @Override
    public String toString() {
        return "CheckedReportEvent(super=" + super.toString() + ", isChecked=" + this.isChecked() + ")";
    }
}
