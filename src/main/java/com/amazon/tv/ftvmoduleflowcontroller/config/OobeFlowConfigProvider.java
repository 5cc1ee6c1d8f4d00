/*
 * Pairs the online and offline config fetchers that FlowConfigHandler casts to and reads directly;
 * both are fixed at construction.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

public final class OobeFlowConfigProvider implements IConfigProvider {

    public final IConfigFetcher mOnlineConfigFetcher;
    public final IConfigFetcher mOfflineConfigFetcher;

    public OobeFlowConfigProvider(
            final IConfigFetcher onlineConfigFetcher,
            final IConfigFetcher offlineConfigFetcher) {

        mOnlineConfigFetcher = onlineConfigFetcher;
        mOfflineConfigFetcher = offlineConfigFetcher;
    }
}
