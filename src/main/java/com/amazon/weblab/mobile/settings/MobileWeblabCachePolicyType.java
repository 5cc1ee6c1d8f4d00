package com.amazon.weblab.mobile.settings;

/**
 * How the client's repository treats cached assignments; see the policies in
 * com.amazon.weblab.mobile.cache.
 */
public enum MobileWeblabCachePolicyType {
    ON_FIRST,
    AUTO,
    DISABLED
}
