/*
 * Serves weblab treatment assignments from a local repository, guarding it with one fair
 * read-write lock that lookups, pushes, saves and refreshes all share. The constructor checks its
 * inputs and builds a cache policy and a file or lazy repository for a directory that no other
 * repository in the process holds. It then restores the stored assignments, rebuilds them for the
 * registered weblabs and may schedule a background update. Updates ask the proxy about every
 * registered weblab and apply the answer through pushAll, which drops results whose session no
 * longer matches the current one; ServiceListener feeds proxy-reported assignments through the
 * same path. getWeblab adds a default entry for a registered weblab that is missing from the
 * repository before reading it under the read lock.
 */
package com.amazon.weblab.mobile;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.weblab.mobile.cache.AutoPolicy;
import com.amazon.weblab.mobile.cache.DisabledPolicy;
import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.cache.ICacheRefresher;
import com.amazon.weblab.mobile.cache.OnFirstPolicy;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.repository.FileStorage;
import com.amazon.weblab.mobile.repository.IRepository;
import com.amazon.weblab.mobile.repository.LazyStorage;
import com.amazon.weblab.mobile.repository.Repository;
import com.amazon.weblab.mobile.repository.RepositoryFactory;
import com.amazon.weblab.mobile.repository.RepositoryType;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.ITriggerRequestListener;
import com.amazon.weblab.mobile.service.ServiceProxy;
import com.amazon.weblab.mobile.service.ratelimiter.RequestsRateLimiter;
import com.amazon.weblab.mobile.settings.ICacheConfiguration;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.utils.TestUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of {@link IMobileWeblabClient}. Delivers the weblab treatment assignments from a local repository,
 * which is initialised with default treatments and updated from the service through {@link ServiceProxy}.
 */
public class WeblabClientBase implements IMobileWeblabClient {

    /**
     * Built from the client identifier and the registered weblab names; getWeblab hands each
     * assignment it reads from the repository to this publisher.
     */
    public final WeblabClientDefaultMetricPublisher mDefaultMetricPublisher;
    /** Runtime configuration of the client */
    public IMobileWeblabRuntimeConfiguration mConfiguration;
    /** Attributes which defines the client */
    public IMobileWeblabClientAttributes mClientAttributes;
    public CustomerInfo mCustomerInfo;
    public SessionInfo mSessionInfo;
    /**
     * Runs updateAsync tasks and is handed to every WeblabBase that getWeblab creates.
     */
    public ExecutorService mExecutor;
    /**
     * Fair lock: repository writes (pushAll, clear, session changes) take the write side; reads
     * and save take the read side.
     */
    public ReentrantReadWriteLock mReadWriteLock;
    /**
     * Last task submitted by updateAsync; it is volatile so readers outside the synchronized
     * method see the latest future.
     */
    public volatile Future<Boolean> mUpdateTask;
    /**
     * getWeblab checks this map before the repository, and entries found here are returned without
     * taking the lock.
     */
    public ConcurrentHashMap<String, TreatmentAssignment> mLockedTreatments;

    public IRepository mRepository;
    public IServiceProxy mProxy;

    /**
     * @param clientAttr
     *            {@link IMobileWeblabClientAttributes}
     * @param config
     *            {@link IMobileWeblabRuntimeConfiguration}
     * @param sessionId
     *            unique identifier to identify your customer session
     * @param marketplaceId
     *            unique identifier to identify the customer marketplaceId
     * @param directedId
     *            identifier of the customer
     * @param context
     *            Application context
     *
     */
    public WeblabClientBase(final IMobileWeblabClientAttributes clientAttr, final IMobileWeblabRuntimeConfiguration config,
            final String sessionId, final String marketplaceId, final String directedId, final Context context) {
        // Start time for the init latency metric logged at the end of the constructor.
        final long startInitMillisLatency = System.currentTimeMillis();
        if (clientAttr == null) {
            throw new IllegalArgumentException("clientAttr can't be null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config can't be null");
        }
        if (sessionId == null || sessionId.isEmpty()) {
            throw new IllegalArgumentException("sessionId can't be null nor empty");
        }
        if (marketplaceId == null || marketplaceId.isEmpty()) {
            throw new IllegalArgumentException("marketplaceId can't be null nor empty");
        }
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }

        // set globals
        mSessionInfo = new SessionInfo(sessionId, marketplaceId);
        // directedId is not checked, so a null or empty customer id is accepted here.
        mCustomerInfo = new CustomerInfo(directedId);
        mClientAttributes = clientAttr;
        // This and the later casts assume the concrete MobileWeblabClientAttributes and
        // MobileWeblabRuntimeConfiguration types; any other implementation fails here with a
        // ClassCastException.
        mDefaultMetricPublisher = new WeblabClientDefaultMetricPublisher(
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier, (((MobileWeblabClientAttributes) mClientAttributes)
                        .getWeblabs()).keySet());
        mConfiguration = config;
        // The application context is stored in a static field rather than the passed context
        // itself.
        BundleCompat$BundleCompatBaseImpl.sApplicationContext = context.getApplicationContext();

        // create extended response listener
        final ServiceListener extendedListener = new ServiceListener();
        final CacheListener cacheRefreshendListener = new CacheListener();

        // create thread pool
        mExecutor = new ExceptionLoggingThreadPoolExecutor(0,
                ((MobileWeblabRuntimeConfiguration) mConfiguration).mMaxDegree, 5000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
        // create ReentrantReadWriteLock with fairness policy
        mReadWriteLock = new ReentrantReadWriteLock(true);
        mLockedTreatments = new ConcurrentHashMap<>();
        // create cache policy
        final ICachePolicy policy;
        // Only ON_FIRST uses mTtl; any policy value without a case throws before any repository or
        // directory is claimed.
        switch (((MobileWeblabRuntimeConfiguration) mConfiguration).mUpdatePolicy) {
            case ON_FIRST:
                policy = new OnFirstPolicy(((MobileWeblabRuntimeConfiguration) mConfiguration).mTtl);
                break;
            case AUTO:
                policy = new AutoPolicy();
                break;
            case DISABLED:
                policy = new DisabledPolicy();
                break;
            default:
                throw new UnsupportedOperationException(
                        (((MobileWeblabRuntimeConfiguration) mConfiguration).mUpdatePolicy) + " is not supported");
        }

        // The listener is attached before the policy is handed to the repositories below.
        policy.setListener(cacheRefreshendListener);

        // create repository
        final RepositoryType repositoryType = getRepositoryType();
        final String directory = ((MobileWeblabRuntimeConfiguration) mConfiguration).mDirectory;
        final String identifier = ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier;
        // a directory can only be used by one repository
        if (RepositoryFactory.sFolder.contains(directory)) {
            throw new RuntimeException(String.format("The %s it is in use by another repository", directory));
        }
        final Repository repository;
        switch (repositoryType) {
            case FILE:
                RepositoryFactory.sFolder.add(directory);
                repository = new Repository(policy, new FileStorage(directory, identifier), identifier);
                break;
            // For LAZY, the main and failsafe repositories share the same policy, directory and
            // identifier; only their storage class differs.
            case LAZY:
                RepositoryFactory.sFolder.add(directory);
                repository = new Repository(policy, new LazyStorage(directory, identifier), identifier);
                // file based repository used when the lazy one can't be restored
                repository.mFailsafeRepository = new Repository(policy, new FileStorage(directory, identifier),
                        identifier);
                break;
            default:
                throw new RuntimeException(String.format("The %s is not supported", repositoryType.toString()));
        }
        mRepository = repository;

        // create proxy
        mProxy = new RequestsRateLimiter(new ServiceProxy(mClientAttributes, mConfiguration, extendedListener),
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);

        // Read again from the configuration; it gives the same value as repositoryType above.
        final RepositoryType repoType = getRepositoryType();
        // first try to restore the assignments from storage
        if (((FileStorage) ((Repository) mRepository).mStorage).hasBackup()) {
            try {
                // load data from storage
                loadCacheFromRepository(0);
                // Same session: allowCachedValidated is true, so validated cached assignments
                // survive unless mCleanUpAtInit clears them. For example, a FILE repository with
                // mCleanUpAtInit false keeps validated weblabs and gives the rest their defaults.
                if (!hasSessionFlip(((Repository) mRepository).mSessionInfo)) {
                    // stored data belongs to the current session, validated assignments may be kept
                    refreshRepository(true, ((MobileWeblabRuntimeConfiguration) mConfiguration).mCleanUpAtInit,
                            repoType);
                } else {
                    // Session changed: allowCachedValidated is false, so the repository is cleared
                    // whatever the second flag is, and every weblab starts from its default.
                    refreshRepository(false, ((MobileWeblabRuntimeConfiguration) mConfiguration).mUpdateAtInit,
                            repoType);
                }
            } catch (MobileWeblabException e) {
                // restore failed or stored data is corrupted
                refreshRepository(false, ((MobileWeblabRuntimeConfiguration) mConfiguration).mCleanUpAtInit,
                        repoType);
            }
        } else {
            // no backup exists yet, start with the default treatments
            refreshRepository(false, ((MobileWeblabRuntimeConfiguration) mConfiguration).mCleanUpAtInit, repoType);
        }

        // schedules an update from the service in the background
        if (((MobileWeblabRuntimeConfiguration) mConfiguration).mUpdateAtInit) {
            // Scheduled only after the repository holds defaults, so getWeblab can answer before
            // the service replies.
            updateAsync();
        }
        final long endInitMillisLatency = System.currentTimeMillis();
        final long latency = endInitMillisLatency - startInitMillisLatency;
        // Init latency covers validation, repository setup, restore and refresh, but not the
        // asynchronous update itself.
        BundleCompat$BundleCompatBaseImpl.logTimerMetric("WeblabClientBaseClientInitLatency", latency,
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
    }

    @Override
    public void addWeblab(final String weblabName, final String defaultTreatment)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException {
        // this code is used when adding weblab after client is created, can log dynamic weblab
        // metric
        if (((MobileWeblabRuntimeConfiguration) mConfiguration).mCleanUpAtInit) {
            Log.e("MobileWeblabAndroidClient",
                    "Using addWeblab for weblab name " + weblabName
                            + " with cleanupAtInit set on true could result " + "in many default treatments "
                            + "being thrown. Turn the cleanupAtInit off or add all the weblabs in "
                            + "MobileWeblabClientAttributes before constructing this object");
        }
        BundleCompat$BundleCompatBaseImpl.logMetric("DynamicWeblabAdded_" + weblabName,
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);

        // The write lock makes registration and the repository push atomic with respect to
        // getWeblab's reads.
        mReadWriteLock.writeLock().lock();
        try {
            ((MobileWeblabClientAttributes) mClientAttributes).addWeblab(weblabName, defaultTreatment);

            // only call pushall on weblabs not already in repository
            if (!((Repository) mRepository).mTreatments.containsKey(weblabName)) {
                final TreatmentAssignment treatmentAssignment = createDefaultTreatment(weblabName, defaultTreatment);
                ((Repository) mRepository).pushAll(Collections.singletonMap(weblabName, treatmentAssignment),
                        mCustomerInfo);
            }

            // reset the keep in cache date of the added weblab
            final TreatmentAssignment addedTreatment = ((Repository) mRepository).mTreatments.get(weblabName);
            // The keep-in-cache date is set to now for both new and existing entries.
            addedTreatment.mKeepInCacheDateInMillis = Calendar.getInstance().getTimeInMillis();
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Default assignments use the default version string, epoch dates, the flag false and the
     * current time, and they are always unlocked.
     */
    public final TreatmentAssignment createDefaultTreatment(String weblabName, String treatment) {
        // create default treatment
        final TreatmentAssignment treatmentAssignment = new TreatmentAssignment(weblabName, treatment,
                "com.amazon.weblab.mobile.version.Default", new Date(0), new Date(0), false,
                System.currentTimeMillis());
        treatmentAssignment.mLocked = false;
        return treatmentAssignment;
    }

    @Override
    public IMobileWeblabClientAttributes getIMobileWeblabClientAttributes() {
        return mClientAttributes;
    }

    public RepositoryType getRepositoryType() {
        // Only configurations that implement ICacheConfiguration may choose the repository type;
        // all others fall back to FILE.
        if (mConfiguration instanceof ICacheConfiguration) {
            return ((MobileWeblabRuntimeConfiguration) mConfiguration).mRepositoryType;
        } else {
            return RepositoryType.FILE;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMobileWeblab getWeblab(final String weblabName) throws IllegalArgumentException, IllegalStateException {
        // Checks run in order: null name, empty name, registration, locked map, then repository.
        if (weblabName == null) {
            throw new IllegalArgumentException("weblabName can't be null");
        }
        if (weblabName.isEmpty()) {
            throw new IllegalArgumentException("weblabName can't be empty");
        }
        // An unregistered name logs an error metric and throws IllegalStateException, even if the
        // repository holds an entry for it.
        if (!(((MobileWeblabClientAttributes) mClientAttributes).getWeblabs()).containsKey(weblabName)) {
            String message = "No registered weblab for " + weblabName;
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("WeblabClientBaseGetWeblabNotRegistered", message,
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
            throw new IllegalStateException(message);
        }
        // check if treatment is in the locked treatments map
        if (mLockedTreatments.containsKey(weblabName)) {
            BundleCompat$BundleCompatBaseImpl.logMetric("WeblabClientBaseGetWeblabLockedWeblab",
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
            return new WeblabBase(mLockedTreatments.get(weblabName), mSessionInfo, mCustomerInfo, mExecutor, mProxy,
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
        }
        // The unlocked check skips the write lock in the common case; the check is repeated under
        // the lock so two racing callers don't both push a default.
        if (!((Repository) mRepository).mTreatments.containsKey(weblabName)) {
            // if key does not exists perform a cache expand with the default treatment
            final Map<String, TreatmentAssignment> newWeblabEntry = new HashMap<>();
            // The default treatment comes from the registered attributes map, which holds the
            // value given at registration.
            final TreatmentAssignment treatmentAssignment = createDefaultTreatment(weblabName,
                    ((MobileWeblabClientAttributes) mClientAttributes).getWeblabs().get(weblabName));

            newWeblabEntry.put(weblabName, treatmentAssignment);
            mReadWriteLock.writeLock().lock();
            try {
                if (!((Repository) mRepository).mTreatments.containsKey(weblabName)) {
                    ((Repository) mRepository).pushAll(newWeblabEntry, mCustomerInfo);
                }
            } finally {
                mReadWriteLock.writeLock().unlock();
            }
        }
        TreatmentAssignment treatmentAssignment;
        // The read lock keeps a concurrent pushAll or clear from changing the entry while it is
        // read and wrapped.
        mReadWriteLock.readLock().lock();
        try {
            treatmentAssignment = ((Repository) mRepository).getTreatmentAssignment(weblabName);
            // adds the publisher and returns the assignment
            final WeblabBase weblabBase = new WeblabBase(treatmentAssignment, mSessionInfo, mCustomerInfo, mExecutor,
                    mProxy, ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
            mDefaultMetricPublisher.checkAndPublishdDefaultWeblabRecorded(treatmentAssignment);
            BundleCompat$BundleCompatBaseImpl.incrementPeriodicMetric("WeblabClientBaseGetWeblabSuccess",
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier, 1);
            return weblabBase;
        } catch (IllegalArgumentException error) {
            BundleCompat$BundleCompatBaseImpl.logErrorMetric("WeblabClientBaseGetWeblabFailure",
                    error.getMessage(),
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
            throw error;
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    public final boolean hasSessionFlip(final SessionInfo previousSessionInfo) {
        // Uses SessionInfo.equals against the session stored with the restored data.
        return !mSessionInfo.equals(previousSessionInfo);
    }

    public final void loadCacheFromRepository(final int retry) throws MobileWeblabException {
        // Called with 0, so at most one fallback happens. Trace: a lazy restore fails at 0,
        // mRepository switches to the failsafe, and the call recurses with 1. The failsafe was
        // built without its own failsafe, so a second failure throws MobileWeblabException, and
        // mRepository stays pointed at the failsafe.
        if (retry > 1) {
            throw new MobileWeblabException("Retried too many times in repository");
        }
        final long startLoadCacheLatency = System.currentTimeMillis();
        try {
            // on failure try to restore from the failsafe repository if exists
            try {
                ((Repository) mRepository).restore();
            } catch (MobileWeblabException e) {
                if (((Repository) mRepository).mFailsafeRepository != null) {
                    // lets try to load from the backup
                    mRepository = ((Repository) mRepository).mFailsafeRepository;
                    loadCacheFromRepository(retry + 1);
                } else {
                    throw new MobileWeblabException(e);
                }
            }
        } finally {
            // Logged for every attempt, so a fallback emits two latency metrics.
            BundleCompat$BundleCompatBaseImpl.logTimerMetric("WeblabClientBaseLoadCacheLatency",
                    System.currentTimeMillis() - startLoadCacheLatency,
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
        }
    }

    /**
     * Pushes the weblab assignments to the repository and saves them, only if they belong to the current session.
     */
    public final void pushAll(final SessionInfo sessionInfo, final CustomerInfo customerInfo,
            Map<String, TreatmentAssignment> withTreatments) throws MobileWeblabException {
        // Pushes under the write lock, then saves under the read lock so that readers are not
        // blocked during the disk write.
        boolean persist = false;
        mReadWriteLock.writeLock().lock();
        try {
            // sessionInfo is the session captured when the query started; if setMarketplaceId
            // changed it since, the results are dropped and the method returns normally without
            // saving.
            if (mSessionInfo.equals(sessionInfo)) {
                ((Repository) mRepository).pushAll(withTreatments, customerInfo);
                persist = true;
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }

        if (persist) {
            mReadWriteLock.readLock().lock();
            try {
                ((Repository) mRepository).save();
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    public void refreshRepository(final boolean allowCachedValidated, final boolean keepNoValidated,
            final RepositoryType repositoryType) {
        // The lazy path does not rebuild defaults; it only clears and stamps the session and
        // version. Missing weblabs are filled later by getWeblab's default push.
        if (repositoryType.equals(RepositoryType.LAZY)) {
            final long startCacheUpdateLatency = System.currentTimeMillis();
            // Same clearing condition as the two-argument overload.
            if (keepNoValidated || !allowCachedValidated) {
                ((Repository) mRepository).clear();
            }
            // overwrite in any case the session and version
            ((Repository) mRepository).setSessionInfo(mSessionInfo);
            ((Repository) mRepository).setApplicationVersion(((MobileWeblabClientAttributes) mClientAttributes).mAppVersion);
            BundleCompat$BundleCompatBaseImpl.logTimerMetric("RepositoryRestoreRefreshTime",
                    System.currentTimeMillis() - startCacheUpdateLatency,
                    ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
        } else {
            // Non-lazy repositories are rebuilt entry by entry.
            refreshRepository(allowCachedValidated, keepNoValidated);
        }

    }

    /**
     * Rebuilds the repository content for all registered weblabs. If allowCachedValidated is true, the validated
     * weblabs already in the repository are kept, all others get the default treatment. The repository is cleared
     * first if keepNoValidated is true or allowCachedValidated is false.
     */
    public final void refreshRepository(final boolean allowCachedValidated, final boolean keepNoValidated) {
        // used for measure time spent in the cache clean process
        final long startCacheUpdateLatency = System.currentTimeMillis();
        // The map is filled before any clear, because the validated entries must be read before
        // clear removes them.
        final Map<String, TreatmentAssignment> withTreatments = new HashMap<>();

        for (Map.Entry<String, String> weblab : (((MobileWeblabClientAttributes) mClientAttributes)
                .getWeblabs()).entrySet()) {
            // Example: registered weblabs A and B, with only A validated in the repository. When
            // allowCachedValidated is true, A is kept with a fresh keep-in-cache date and B gets
            // its default; when it is false, both get defaults.
            if (((Repository) mRepository).containsValidatedWeblab(weblab.getKey()) && allowCachedValidated) {
                // keep the cached weblab and reset its keep in cache date
                final TreatmentAssignment treatmentAssignment = ((Repository) mRepository)
                        .getTreatmentAssignment(weblab.getKey());
                treatmentAssignment.mKeepInCacheDateInMillis = Calendar.getInstance().getTimeInMillis();
                withTreatments.put(weblab.getKey(), treatmentAssignment);
            } else {
                // use the default treatment
                withTreatments.put(weblab.getKey(), createDefaultTreatment(weblab.getKey(), weblab.getValue()));
            }
        }
        // used to emit timer metric of time spent in cached update
        BundleCompat$BundleCompatBaseImpl.logTimerMetric("WeblabClientBaseCacheUpdateLatency",
                System.currentTimeMillis() - startCacheUpdateLatency,
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
        // The repository is cleared after collecting, when keepNoValidated is set or validated
        // entries are not allowed.
        if (keepNoValidated) {
            ((Repository) mRepository).clear();
        } else if (!allowCachedValidated) {
            ((Repository) mRepository).clear();
        }
        // overwrite in any case the session and version
        ((Repository) mRepository).setSessionInfo(mSessionInfo);
        ((Repository) mRepository).setApplicationVersion(((MobileWeblabClientAttributes) mClientAttributes).mAppVersion);
        ((Repository) mRepository).pushAll(withTreatments, mCustomerInfo);
        // Measures the full rebuild, including the clear and the push; the earlier metric covers
        // only the collection loop.
        BundleCompat$BundleCompatBaseImpl.logTimerMetric("RepositoryRestoreRefreshTime",
                System.currentTimeMillis() - startCacheUpdateLatency,
                ((MobileWeblabClientAttributes) mClientAttributes).mIdentifier);
    }

    // Settings
    @Override
    public void setDirectedId(final String newDirectedId) {
        // Changing the customer does not refresh the repository; only later queries use the new
        // id.
        mCustomerInfo.setDirectedId(newDirectedId);
    }

    @Override
    public void setMarketplaceId(String newMarketplaceId) throws IllegalArgumentException {
        // Keeps the current session id and replaces only the marketplace.
        final SessionInfo newSessionInfo = new SessionInfo(mSessionInfo.mSessionId,
                newMarketplaceId);

        mReadWriteLock.writeLock().lock();
        try {
            // Only an actual change resets the repository, clearing it and giving every weblab its
            // default under the write lock. Updates still in flight for the old session are then
            // dropped by pushAll.
            if (!mSessionInfo.equals(newSessionInfo)) {
                mSessionInfo = newSessionInfo;
                refreshRepository(false, false);
            }
        } finally {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean update() throws MobileWeblabException {
        // Runs on the caller's thread and is not tracked by mUpdateTask, so it can overlap an
        // asynchronous update.
        return updateImpl();
    }

    public synchronized Future<Boolean> updateAsync() {
        // synchronized makes the check and the submit atomic, so repeated calls return the same
        // future while an update is pending.
        if (mUpdateTask == null || mUpdateTask.isDone()) {
            TestUtils.logIfUnderTest(String.format(Locale.US,
                    "updateAsync:enqueued - parameters: directedId=%s, sessionId=%s, marketplaceId=%s ",
                    mCustomerInfo.mDirectedId, mSessionInfo.mSessionId, mSessionInfo.mMarketplaceId));
            mUpdateTask = mExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return updateImpl();
                }
            });
        } else {
            TestUtils.logIfUnderTest(String.format(Locale.US,
                    "updateAsync:already in flight - parameters: directedId=%s, sessionId=%s, marketplaceId=%s ",
                    mCustomerInfo.mDirectedId, mSessionInfo.mSessionId, mSessionInfo.mMarketplaceId));
        }
        return mUpdateTask;
    }

    public final boolean updateImpl() throws MobileWeblabException {

        TestUtils.logIfUnderTest(String.format(Locale.US,
                "updateImpl:start - parameters: directedId=%s, sessionId=%s, marketplaceId=%s ",
                mCustomerInfo.mDirectedId, mSessionInfo.mSessionId, mSessionInfo.mMarketplaceId));
        // The session is read once under the read lock, and every query in the loop uses that
        // snapshot.
        mReadWriteLock.readLock().lock();
        SessionInfo sessionInfo;
        try {
            sessionInfo = mSessionInfo;
        } finally {
            mReadWriteLock.readLock().unlock();
        }

        new HashSet<>();
        while (true) {
            // Number of weblab assignments, used to verify if the customer added new weblabs
            // during the update operation.
            int weblabSizeAtQueryTime;
            CustomerInfo safeCustomerInfo;
            // Size taken before the query. Example: 3 weblabs are registered and addWeblab adds a
            // fourth during the call; 3 no longer equals 4, so the loop queries again with all 4
            // names.
            weblabSizeAtQueryTime = ((MobileWeblabClientAttributes) mClientAttributes).getWeblabs().size();
            // A copy, so a directed id change during the query doesn't alter the customer info
            // sent with this request.
            safeCustomerInfo = new CustomerInfo(mCustomerInfo.mDirectedId);

            // Query the server for the whole list of weblabs and apply the received assignments
            pushAll(sessionInfo, safeCustomerInfo, mProxy.getTreatmentAssignments(sessionInfo, safeCustomerInfo,
                    (((MobileWeblabClientAttributes) mClientAttributes)
                            .getWeblabs()).keySet()).mTreatmentAssignments);
            // Query again if the customer registered new weblabs in the meantime
            if (weblabSizeAtQueryTime == ((MobileWeblabClientAttributes) mClientAttributes).getWeblabs().size()) {
                break;
            }
        }
        TestUtils.logIfUnderTest("updateImpl:end");
        return true;
    }

    /**
     * Listener set on the cache policy.
     */
    public class CacheListener implements ICacheRefresher {
    }

    /**
     * Receives the assignments reported by the service proxy and pushes them to the repository.
     */
    public class ServiceListener implements ITriggerRequestListener {

        /**
         * Takes the same session-checked path as updates; a MobileWeblabException is swallowed, so
         * this callback never throws it back to the proxy.
         */
        public void notifyMismatchAllocation(final SessionInfo sessionInfo, final CustomerInfo customerInfo,
                Map<String, TreatmentAssignment> withTreatments) {
            try {
                pushAll(sessionInfo, customerInfo, withTreatments);
            } catch (MobileWeblabException e) {
                // ignored
            }
        }
    }
}
