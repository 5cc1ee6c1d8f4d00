// Stand-in for the device OTA update service's reasons for an update check.
package com.amazon.dcp.ota;

public enum UpdateCheckReason {
    Scheduled,
    Unscheduled
}
