/*
 * Holds a country of residence and preferred marketplace pair, compares and hashes by both fields
 * with null treated as an ordinary value, and builds the broadcast intent that announces a
 * location change, carrying both values as extras under the key names defined by
 * UserLocationManager.
 */
package com.amazon.tv.util;

import android.content.Intent;

/**
 * Class representing the user location with country of residence
 * and preferred marketplace attributes.
 */
public class UserLocation {
    public String mCountryOfResidence;
    public String mPreferredMarketplace;

    public UserLocation(String countryOfResidence,
                        String preferredMarketplace) {
        mCountryOfResidence = countryOfResidence;
        mPreferredMarketplace = preferredMarketplace;
    }

    @Override
    public boolean equals(Object otherUserLocation) {
        if (this == otherUserLocation) {
            return true;
        }

        if (otherUserLocation == null || UserLocation.class != otherUserLocation.getClass()) {
            return false;
        }

        UserLocation ul = (UserLocation)otherUserLocation;
        // The comparison is null-safe: two null countries match, but a null country never matches
        // a non-null one, so (null, "M") equals (null, "M") but not ("US", "M"); the marketplace
        // check below follows the same rule.
        if (mCountryOfResidence != null ? !mCountryOfResidence.equals(ul.mCountryOfResidence)
                : ul.mCountryOfResidence != null) {
            return false;
        }
        if (mPreferredMarketplace != null ? !mPreferredMarketplace.equals(ul.mPreferredMarketplace)
                : ul.mPreferredMarketplace != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = mCountryOfResidence != null ? mCountryOfResidence.hashCode() : 0;
        // Combines the fields with the usual 31 multiplier, so it agrees with equals; a null field
        // contributes 0, so a location with both fields null hashes to 0.
        result = 31 * result + (mPreferredMarketplace != null ? mPreferredMarketplace.hashCode() : 0);
        return result;
    }

    /**
     * Creates an intent for notifying UI changes when user location changes.
     *
     * @param userLocation A UserLocation object.
     * @return An intent for UI notification.
     */
    public static Intent createUserLocationChangedIntent(UserLocation userLocation) {
        final Intent intent = new Intent(UserLocationManager.USER_LOCATION_CHANGED_INTENT);
        // A null location still yields the intent, only without extras, so receivers find both
        // keys absent.
        if (userLocation != null) {
            intent.putExtra(UserLocationManager.COUNTRY_OF_RESIDENCE, userLocation.mCountryOfResidence);
            intent.putExtra(UserLocationManager.PREFERRED_MARKETPLACE, userLocation.mPreferredMarketplace);
        }
        return intent;
    }
}
