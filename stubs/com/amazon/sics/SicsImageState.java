// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). The state an image has reached in the cache.
package com.amazon.sics;

public enum SicsImageState {
    Unknown,
    Requested,
    Downloaded,
    Available,
    Error
}
