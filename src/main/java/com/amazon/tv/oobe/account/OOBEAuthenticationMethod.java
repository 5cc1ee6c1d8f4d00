/*
 * Lists three account authentication methods: credentials, CBL and FFS.
 */
package com.amazon.tv.oobe.account;

public enum OOBEAuthenticationMethod {
    CREDENTIALS,

    CBL,

    FFS;
}
