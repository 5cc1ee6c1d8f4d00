// Stand-in for the QuickJS-for-Android engine (com.hippo.quickjs.android): a JavaScript object, here a
// Rhino ScriptableObject (see QuickJS.java).
package com.hippo.quickjs.android;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSObject extends JSValue {
    final Scriptable scriptable;

    JSObject(JSContext jsContext, Scriptable scriptable) {
        super(jsContext);
        this.scriptable = scriptable;
    }

    /**
     * Sets (or replaces) the property {@code name} of this object to {@code value}.
     */
    public void setProperty(String name, JSValue value) {
        org.mozilla.javascript.Context cx = jsContext.enter();
        try {
            ScriptableObject.putProperty(scriptable, name, value.rhinoValue());
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    @Override
    Object rhinoValue() {
        return scriptable;
    }
}
