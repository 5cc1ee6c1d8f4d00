// Stand-in for the Proteus layout renderer (not served here): a value in a layout, data or style
// document. Subclasses: Primitive, ObjectValue, Array, Null, Layout.
package com.flipkart.android.proteus.value;

public abstract class Value {
    /** The text of a primitive, or the JSON of anything else. */
    @Override
    public abstract String toString();
}
