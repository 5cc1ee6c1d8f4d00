// Stand-in for the device platform's accessibility delegate (not available off-device): a
// View.AccessibilityDelegate that adds the remote-control usage hint and the texts of the views
// that describe the host view to the host's accessibility node, as extras.
package com.amazon.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public class AmazonAccessibilityDelegate extends View.AccessibilityDelegate {
    public static final String EXTRA_USAGE_HINT_REMOTE = "com.amazon.accessibility.usageHint.remote";
    public static final String EXTRA_DESCRIBED_BY = "com.amazon.accessibility.describedBy";

    private String mHintForRemote;
    private int[] mDescribedByIds = new int[0];

    public AmazonAccessibilityDelegate withHintForRemote(String hint) {
        mHintForRemote = hint;
        return this;
    }

    public AmazonAccessibilityDelegate withDescribedBy(int... viewIds) {
        mDescribedByIds = viewIds == null ? new int[0] : viewIds.clone();
        return this;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (mHintForRemote != null) {
            info.getExtras().putString(EXTRA_USAGE_HINT_REMOTE, mHintForRemote);
        }
        if (mDescribedByIds.length > 0) {
            final View root = host.getRootView();
            final StringBuilder description = new StringBuilder();
            for (int id : mDescribedByIds) {
                final View view = root == null ? null : root.findViewById(id);
                if (view instanceof TextView) {
                    final CharSequence text = ((TextView) view).getText();
                    if (text != null && text.length() > 0) {
                        if (description.length() > 0) {
                            description.append(' ');
                        }
                        description.append(text);
                    }
                }
            }
            info.getExtras().putString(EXTRA_DESCRIBED_BY, description.toString());
        }
    }
}
