// Stand-in for the Proteus layout renderer (not served here): the view types it can make
// (type name -> plain Android view class) and its data-binding functions (the stand-in has none;
// bindings are plain "@{path}" look-ups).
package com.flipkart.android.proteus;

import android.view.View;

import java.util.Collections;
import java.util.Map;

public class Proteus {
    public final Map<String, Class<? extends View>> parsers;
    public final Map<String, Object> functions;

    Proteus(final Map<String, Class<? extends View>> parsers, final Map<String, Object> functions) {
        this.parsers = Collections.unmodifiableMap(parsers);
        this.functions = Collections.unmodifiableMap(functions);
    }
}
