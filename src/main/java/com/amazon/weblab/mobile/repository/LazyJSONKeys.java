package com.amazon.weblab.mobile.repository;

/**
 * Keys of the stored assignments file, written by {@link FileStorage} and read by it and by
 * {@link LazyParser}.
 */
public final class LazyJSONKeys {
    public static final String APP_VERSION = "appVersion";
    public static final String SESSION_ID = "sessionId";
    public static final String MARKETPLACE_ID = "marketplaceId";
    public static final String TREATMENTS = "treatments";

    public static final String TREATMENT = "treatment";
    public static final String VERSION = "version";
    public static final String DATE_MODIFIED = "dateModified";
    public static final String SUGGESTED_EXPIRATION = "suggestedExpiration";
    public static final String CAN_TRIGGER = "canTrigger";
    public static final String IS_LOCKED = "isLocked";
    public static final String KEEP_IN_CACHE = "keepInCache";

    private LazyJSONKeys() {
    }
}
