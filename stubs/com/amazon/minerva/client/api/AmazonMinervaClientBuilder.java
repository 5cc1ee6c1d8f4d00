// Stand-in for the Minerva metrics client builder (see AmazonMinerva: records to the log).
package com.amazon.minerva.client.api;

import android.content.Context;

public class AmazonMinervaClientBuilder {
    private String mRegion;

    private AmazonMinervaClientBuilder(final Context context) {
    }

    public static AmazonMinervaClientBuilder standard(final Context context) {
        return new AmazonMinervaClientBuilder(context);
    }

    public AmazonMinervaClientBuilder withRegion(final String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(mRegion);
    }
}
