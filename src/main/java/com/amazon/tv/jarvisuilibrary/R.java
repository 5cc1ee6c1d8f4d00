package com.amazon.tv.jarvisuilibrary;

public final class R {
/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * A class compiled against other values keeps its old numbers until it is rebuilt.
 */
public static final class color {
    /**
     * Values rise in name order, with gaps. Uppercase sorts before lowercase, so these three
     * Jarvis_ names (2131099656 to 2131099658) sit below adder_middle_pane_bg_color (2131099664).
     */
    public static final int Jarvis_Color_ContextMenu_CenterColor = 2131099656;
    public static final int Jarvis_Color_ContextMenu_EndColor    = 2131099657;
    public static final int Jarvis_Color_ContextMenu_StartColor  = 2131099658;
    public static final int adder_middle_pane_bg_color           = 2131099664;
    public static final int adder_right_pane_bg_color            = 2131099665;
    public static final int blur_default_color                   = 2131099676;
    public static final int blur_gradient_end_color              = 2131099677;
    public static final int blur_gradient_start_color            = 2131099678;
    // The cards' and buttons' resources are the app's own (numbered by com.amazon.tv.oobe.R).
    public static final int border_end_color                     = com.amazon.tv.oobe.R.color.border_end_color;
    public static final int border_start_color                   = com.amazon.tv.oobe.R.color.border_start_color;
    public static final int critical                             = 2131099701;
    public static final int darkest_gray                         = 2131099705;
    public static final int details_people_tab_focused_background_color = 2131099716;
    public static final int details_people_tab_unfocused_background_color = 2131099717;
    public static final int details_tab_default_text_color       = 2131099718;
    public static final int details_tab_focused_text_color       = 2131099719;
    public static final int details_tab_selected_text_color      = 2131099720;
    public static final int details_viewing_badge_text_color     = 2131099721;
    public static final int gray_100                             = com.amazon.tv.oobe.R.color.gray_100;
    public static final int gray_100_alpha_100                   = 2131099732;
    public static final int gray_200                             = com.amazon.tv.oobe.R.color.gray_200;
    public static final int gray_200_alpha_50                    = 2131099734;
    public static final int gray_300                             = com.amazon.tv.oobe.R.color.gray_300;
    public static final int gray_400                             = 2131099736;
    public static final int gray_500                             = com.amazon.tv.oobe.R.color.gray_500;
    public static final int jarvis_context_menu_option_text      = 2131099744;
    public static final int lb_on_now_station_text_color         = 2131099772;
    public static final int lightest_gray                        = 2131099791;
    public static final int lightest_gray_alpha_10               = 2131099792;
    public static final int notification_action_color_filter     = 2131099803;
    public static final int notification_icon_bg_color           = 2131099804;
    public static final int notification_material_background_media_default_color = 2131099805;
    public static final int offline_errorMessage_text_subtitle_color = 2131099809;
    public static final int offline_errorMessage_text_title_color = 2131099810;
    public static final int picker_background_noise              = 2131099820;
    public static final int pill_border_color                    = 2131099821;
    public static final int pill_focused_end_color               = 2131099822;
    public static final int pill_focused_start_color             = 2131099823;
    public static final int pill_item_text_color_selector        = 2131099824;
    public static final int pill_selected_end_color              = 2131099825;
    public static final int pill_selected_focused_border         = 2131099826;
    public static final int pill_selected_focused_end_color      = 2131099827;
    public static final int pill_selected_focused_start_color    = 2131099828;
    public static final int pill_selected_start_color            = 2131099829;
    public static final int primary_text_default_material_dark   = 2131099844;
    public static final int progress_bar_bg                      = 2131099845;
    public static final int progress_bar_bg_end_color            = 2131099846;
    public static final int progress_bar_bg_start_color          = 2131099847;
    public static final int ripple_material_light                = 2131099854;
    public static final int rse_button_basic_disabled            = 2131099855;
    public static final int rse_button_basic_enabled             = 2131099856;
    public static final int rse_button_basic_focused             = 2131099857;
    public static final int rse_button_basic_pressed             = 2131099858;
    public static final int rse_button_basic_selected            = 2131099859;
    public static final int rse_context_menu_option_text         = 2131099861;
    public static final int rse_dark_gray                        = 2131099862;
    public static final int rse_dark_navy                        = 2131099863;
    public static final int rse_dark_teal_50                     = 2131099864;
    public static final int rse_disambiguation_background        = 2131099865;
    public static final int rse_lightest_gray                    = 2131099868;
    public static final int rse_lightest_gray_alpha_thirty_percentage = 2131099869;
    public static final int secondary_button_start_color         = com.amazon.tv.oobe.R.color.secondary_button_start_color;
    public static final int secondary_button_text_color_selector = 2131099880;
    public static final int secondary_text_default_material_dark = 2131099882;
    public static final int secondary_text_default_material_light = 2131099883;
    public static final int settings_notification_dot_end_color  = 2131099884;
    public static final int settings_notification_dot_start_color= 2131099885;
    public static final int spotlight_2_center_color             = 2131099893;
    public static final int spotlight_2_edge_color               = 2131099894;
    public static final int spotlight_card_center_color          = 2131099895;
    public static final int spotlight_card_edge_color            = 2131099896;
    public static final int spotlight_center_color               = 2131099897;
    public static final int spotlight_edge_color                 = 2131099898;
    public static final int success                              = 2131099900;
    /**
     * This ID is not zero (2131099917), so it cannot stand in for "no color" in checks against 0.
     */
    public static final int transparent                          = 2131099917;
    public static final int white                                = 2131099936;
    public static final int white_alpha_80                       = 2131099937;
}

/**
 * Each field is inlined into the classes that read it. Changing a value only reaches callers that
 * are recompiled.
 */
public static final class dimen {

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
    // The cards' and buttons' resources are the app's own (numbered by com.amazon.tv.oobe.R).
    public static final int border_width=com.amazon.tv.oobe.R.dimen.border_width;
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
    public static final int frame_shadow_bottom_offset=com.amazon.tv.oobe.R.dimen.frame_shadow_bottom_offset;
    public static final int frame_shadow_left_offset=com.amazon.tv.oobe.R.dimen.frame_shadow_left_offset;
    public static final int frame_shadow_right_offset=com.amazon.tv.oobe.R.dimen.frame_shadow_right_offset;
    public static final int frame_shadow_top_offset=com.amazon.tv.oobe.R.dimen.frame_shadow_top_offset;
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
    public static final int image_border_corner_radius    =com.amazon.tv.oobe.R.dimen.image_border_corner_radius;
    public static final int image_corner_radius           =com.amazon.tv.oobe.R.dimen.image_corner_radius;
    public static final int inputs_icon_height            =2131165644;
    public static final int inputs_icon_padding           =2131165645;
    public static final int inputs_icon_width             =2131165646;
    public static final int item_corner_radius            =2131165649;
    public static final int item_presenter_scaled_width   =com.amazon.tv.oobe.R.dimen.item_presenter_scaled_width;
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
    public static final int rse_item_presenter_height=com.amazon.tv.oobe.R.dimen.rse_item_presenter_height;
    public static final int rse_item_presenter_width=com.amazon.tv.oobe.R.dimen.rse_item_presenter_width;
    public static final int secondary_button_corner_radius  =com.amazon.tv.oobe.R.dimen.secondary_button_corner_radius;
    public static final int secondary_button_line_height    =com.amazon.tv.oobe.R.dimen.secondary_button_line_height;
    public static final int secondary_button_padding_left_right=com.amazon.tv.oobe.R.dimen.secondary_button_padding_left_right;
    public static final int secondary_button_padding_top_bottom=com.amazon.tv.oobe.R.dimen.secondary_button_padding_top_bottom;
    public static final int secondary_button_text_size      =com.amazon.tv.oobe.R.dimen.secondary_button_text_size;
    public static final int shadow_bottom_offset=com.amazon.tv.oobe.R.dimen.shadow_bottom_offset;
    public static final int shadow_left_offset=com.amazon.tv.oobe.R.dimen.shadow_left_offset;
    public static final int shadow_right_offset=com.amazon.tv.oobe.R.dimen.shadow_right_offset;
    public static final int shadow_top_offset=com.amazon.tv.oobe.R.dimen.shadow_top_offset;
}

/**
 * Each field is inlined into the classes that read it, and a caller built against other values
 * keeps them.
 */
public static final class drawable {

    public static final int adder_background=2131230726;
    public static final int badge_scrim_sm=2131230742;
    public static final int bg_spotlight_noise_top_left=2131230748;
    public static final int bg_spotlight_top=2131230749;
    public static final int browse_plate_linear_gradient=2131230754;
    public static final int card_right_side_shadow=2131230835;
    // The cards' and buttons' resources are the app's own (numbered by com.amazon.tv.oobe.R).
    public static final int card_shadow=com.amazon.tv.oobe.R.drawable.card_shadow;
    public static final int details_people_tab_focused=2131230893;
    public static final int details_people_tab_unfocused=2131230894;
    public static final int details_person_tab_background=2131230895;
    public static final int ic_accounts_default_60dp    =2131230967;
    public static final int ic_apps_default_24dp        =2131230968;
    public static final int ic_apps_default_48dp        =2131230969;
    public static final int ic_input_bg                 =2131230981;
    public static final int ic_inputs_default_36dp      =2131230982;
    public static final int ic_inputs_focused_alt_24dp  =2131230983;
    public static final int ic_keyboard_delete_default  =2131230984;
    public static final int ic_keyboard_delete_focused  =2131230985;
    public static final int ic_keyboard_space_default   =2131230986;
    public static final int ic_keyboard_space_focused   =2131230987;
    public static final int ic_keyboard_text_search_variant_jp_default_xhdpi=2131230988;
    public static final int ic_keyboard_text_search_variant_jp_focused_alt_xhdpi=2131230989;
    public static final int ic_library_default_60dp      =2131230991;
    public static final int ic_microphone                =2131231001;
    public static final int ic_microphone_bg             =2131231002;
    public static final int ic_microphone_jarvis          =2131231003;
    public static final int ic_profile                   =2131231010;
    public static final int ic_profile_avatar_offline_116dp=2131231011;
    public static final int ic_settings                   =2131231021;
    public static final int ic_settings_default_60dp=2131231027;
    public static final int img_scrim_contextual_menu=2131231082;
    public static final int jarvis_context_menu_background_gradient=2131231084;
    public static final int jarvis_on_now_progressbar   =2131231085;
    public static final int linear_1                    =2131231137;
    public static final int linear_2                    =2131231138;
    public static final int linear_3                    =2131231139;
    public static final int notification_action_background=2131231186;
    public static final int notification_bg              =2131231187;
    public static final int notification_bg_low          =2131231188;
    public static final int notification_bg_low_normal  =2131231189;
    public static final int notification_bg_low_pressed = 2131231190;
    public static final int notification_bg_normal                        =2131231191;
    public static final int notification_bg_normal_pressed                =2131231192;
    public static final int notification_dot_8dp                          =2131231193;
    public static final int notification_icon_background                  =2131231194;
    public static final int notification_template_icon_bg                 =2131231195;
    public static final int notification_template_icon_low_bg            =2131231196;
    public static final int notification_tile_bg                          =2131231197;
    public static final int notify_panel_notification_icon_bg             =2131231198;
    /**
     * The 48 frames, 000 through 047, take the consecutive IDs 2131231219 to 2131231266, so frame
     * n here is 2131231219 + n. For example, 010 is 2131231229.
     */
    public static final int pb_loading_dots_medium_000                    =2131231219;
    public static final int pb_loading_dots_medium_001                    =2131231220;
    public static final int pb_loading_dots_medium_002                    =2131231221;
    public static final int pb_loading_dots_medium_003                    =2131231222;
    public static final int pb_loading_dots_medium_004                    =2131231223;
    public static final int pb_loading_dots_medium_005                    =2131231224;
    public static final int pb_loading_dots_medium_006                    =2131231225;
    public static final int pb_loading_dots_medium_007                    =2131231226;
    public static final int pb_loading_dots_medium_008                    =2131231227;
    public static final int pb_loading_dots_medium_009                    =2131231228;
    public static final int pb_loading_dots_medium_010                    =2131231229;
    public static final int pb_loading_dots_medium_011                    =2131231230;
    public static final int pb_loading_dots_medium_012                    =2131231231;
    public static final int pb_loading_dots_medium_013                    =2131231232;
    public static final int pb_loading_dots_medium_014                    =2131231233;
    public static final int pb_loading_dots_medium_015                    =2131231234;
    public static final int pb_loading_dots_medium_016                    =2131231235;
    public static final int pb_loading_dots_medium_017                    =2131231236;
    public static final int pb_loading_dots_medium_018                    =2131231237;
    public static final int pb_loading_dots_medium_019                    =2131231238;
    public static final int pb_loading_dots_medium_020                    =2131231239;
    public static final int pb_loading_dots_medium_021                    =2131231240;
    public static final int pb_loading_dots_medium_022                    =2131231241;
    public static final int pb_loading_dots_medium_023                    =2131231242;
    public static final int pb_loading_dots_medium_024                    =2131231243;
    public static final int pb_loading_dots_medium_025                    =2131231244;
    public static final int pb_loading_dots_medium_026                    =2131231245;
    public static final int pb_loading_dots_medium_027                    =2131231246;
    public static final int pb_loading_dots_medium_028                    =2131231247;
    public static final int pb_loading_dots_medium_029                    =2131231248;
    public static final int pb_loading_dots_medium_030                    =2131231249;
    public static final int pb_loading_dots_medium_031                    =2131231250;
    public static final int pb_loading_dots_medium_032                    =2131231251;
    public static final int pb_loading_dots_medium_033                    =2131231252;
    public static final int pb_loading_dots_medium_034                    =2131231253;
    public static final int pb_loading_dots_medium_035                    =2131231254;
    public static final int pb_loading_dots_medium_036                    =2131231255;
    public static final int pb_loading_dots_medium_037                    =2131231256;
    public static final int pb_loading_dots_medium_038                    =2131231257;
    public static final int pb_loading_dots_medium_039                    =2131231258;
    public static final int pb_loading_dots_medium_040                    =2131231259;
    public static final int pb_loading_dots_medium_041                    =2131231260;
    public static final int pb_loading_dots_medium_042                    =2131231261;
    public static final int pb_loading_dots_medium_043                    =2131231262;
    public static final int pb_loading_dots_medium_044                    =2131231263;
    public static final int pb_loading_dots_medium_045                    =2131231264;
    public static final int pb_loading_dots_medium_046                    =2131231265;
    public static final int pb_loading_dots_medium_047                    =2131231266;
    /**
     * This value follows the last frame directly (2131231267). A range test meant to match frames
     * must end at 2131231266 inclusive or it will also match this drawable.
     */
    public static final int picker_background                             =2131231267;
    public static final int pill_background_selector                      =2131231268;
    public static final int rse_context_menu_list_view_background         =2131231365;
    public static final int rse_context_menu_option_selector              =2131231366;
    public static final int rse_context_menu_options_divider              =2131231367;
    public static final int rse_loading_dots_anim                         =2131231371;
    public static final int search_input_background                       =2131231382;
}

/**
 * These values identify views and tags. Each is distinct among the fields here, but several views
 * in one hierarchy may carry the same ID, and findViewById returns only the first match.
 */
public static final class id {

    /**
     * Values are inlined into callers at compile time, so renumbering only reaches code that is
     * rebuilt.
     */
    public static final int action0                     =2131361820;
    public static final int action_container            =2131361822;
    public static final int action_divider              =2131361825;
    public static final int action_image                =2131361828;
    public static final int action_text                 =2131361831;
    public static final int actions                     =2131361833;
    public static final int async                       =2131361873;
    public static final int badge_bottom_left_inflated  =2131361881;
    public static final int badge_bottom_left_second_inflated=2131361882;
    public static final int badge_bottom_left_text_view =2131361883;
    public static final int badge_bottom_right_inflated =2131361884;
    public static final int badge_stub_bottom_left      =2131361886;
    public static final int badge_stub_bottom_left_second=2131361887;
    public static final int badge_stub_bottom_right     =2131361888;
    public static final int badge_stub_top_left         =2131361889;
    public static final int badge_stub_top_right        =2131361890;
    public static final int badge_top_left_inflated     =2131361891;
    public static final int badge_top_left_second_text_view=2131361892;
    public static final int badge_top_left_text_view    =2131361893;
    public static final int badge_top_right_inflated    =2131361894;
    public static final int blocking                    =2131361902;
    public static final int border_click_animator       =2131361903;
    public static final int border_cyclical_animator    =2131361904;
    public static final int border_cyclical_animator_set=2131361905;
    public static final int border_cyclical_animator_startup=2131361906;
    public static final int bottom                      =2131361907;
    public static final int caltrain                    =2131361934;
    public static final int cancel_action               =2131361935;
    public static final int chronometer                 =2131361972;
    public static final int circle                      =2131361973;
    public static final int contextMenuItem             =2131361992;
    public static final int end                         =2131362072;
    public static final int end_padder                  =2131362073;
    public static final int far_field                   =2131362092;
    public static final int forever                     =2131362104;
    public static final int gradient_stub               =2131362119;
    public static final int gradient_stub_inflated      =2131362120;
    public static final int icon                        =2131362143;
    public static final int icon_group                  =2131362144;
    public static final int info                        =2131362152;
    public static final int italic                      =2131362157;
    public static final int item_touch_helper_previous_elevation=2131362158;
    public static final int left                        =2131362197;
    public static final int line1                       =2131362203;
    public static final int line3                       =2131362204;
    public static final int loading_dots_view           =2131362208;
    public static final int main_image                  =2131362232;
    public static final int media_actions               =2131362235;
    // The context menu's resources are the app's own (the packaged table is numbered by com.amazon.tv.oobe.R).
    public static final int menu_item_list              =com.amazon.tv.oobe.R.id.menu_item_list;
    public static final int menu_title                  =com.amazon.tv.oobe.R.id.menu_title;
    public static final int none                        =2131362296;
    public static final int normal                      =2131362297;
    public static final int notification_background     =2131362298;
    public static final int notification_main_column    =2131362299;
    public static final int notification_main_column_container=2131362300;
    public static final int progress_bar_inflated       =2131362417;
    public static final int progress_bar_stub           =2131362418;
    public static final int rectangle                   =2131362449;
    public static final int right                       =2131362460;
    public static final int right_icon                  =2131362463;
    public static final int right_side                  =2131362464;
    public static final int scrim_image_view            =2131362489;
    public static final int start                       =2131362516;
    public static final int status_bar_latest_event_content=2131362518;
    public static final int tag_transition_group        =2131362542;
    public static final int text                        =2131362544;
    public static final int text2                       =2131362545;
    public static final int time                        =2131362547;
    public static final int title                       =2131362548;
    public static final int top                         =2131362558;
}

/**
 * The values are layout resource IDs for LayoutInflater. Callers hold inlined copies, so a changed
 * value only takes effect after they are recompiled.
 */
public static final class layout {

    public static final int app_tile_notification        =2131558413;
    public static final int badge_stub                   =2131558414;
    public static final int gradient_stub                =2131558499;
    public static final int jarvis_activity_context_menu =com.amazon.tv.oobe.R.layout.jarvis_activity_context_menu;
    public static final int jarvis_badged_view           =2131558503;
    public static final int jarvis_context_menu_list_item=com.amazon.tv.oobe.R.layout.jarvis_context_menu_list_item;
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

/**
 * The values are string resource IDs, not text. Concatenating one into a String yields its digits,
 * so resolve it with getString first, which also picks the current locale.
 */
public static final class string {

    public static final int amazon_ember_display_bold               =2131689698;
    public static final int amazon_ember_display_light              =2131689699;
    // The cards' and buttons' resources are the app's own (numbered by com.amazon.tv.oobe.R).
    public static final int amazon_ember_display_medium             =com.amazon.tv.oobe.R.string.amazon_ember_display_medium;
    public static final int amazon_ember_display_regular            =2131689701;
    public static final int amazon_ember_regular                    =2131689702;
    public static final int context_menu_header_loading             =com.amazon.tv.oobe.R.string.context_menu_header_loading;
    public static final int context_menu_header_options             =2131689792;
    public static final int rse_font_display_bold                   =2131690474;
    public static final int rse_font_display_regular                =2131690475;
    public static final int settings_vertical_list_usage_hint_remote_text=com.amazon.tv.oobe.R.string.settings_vertical_list_usage_hint_remote_text;
    public static final int status_bar_notification_info_overflow   =2131690541;
}
}
