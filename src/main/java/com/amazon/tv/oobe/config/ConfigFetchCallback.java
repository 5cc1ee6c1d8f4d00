package com.amazon.tv.oobe.config;

/**
 * A callback to notify about the remote config fetch events.
 *
 */
public interface ConfigFetchCallback<T> {
    /** Called when the Config request finishes successfully. */
    void onSuccess(T config);

    /** Called when there is an error while fetching Config from remote. */
    void onFailure(T config);
}
