// Stand-in for the TV picture-settings service's answer to reading a string setting.
package com.amazon.tv.tvtweak.client;

public class StringResponse extends Response {
    private final String mValue;

    StringResponse(final boolean successful, final boolean supported, final String value) {
        super(successful, supported);
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
