/*
 * Holds one IProfileManager for the whole process, chosen on first use: the real ProfileManager
 * when Utils.isFullExperience reports the full experience, otherwise NoOpProfileManager.
 */
package com.amazon.tv.oobe.profiles;

import android.content.Context;

import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.util.Utils;

import lombok.NonNull;

public final class ProfileManagerFactory {
    public final IProfileManager profileManager;

    /**
     * Volatile so that a thread which sees a non-null value in the unlocked check also sees a
     * fully built factory.
     */
    public static volatile ProfileManagerFactory sInstance = null;

    public ProfileManagerFactory(@NonNull final IProfileManager profileManager) {
        if (profileManager == null) throw new NullPointerException("profileManager");
        this.profileManager = profileManager;
    }

    public static ProfileManagerFactory getInstance() {
        // Double-checked locking: the inner check stops two threads that both saw null from
        // building two instances, and the choice then stays fixed for the process.
        if (null == sInstance) {
            synchronized (ProfileManagerFactory.class) {
                if (null == sInstance) {
                    if (Utils.isFullExperience(OOBEApplication.getInstance().getApplicationContext())) {
                        final Context context = OOBEApplication.getInstance().getApplicationContext();
                        sInstance = new ProfileManagerFactory(new ProfileManager(context));
                    } else {
                        sInstance = new ProfileManagerFactory(new NoOpProfileManager());
                    }
                }
            }
        }

        return sInstance;
    }
}
