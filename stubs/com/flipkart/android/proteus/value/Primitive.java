// Stand-in for the Proteus layout renderer (not served here): a string, number or boolean value.
package com.flipkart.android.proteus.value;

public class Primitive extends Value {
    private final Object mValue;

    public Primitive(final String value) {
        mValue = value;
    }

    public Primitive(final Number value) {
        mValue = value;
    }

    public Primitive(final Boolean value) {
        mValue = value;
    }

    public boolean isString() {
        return mValue instanceof String;
    }

    public boolean isNumber() {
        return mValue instanceof Number;
    }

    public boolean isBoolean() {
        return mValue instanceof Boolean;
    }

    public String getAsString() {
        return String.valueOf(mValue);
    }

    public boolean getAsBoolean() {
        // This stub trims the text before parsing, so " true" gives true; Proteus parses the text
        // untrimmed, which gives false.
        return mValue instanceof Boolean ? (Boolean) mValue : Boolean.parseBoolean(getAsString().trim());
    }

    @Override
    public String toString() {
        if (mValue instanceof Number) {
            final double d = ((Number) mValue).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return String.valueOf(mValue);
    }
}
