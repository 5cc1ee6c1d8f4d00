// Stand-in for the TV picture-settings service's connection callback.
package com.amazon.tv.tvtweak.client;

public interface ConnectionCallback {
    void onConnected();

    void onDisconnected();
}
