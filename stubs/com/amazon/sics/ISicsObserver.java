// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). Marks an observer of the image cache.
package com.amazon.sics;

public interface ISicsObserver {
}
