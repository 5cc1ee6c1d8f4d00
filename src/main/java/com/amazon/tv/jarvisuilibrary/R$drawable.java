package com.amazon.tv.jarvisuilibrary;

/**
 * Each field is inlined into the classes that read it, and a caller built against other values
 * keeps them.
 */
public final class R$drawable {

    public static final int adder_background=2131230726;
    public static final int badge_scrim_sm=2131230742;
    public static final int bg_spotlight_noise_top_left=2131230748;
    public static final int bg_spotlight_top=2131230749;
    public static final int browse_plate_linear_gradient=2131230754;
    public static final int card_right_side_shadow=2131230835;
    public static final int card_shadow=2131230836;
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
