/*
 * Holds the screensaver setup remote config: sets of supported marketplaces, device models and
 * countries of residence, which Config compares, hashes and prints by content.
 */
package com.amazon.tv.oobe.config.arcus.model;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * ScreensaverOobe remote config model.
 */
public final class ScreensaverOobe {
    private ScreensaverOobe() {}

    public static class Config {
        /**
         * The sets start empty, not null, so the null branches in hashCode matter only if a caller
         * assigns null.
         */
        public Set<String> supportedMarketplaces = new HashSet<>();
        public Set<String> supportedDeviceModels = new HashSet<>();
        public Set<String> supportedCountryOfResidence = new HashSet<>();

        /**
         * Called on the other object in equals, so a subclass that limits this to its own type
         * cannot compare equal to a plain Config from either side.
         */
        public boolean canEqual(Object o) {
            return o instanceof Config;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Config)) {
                return false;
            }
            Config other = (Config) o;
            if (!other.canEqual(this)) {
                return false;
            }
            return Objects.equals(supportedMarketplaces, other.supportedMarketplaces)
                    && Objects.equals(supportedDeviceModels, other.supportedDeviceModels)
                    && Objects.equals(supportedCountryOfResidence, other.supportedCountryOfResidence);
        }

        @Override
        public int hashCode() {
            // Hashes in field order with multiplier 59, using 43 for a null set. With all sets
            // empty, this gives 59, then 3481, then 205379.
            int result = 59 + (supportedMarketplaces == null ? 43 : supportedMarketplaces.hashCode());
            result = result * 59 + (supportedDeviceModels == null ? 43 : supportedDeviceModels.hashCode());
            result = result * 59 + (supportedCountryOfResidence == null ? 43 : supportedCountryOfResidence.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "ScreensaverOobe.Config(supportedMarketplaces=" + supportedMarketplaces
                    + ", supportedDeviceModels=" + supportedDeviceModels
                    + ", supportedCountryOfResidence=" + supportedCountryOfResidence + ")";
        }
    }
}
