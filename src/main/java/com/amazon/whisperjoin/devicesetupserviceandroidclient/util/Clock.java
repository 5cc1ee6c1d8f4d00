package com.amazon.whisperjoin.devicesetupserviceandroidclient.util;

/**
 * Wall-clock time source of the client.
 */
public class Clock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
