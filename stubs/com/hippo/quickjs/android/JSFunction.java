// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): a JavaScript function that
// calls a Java method on a bound instance, built on Rhino's BaseFunction (see QuickJS.java).
package com.hippo.quickjs.android;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.lang.reflect.InvocationTargetException;

public class JSFunction extends JSObject {

    JSFunction(JSContext jsContext, Object instance, Method method) {
        super(jsContext, new JavaMethodFunction(jsContext, instance, method));
    }

    /**
     * Calls {@code method} on {@code instance}, converting the JavaScript arguments to the Java
     * parameter types and the Java result back to a JavaScript value.
     */
    static final class JavaMethodFunction extends BaseFunction {
        private final JSContext jsContext;
        private final Object instance;
        private final Method method;

        JavaMethodFunction(JSContext jsContext, Object instance, Method method) {
            super(jsContext.scope, getFunctionPrototype(jsContext.scope));
            this.jsContext = jsContext;
            this.instance = instance;
            this.method = method;
            method.rawMethod.setAccessible(true);
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            Class<?>[] parameterTypes = method.rawMethod.getParameterTypes();
            Object[] javaArgs = new Object[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                Object arg = i < args.length ? args[i] : Undefined.instance;
                javaArgs[i] = JSContext.toJava(arg, parameterTypes[i]);
            }
            Object result;
            try {
                result = method.rawMethod.invoke(instance, javaArgs);
            } catch (IllegalAccessException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            } catch (InvocationTargetException e) {
                throw Context.throwAsScriptRuntimeEx(e.getCause() != null ? e.getCause() : e);
            }
            if (method.rawMethod.getReturnType() == void.class) {
                return Undefined.instance;
            }
            return Context.javaToJS(result, jsContext.scope);
        }
    }
}
