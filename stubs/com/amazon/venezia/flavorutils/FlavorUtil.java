// Stand-in for the app store's build-flavour utilities. The app is built for a TV, which has no
// touch screen.
package com.amazon.venezia.flavorutils;

public final class FlavorUtil {
    public static final boolean IS_TOUCH_SUPPORTED = false;

    private FlavorUtil() {
    }
}
