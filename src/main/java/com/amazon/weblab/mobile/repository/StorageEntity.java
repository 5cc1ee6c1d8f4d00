package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * It abstracts all the data read from or write to the storage. It represents all the contents that
 * need to be persisted in local storage.
 *
 */
public class StorageEntity {

    public String mApplicationVersion;

    public SessionInfo mSessionInfo;

    public Map<String, TreatmentAssignment> mTreatments;

    /**
     * Rejects null or empty input, so every entity starts with a version, session info and at
     * least one treatment.
     */
    public StorageEntity(String appVersion, SessionInfo info, Map<String, TreatmentAssignment> treatments) {
        if (appVersion == null || appVersion.isEmpty()) {
            throw new IllegalArgumentException("appVersion can't be null or empty");
        }

        if (info == null) {
            throw new IllegalArgumentException("info can't be null");
        }

        if (treatments == null || treatments.isEmpty()) {
            throw new IllegalArgumentException("treatments can't be null or empty");
        }

        mApplicationVersion = appVersion;
        mSessionInfo = info;
        // The map is kept by reference, so later changes made through the caller's map show
        // through here.
        mTreatments = treatments;
    }

}
