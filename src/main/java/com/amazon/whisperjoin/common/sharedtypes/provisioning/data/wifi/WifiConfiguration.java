package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import java.util.Objects;

/**
 * A network a provisioner asks the device to join: the network plus its key (the PSK for WPA
 * networks, the first WEP key for WEP networks, unused for open networks).
 */
public class WifiConfiguration extends WifiNetwork {
    public final String mKey;
    public final int mPriority;

    public WifiConfiguration(final String ssid, final WifiKeyManagement keyManagement, final WpaPskType wpaPskType,
                             final String key, final int priority) {
        super(ssid, keyManagement, wpaPskType);
        mKey = key;
        mPriority = priority;
    }

    public String getKey() {
        return mKey;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * The platform configuration for this network.
     *
     * @throws UnsupportedOperationException for key management the platform cannot be given
     */
    public android.net.wifi.WifiConfiguration toAndroidConfiguration() {
        final android.net.wifi.WifiConfiguration config = new android.net.wifi.WifiConfiguration();
        config.SSID = getSsid();
        config.priority = mPriority;
        config.allowedKeyManagement = getKeyManagement().toAndroidKeyManagement(getWpaPskType());
        switch (getKeyManagement()) {
            case WPA_PSK:
                config.preSharedKey = "\"" + mKey + "\"";
                break;
            case WEP:
                config.wepKeys[0] = "\"" + mKey + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case NONE:
                break;
            default:
                throw new UnsupportedOperationException("Unsupported key management: " + getKeyManagement());
        }
        return config;
    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(mKey, ((WifiConfiguration) o).mKey)
                && mPriority == ((WifiConfiguration) o).mPriority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mKey, mPriority);
    }

    @Override
    public String toString() {
        // The key is never printed.
        return "WifiConfiguration{ssid=" + getSsid() + ", keyManagement=" + getKeyManagement()
                + ", wpaPskType=" + getWpaPskType() + ", priority=" + mPriority + "}";
    }
}
