package com.amazon.tv.jarvisuilibrary;

/**
 * The values are layout resource IDs for LayoutInflater. Callers hold inlined copies, so a changed
 * value only takes effect after they are recompiled.
 */
public final class R$layout {

    public static final int app_tile_notification        =2131558413;
    public static final int badge_stub                   =2131558414;
    public static final int gradient_stub                =2131558499;
    public static final int jarvis_activity_context_menu =2131558502;
    public static final int jarvis_badged_view           =2131558503;
    public static final int jarvis_context_menu_list_item=2131558504;
    public static final int notification_action          =2131558560;
    public static final int notification_action_tombstone=2131558561;
    public static final int notification_media_action    =2131558562;
    public static final int notification_media_cancel_action=2131558563;
    public static final int notification_template_big_media     =2131558564;
    public static final int notification_template_big_media_custom=2131558565;
    public static final int notification_template_big_media_narrow=2131558566;
    public static final int notification_template_big_media_narrow_custom=2131558567;
    public static final int notification_template_custom_big    =2131558568;
    public static final int notification_template_icon_group    =2131558569;
    public static final int notification_template_lines_media   =2131558570;
    public static final int notification_template_media         =2131558571;
    public static final int notification_template_media_custom  =2131558572;
    public static final int notification_template_part_chronometer=2131558573;
    public static final int notification_template_part_time     =2131558574;
    public static final int progress_bar_stub                   =2131558587;
    public static final int rse_activity_context_menu           =2131558596;
    public static final int rse_context_menu_list_item          =2131558598;
    public static final int secondary_button                    =2131558602;
}
