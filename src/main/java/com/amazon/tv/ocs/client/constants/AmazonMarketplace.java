/*
 * Lists marketplaces, each pairing an opaque identifier string with the Region it belongs to, in
 * NA, EU and FE blocks.
 */
package com.amazon.tv.ocs.client.constants;

public enum AmazonMarketplace {
    US("ATVPDKIKX0DER", Region.NA),
    CA("A2EUQ1WTGCTBG2", Region.NA),
    MX("A1AM78C64UM0Y8", Region.NA),
    BR("A2Q3Y263D00KWC", Region.NA),

    UK("A1F83G8C2ARO7P", Region.EU),
    DE("A1PA6795UKMFR9", Region.EU),
    IN("A21TJRUUN4KGV", Region.EU),
    FR("A13V1IB3VIYZZH", Region.EU),
    IT("APJ6JRA9NG5V4", Region.EU),
    ES("A1RKKUPIHCS9HS", Region.EU),

    JA("A1VC38T7YXB528", Region.FE),
    AU("A39IBJ37TRP1C6", Region.FE);

    /**
     * Set once per constant from the first constructor argument and never changed.
     */
    public final String mPfm;
    public final Region mRegion;

    AmazonMarketplace(final String pfm, final Region region) {
        mPfm = pfm;
        mRegion = region;
    }
}
