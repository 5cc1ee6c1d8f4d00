/*
 * Immutable account id and dsn pair, copied from the parcelable DeviceInfo for the restore
 * handler.
 */
package com.amazon.tv.easyupgradeclientlib.model;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class DeviceInfo {

    @Getter
    public final String deviceAccountId;

    @Getter
    public final String dsn;
}
