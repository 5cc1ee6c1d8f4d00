package com.amazon.tv.oobelibrary;

/**
 * Resource ids of the set-up wizard library. The AutoViewAnimator attribute table holds this app's
 * attribute ids (com.amazon.tv.oobe.R.attr, declared in res/values/attrs.xml) in ascending order, as
 * obtainStyledAttributes needs.
 */
public final class R {
public static final class id {
    public static final int content_main = 2131624461;
}
public static final class layout {
    public static final int fragment_dynamic_page_container = 2130903155;
}
public static final class styleable {
    public static final int[] AutoViewAnimator = new int[] { com.amazon.tv.oobe.R.attr.child_layout_id, com.amazon.tv.oobe.R.attr.child_text_ids,
        com.amazon.tv.oobe.R.attr.child_text_values_array, com.amazon.tv.oobe.R.attr.switch_views_period,
        com.amazon.tv.oobe.R.attr.child_text_language_tags };
    public static final int AutoViewAnimator_child_layout_id = 0;
    public static final int AutoViewAnimator_child_text_ids = 1;
    public static final int AutoViewAnimator_child_text_values_array = 2;
    public static final int AutoViewAnimator_switch_views_period = 3;
    public static final int AutoViewAnimator_child_text_language_tags = 4;
}
}
