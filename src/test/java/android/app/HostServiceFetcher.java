package android.app;

import java.util.function.Supplier;

/**
 * The host's way to hand the platform's own system services (stand-ins from stubs/) to
 * Context.getSystemService: a fetcher of the kind SystemServiceRegistry keeps, so it lives in that package.
 */
public final class HostServiceFetcher<T> extends SystemServiceRegistry.StaticServiceFetcher<T> {
    private final Supplier<T> mFactory;

    public HostServiceFetcher(Supplier<T> factory) {
        mFactory = factory;
    }

    @Override
    public T createService() {
        return mFactory.get();
    }
}
