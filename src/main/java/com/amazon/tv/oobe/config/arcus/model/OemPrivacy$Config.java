package com.amazon.tv.oobe.config.arcus.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * OemPrivacy config
 */
public class OemPrivacy$Config {
    public List<OemPrivacy$OemConfig> oemConfigs = new ArrayList<>();

    /**
     * A subclass can override this to refuse equality with base instances, which keeps equals
     * symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof OemPrivacy$Config;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OemPrivacy$Config)) {
            return false;
        }
        OemPrivacy$Config other = (OemPrivacy$Config) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Order-sensitive; entries lack equals, so they match only by identity.
        return Objects.equals(oemConfigs, other.oemConfigs);
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1, giving 60.
        return 59 + (oemConfigs == null ? 43 : oemConfigs.hashCode());
    }

    @Override
    public String toString() {
        return "OemPrivacy.Config(oemConfigs=" + oemConfigs + ")";
    }
}
