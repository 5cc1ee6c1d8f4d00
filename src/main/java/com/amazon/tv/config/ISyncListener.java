package com.amazon.tv.config;

/**
 * Told when a sync finished. ArcusConfigManager casts its listener to a concrete callback.
 */
public interface ISyncListener {
    void onSyncSuccessful(IConfigManager configManager);
}
