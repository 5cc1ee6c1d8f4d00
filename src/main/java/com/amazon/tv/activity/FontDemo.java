/*
 * Shows the font template layout when the activity starts, setting the content view again on every
 * start.
 */
package com.amazon.tv.activity;

import android.app.Activity;

import com.amazon.tv.uilibrary.R;

public class FontDemo extends Activity {

    @Override
    public void onStart() {
        super.onStart();

        setContentView(R.layout.font_template);
    }
}
