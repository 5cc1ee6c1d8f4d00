// Stand-in for the device messaging service's exception for a message it could not queue.
package com.amazon.dcp.messaging;

public class OdotQueueMessageException extends Exception {
    public OdotQueueMessageException(final String message) {
        super(message);
    }
}
