package com.amazon.tv.ftvmoduleflowcontroller.config;

import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.oobe.context.DeviceContext;

import java.util.List;

/**
 * Interface for fetching configuration from an offline or online source.
 */
public interface IConfigFetcher {

    /**
     *  Fetch flow configurations
     *
     * @param flows List of flow names
     */
    FlowConfigContainer fetchConfig(
            final List<String> flows,
            final DeviceContext deviceContext,
            final long osVersion) throws Exception;
}
