// Stand-in for the device OTA update service's states of an update.
package com.amazon.dcp.ota;

public enum UpdateState {
    Unknown,
    Downloading,
    DownloadPaused,
    Downloaded,
    Installing,
    Installed,
    Complete,
    Deduped,
    Failed
}
