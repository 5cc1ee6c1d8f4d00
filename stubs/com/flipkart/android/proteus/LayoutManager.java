// Stand-in for the Proteus layout renderer (not served here): supplies named layouts; a layout
// whose type names one of them is inflated as that layout.
package com.flipkart.android.proteus;

import com.flipkart.android.proteus.value.Layout;

import java.util.Map;

public abstract class LayoutManager {
    public abstract Map<String, Layout> getLayouts();
}
