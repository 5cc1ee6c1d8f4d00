package com.amazon.tv.oobe.ClickStream;

/**
 * The enum {@link HitType} is for specifying the type of a ClickStream metrics event.
 */
public enum HitType {
    /**
     * Represents the hit type `pageHit` of ClickStream metrics.
     */
    PAGE_HIT("pageHit");

    /**
     * Written into UsageInfo as the hit type; PAGE_HIT writes "pageHit".
     */
    public final String mQueryLogName;
    HitType(String queryLogName) {
        mQueryLogName = queryLogName;
    }
}
