/*
 * Declares a marker type with no methods, implemented by SettingBackupHandler.
 */
package com.amazon.tv.easyupgradeclientlib.backup;

public interface BackupHandler {
}
