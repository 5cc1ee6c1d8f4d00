package com.amazon.whisperjoin.common.sharedtypes.wss.constant;

/**
 * Class containing constants that should be used for the WhisperJoin Service library.
 */
public class WSSConstants {

    /**
     * Android Intent action to enable the RX probe.
     */
    public static final String WSS_ENABLE_RX_PROBE_INTENT_ACTION =
            "com.amazon.whisperjoin.wss.wifiprovisioner.ENABLE_RX_PROBE";

    /**
     * Android Intent action to disable the RX probe.
     */
    public static final String WSS_DISABLE_RX_PROBE_INTENT_ACTION =
            "com.amazon.whisperjoin.wss.wifiprovisioner.DISABLE_RX_PROBE";

    /**
     * Android permission for the WiFi provisioner intents.
     */
    public static final String WSS_WIFI_PROVISIONER_INTENT_PERMISSION =
            "com.amazon.whisperjoin.wss.wifiprovisioner.PERMISSION";
}
