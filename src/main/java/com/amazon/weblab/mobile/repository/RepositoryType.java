package com.amazon.weblab.mobile.repository;

/**
 * Enumeration of storage implementations allowed.
 *
 */
public enum RepositoryType {
    /**
     * Only two kinds exist; the declaration order fixes each constant's ordinal value.
     */
    FILE, LAZY
}
