// Stand-in for the Proteus layout renderer (not served here): what an inflation draws on, the view
// types, the named layouts and the named styles.
package com.flipkart.android.proteus;

import android.view.View;

import com.flipkart.android.proteus.value.Layout;
import com.flipkart.android.proteus.value.Value;

import java.util.Map;

public class ProteusResources {
    private final Map<String, Class<? extends View>> mParsers;
    private final LayoutManager mLayoutManager;
    private final Map<String, Object> mFunctions;
    private final StyleManager mStyleManager;

    public ProteusResources(final Map<String, Class<? extends View>> parsers,
            final LayoutManager layoutManager, final Map<String, Object> functions,
            final StyleManager styleManager) {
        mParsers = parsers;
        mLayoutManager = layoutManager;
        mFunctions = functions;
        mStyleManager = styleManager;
    }

    Class<? extends View> getViewClass(final String type) {
        return mParsers.get(type);
    }

    Layout getLayout(final String name) {
        final Map<String, Layout> layouts = mLayoutManager != null ? mLayoutManager.getLayouts() : null;
        return layouts != null ? layouts.get(name) : null;
    }

    Map<String, Value> getStyle(final String name) {
        final Styles styles = mStyleManager != null ? mStyleManager.getStyles() : null;
        return styles != null ? styles.get(name) : null;
    }
}
