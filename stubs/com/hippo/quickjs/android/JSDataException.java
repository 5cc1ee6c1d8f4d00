// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): thrown when an evaluated
// result cannot be converted to the Java type asked for (see QuickJS.java).
package com.hippo.quickjs.android;

public class JSDataException extends RuntimeException {
    public JSDataException(String message) {
        super(message);
    }
}
