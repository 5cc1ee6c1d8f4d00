// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). Which stage of a cache operation a state is asked for.
package com.amazon.sics;

public enum SicsOperationProgress {
    Current,
    Pending,
    Request
}
