package com.amazon.tv.jarvisuilibrary;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * A class compiled against other values keeps its old numbers until it is rebuilt.
 */
public final class R$color {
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
    public static final int border_end_color                     = 2131099679;
    public static final int border_start_color                   = 2131099680;
    public static final int critical                             = 2131099701;
    public static final int darkest_gray                         = 2131099705;
    public static final int details_people_tab_focused_background_color = 2131099716;
    public static final int details_people_tab_unfocused_background_color = 2131099717;
    public static final int details_tab_default_text_color       = 2131099718;
    public static final int details_tab_focused_text_color       = 2131099719;
    public static final int details_tab_selected_text_color      = 2131099720;
    public static final int details_viewing_badge_text_color     = 2131099721;
    public static final int gray_100                             = 2131099731;
    public static final int gray_100_alpha_100                   = 2131099732;
    public static final int gray_200                             = 2131099733;
    public static final int gray_200_alpha_50                    = 2131099734;
    public static final int gray_300                             = 2131099735;
    public static final int gray_400                             = 2131099736;
    public static final int gray_500                             = 2131099737;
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
    public static final int secondary_button_start_color         = 2131099879;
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
