/*
 * Provides launcher display settings from one eagerly created shared instance. Most settings
 * choose between lighter and richer visuals based on DeviceInfo's low-performance flag. Animation
 * integers are read through the inherited getInt, using per-key defaults from
 * mDefaultAnimIntegers.
 */
package com.amazon.tv;

import android.content.Context;
import android.util.ArrayMap;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.SettingsBase;

public class LauncherLibrarySettings extends SettingsBase {

    public final ArrayMap<String, Integer> mDefaultAnimIntegers = new ArrayMap<String, Integer>(16);
    public final ArrayMap<String, Float> mDefaultAnimPixels = new ArrayMap<String, Float>(8);

    public void init(Context context) {
        // create a MAP account manager in order to set up the necessary account stuff
        new MAPAccountManager(context);

    }

    public int getAnimInt(String key) {
        // Keys missing from the default map return 0 without calling getInt.
        return mDefaultAnimIntegers.containsKey(key) ? getInt(key, mDefaultAnimIntegers.get(key)) : 0;
    }

    /**
     * Created when the class loads; the public constructor still allows separate instances that do
     * not share this one's state.
     */
    public static final LauncherLibrarySettings sInstance = new LauncherLibrarySettings();

    public LauncherLibrarySettings() { }

    public static LauncherLibrarySettings getInstance() {
        return sInstance;
    }

    public boolean supportsInternationalization() {
        // Depends on the enum's declaration order: it returns false only for the device types at
        // ordinals 6 and 11, so reordering that enum changes the answer.
        int ordinal = DeviceInfo.getInstance().getDeviceType().ordinal();
        return ordinal != 6 && ordinal != 11;
    }

   @Deprecated
   public boolean getShowShimmerAnimation() { return true; }

   @Deprecated
   public boolean isUpButtonGoingBackIn1d() { return true; }

   @Deprecated
   public boolean getLoadLeftToRight() { return true; }

   @Deprecated
   public boolean getNavLeftBehaviorIsBack() { return true; }

    public boolean getDrawShadowDecorations() {
        return !DeviceInfo.getInstance().isLowPerformance();
    }

    public boolean getCrossFadeMiniDetails() {
        return !DeviceInfo.getInstance().isLowPerformance();
    }

    public boolean getDrawSelectedShadowDecorations1D() {
        // Selected shadows are drawn regardless of device performance
        if (DeviceInfo.getInstance().isLowPerformance()) {
        }
        return true;
    }

    public int getBackgroundResourceId() {
        // Low-performance devices get a solid background drawable instead of the shrunk home
        // image.
        if (DeviceInfo.getInstance().isLowPerformance()) {
            return R.drawable.activity_solid_background;
        } else {
            return R.drawable.home_bg_shrunk;
        }
    }


}
