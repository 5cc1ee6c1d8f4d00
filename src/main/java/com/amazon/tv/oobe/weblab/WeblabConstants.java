/*
 * Holds the fixed weblab settings that WeblabManager reads when it builds its client.
 */
package com.amazon.tv.oobe.weblab;

import com.amazon.weblab.mobile.settings.MobileWeblabOS;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class WeblabConstants {
    static {
        new HashSet<String>() {
            {
                add("C");
                add("C_DEFAULT");
            }
        };
    }

    /**
     * WeblabManager registers each of these names with the C_DEFAULT treatment when the client is
     * created.
     */
    public static final List<String> WEBLABS = Arrays.asList("AMAZON_PHOTOS_SCREENSAVER_OOBE_GATING_WEBLAB_419127", "AMAZON_PHOTOS_SCREENSAVER_OOBE_EXPERIMENT_WEBLAB_419118",
                                                             "MASCLIENTOOBE_HYBRID_AD_484657", "COOKIECONSENT_532572", "COOKIE_CONSENT_R7_594951");

    public static final MobileWeblabOS OS_VERSION = MobileWeblabOS.FIRE_OS;
}
