// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): base of the values a JSContext
// hands out; here it wraps a Rhino value (see QuickJS.java).
package com.hippo.quickjs.android;

public abstract class JSValue {
    final JSContext jsContext;

    JSValue(JSContext jsContext) {
        this.jsContext = jsContext;
    }

    /**
     * The Rhino value this handle stands for.
     */
    abstract Object rhinoValue();
}
