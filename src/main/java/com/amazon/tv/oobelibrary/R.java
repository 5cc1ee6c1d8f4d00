package com.amazon.tv.oobelibrary;

/**
 * Resource ids of the set-up wizard library. The AutoViewAnimator attribute table is the same one
 * as com.amazon.tv.uilibrary.R.styleable.AutoViewAnimator (same attributes, same order).
 */
public final class R {
public static final class id {
    public static final int content_main = 2131624461;
}
public static final class layout {
    public static final int fragment_dynamic_page_container = 2130903155;
}
public static final class styleable {
    public static final int[] AutoViewAnimator = new int[] { 2130968611, 2130968612, 2130968613, 2130968614, 2130968833 };
    public static final int AutoViewAnimator_child_layout_id = 0;
    public static final int AutoViewAnimator_child_text_ids = 1;
    public static final int AutoViewAnimator_child_text_language_tags = 2;
    public static final int AutoViewAnimator_child_text_values_array = 3;
    public static final int AutoViewAnimator_switch_views_period = 4;
}
}
