// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): a JavaScript context with its
// own global object; scripts are evaluated by Mozilla Rhino in interpreted mode (see QuickJS.java).
package com.hippo.quickjs.android;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSContext {
    /**
     * The global object. Rhino scopes are not tied to a thread, so any thread may evaluate.
     */
    final ScriptableObject scope;

    JSContext() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    /**
     * Enters a Rhino context on the calling thread; callers must call {@link Context#exit()}.
     */
    Context enter() {
        Context cx = Context.enter();
        // Interpreted mode: no class generation, as on Android.
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    public JSObject getGlobalObject() {
        return new JSObject(this, scope);
    }

    public JSObject createJSObject() {
        Context cx = enter();
        try {
            return new JSObject(this, cx.newObject(scope));
        } finally {
            Context.exit();
        }
    }

    /**
     * Creates a function that calls {@code method} on {@code instance}.
     */
    public JSFunction createJSFunction(Object instance, Method method) {
        Context cx = enter();
        try {
            return new JSFunction(this, instance, method);
        } finally {
            Context.exit();
        }
    }

    /**
     * Evaluates {@code script} in the global scope and converts its completion value to {@code clazz}.
     * A null or undefined result gives null; a result of another JavaScript type than asked for throws
     * JSDataException.
     */
    public <T> T evaluate(String script, String fileName, Class<T> clazz) {
        Context cx = enter();
        try {
            Object result = cx.evaluateString(scope, script, fileName, 1, null);
            return clazz.cast(toJava(result, clazz));
        } finally {
            Context.exit();
        }
    }

    /**
     * Converts a Rhino value to the Java type {@code type}.
     */
    static Object toJava(Object value, Class<?> type) {
        if (value == null || value instanceof Undefined) {
            if (type.isPrimitive()) {
                throw new JSDataException("expected: " + type.getName() + ", actual: " + value);
            }
            return null;
        }
        if (type == String.class) {
            if (!(value instanceof CharSequence)) {
                throw new JSDataException("expected: JSString, actual: " + Context.toString(value));
            }
            return value.toString();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (!(value instanceof Boolean)) {
                throw new JSDataException("expected: JSBoolean, actual: " + Context.toString(value));
            }
            return value;
        }
        if (type == Integer.class || type == int.class) {
            return (int) Context.toNumber(value);
        }
        if (type == Long.class || type == long.class) {
            return (long) Context.toNumber(value);
        }
        if (type == Double.class || type == double.class) {
            return Context.toNumber(value);
        }
        if (type == Float.class || type == float.class) {
            return (float) Context.toNumber(value);
        }
        if (type == Object.class && value instanceof CharSequence) {
            return value.toString();
        }
        return Context.jsToJava(value, type);
    }
}
