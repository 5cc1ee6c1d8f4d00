// Stand-in for the device platform's product-name formatter (not available off-device). It puts
// the device's product name into a text in place of the token "${productName}". The names are the
// app's string resources "product_name_long" and "product_name_full" (looked up by name in the
// running application); where the app has none, the name is Android's Build.MODEL.
package com.amazon.android.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

public final class ProductNameFormat {
    /** The token a text carries where the product name goes. */
    public static final String PRODUCT_NAME_TOKEN = "${productName}";

    public enum Type {
        LONG("product_name_long"),
        FULL("product_name_full");

        private final String mResourceName;

        Type(String resourceName) {
            mResourceName = resourceName;
        }

        /** The id of the app's string resource with this form of the name, or 0 when it has none. */
        public int getNameResId() {
            final Application app = ActivityThread.currentApplication();
            if (app == null) {
                return 0;
            }
            return app.getResources().getIdentifier(mResourceName, "string", app.getPackageName());
        }

        String getName() {
            final int id = getNameResId();
            if (id != 0) {
                final Application app = ActivityThread.currentApplication();
                return app.getResources().getString(id);
            }
            return Build.MODEL;
        }
    }

    private ProductNameFormat() {
    }

    public static String format(String text, Type type) {
        if (text == null) {
            return null;
        }
        return text.replace(PRODUCT_NAME_TOKEN, type.getName());
    }

    public static String format(Resources resources, int resId, Type type) {
        return format(resources.getString(resId), type);
    }
}
