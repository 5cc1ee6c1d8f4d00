/*
 * Bundles the helpers a page needs: the metrics helper, page data manager, transition policy
 * helper and metrics client are fixed at construction, while getMetricsFactory reads the factory
 * from the application singleton on each call and getApplicationName always returns the same
 * constant name.
 */
package com.amazon.tv.oobe;

import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;

public class PageHelpersImpl implements IPageHelpers {

    public final IPageTransitionPolicyHelper mNavigationPolicyHelper;
    public final CevicheMetricsHelper mCevicheMetricsHelper;
    public final IMetricsClient mMetricsClient;
    public final PageDataManager mPageDataManager;

    public PageHelpersImpl(final CevicheMetricsHelper cevicheMetricsHelper,
                           final PageDataManager pageDataManager,
                           final IPageTransitionPolicyHelper navigationPolicyHelper,
                           final IMetricsClient metricsClient) {

        mCevicheMetricsHelper = cevicheMetricsHelper;
        mPageDataManager = pageDataManager;
        mNavigationPolicyHelper = navigationPolicyHelper;
        mMetricsClient = metricsClient;
    }

    @Override
    public MetricsFactory getMetricsFactory() {
        // Not kept in a field, so each call returns whatever factory the application holds at that
        // moment.
        return OOBEApplication.getInstance().getMetricsFactory();
    }

    @Override
    public String getApplicationName() {
        return "BuellerOOBE";
    }
}
