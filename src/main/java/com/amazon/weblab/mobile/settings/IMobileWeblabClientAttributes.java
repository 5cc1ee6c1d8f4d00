package com.amazon.weblab.mobile.settings;

import java.util.Map;

/**
 * What identifies a client to the service, and the weblabs it registers.
 * See {@link MobileWeblabClientAttributes}.
 */
public interface IMobileWeblabClientAttributes {

    /**
     * The registered weblabs, name to default treatment.
     */
    Map<String, String> getWeblabs();
}
