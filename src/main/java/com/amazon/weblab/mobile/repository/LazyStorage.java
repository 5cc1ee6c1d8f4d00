/*
 * Reads the backup file by running a fresh LazyParser over it and builds a StorageEntity from the
 * parsed app version, session and marketplace ids, and treatment assignments. A malformed file is
 * logged as a metric and rethrown unchecked, and the parse time is logged whether parsing succeeds
 * or fails.
 */
package com.amazon.weblab.mobile.repository;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.weblab.mobile.model.SessionInfo;

import java.io.IOException;

import org.json.JSONException;

/**
 * A {@link FileStorage} that reads its backup through a {@link LazyParser}.
 *
 */
public class LazyStorage extends FileStorage {

    public LazyParser mParser;

    public LazyStorage(String folder, String weblabClientIdentifier) {
        super(folder, weblabClientIdentifier);
    }

    @Override
    public StorageEntity readBackup() throws IOException {
        if (!hasBackup()) {
            throw new IOException();
        } else {
            double start = System.currentTimeMillis();
            try {
                // A new parser is made on each call, so mParser holds only the results of the
                // latest read.
                mParser = new LazyParser(mWeblabClientIdentifier);
                mParser.parse(mFile);
                SessionInfo info = new SessionInfo(mParser.mSessionId, mParser.mMarketplaceId);
                return new StorageEntity(mParser.mAppVersion, info, mParser.mTreatmentAssignments);
            } catch (JSONException e) {
                BundleCompat$BundleCompatBaseImpl.logMetric("LazyParserCacheLoadFailed", mWeblabClientIdentifier);
                // This is unchecked, so callers see corrupt data as a RuntimeException rather than
                // an IOException.
                throw new RuntimeException("Stored data is in an unexpected format or it is corrupted", e);
            } finally {
                double timeTaken = System.currentTimeMillis() - start;
                BundleCompat$BundleCompatBaseImpl.logTimerMetric("LazyParserLatency", timeTaken,
                        mWeblabClientIdentifier);
            }
        }
    }
}
