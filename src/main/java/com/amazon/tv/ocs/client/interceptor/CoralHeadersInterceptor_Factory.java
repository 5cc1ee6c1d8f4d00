/*
 * Dagger factory that makes a new CoralHeadersInterceptor on each get() call; InstanceHolder keeps
 * one shared factory instance for reuse.
 */
package com.amazon.tv.ocs.client.interceptor;

import dagger.internal.Factory;

public final class CoralHeadersInterceptor_Factory implements Factory<CoralHeadersInterceptor> {
    @Override
    public CoralHeadersInterceptor get() {
        return new CoralHeadersInterceptor();
    }

    public static final class InstanceHolder {
        public static final CoralHeadersInterceptor_Factory INSTANCE = new CoralHeadersInterceptor_Factory();
    }
}
