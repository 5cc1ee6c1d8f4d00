package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;

/**
 * Holds a client's treatment assignments and keeps them in local storage.
 */
public interface IRepository {

    void clear();

    boolean containsValidatedWeblab(String weblabName);

    void restore() throws MobileWeblabException;

    void save() throws MobileWeblabException;

    void setApplicationVersion(String applicationVersion);

    void setSessionInfo(SessionInfo info);
}
