package com.amazon.whisperjoin.common.sharedtypes.ble.events;

/**
 * What a provisioner is notified with when an event is posted: the key to fetch the event object
 * with and the code of the event type.
 */
public class ProvisionableEventNotification {
    public final int mEventKey;
    public final int mEventCode;

    public ProvisionableEventNotification(final int eventKey, final int eventCode) {
        mEventKey = eventKey;
        mEventCode = eventCode;
    }

    public int getEventKey() {
        return mEventKey;
    }

    public int getEventCode() {
        return mEventCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ProvisionableEventNotification)) {
            return false;
        }
        final ProvisionableEventNotification that = (ProvisionableEventNotification) o;
        return mEventKey == that.mEventKey && mEventCode == that.mEventCode;
    }

    @Override
    public int hashCode() {
        return 31 * mEventKey + mEventCode;
    }

    @Override
    public String toString() {
        return "ProvisionableEventNotification{eventKey=" + mEventKey + ", eventCode=" + mEventCode + "}";
    }
}
