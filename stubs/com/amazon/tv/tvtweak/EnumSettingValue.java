// Stand-in for the TV picture-settings service's value of an enum setting: the current value and
// the values the set accepts.
package com.amazon.tv.tvtweak;

public class EnumSettingValue {
    private final Enum mValue;
    private final Enum[] mValid;

    public EnumSettingValue(final Enum value, final Enum[] valid) {
        mValue = value;
        mValid = valid.clone();
    }

    public Enum getValue() {
        return mValue;
    }

    public Enum[] getValid() {
        return mValid.clone();
    }
}
