/*
 * Holds one offer button row from the provider as immutable fields. Its action, ASIN and offer
 * token are what acceptPrimeFreeTrialOffer sends back when this option is chosen.
 */
package com.amazon.tv.oobe.fragments.prime;

/**
 * Represent a Prime Option.
 */
public final class PrimeOption {

    public final String mAction;
    public final String mActionText;
    public final String mAsin;
    public final String mContent;
    public final String mOfferToken;
    public final String mTerms;

    public PrimeOption( String action, String actionText, String asin,
                        String content, String offerToken, String terms ) {
        mAction = action;
        mActionText = actionText;
        mAsin = asin;
        mContent = content;
        mOfferToken = offerToken;
        mTerms = terms;
    }
}
