package com.amazon.tv.offers;

import android.util.Log;

import com.amazon.tv.util.Utils;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableSet;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;

/**
 * This implementation of {@link Predicate} checks if the given Url ends with a certain path
 * or contains it as a path segment. The close path is matched with a leading forward slash ("/").
 */
public class ClosePathUrlPredicate implements Predicate<String> {

    public static final String TAG = Utils.safeTag(ClosePathUrlPredicate.class.getSimpleName());
    public static final Set<String> PROTOCOLS = ImmutableSet.of("http", "https");

    public final String mClosePath, mClosePathExactMatch, mClosePathPrefix, mHostPrefix;

    /**
     * Creates a {@link ClosePathUrlPredicate} with supplied data.
     * @param closePath It should not contain any forward slashes ("/") on any end
     */
    public ClosePathUrlPredicate(final String closePath) {
        Preconditions.checkNotNull(closePath, "closePath cannot be null");
        mClosePath = closePath;
        mClosePathExactMatch = "/" + mClosePath;
        mClosePathPrefix = mClosePathExactMatch + "/";

        // No host restriction is applied.
        mHostPrefix = null;
    }

    @Override
    public boolean apply(final String url) {
        // Null is a caller error, unlike malformed input, which simply yields false.
        if (url == null) {
            throw new IllegalArgumentException("url String cannot be null");
        }
        URL pageUrl = null;
        try {
            pageUrl = new URL(url);
        } catch (MalformedURLException e) {
            Log.w(TAG, "Exception while parsing url", e);
            return false;
        }

        // Schemes other than http and https are rejected before any path check.
        if (!PROTOCOLS.contains(pageUrl.getProtocol().toLowerCase())) {
            return false;
        }

        if (mHostPrefix != null && !pageUrl.getHost().toLowerCase().startsWith(mHostPrefix)) {
            return false;
        }

        String path = pageUrl.getPath();
        // With closePath "done", "/a/done" matches as a suffix and "/done/x" as a segment, but
        // "/undone" does not; getPath() excludes query and fragment.
        return (path.endsWith(mClosePathExactMatch) || path.contains(mClosePathPrefix));
    }
}
