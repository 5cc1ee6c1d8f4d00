/*
 * Lists the kinds of user interaction, each paired with a camel-case string that toString returns
 * and that Jackson writes, through @JsonValue, in place of the constant name.
 */
package com.amazon.kso.blackbird.service.events.ads;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonValue;

@Keep
public enum UserInteractionType {

    SWITCH_TAB("switchTab"),
    CONTENT_CLICK("contentClick"),
    HOME_BUTTON_CLICK("homeButtonClick");

    public final String str;

    UserInteractionType(final String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }

    @Override
    @JsonValue
    public String toString() {
        return getStr();
    }
}
