/*
 * Marker type with no methods; EUClientLib stores the registered instance, and RestorationService
 * casts it.
 */
package com.amazon.tv.easyupgradeclientlib.restore;

public interface RestoreHandler {
}
