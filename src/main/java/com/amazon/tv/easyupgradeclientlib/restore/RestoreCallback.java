/*
 * Marker type with no methods; RestorationService gives the restore handler an empty instance.
 */
package com.amazon.tv.easyupgradeclientlib.restore;

public interface RestoreCallback {
}
