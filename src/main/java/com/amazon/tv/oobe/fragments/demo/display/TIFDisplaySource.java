/*
 * Represents a TV input framework source, either a channel or a passthrough input, by its input
 * id, the URI used to tune it and a label. Equality and hashing use only the input id and the tune
 * URI, so two sources with different labels still match. getDisplayParams returns the id and URI
 * together as one pair.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import android.net.Uri;
import android.util.Pair;

import java.util.Objects;

/**
 * The {@link Pair}-backed concrete subtype of {@link DisplaySource}, specially helpful to provide combined external input tune paramateters.
 */
public class TIFDisplaySource implements DisplaySource<Pair<String, Uri>> {
    public final String mInputId;
    public final Uri mTuneUri;
    public final String mDisplayName;

    public TIFDisplaySource(final String inputId, final Uri tuneUri, final String displayName) {
        mInputId = inputId;
        mTuneUri = tuneUri;
        mDisplayName = displayName;
    }

    public Pair<String, Uri> getDisplayParams() {
        // Creates a new Pair from the two tune fields on each call.
        return Pair.create(mInputId, mTuneUri);
    }

    @Override public String getDisplayName() {
        return mDisplayName;
    }

    @Override public boolean equals(final Object o) {
        if( this == o ) {
            return true;
        }
        if( o == null || TIFDisplaySource.class != o.getClass() ) {
            return false;
        }
        final TIFDisplaySource that = (TIFDisplaySource)o;
        // mDisplayName is left out, so a source restored with an older label still equals the list
        // entry for the same input and URI.
        return Objects.equals(mInputId, that.mInputId)
               && Objects.equals(mTuneUri, that.mTuneUri);
    }

    @Override public int hashCode() {

        // Uses the same two fields as equals, which keeps hashing consistent with equality.
        return Objects.hash(mInputId, mTuneUri);
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder("TIFDisplaySource{");
        sb.append("mInputId='").append(mInputId).append('\'');
        sb.append(", mTuneUri=").append(mTuneUri);
        sb.append(", mDisplayName='").append(mDisplayName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
