package com.amazon.tv.oobe.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The platform's resources as on a TV, which has no touch screen: its default touch mode is off, so a view not yet
 * in a window (a dialog's button that the app focuses as the dialog shows) can take focus, as on the device.
 */
@Implements(Resources.class)
public class HostResources extends ShadowResources {
    @RealObject
    private Resources resources;
    private static int defaultInTouchMode;

    @Implementation
    protected boolean getBoolean(int id) {
        if (defaultInTouchMode == 0) {
            defaultInTouchMode = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        }
        return id != defaultInTouchMode && reflector(Real.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        boolean getBoolean(int id);
    }
}
