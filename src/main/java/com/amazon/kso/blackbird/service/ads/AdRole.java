/*
 * Names the roles an ad can hold; each role carries the string used for it in JSON and a numeric
 * priority.
 */
package com.amazon.kso.blackbird.service.ads;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonValue;

@Keep
public enum AdRole {
    MAIN("mainAd", 0),
    BACKUP("backupAd", 25),
    DYNAMIC_DEFAULT("dynamicDefaultAd", 40),
    DEFAULT("defaultAd", 50);

    public final String str;
    public final int priority;

    AdRole(String str, int priority) {
        this.str = str;
        this.priority = priority;
    }

    /**
     * Compares str with each role's string, ignoring case, so "BACKUPAD" gives BACKUP; no match,
     * including a null str, returns null.
     */
    public AdRole fromString(String str) {
        for (AdRole role : AdRole.values()) {
            if (role.str.equalsIgnoreCase(str)) {
                return role;
            }
        }
        return null;
    }

    public int getPriority() {
        return priority;
    }

    public String getStr() {
        return str;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.getStr();
    }
}
