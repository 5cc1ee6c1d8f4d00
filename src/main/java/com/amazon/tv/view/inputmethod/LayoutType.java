package com.amazon.tv.view.inputmethod;

/**
 * The available keyboard types
 */
public enum LayoutType
{
    /** Letters and symbols */
    DEFAULT("default"),

    /** Letters, numbers, and a few extra key for passwords */
    PASSWORD("password"),

    /** A numeric pad */
    NUMERIC("numeric"),

    /** A restricted numeric pad to enter IP Address */
    IP("numeric_dot"),

    /** A numeric pad for PIN */
    PIN("numeric_password"),

    /** A keyboard for e-mail addresses */
    EMAIL("email"),

    /** A keyboard for URLs */
    URL("url"),

    /** A dummy field for to Date and time picker */
    DATE_TIME_PICKER("date_time_picker"),

    /** A simple information screen */
    INFORMATION("information"),

    /** A text viewer */
    READ_ONLY("read_only"),

    /** Search field keyboard */
    SEARCH("search"),

    /** A secret number field */
    SECRET_NUMBER("secret_number");

    /**
     * Build a new LayoutType
     * @param resource The layout name (not stored)
     */
    private LayoutType(String resource)
    {
    }
}
