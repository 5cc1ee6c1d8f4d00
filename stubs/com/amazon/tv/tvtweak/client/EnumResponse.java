// Stand-in for the TV picture-settings service's answer to reading an enum setting.
package com.amazon.tv.tvtweak.client;

import com.amazon.tv.tvtweak.EnumSettingValue;

public class EnumResponse extends Response {
    private final EnumSettingValue mValue;

    EnumResponse(final boolean successful, final boolean supported, final EnumSettingValue value) {
        super(successful, supported);
        mValue = value;
    }

    public EnumSettingValue getEnumValue() {
        return mValue;
    }
}
