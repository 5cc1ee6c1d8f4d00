// Stand-in for the device metrics service's (client.metrics) data point: a name, a value, how
// many samples it stands for, and its kind.
package com.amazon.client.metrics;

public class DataPoint {
    private final String mName;
    private final String mValue;
    private final int mSampleCount;
    private final DataPointType mType;

    public DataPoint(final String name, final String value, final int sampleCount,
            final DataPointType type) {
        mName = name;
        mValue = value;
        mSampleCount = sampleCount;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public DataPointType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType + ":" + mName + "=" + mValue + (mSampleCount != 1 ? "x" + mSampleCount : "");
    }
}
