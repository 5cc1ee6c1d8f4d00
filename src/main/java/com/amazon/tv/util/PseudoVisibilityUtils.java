/*
 * Keeps a visibility flag in a view tag that can differ from the real visibility. Views that
 * implement Listener are told when it is set.
 */
package com.amazon.tv.util;

import android.view.View;

import com.amazon.tv.uilibrary.R;

public class PseudoVisibilityUtils {
    public static final Boolean VIEW_VISIBLE = true;
    public static final Boolean VIEW_HIDDEN = false;

    public interface Listener {
        void onPseudoVisibilityChanged(View view, boolean visibility);
    }

    public static boolean getViewIsVisible(View view) {
        if (view != null) {
            Object tag = view.getTag(R.id.pseudo_visibility_tag);
            // With no tag, this falls back to real visibility. The identity check works because
            // setViewIsVisible stores only the boxed constants.
            boolean result = tag == null ? view.getVisibility() == View.VISIBLE : tag == VIEW_VISIBLE;

            return result;
        }
        return false;
    }

    public static void setViewIsVisible(View view, boolean visibility) {
        if (view != null) {
            view.setTag(R.id.pseudo_visibility_tag, visibility ? VIEW_VISIBLE : VIEW_HIDDEN);
            // The view itself is notified only when it implements Listener.
            if (view instanceof Listener) {
                ((Listener) view).onPseudoVisibilityChanged(view, visibility);
            }
        }
    }
}
