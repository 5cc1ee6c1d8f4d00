// Stand-in for the device metrics service's (client.metrics) clickstream usage information: the
// page, the hit, the client and product, and optionally the page action and sub-page type.
package com.amazon.client.metrics.clickstream;

import android.text.TextUtils;

public class UsageInfo {
    private final String mPageType;
    private final String mHitType;
    private final String mClientId;
    private final String mProduct;
    private String mPageAction;
    private String mSubPageType;

    public UsageInfo(final String pageType, final String hitType, final String clientId,
            final String product) {
        mPageType = pageType;
        mHitType = hitType;
        mClientId = clientId;
        mProduct = product;
    }

    public void setPageAction(final String pageAction) {
        mPageAction = pageAction;
    }

    public void setSubPageType(final String subPageType) {
        mSubPageType = subPageType;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mPageType) && !TextUtils.isEmpty(mHitType);
    }

    @Override
    public String toString() {
        return "UsageInfo{pageType=" + mPageType + ", hitType=" + mHitType + ", client=" + mClientId
                + ", product=" + mProduct + ", action=" + mPageAction + ", subPageType=" + mSubPageType + "}";
    }
}
