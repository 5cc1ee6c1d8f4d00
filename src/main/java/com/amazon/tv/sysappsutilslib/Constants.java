/*
 * Holds a shared default recommended rank, fixed at 100.
 */
package com.amazon.tv.sysappsutilslib;

public final class Constants {

    public static final Integer DEFAULT_RECOMMENDED_RANK = 100;
}
