/*
 * Names the raw sound resources used for UI feedback. LauncherAudioManager preloads the three
 * sounds returned by the getters and reads SYSTEM_SUCCESS directly.
 */
package com.amazon.tv.audio;

import com.amazon.tv.uilibrary.R;


public class SoundIdUtils {
    public static final int NAV_BACK_SOUND = R.raw.e_menu_nav_backward_v6b;
    public static final int NAV_SELECT_SOUND = R.raw.e_menu_select_v7c;
    public static final int SYSTEM_ERROR = R.raw.e_error_v2b;
    public static final int SYSTEM_SUCCESS = R.raw.system_success;

    public static int getBackNavSoundId() {
        return NAV_BACK_SOUND;
    }

    public static int getNavSelectSoundId() {
        return NAV_SELECT_SOUND;
    }

    public static int getSystemErrorId() {
        return SYSTEM_ERROR;
    }
}
