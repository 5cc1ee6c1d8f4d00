package com.amazon.tv.caltrain;

/**
 * Resource ids of the caltrain library's context menu. They name the app's own resources (the
 * packaged table is numbered by com.amazon.tv.oobe.R); ids and strings are the same resources the
 * jarvisuilibrary context menu uses, the two layouts are this library's own.
 */
public final class R {
public static final class id {
    public static final int menu_item_list = com.amazon.tv.oobe.R.id.menu_item_list;
    public static final int menu_title = com.amazon.tv.oobe.R.id.menu_title;
}
public static final class layout {
    public static final int activity_context_menu = com.amazon.tv.oobe.R.layout.activity_context_menu;
    public static final int context_menu_list_item = com.amazon.tv.oobe.R.layout.context_menu_list_item;
}
public static final class string {
    public static final int context_menu_header_loading = com.amazon.tv.oobe.R.string.context_menu_header_loading;
    public static final int settings_vertical_list_usage_hint_remote_text = com.amazon.tv.oobe.R.string.settings_vertical_list_usage_hint_remote_text;
}
}
