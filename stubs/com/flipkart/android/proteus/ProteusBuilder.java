// Stand-in for the Proteus layout renderer (not served here): builds a Proteus that knows the
// plain Android views and layouts.
package com.flipkart.android.proteus;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ProteusBuilder {
    public Proteus build() {
        final Map<String, Class<? extends View>> parsers = new HashMap<>();
        parsers.put("View", View.class);
        parsers.put("ViewGroup", FrameLayout.class);
        parsers.put("FrameLayout", FrameLayout.class);
        parsers.put("LinearLayout", LinearLayout.class);
        parsers.put("RelativeLayout", RelativeLayout.class);
        parsers.put("ScrollView", ScrollView.class);
        parsers.put("HorizontalScrollView", HorizontalScrollView.class);
        parsers.put("TextView", TextView.class);
        parsers.put("Button", Button.class);
        parsers.put("ImageView", ImageView.class);
        parsers.put("ImageButton", ImageButton.class);
        parsers.put("ProgressBar", ProgressBar.class);
        // The functions map is left empty, unlike Proteus's own builder, which registers a default
        // set of data-binding functions.
        return new Proteus(parsers, new HashMap<String, Object>());
    }
}
