// Stand-in for the device OTA update service's manifest: an identified set of updates.
package com.amazon.dcp.ota;

import java.util.Collections;
import java.util.List;

public class UpdateManifest {
    private final String mIdentifier;
    private final List<Update> mUpdates;

    UpdateManifest(final String identifier, final List<Update> updates) {
        mIdentifier = identifier;
        mUpdates = Collections.unmodifiableList(updates);
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public List<Update> getUpdates() {
        return mUpdates;
    }

    /** As a Parcelable's: no special contents. */
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UpdateManifest{" + mIdentifier + " " + mUpdates + "}";
    }
}
