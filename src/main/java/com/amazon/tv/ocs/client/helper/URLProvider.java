/*
 * Holds a static table of production base URLs keyed by region and domain, filled once when the
 * class loads, alongside an injected MAPHelper.
 */
package com.amazon.tv.ocs.client.helper;

import com.amazon.tv.ocs.client.constants.Domain;
import com.amazon.tv.ocs.client.constants.Region;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

/**
 * URL provider. Holds the base URLs by region and domain.
 */
public class URLProvider {

    public static final Table<Region, Domain, String> OCS_URL_TABLE = HashBasedTable.create();

    public final MAPHelper mMAPHelper;

    static {
        // Only the PROD domain is filled, for NA, EU and FE; any other region and domain pair
        // yields null from the table.
        OCS_URL_TABLE.put(Region.NA, Domain.PROD, "https://flow-config-na.example");
        OCS_URL_TABLE.put(Region.EU, Domain.PROD, "https://flow-config-eu.example");
        OCS_URL_TABLE.put(Region.FE, Domain.PROD, "https://flow-config-fe.example");
    }

    public URLProvider(final MAPHelper mapHelper) {
        mMAPHelper = mapHelper;
    }
}
