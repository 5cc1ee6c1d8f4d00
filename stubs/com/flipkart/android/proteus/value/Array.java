// Stand-in for the Proteus layout renderer (not served here): a list of values.
package com.flipkart.android.proteus.value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Array extends Value {
    private final List<Value> mValues = new ArrayList<>();

    public void add(final Value value) {
        mValues.add(value);
    }

    public int size() {
        return mValues.size();
    }

    /**
     * An index out of range gives null in this stub, unlike Proteus's Array, which throws.
     */
    public Value get(final int index) {
        return index >= 0 && index < mValues.size() ? mValues.get(index) : null;
    }

    public List<Value> values() {
        return Collections.unmodifiableList(mValues);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < mValues.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(ObjectValue.toJson(mValues.get(i)));
        }
        return sb.append(']').toString();
    }
}
