/*
 * Collects the provider URIs, column names and state codes shared by the Prime status and offer
 * handlers, so every query, insert and update spells them the same way.
 */
package com.amazon.tv.oobe.fragments.prime;

/**
 * Map all the data from AVOD prime content provider.
 */
public class PrimeProviderContract {

    /**
     * The status handler queries this URI for the status column, reading its string as a boolean,
     * and sends it an empty update to reset the status.
     */
    public static final String STATUS_URI = "content://com.amazon.avod.prime/prime_status";
    public static final String STATUS_COLUMN_STATUS = "status";
    /**
     * An insert with empty values here creates an offer; the URI the provider returns is then
     * queried and updated.
     */
    public static final String OFFER_URI = "content://com.amazon.avod.prime/free_trial_offer";
    public static final String OFFER_COLUMN_BUTTON_ACTION = "button_action";
    public static final String OFFER_COLUMN_BUTTON_TEXT = "button_text";
    public static final String OFFER_COLUMN_BUTTON_ASIN = "button_asin";
    public static final String OFFER_COLUMN_BUTTON_CONTENT = "button_content";
    public static final String OFFER_COLUMN_BUTTON_OFFER_TOKEN = "button_offer_token";
    public static final String OFFER_COLUMN_BUTTON_TERMS = "button_terms";
    public static final String OFFER_COLUMN_TEMPLATE_KEY = "template_key";
    public static final String OFFER_COLUMN_TEMPLATE_VALUE = "template_value";
    public static final String OFFER_COLUMN_IMAGE = "image";
    public static final String OFFER_COLUMN_ASIN = "asin";
    public static final String OFFER_COLUMN_OFFER_TOKEN = "offer_token";
    public static final String OFFER_COLUMN_ACCEPTANCE = "accepted";
    public static final String OFFER_COLUMN_STATE = "state";
    public static final String OFFER_USER_ALREADY_PRIME = "success";
    /**
     * Offer state codes arrive in the state column; 0 is also the value the offer handler restores
     * before each request.
     */
    public static final int OFFER_STATE_UNKNOWN = 0;
    public static final int OFFER_STATE_FREETRIAL_ELIGIBLE = 1;
    public static final int OFFER_STATE_FREETRIAL_FAIL = 2;
    public static final int OFFER_STATE_FREETRIAL_SUCESS = 3;
}
