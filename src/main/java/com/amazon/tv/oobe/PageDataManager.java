package com.amazon.tv.oobe;

import android.os.Bundle;

import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;

/**
 * The PageDataManager is responsible for the management data transfer between individual pages.
 *
 * Objects will be either stored or removed upon transition into individual pages
 */
@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class PageDataManager {

    /**
     * The bundle passed in is used directly, not copied. Changes made here are visible to whoever
     * holds the original Bundle.
     */
    public final Bundle mPageData;

    public PageDataManager(Bundle pageData) {
        mPageData = pageData;
    }

    public Bundle getPageData() {
        return mPageData;
    }

    @JSMethod
    public String getString(String key) {
        // Returns null when the key is missing.
        return mPageData.getString(key);
    }

    @JSMethod
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return mPageData.getBoolean(key, false);
    }

    public void putBoolean(final String key, final boolean value) {
       mPageData.putBoolean(key, value);
    }

    /**
     * Entries in pageData overwrite existing entries that have the same key.
     */
    public void addData(Bundle pageData) {
        mPageData.putAll(pageData);
    }

    public void removeData(String key) {
        mPageData.remove(key);
    }
}
