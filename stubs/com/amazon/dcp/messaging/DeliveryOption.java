// Stand-in for the device messaging service's delivery options for a queued message.
package com.amazon.dcp.messaging;

public enum DeliveryOption {
    DEFAULT
}
