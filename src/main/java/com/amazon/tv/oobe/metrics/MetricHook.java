/*
 * Holds only a logging tag, derived from the class by Utils.getSafeTag.
 */
package com.amazon.tv.oobe.metrics;

import com.amazon.tv.oobe.util.Utils;

public class MetricHook
{
    public static final String TAG = Utils.getSafeTag(MetricHook.class);
}
