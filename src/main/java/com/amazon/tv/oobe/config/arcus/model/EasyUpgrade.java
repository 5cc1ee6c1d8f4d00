/*
 * Holds the easy upgrade remote config: an enabled flag and a list of per-package client entries,
 * which Config compares, hashes and prints by value.
 */
package com.amazon.tv.oobe.config.arcus.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * EasyUpgrade remote config model.
 */
public final class EasyUpgrade {
    private EasyUpgrade() {}

    /**
     * Easy upgrade client config
     */
    public static final class ClientConfig {
        public String packageName;
        public boolean isCritical;
    }

    /**
     * Easy upgrade config
     */
    public static final class Config {
        public List<ClientConfig> clientConfigs = new ArrayList<>();
        public boolean isEnabled;

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Config)) {
                return false;
            }
            Config other = (Config) o;
            // List equality calls each element's equals, and ClientConfig does not override it, so
            // two configs match only when they hold the same ClientConfig objects.
            return isEnabled == other.isEnabled && Objects.equals(clientConfigs, other.clientConfigs);
        }

        @Override
        public int hashCode() {
            // The flag adds 79 when true and 97 when false, so a disabled config with an empty
            // list hashes to 156*59+1 = 9205.
            int result = 59 + (isEnabled ? 79 : 97);
            result = result * 59 + (clientConfigs == null ? 43 : clientConfigs.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "EasyUpgrade.Config(isEnabled=" + isEnabled + ", clientConfigs=" + clientConfigs + ")";
        }
    }
}
