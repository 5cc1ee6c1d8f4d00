package com.amazon.weblab.mobile.settings;

import java.util.concurrent.TimeUnit;

/**
 * A length of time in a given unit.
 */
public final class Interval {

    public final long mValue;
    public final TimeUnit mUnit;

    public Interval(final long value, final TimeUnit unit) {
        if (value < 0) {
            throw new IllegalArgumentException("value can't be negative");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit can't be null");
        }
        mValue = value;
        mUnit = unit;
    }

    /**
     * The length in the given unit; e.g. 300 seconds converted to milliseconds gives 300000.
     */
    public long convertTo(final TimeUnit unit) {
        return unit.convert(mValue, mUnit);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof Interval
                && ((Interval) obj).convertTo(TimeUnit.MILLISECONDS) == convertTo(TimeUnit.MILLISECONDS);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(convertTo(TimeUnit.MILLISECONDS)).hashCode();
    }
}
