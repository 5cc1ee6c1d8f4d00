// Stand-in for the device platform's partner-management library (not available off-device). The result of a partner device-account-limit check.
package com.amazon.naatyam;

public class ValidateDeviceAccountLimitResult {
}
