package com.amazon.tv.jarvisuilibrary;

/**
 * Each field is inlined into the classes that read it. Changing a value only reaches callers that
 * are recompiled.
 */
public final class R$dimen {

    /**
     * These five take the consecutive values 2131165191 to 2131165195, then the next field jumps
     * to 2131165300.
     */
    public static final int Jarvis_Dimens_ContextMenu_GradientWidth             =2131165191;
    public static final int Jarvis_Dimens_ContextMenu_MenuHeaderHeight          =2131165192;
    public static final int Jarvis_Dimens_ContextMenu_MenuItemHeight            =2131165193;
    public static final int Jarvis_Dimens_ContextMenu_MenuWidth                 =2131165194;
    public static final int Jarvis_Dimens_ContextMenu_Padding                   =2131165195;
    public static final int app_tile_focused_height=2131165300;
    public static final int app_tile_focused_width=2131165301;
    public static final int app_tile_focused_z=2131165302;
    public static final int app_tile_selected_height=2131165303;
    public static final int app_tile_selected_width=2131165304;
    public static final int app_tile_spotlight_y_offset=2131165305;
    public static final int app_tile_unfocused_height=2131165306;
    public static final int app_tile_unfocused_width=2131165307;
    public static final int border_width=2131165321;
    public static final int compat_button_inset_horizontal_material=2131165436;
    public static final int compat_button_inset_vertical_material=2131165437;
    public static final int compat_button_padding_horizontal_material=2131165438;
    public static final int compat_button_padding_vertical_material=2131165439;
    public static final int compat_control_corner_material=2131165440;
    public static final int contextMenuHeader_height            =2131165459;
    public static final int contextMenuHeader_lineSpacingExtra  =2131165460;
    public static final int contextMenuHeader_textSize          =2131165461;
    public static final int contextMenuItem_transformPivotY     =2131165462;
    public static final int contextMenuLayout_dividerHeight     =2131165463;
    public static final int fastscroll_default_thickness        =2131165596;
    public static final int fastscroll_margin                   =2131165597;
    public static final int fastscroll_minimum_range            =2131165598;
    public static final int frame_shadow_bottom_offset=2131165610;
    public static final int frame_shadow_left_offset=2131165611;
    public static final int frame_shadow_right_offset=2131165612;
    public static final int frame_shadow_top_offset=2131165613;
    /**
     * The nine icon_ fields run without a gap from 2131165631 to 2131165639, in the same order as
     * their names.
     */
    public static final int icon_focused_height           =2131165631;
    public static final int icon_focused_width            =2131165632;
    public static final int icon_padding                  =2131165633;
    public static final int icon_selected_height          =2131165634;
    public static final int icon_selected_width           =2131165635;
    public static final int icon_spotlight_y_offset       =2131165636;
    public static final int icon_unfocused_height         =2131165637;
    public static final int icon_unfocused_width          =2131165638;
    public static final int icon_width_adjustment         =2131165639;
    public static final int image_border_corner_radius    =2131165640;
    public static final int image_corner_radius           =2131165641;
    public static final int inputs_icon_height            =2131165644;
    public static final int inputs_icon_padding           =2131165645;
    public static final int inputs_icon_width             =2131165646;
    public static final int item_corner_radius            =2131165649;
    public static final int item_presenter_scaled_width   =2131165669;
    public static final int item_touch_helper_max_drag_scroll_per_frame=2131165671;
    public static final int item_touch_helper_swipe_escape_max_velocity=2131165672;
    public static final int item_touch_helper_swipe_escape_velocity=2131165673;
    public static final int lb_badge_top_left_text_view         =2131165711;
    public static final int lb_badge_top_left_text_view_padding_left=2131165712;
    public static final int lb_badge_top_left_text_view_padding_right=2131165713;
    public static final int loading_dots_height=2131165921;
    public static final int loading_dots_width=2131165922;
    public static final int mic_bg_height=2131165951;
    public static final int mic_bg_width=2131165952;
    public static final int mic_height=2131165953;
    public static final int mic_width=2131165954;
    public static final int notification_action_icon_size       =2131166025;
    public static final int notification_action_text_size       =2131166026;
    public static final int notification_big_circle_margin      =2131166027;
    public static final int notification_content_margin_start   =2131166028;
    public static final int notification_dot_height             =2131166029;
    public static final int notification_dot_margin_end         =2131166030;
    public static final int notification_dot_margin_right       =2131166031;
    public static final int notification_dot_width               =2131166032;
    public static final int notification_large_icon_height       =2131166033;
    public static final int notification_large_icon_width        =2131166034;
    public static final int notification_main_column_padding_top =2131166035;
    public static final int notification_media_narrow_margin     =2131166036;
    public static final int notification_right_icon_size         =2131166037;
    public static final int notification_right_side_padding_top  =2131166038;
    public static final int notification_small_icon_background_padding=2131166039;
    public static final int notification_small_icon_size_as_large=2131166040;
    public static final int notification_subtext_size            =2131166041;
    public static final int notification_top_pad                 =2131166042;
    public static final int notification_top_pad_large_text      =2131166043;
    public static final int offline_errorMessage_btn_marginTop = 2131166061;
    public static final int offline_errorMessage_subtitle_text_layout_height = 2131166062;
    public static final int offline_errorMessage_subtitle_text_layout_marginTop = 2131166063;
    public static final int offline_errorMessage_subtitle_text_layout_width = 2131166064;
    public static final int offline_errorMessage_subtitle_text_size = 2131166065;
    public static final int offline_errorMessage_title_text_layout_height = 2131166066;
    public static final int offline_errorMessage_title_text_layout_marginTop = 2131166067;
    public static final int offline_errorMessage_title_text_layout_width = 2131166068;
    public static final int offline_errorMessage_title_text_size = 2131166069;
    public static final int people_details_tab_margin_start = 2131166163;
    public static final int people_details_tab_picker_height = 2131166164;
    public static final int people_details_tab_picker_left_padding = 2131166165;
    public static final int people_details_tab_picker_right_padding = 2131166166;
    public static final int people_details_tab_rounded_corner_radius = 2131166167;
    /**
     * The 21 pill_ fields from here through pill_textSize are consecutive, 2131166168 to
     * 2131166188.
     */
    public static final int pill_border_width=2131166168;
    public static final int pill_corner_radius=2131166169;
    public static final int pill_focused_padding_down=2131166170;
    public static final int pill_focused_padding_left=2131166171;
    public static final int pill_focused_padding_right=2131166172;
    public static final int pill_focused_padding_top=2131166173;
    public static final int pill_lineHeight=2131166174;
    public static final int pill_padding_down=2131166175;
    public static final int pill_padding_left=2131166176;
    public static final int pill_padding_right=2131166177;
    public static final int pill_padding_top=2131166178;
    public static final int pill_selected_focused_border_width=2131166179;
    public static final int pill_selected_focused_padding_down=2131166180;
    public static final int pill_selected_focused_padding_left=2131166181;
    public static final int pill_selected_focused_padding_right=2131166182;
    public static final int pill_selected_focused_padding_top=2131166183;
    public static final int pill_selected_padding_down=2131166184;
    public static final int pill_selected_padding_left=2131166185;
    public static final int pill_selected_padding_right=2131166186;
    public static final int pill_selected_padding_top=2131166187;
    public static final int pill_textSize=2131166188;
    public static final int primary_button_corner_radius=2131166201;
    public static final int primary_button_line_height=2131166202;
    public static final int primary_button_padding_left_right=2131166203;
    public static final int primary_button_padding_top_bottom=2131166204;
    public static final int primary_button_text_size=2131166205;
    public static final int rse_button_basic_corner_radius=2131166282;
    public static final int rse_common_large_text_size=2131166327;
    public static final int rse_context_menu_item_padding_bottom=2131166328;
    public static final int rse_context_menu_item_padding_end=2131166329;
    public static final int rse_context_menu_item_padding_start=2131166330;
    public static final int rse_context_menu_item_padding_top=2131166331;
    public static final int rse_context_menu_options_divider_height=2131166332;
    public static final int rse_context_menu_padding_bottom=2131166333;
    public static final int rse_context_menu_padding_end=2131166334;
    public static final int rse_context_menu_width=2131166335;
    public static final int rse_item_presenter_height=2131166347;
    public static final int rse_item_presenter_width=2131166348;
    public static final int secondary_button_corner_radius  =2131166483;
    public static final int secondary_button_line_height    =2131166484;
    public static final int secondary_button_padding_left_right=2131166485;
    public static final int secondary_button_padding_top_bottom=2131166486;
    public static final int secondary_button_text_size      =2131166487;
    public static final int shadow_bottom_offset=2131166502;
    public static final int shadow_left_offset=2131166503;
    public static final int shadow_right_offset=2131166504;
    public static final int shadow_top_offset=2131166505;
}
