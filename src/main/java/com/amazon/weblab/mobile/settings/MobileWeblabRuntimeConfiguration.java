package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.repository.RepositoryType;

import java.util.concurrent.TimeUnit;

/**
 * Runtime configuration of a weblab client. Fields are public and may be reassigned before the
 * client is created; the factory copies them once.
 */
public class MobileWeblabRuntimeConfiguration implements IMobileWeblabRuntimeConfiguration, ICacheConfiguration {

    /** Used when the service's answer carries no max-age. */
    public static final Interval DEFAULT_TTL = new Interval(1, TimeUnit.HOURS);
    public static final MobileWeblabCachePolicyType DEFAULT_CACHE_POLICY = MobileWeblabCachePolicyType.AUTO;
    public static final MobileWeblabServiceEndpoint DEFAULT_ENDPOINT = MobileWeblabServiceEndpoint.PROD;
    public static final RepositoryType DEFAULT_REPOSITORY_TYPE = RepositoryType.FILE;

    public Interval mTtl;
    /** Retries of a failed service call; 0 means a single attempt. */
    public int mRetries;
    /** Largest number of threads the client's executor runs at once. */
    public int mMaxDegree;
    public MobileWeblabCachePolicyType mUpdatePolicy;
    public MobileWeblabServiceEndpoint mEndpoint;
    /** Clears the stored assignments when the client starts. */
    public boolean mCleanUpAtInit;
    /** Fetches the assignments from the service in the background when the client starts. */
    public boolean mUpdateAtInit;
    public RepositoryType mRepositoryType;
    /** Folder of the stored assignments; one client per folder. */
    public String mDirectory;

    public MobileWeblabRuntimeConfiguration(final Interval ttl, final int retries, final int maxDegree,
            final MobileWeblabCachePolicyType updatePolicy, final MobileWeblabServiceEndpoint endpoint,
            final boolean cleanUpAtInit, final boolean updateAtInit, final RepositoryType repositoryType,
            final String directory) {
        if (ttl == null) {
            throw new IllegalArgumentException("ttl can't be null");
        }
        if (retries < 0) {
            throw new IllegalArgumentException("retries can't be negative");
        }
        if (maxDegree < 1) {
            throw new IllegalArgumentException("maxDegree must be at least 1");
        }
        if (updatePolicy == null) {
            throw new IllegalArgumentException("updatePolicy can't be null");
        }
        if (endpoint == null) {
            throw new IllegalArgumentException("endpoint can't be null");
        }
        if (repositoryType == null) {
            throw new IllegalArgumentException("repositoryType can't be null");
        }
        if (directory == null || directory.isEmpty()) {
            throw new IllegalArgumentException("directory can't be null nor empty");
        }
        mTtl = ttl;
        mRetries = retries;
        mMaxDegree = maxDegree;
        mUpdatePolicy = updatePolicy;
        mEndpoint = endpoint;
        mCleanUpAtInit = cleanUpAtInit;
        mUpdateAtInit = updateAtInit;
        mRepositoryType = repositoryType;
        mDirectory = directory;
    }

    @Override
    public RepositoryType getRepositoryType() {
        return mRepositoryType;
    }
}
