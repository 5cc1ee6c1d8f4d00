// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): a runtime that hands out
// Rhino-backed JSContexts (see QuickJS.java).
package com.hippo.quickjs.android;

public class JSRuntime {

    JSRuntime() {
    }

    /**
     * Creates a context with its own global object holding the standard JavaScript objects.
     */
    public JSContext createJSContext() {
        return new JSContext();
    }
}
