/*
 * Reports whether an ad is selected and for how long as an immutable event, which Jackson builds
 * from the keys "ad", "isSelected" and "selectionDuration", ignoring unknown keys. Two events are
 * equal only when BaseEvent's equals holds and both the flag and the duration match. hashCode
 * mixes the same values, so equal events hash alike.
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
public class SelectionReportEvent extends BaseEvent {

    public static final String PROP_IS_SELECTED = "isSelected";
    public static final String PROP_SELECTION_DURATION = "selectionDuration";

    public final boolean isSelected;
    public final long selectionDuration;

    @JsonCreator
    public SelectionReportEvent(
            @JsonProperty("ad") BlackbirdAd ad,
            @JsonProperty(PROP_IS_SELECTED) boolean isSelected,
            @JsonProperty(PROP_SELECTION_DURATION) long selectionDuration
    ) {
        super(ad);
        this.isSelected = isSelected;
        this.selectionDuration = selectionDuration;
    }

    @Override
    public boolean equals(final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent)) {
            return false;
        }
        final com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent other = (com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent)o;
        // The reverse canEqual check keeps equals symmetric when a subclass overrides canEqual.
        if(!other.canEqual(this)) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        return this.isSelected() == other.isSelected() && this.getSelectionDuration() == other.getSelectionDuration();
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof com.amazon.kso.blackbird.service.events.ads.SelectionReportEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        // true adds 79 and false adds 97, so flipping the flag changes the hash.
        result = result * PRIME + (this.isSelected() ? 79 : 97);
        final long $selectionDuration = this.getSelectionDuration();
        // Folds the 64-bit duration into an int by XOR of its high and low halves: 5 gives 5,
        // while -1 gives 0 because both halves are all ones.
        result = result * PRIME + (int)($selectionDuration >>> 32 ^ $selectionDuration);
        return result;
    }

    /**
     * Pins the JSON key to "isSelected"; Jackson would otherwise name the boolean getter
     * isSelected() "selected".
     */
    @JsonProperty(PROP_IS_SELECTED)
    public boolean isSelected() {
        return this.isSelected;
    }

    public long getSelectionDuration() {
        return this.selectionDuration;
    }

    @Override
    public String toString() {
        return "SelectionReportEvent(super=" + super.toString() + ", isSelected=" + this.isSelected() + ", selectionDuration=" + this.getSelectionDuration() + ")";
    }
}
