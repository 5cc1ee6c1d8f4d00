// Stand-in for the device messaging service (messages to the cloud), not available off the
// device. Each queued message is written to android.util.Log (tag "Messaging") instead of sent;
// a message without a topic or payload is refused.
package com.amazon.dcp.messaging;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class MessagingHelper {
    private static final String TAG = "Messaging";

    private MessagingHelper() {
    }

    public static void queueMessage(final Context context, final String topic, final byte[] payload,
            final DeliveryOption... options) throws OdotQueueMessageException {
        if (topic == null || topic.isEmpty() || payload == null) {
            throw new OdotQueueMessageException("A message needs a topic and a payload");
        }
        Log.i(TAG, "queue [" + topic + "] " + new String(payload, StandardCharsets.UTF_8)
                + (options != null && options.length > 0 ? " " + Arrays.toString(options) : ""));
    }
}
