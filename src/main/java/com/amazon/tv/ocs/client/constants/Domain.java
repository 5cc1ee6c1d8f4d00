/*
 * Enumerates two environments, PROD and BETA, with no extra data.
 */
package com.amazon.tv.ocs.client.constants;

public enum Domain {
    PROD,
    BETA;
}
