package com.amazon.tv.caltrain;

/**
 * Resource ids of the caltrain library's context menu. Ids and the loading-title string are the
 * same resources as in the other library R classes of this app (jarvisuilibrary, leanback); the two
 * layouts are this library's own.
 */
public final class R {
public static final class id {
    public static final int menu_item_list = 2131362236;
    public static final int menu_title = 2131362237;
}
public static final class layout {
    public static final int activity_context_menu = 2131558603;
    public static final int context_menu_list_item = 2131558604;
}
public static final class string {
    public static final int context_menu_header_loading = 2131689791;
    public static final int settings_vertical_list_usage_hint_remote_text = 2131690516;
}
}
