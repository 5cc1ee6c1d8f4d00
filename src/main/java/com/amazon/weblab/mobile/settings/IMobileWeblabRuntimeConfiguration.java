package com.amazon.weblab.mobile.settings;

/**
 * How a client runs: time to live, retries, threads, cache policy, endpoint and storage folder.
 * See {@link MobileWeblabRuntimeConfiguration}.
 */
public interface IMobileWeblabRuntimeConfiguration {
}
