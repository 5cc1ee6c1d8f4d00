// Stand-in for the Proteus layout renderer (not served here): the JSON null value.
package com.flipkart.android.proteus.value;

public final class Null extends Value {
    public static final Null INSTANCE = new Null();

    private Null() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
