package com.amazon.tv.oobe.metricsclient.custompivots;

/**
 * A source of one custom pivot value; {@link com.amazon.tv.oobe.metricsclient.OobeCustomPivots}
 * keeps the providers by pivot name.
 */
public interface IPivotProvider {
}
