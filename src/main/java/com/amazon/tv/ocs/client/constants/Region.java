/*
 * Enumerates the three regions that AmazonMarketplace constants are grouped into.
 */
package com.amazon.tv.ocs.client.constants;

public enum Region {
    NA, EU, FE
}
