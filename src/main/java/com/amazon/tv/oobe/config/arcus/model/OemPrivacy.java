/*
 * Holds the OEM privacy remote config: a list of package entries, each with an enabled flag.
 * Config values compare, hash and print by that list.
 */
package com.amazon.tv.oobe.config.arcus.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * OemPrivacy remote config model.
 */
public final class OemPrivacy {
    private OemPrivacy() {}

    /**
     * OemPrivacy config
     */
    public static class Config {
        public List<OemConfig> oemConfigs = new ArrayList<>();

        /**
         * Config is not final, so equals asks the other object whether it accepts this one. A
         * subclass that narrows canEqual to its own type then keeps equality symmetric.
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
            return Objects.equals(oemConfigs, other.oemConfigs);
        }

        @Override
        public int hashCode() {
            // An empty list hashes to 1, so a default config hashes to 60.
            return 59 + (oemConfigs == null ? 43 : oemConfigs.hashCode());
        }

        @Override
        public String toString() {
            return "OemPrivacy.Config(oemConfigs=" + oemConfigs + ")";
        }
    }

    /**
     * OemPrivacy oem config
     */
    public static final class OemConfig {
        /**
         * No equals or hashCode; Config compares these by identity.
         */
        public String packageName;
        public boolean isEnabled;
    }
}
