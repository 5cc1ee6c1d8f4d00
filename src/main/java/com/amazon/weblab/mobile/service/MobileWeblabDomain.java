package com.amazon.weblab.mobile.service;

/**
 * The weblab domain a client's assignments come from. Any domain but PROD is sent to the service
 * as the "stage" query parameter.
 */
public enum MobileWeblabDomain {
    PROD("prod"),
    BETA("beta"),
    GAMMA("gamma");

    public final String domainValue;

    MobileWeblabDomain(final String domainValue) {
        this.domainValue = domainValue;
    }
}
