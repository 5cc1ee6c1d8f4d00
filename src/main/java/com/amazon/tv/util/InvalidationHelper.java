/*
 * Looks up a public static View field by reflection once, when the class loads.
 * enableInvalidateViewProperty sets it to true; if the field is absent or setting it fails,
 * nothing happens.
 */
package com.amazon.tv.util;

import android.view.View;

import java.lang.reflect.Field;

public class InvalidationHelper {

    public static Field sInvalidationEnableField;

    public static void enableInvalidateViewProperty() {
        if (sInvalidationEnableField != null) {
            try {
                // The null target works because the field is static.
                sInvalidationEnableField.set(null, true);
            } catch (Exception e) {
            }
        }
    }

    // look up the hidden View field, if present
    static {
        try {
            sInvalidationEnableField = View.class.getField("sInvalidateViewPropertyEnabled");
        } catch (Exception e) {
        }
    }

}
