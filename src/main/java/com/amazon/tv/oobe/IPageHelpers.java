package com.amazon.tv.oobe;

import com.amazon.client.metrics.MetricsFactory;

/**
 * The helpers every flow-based page is given (see PageHelpersImpl for the per-page parts).
 */
public interface IPageHelpers {

    MetricsFactory getMetricsFactory();

    String getApplicationName();
}
