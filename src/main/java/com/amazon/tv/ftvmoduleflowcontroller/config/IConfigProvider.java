package com.amazon.tv.ftvmoduleflowcontroller.config;

/**
 * Marker for a source of flow configuration fetchers.
 */
public interface IConfigProvider {}
