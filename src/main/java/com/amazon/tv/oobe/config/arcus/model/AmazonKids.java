/*
 * Holds the Amazon Kids remote config: sets of marketplaces, countries of residence and device
 * models, which Config compares, hashes and prints by content. The outer class only groups the
 * nested type and cannot be instantiated.
 */
package com.amazon.tv.oobe.config.arcus.model;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * AmazonKids remote config model.
 */
public final class AmazonKids {
    private AmazonKids() {}

    /**
     * Amazon Kids config
     */
    public static final class Config {
        /**
         * Each set starts empty rather than null, so a config that sets nothing still compares and
         * hashes by content.
         */
        public Set<String> supportedMarketplaces = new HashSet<>();
        public Set<String> supportedCountryOfResidence = new HashSet<>();
        public Set<String> supportedDeviceModels = new HashSet<>();

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Config)) {
                return false;
            }
            Config other = (Config) o;
            return Objects.equals(supportedMarketplaces, other.supportedMarketplaces)
                    && Objects.equals(supportedCountryOfResidence, other.supportedCountryOfResidence)
                    && Objects.equals(supportedDeviceModels, other.supportedDeviceModels);
        }

        @Override
        public int hashCode() {
            // Folds the three set hashes with multiplier 59, using 43 for a null set. With all
            // three sets empty (hash 0 each), this gives 59, then 3481, then 205379.
            int result = 59 + (supportedMarketplaces == null ? 43 : supportedMarketplaces.hashCode());
            result = result * 59 + (supportedCountryOfResidence == null ? 43 : supportedCountryOfResidence.hashCode());
            result = result * 59 + (supportedDeviceModels == null ? 43 : supportedDeviceModels.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "AmazonKids.Config(supportedMarketplaces=" + supportedMarketplaces
                    + ", supportedCountryOfResidence=" + supportedCountryOfResidence
                    + ", supportedDeviceModels=" + supportedDeviceModels + ")";
        }
    }
}
