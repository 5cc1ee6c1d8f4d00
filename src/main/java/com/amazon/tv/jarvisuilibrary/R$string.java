package com.amazon.tv.jarvisuilibrary;

/**
 * The values are string resource IDs, not text. Concatenating one into a String yields its digits,
 * so resolve it with getString first, which also picks the current locale.
 */
public final class R$string {

    public static final int amazon_ember_display_bold               =2131689698;
    public static final int amazon_ember_display_light              =2131689699;
    public static final int amazon_ember_display_medium             =2131689700;
    public static final int amazon_ember_display_regular            =2131689701;
    public static final int amazon_ember_regular                    =2131689702;
    public static final int context_menu_header_loading             =2131689791;
    public static final int context_menu_header_options             =2131689792;
    public static final int rse_font_display_bold                   =2131690474;
    public static final int rse_font_display_regular                =2131690475;
    public static final int settings_vertical_list_usage_hint_remote_text=2131690516;
    public static final int status_bar_notification_info_overflow   =2131690541;
}
