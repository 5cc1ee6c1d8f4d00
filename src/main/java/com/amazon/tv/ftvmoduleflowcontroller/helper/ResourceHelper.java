/*
 * Keeps the Context passed at construction and declares no other behavior apart from a private log
 * tag.
 */
package com.amazon.tv.ftvmoduleflowcontroller.helper;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

public class ResourceHelper {
    public final Context mContext;
    private static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(ResourceHelper.class);

    public ResourceHelper(Context context) {
        mContext = context;
    }
}
