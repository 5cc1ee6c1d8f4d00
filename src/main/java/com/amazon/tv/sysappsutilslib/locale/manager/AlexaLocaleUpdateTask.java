/*
 * Wraps one call to LocaleSettingManager.updateAlexaLocaleContentProvider with a fixed manager and
 * setting, so the provider write can run wherever a Runnable is accepted; the boolean result is
 * discarded.
 */
package com.amazon.tv.sysappsutilslib.locale.manager;

import com.amazon.tv.sysappsutilslib.locale.LocaleSetting;

/**
 * Application domain Task to update the Alexa Locale
 */
public class AlexaLocaleUpdateTask implements Runnable {

    private final LocaleSettingManager manager;
    private final LocaleSetting setting;

    public AlexaLocaleUpdateTask(LocaleSettingManager manager,
            LocaleSetting setting) {
        this.manager = manager;
        this.setting = setting;
    }

    @Override
    public void run() {
        manager.updateAlexaLocaleContentProvider(setting);
    }
}
