// Stand-in for the device OTA update service's update kinds: the system image or an app.
package com.amazon.dcp.ota;

public enum UpdateType {
    OS,
    App
}
