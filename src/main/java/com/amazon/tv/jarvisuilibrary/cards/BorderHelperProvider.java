package com.amazon.tv.jarvisuilibrary.cards;

import android.app.Application;

/**
 * Provides the border helper implementation for a border style.
 */
public final class BorderHelperProvider {
    public ShadowBorderHelper mShadowBorderHelper;

    private BorderHelperProvider() {

    }

    /**
     * Gets the appropriate border helper given the type parameter
     *
     * @param type an integer that represents the type of border helper to get
     * @param application the application context
     * @return An implementation of IBorderHelper that will provide methods to turn on and off
     * the selection for the component.
     */
    public IBorderHelper get(final int type, final Application application) {
        // Style 2 gets the shared far-field helper. Every other value, including the 1 used by
        // BorderedFrameLayout, gets one shadow helper. It is created on the first call and reused
        // after that, so the application passed on later calls is ignored.
        switch (type) {
            case 2: // far field border style
                return BorderHelperProvider.FarField.INSTANCE;
            default:
                if (mShadowBorderHelper == null) {
                    mShadowBorderHelper = new ShadowBorderHelper(application);
                }
                return mShadowBorderHelper;
        }
    }

    /**
     * Holder class: the provider is created the first time Singleton is used.
     */
    public static final class Singleton {
        public static final BorderHelperProvider INSTANCE = new BorderHelperProvider();
    }

    public static final class FarField {
        public static final FarFieldBorderHelper INSTANCE = new FarFieldBorderHelper();
    }
}
