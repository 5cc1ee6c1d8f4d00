package com.amazon.tv.oobe.fragments.account;

import org.xml.sax.Attributes;

/**
 * One input or select element of an {@link AccountForm}, as read from its HTML attributes.
 */
public class AccountFormField {
    private final String mId;
    private final String mName;
    private final String mType;
    private String mValue;

    public AccountFormField(Attributes attributes) {
        mId = attributes.getValue("id");
        mName = attributes.getValue("name");
        final String type = attributes.getValue("type");
        mType = type == null ? "" : type.toLowerCase();
        final String value = attributes.getValue("value");
        mValue = value == null ? "" : value;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Hidden inputs keep the value the server gave them; every other field is one the user fills.
     */
    public boolean isVisible() {
        return !"hidden".equals(mType);
    }

    @Override
    public String toString() {
        return String.format("{ Field id: %s, name: %s, type: %s, value: %s }", mId, mName, mType, mValue);
    }
}
