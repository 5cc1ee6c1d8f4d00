/*
 * Fixes the cached value type to String; it adds no behaviour of its own.
 */
package com.amazon.tv.util;

import android.content.Context;

public class QualifiedStringResourceCache extends QualifiedResourceCache<String> {

    public QualifiedStringResourceCache(Context context, int maxEntries) {
        super(context, maxEntries);
    }

}
