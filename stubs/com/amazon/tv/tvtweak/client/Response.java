// Stand-in for the TV picture-settings service's answer: whether the setting is supported and
// whether the request succeeded.
package com.amazon.tv.tvtweak.client;

public class Response {
    public static class Metadata {
        private final boolean mSuccessful;
        private final boolean mSupported;

        Metadata(final boolean successful, final boolean supported) {
            mSuccessful = successful;
            mSupported = supported;
        }

        public boolean isSuccessful() {
            return mSuccessful;
        }

        public boolean isSupported() {
            return mSupported;
        }
    }

    private final Metadata mMetadata;

    Response(final boolean successful, final boolean supported) {
        mMetadata = new Metadata(successful, supported);
    }

    public Metadata getMetadata() {
        return mMetadata;
    }
}
