package com.amazon.weblab.mobile.repository;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The {@code Repository} keeps the weblab/experiment treatment assignments in memory, applies the configured
 * {@link ICachePolicy} when an assignment is looked up, and reads/writes the assignments through an
 * {@link IStorage}.
 */
public class Repository implements IRepository {

    public String mApplicationVersion;

    public SessionInfo mSessionInfo;

    // The latest customer info provided to the Repository. It is compared with the customer info supplied
    // to the pushAll method; if it has changed, allocationChanged is set to false for all the treatments
    // loaded in the repository.
    public CustomerInfo mLastSeenCustomerInfo;

    public HashMap<String, TreatmentAssignment> mTreatments;

    public IRepository mFailsafeRepository;

    public ICachePolicy mPolicy;

    public IStorage mStorage;

    /**
     * Lock held by clear() while it resets the version, the session and both sets of assignments.
     */
    public Object mRestoreObject = new Object();

    public String mWeblabClientIdentifier;

    /**
     * Creates a new instance of {@code Repository}.
     *
     * @param policy                       the {@link ICachePolicy} instance providing the policy to apply
     *                                     when fetching treatment assignments.
     * @param storage                      the {@link IStorage} instance that will be read/write to and from
     *                                     the local persistent storage.
     * @param weblabClientIdentifier       the identifier for the Android client instance.
     */
    public Repository(ICachePolicy policy, IStorage storage, String weblabClientIdentifier) {

        if (policy == null) {
            throw new IllegalArgumentException("policy can't be null");
        }
        if (storage == null) {
            throw new IllegalArgumentException("storage can't be null");
        }

        mPolicy = policy;
        mStorage = storage;
        mTreatments = new HashMap<String, TreatmentAssignment>();
        mWeblabClientIdentifier = weblabClientIdentifier;
        // Starts with a CustomerInfo built from null, so pushAll always has an object to compare
        // against and update in place.
        mLastSeenCustomerInfo = new CustomerInfo(null);
    }

    @Override
    public void clear() {
        // The platform's static weblab state is cleared together with the repository, so neither
        // keeps assignments the other has dropped.
        synchronized (mRestoreObject) {
            mApplicationVersion = null;
            mSessionInfo = null;
            mTreatments.clear();
            // Clear all the static assignments the platform also holds in memory
            PlatformWeblabsGlobalState.mInternalWeblabs.clear();
        }
    }

    @Override
    public boolean containsValidatedWeblab(String weblabName) {
        // Only checks presence; unlike getTreatmentAssignment it applies no cache policy and never
        // throws.
        return mTreatments.containsKey(weblabName);
    }

    /**
     * Filters and removes the assignments that need to be filtered.
     *
     * @param filtered The map of {@code Weblab} object name and object pairs.
     * @return The map of {@code Weblab} object name and object pairs after filtering is complete.
     */
    public final Map<String, TreatmentAssignment> filterAssignments(Map<String, TreatmentAssignment> filtered) {
        // filtering the list according to the following rules:
        // 1. removing all the DEFAULT assignments
        // 2. removing all the old assignments (keep-in-cache date more than 30 days away from now)
        Iterator<Map.Entry<String, TreatmentAssignment>> iterator = filtered.entrySet().iterator();
        // The map is modified in place and returned as is; removal goes through the iterator to
        // avoid a ConcurrentModificationException.
        while (iterator.hasNext()) {
            Map.Entry<String, TreatmentAssignment> entry = iterator.next();
            TreatmentAssignment assignment = entry.getValue();
            // A null version throws NullPointerException here, which save() turns into a
            // MobileWeblabException.
            boolean isDefaultAssignment = assignment.getVersion().equals("com.amazon.weblab.mobile.version.Default");
            // Because of abs, dates more than 30 days (2,592,000,000 ms) in the future are dropped
            // as well as past ones. A date of 0 also counts as old, so save() stamps unset dates
            // first.
            boolean isOldAssignment = Math.abs(assignment.getKeepInCacheDateInMillis() - System.currentTimeMillis())
                    > TimeUnit.MILLISECONDS.convert(30L,
                            TimeUnit.DAYS);
            if (isDefaultAssignment || isOldAssignment) {
                iterator.remove();
            }
        }
        return filtered;
    }

    /**
     * Looks up for the {@link TreatmentAssignment} with the {@code weblabName} name.
     *
     * @param weblabName the weblab name to look for.
     * @return the {@code TreatmentAssignment} associated with {@code weblabName}.
     * @throws IllegalStateException if the weblab with such name does not exist (i.e., an attempt to access
     *         an invalid name).
     */
    public final TreatmentAssignment getTreatmentAssignment(String weblabName) {
        TreatmentAssignment w = mTreatments.get(weblabName);

        if (w == null) {
            // An unknown name is logged with a metric and then thrown, never returned as null.
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("RepositoryTreatmentAssignmentNotFoundError", weblabName,
                    mWeblabClientIdentifier);
            throw new IllegalStateException("Weblab " + weblabName + " does not exist");
        }

        // It applies the caching policy configured to the assignment.
        mPolicy.applyPolicy(w);

        return w;
    }

    /**
     * Updates the repository with the contents of map.
     * Does not remove any existing experiments that were present in the repository before pushAll().
     *
     * @param map the new {@link TreatmentAssignment} entries to be validated
     *        and loaded to the repository.
     */
    public final void pushAll(Map<String, TreatmentAssignment> map, CustomerInfo info) {
        if (map == null) {
            throw new IllegalArgumentException("map can't be null");
        }

        // Platform weblabs are updated from the full incoming map, before the loop below drops any
        // entries, so skipped entries still reach the global state.
        updatePlatformSpecificWeblabs(map);

        // detect if the customer info provided differs from the one provided to the repository earlier.
        // If the customer info has changed then allocationChanged is set to false for all the treatments
        // loaded in the repository.
        if (info != null && !mLastSeenCustomerInfo.equals(info)) {
            // A null info leaves both the flags and the last-seen info untouched. Otherwise only
            // the directed id is copied into the existing object.
            mLastSeenCustomerInfo.setDirectedId(info.mDirectedId);
            for (TreatmentAssignment treatment : mTreatments.values()) {
                treatment.setAllocationChanged(false);
            }
        }
        // Marking each new treatment as changed when its treatment or version differs
        // from the one already in the repository.
        for (Iterator<Map.Entry<String, TreatmentAssignment>> iterator = map.entrySet().iterator();
             iterator.hasNext();) {
            Map.Entry<String, TreatmentAssignment> entry = iterator.next();
            TreatmentAssignment newAssignment = entry.getValue();
            TreatmentAssignment oldAssignment = mTreatments.get(entry.getKey());
            // A weblab that is not yet in the repository is never marked as changed.
            newAssignment.setAllocationChanged(oldAssignment != null && newAssignment != null
                    && (!(oldAssignment.getTreatment().equals(newAssignment.getTreatment())) ||
                    !(oldAssignment.getVersion().equals(newAssignment.getVersion()))));

            // Entries are removed from the caller's map. For example, with the cached assignment
            // already marked as changed, dates 9 minutes apart (540,000 ms) skip the new one,
            // while 11 minutes apart replace it.
            if (oldAssignment != null && oldAssignment.mAllocationChanged &&
                    Math.abs(oldAssignment.getDateModified().getTime() -
                    newAssignment.getDateModified().getTime()) < 600000) {
                // Skip the new assignment when the cached one is already marked as changed and both
                // were modified within ten minutes of each other.
                iterator.remove();
            }
        }

        // Weblabs already in the repository keep their keep-in-cache date; every entry is then stored.
        Iterator<Map.Entry<String, TreatmentAssignment>> entrySet = map.entrySet().iterator();
        while (entrySet.hasNext()) {
            Map.Entry<String, TreatmentAssignment> entry = entrySet.next();
            String name = entry.getKey();
            TreatmentAssignment w = entry.getValue();

            // Keeping the earlier date means pushing an assignment again does not restart its
            // 30-day window in filterAssignments.
            if (this.mTreatments.containsKey(name)) {
                TreatmentAssignment oldWeblab = this.mTreatments.get(name);
                long keepInCache = oldWeblab.getKeepInCacheDateInMillis();
                w.mKeepInCacheDateInMillis = keepInCache;
            }

            this.mTreatments.put(name, w);
        }
    }

    @Override
    public void restore() throws MobileWeblabException {
        try {
            double startTime = System.currentTimeMillis();
            // If readBackup throws, no field of this repository is changed.
            StorageEntity entry = mStorage.readBackup();
            double timeSpan = System.currentTimeMillis() - startTime;
            Map<String, TreatmentAssignment> assignments = entry.mTreatments;
            Log.d("MobileWeblabAndroidClient", "Loaded " + assignments.size() + " assignments from the disk.");
            updatePlatformSpecificWeblabs(assignments);
            this.mApplicationVersion = entry.mApplicationVersion;
            this.mSessionInfo = entry.mSessionInfo;
            // Restored entries are added to what is already in memory: same names are overwritten,
            // other names are kept.
            this.mTreatments.putAll(entry.mTreatments);
            BundleCompat$BundleCompatBaseImpl.logMetric("RepositoryRestoreReadBackupSuccess", mWeblabClientIdentifier);
            BundleCompat$BundleCompatBaseImpl.logTimerMetric("RepositoryRestoreReadBackupTime", timeSpan,
                    mWeblabClientIdentifier);
        } catch (IOException e) {
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("RepositoryRestoreReadBackupIOError", e.getMessage(),
                    mWeblabClientIdentifier);
            throw new MobileWeblabException("An error ocurred while trying to read from", e);
        } catch (RuntimeException e) {
            // handling the case of a possible runtime exception caused by invalid storage format or
            // the corruption of the data.
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("RepositoryRestoreReadBackupParseError", e.getMessage(),
                    mWeblabClientIdentifier);
            throw new MobileWeblabException("An error ocurred while parsing the data from the storage", e);
        }
    }

    @Override
    public void save() throws MobileWeblabException {
        // These checks match the StorageEntity constructor, so missing state surfaces here as
        // IllegalStateException rather than IllegalArgumentException.
        if (mApplicationVersion == null || mApplicationVersion.isEmpty()) {
            throw new IllegalStateException("cannot save, the application version has not been set");
        }

        if (mSessionInfo == null) {
            throw new IllegalStateException("cannot save, the session info has not been set");
        }

        if (mTreatments.isEmpty()) {
            throw new IllegalStateException("cannot save, empty collection of weblabs");
        }

        // The map is copied, so filtering removes entries only from the saved copy. The assignment
        // objects are shared, so the stamping below also changes the in-memory assignments.
        HashMap<String, TreatmentAssignment> cache = new HashMap<String, TreatmentAssignment>(mTreatments);

        SessionInfo sessionInfo = new SessionInfo(mSessionInfo.mSessionId, mSessionInfo.mMarketplaceId);
        StorageEntity entry = new StorageEntity(mApplicationVersion, sessionInfo, cache);
        try {
            double startTime = System.currentTimeMillis();

            // setting the keep-in-cache date for those assignments that don't have it yet.
            for (TreatmentAssignment assignment : entry.mTreatments.values()) {
                // A date of 0 means unset. Stamping it with now keeps the entry through filtering
                // and starts its 30-day window.
                if (assignment.getKeepInCacheDateInMillis() == 0) {
                    assignment.mKeepInCacheDateInMillis = System.currentTimeMillis();
                }
            }
            // the assignments are filtered so that default and expired assignments are not saved to the storage.
            filterAssignments(entry.mTreatments);
            // The entity was validated before filtering, so this may write an empty map if every
            // entry was filtered out.
            mStorage.writeBackup(entry);
            double timeSpan = System.currentTimeMillis() - startTime;
            BundleCompat$BundleCompatBaseImpl.logTimerMetric("RepositorySaveWriteBackupTime", timeSpan,
                    mWeblabClientIdentifier);
            BundleCompat$BundleCompatBaseImpl.logMetric("RepositorySaveWriteBackupSuccess", mWeblabClientIdentifier);
        } catch (IOException e) {
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("RepositorySaveWriteBackupIOError", e.getMessage(),
                    mWeblabClientIdentifier);
            throw new MobileWeblabException("An error ocurred while trying to write to storage", e);
        } catch (RuntimeException e) {
            // handling the case of a possible runtime exception caused by invalid data before writing it.
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("RepositorySaveWriteBackupParseError", e.getMessage(),
                    mWeblabClientIdentifier);
            throw new MobileWeblabException("An error ocurred while parsing the data before writing to storage", e);
        }
    }

    @Override
    public void setApplicationVersion(String applicationVersion) {
        if (applicationVersion == null || applicationVersion.isEmpty()) {
            throw new IllegalArgumentException("applicationVersion can't be null nor empty");
        }

        mApplicationVersion = applicationVersion;
    }

    @Override
    public void setSessionInfo(SessionInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("info can't be null");
        }
        mSessionInfo = info;
    }

    /**
     * Updates the static platform weblab treatments values based on the available entries in the TreatmentAssignment.
     *
     * @param assignments all the {@code TreatmentAssignment} where we look for the
     *        platform weblabs and associated treatments in order to update the static treatments values.
     */
    public final void updatePlatformSpecificWeblabs(Map<String, TreatmentAssignment> assignments) {
        // Only platform weblabs present in the map are set; missing ones keep their previous
        // global treatment.
        for (PlatformWeblabs weblab : PlatformWeblabs.values()) {
            TreatmentAssignment weblabAssignment = assignments.get(weblab.mWeblabName);

            if (weblabAssignment != null) {
                PlatformWeblabsGlobalState.setWeblabTreatment(weblab, weblabAssignment);
            }
        }
    }
}
