/*
 * Supplies BleManager objects; provideBleManager takes no arguments and builds a new one on every
 * call.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import com.amazon.whisperbridge.ble.BleManager;

public class BleManagerModule {

    public BleManager provideBleManager(){
        return new BleManager();
    }
}
