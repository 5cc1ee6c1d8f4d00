/*
 * A marker type with no methods; ArcusConfigManager passes itself as one to sync listeners.
 */
package com.amazon.tv.config;

public interface IConfigManager {
}
