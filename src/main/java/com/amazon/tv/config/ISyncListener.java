package com.amazon.tv.config;

/**
 * Marker type with no members. ArcusConfigManager casts its listener to a concrete callback.
 */
public interface ISyncListener {
}
