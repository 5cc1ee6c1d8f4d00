// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): describes a Java method that a
// JSFunction calls (see QuickJS.java).
package com.hippo.quickjs.android;

import java.lang.reflect.Type;

public final class Method {
    final Type returnType;
    final java.lang.reflect.Method rawMethod;

    private Method(Type returnType, java.lang.reflect.Method rawMethod) {
        this.returnType = returnType;
        this.rawMethod = rawMethod;
    }

    /**
     * Describes {@code rawMethod}, whose result is converted back to JavaScript as {@code returnType}.
     */
    public static Method create(Type returnType, java.lang.reflect.Method rawMethod) {
        return new Method(returnType, rawMethod);
    }

    public String getName() {
        return rawMethod.getName();
    }
}
