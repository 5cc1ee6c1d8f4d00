package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.repository.RepositoryType;

/**
 * A runtime configuration that also chooses the kind of repository storage.
 */
public interface ICacheConfiguration {
    RepositoryType getRepositoryType();
}
