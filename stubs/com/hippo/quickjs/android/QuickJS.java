// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android, a native library that is not
// served off-device): a small working replacement that evaluates JavaScript through Mozilla Rhino, so the
// flow controller's skip predicates really run. Only the members the project's code uses are here.
package com.hippo.quickjs.android;

/**
 * Entry point of the engine: {@code new QuickJS.Builder().build().createJSRuntime().createJSContext()}.
 */
public class QuickJS {

    private QuickJS() {
    }

    /**
     * Creates a new runtime; every runtime hands out independent contexts.
     */
    public JSRuntime createJSRuntime() {
        return new JSRuntime();
    }

    public static final class Builder {
        public QuickJS build() {
            return new QuickJS();
        }
    }
}
