// Stand-in for the Proteus layout renderer (not served here): an inflated view.
package com.flipkart.android.proteus;

import android.view.View;

public interface ProteusView {
    View getAsView();
}
