/*
 * Keeps a registry of supported event types, each a UUID mapped to an int code, and a table of
 * posted events under random int keys; one read-write lock guards both. postEvent checks the
 * event's UUID against the registry, stores the event under a fresh key and returns a notification
 * carrying that key and the type code. Readers later fetch the event with getEventObject or probe
 * for it with hasActiveEvent. With a positive duration, a task on the supplied Timer later clears
 * the stored event but leaves its key in place. registerEventType adds types with random unique
 * codes, and clearAll empties both tables, including the two types added by the constructor.
 */
package com.amazon.whisperjoin.provisionableSDK;

import android.util.SparseArray;

import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvent;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEventNotification;
import com.amazon.whisperjoin.common.sharedtypes.ble.events.ProvisionableEvents;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ProvisionableEventManager {
    public static final String TAG = "ProvisionableEventManager";
    /**
     * Maps each UUID to its type code; guarded by mEventLock like the rest of the mutable state.
     */
    public final Map<UUID, Integer> mSupportedEvents = new HashMap<>();
    /**
     * SparseArray is not synchronized, so every access in this class goes through mEventLock.
     */
    public final SparseArray<ActiveEvent> mActiveEvents = new SparseArray<>();
    public final ReadWriteLock mEventLock = new ReentrantReadWriteLock();
    public final SecureRandom mRand = new SecureRandom();
    /**
     * Runs the DeactivateEventTask instances. It is supplied by the caller and never cancelled
     * here.
     */
    public final Timer mDeactivationTimer;

    public ProvisionableEventManager(Timer deactivateElapsedTimer)
    {
        mDeactivationTimer = deactivateElapsedTimer;
        // The two built-in types get the fixed codes 0 and 1. Codes from registerEventType are
        // random but checked against these.
        mSupportedEvents.put(ProvisionableEvents.PROVISIONING_COMMAND_INTERFACE_UPDATED_EVENT_UUID, Integer.valueOf(0));
        mSupportedEvents.put(ProvisionableEvents.PROVISIONING_EVENT_INTERFACE_UPDATED_EVENT_UUID, Integer.valueOf(1));
    }

    private void deactivateEvent(int key)
    {
        mEventLock.writeLock().lock();

        try {
            // The entry stays in mActiveEvents with a null event, so afterwards hasActiveEvent
            // still returns true while getEventObject returns null. A key already removed by
            // clearAll is skipped.
            if(mActiveEvents.get(key) != null) {
                mActiveEvents.get(key).mEvent = null;
            }
        } finally {
            mEventLock.writeLock().unlock();
        }
    }

    public void clearAll()
    {
        mEventLock.writeLock().lock();

        try {
            // Removes the built-in types too, so postEvent rejects every event until types are
            // registered again. Pending timer tasks then find nothing to clear.
            mSupportedEvents.clear();
            mActiveEvents.clear();
        } finally {
            mEventLock.writeLock().unlock();
        }
    }

    public ProvisionableEvent getEventObject(int key)
    {
        mEventLock.readLock().lock();

        try {
            ActiveEvent activeEvent = mActiveEvents.get(key);
            if(activeEvent == null) {
                // An unknown key throws, while a known but deactivated key returns null instead.
                throw new IllegalArgumentException("Active event associated with key=" + key + " does not exist.");
            } else {
                return activeEvent.mEvent;
            }
        } finally {
            mEventLock.readLock().unlock();
        }
    }

    public Map<UUID, Integer> getSupportedEvents() {
        mEventLock.readLock().lock();

        try {
            // Copies under the read lock and wraps the copy, so callers get a snapshot that later
            // registrations do not change.
            return Collections.unmodifiableMap(new HashMap<>(mSupportedEvents));
        } finally {
            mEventLock.readLock().unlock();
        }
    }

    public boolean hasActiveEvent(int key)
    {
        mEventLock.readLock().lock();

        try {
            return mActiveEvents.get(key) != null;
        } finally {
            mEventLock.readLock().unlock();
        }
    }

    public ProvisionableEventNotification postEvent(final ProvisionableEvent provisionableEvent, final long time, final TimeUnit units)
    {
        if(provisionableEvent == null)
        {
            throw new IllegalArgumentException("event cannot be null.");
        }

        if(!mSupportedEvents.containsKey(provisionableEvent.getUuid()))
        {
            throw new IllegalArgumentException("Unsupported event type.");
        }

        if(time < 0)
        {
            throw new IllegalArgumentException("duration cannot be negative.");
        }

        mEventLock.writeLock().lock();

        try{
            // Checked again under the write lock, because registration or clearAll may run between
            // the first check and taking the lock.
            if(!mSupportedEvents.containsKey(provisionableEvent.getUuid()))
            {
                throw new IllegalArgumentException("Unsupported event type.");
            }

            ActiveEvent activeEvent = new ActiveEvent(provisionableEvent);
            int randKey;

            // Draws random keys until one is unused. A draw that hits an existing key just draws
            // again, so one key never holds two events.
            do {
                randKey = mRand.nextInt();
            } while (mActiveEvents.get(randKey) != null);

            // The notification pairs the key the receiver passes to getEventObject with the type
            // code from the registry.
            activeEvent.mNotification = new ProvisionableEventNotification(randKey, mSupportedEvents.get(provisionableEvent.getUuid()));
            mActiveEvents.put(randKey, activeEvent);

            // A time of 0 keeps the event until clearAll. For example, time 5 with SECONDS
            // schedules deactivation 5000 ms later. units is read only on this branch.
            if(time > 0)
            {
                mDeactivationTimer.schedule(new DeactivateEventTask(randKey), units.toMillis(time));
            }

            return activeEvent.mNotification;
        } finally {
            mEventLock.writeLock().unlock();
        }
    }

    public int registerEventType(UUID uuid) {
        mEventLock.writeLock().lock();

        try{
            if(uuid != null)
            {
                if(!mSupportedEvents.containsKey(uuid))
                {
                    int newCode;
                    do
                    {
                        // Random code, redrawn while any registered type already uses it, so codes
                        // stay unique, including against 0 and 1.
                        newCode = mRand.nextInt();
                    }while (mSupportedEvents.containsValue(newCode));

                    mSupportedEvents.put(uuid, newCode);
                    return newCode;
                }
                else
                {
                    // A duplicate UUID is rejected rather than given a second code.
                    throw new IllegalArgumentException("Event type is already registered.");
                }
            }
            else
            {
                throw new IllegalArgumentException("uuid cannot be null.");
            }
        } finally {
            mEventLock.writeLock().unlock();
        }
    }

    /**
     * Inner class, so each instance belongs to this manager; postEvent is its only creator here.
     */
    public class ActiveEvent {
        /**
         * Set to null by deactivateEvent, and read and written only under mEventLock.
         */
        public ProvisionableEvent mEvent;
        public ProvisionableEventNotification mNotification;

        private ActiveEvent(ProvisionableEvent event)
        {
            mEvent = event;
        }
    }

    /**
     * Holds only the key, so the task does nothing if the entry is gone by the time it runs.
     */
    public class DeactivateEventTask extends TimerTask {
        public final int mKey;

        private DeactivateEventTask(int key)
        {
            mKey = key;
        }

        @Override
        public void run() {
            // Runs on the Timer's thread and takes the write lock there.
            deactivateEvent(mKey);
        }
    }
}
