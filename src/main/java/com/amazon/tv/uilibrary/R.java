package com.amazon.tv.uilibrary;

public final class R {
/**
 * Attribute tables for the library's custom views. Each array lists attribute resource ids in
 * ascending order, and each Name_attr constant is a position in the array Name, used as the index
 * into the TypedArray obtained with that array.
 */
public static final class styleable {
  public static final int[] AutoViewAnimator;
  
  public static final int AutoViewAnimator_child_layout_id = 0;
  
  public static final int AutoViewAnimator_child_text_ids = 1;
  
  public static final int AutoViewAnimator_child_text_language_tags = 2;
  
  public static final int AutoViewAnimator_child_text_values_array = 3;
  
  public static final int AutoViewAnimator_switch_views_period = 4;
  
  /**
   * Forty entries; the constants below run 0 to 39 in name order and must stay in step with the
   * array filled in the static block.
   */
  public static final int[] CarouselView;
  
  public static final int CarouselView_bottom_fading_edge_constant_strength = 0;
  
  public static final int CarouselView_constant_spacing = 1;
  
  public static final int CarouselView_content_size = 2;
  
  public static final int CarouselView_enable_bump_at_end = 3;
  
  public static final int CarouselView_enable_bump_at_start = 4;
  
  public static final int CarouselView_enable_long_scroll = 5;
  
  public static final int CarouselView_flex_padding_end_selected = 6;
  
  public static final int CarouselView_flex_padding_end_unselected = 7;
  
  public static final int CarouselView_flex_padding_start_selected = 8;
  
  public static final int CarouselView_flex_padding_start_unselected = 9;
  
  public static final int CarouselView_ignore_carousel_focus_scale = 10;
  
  public static final int CarouselView_ignore_focus_scale = 11;
  
  public static final int CarouselView_jumping_allowed = 12;
  
  public static final int CarouselView_keep_left_aligned = 13;
  
  public static final int CarouselView_left_fading_edge_constant_strength = 14;
  
  public static final int CarouselView_list_end_padding = 15;
  
  public static final int CarouselView_list_start_padding = 16;
  
  public static final int CarouselView_long_scroll_selector_target_offset = 17;
  
  public static final int CarouselView_long_scroll_speed = 18;
  
  public static final int CarouselView_long_scroll_threshold = 19;
  
  public static final int CarouselView_long_scroll_transition_duration = 20;
  
  public static final int CarouselView_minSpacing = 21;
  
  public static final int CarouselView_name = 22;
  
  public static final int CarouselView_no_recycle = 23;
  
  public static final int CarouselView_orientation = 24;
  
  public static final int CarouselView_resizing_children = 25;
  
  public static final int CarouselView_right_fading_edge_constant_strength = 26;
  
  public static final int CarouselView_scale_animated = 27;
  
  public static final int CarouselView_scale_duration = 28;
  
  public static final int CarouselView_scale_view_id = 29;
  
  public static final int CarouselView_selected_item_scale = 30;
  
  public static final int CarouselView_selected_item_spacing = 31;
  
  public static final int CarouselView_selection_alignment = 32;
  
  public static final int CarouselView_selection_offset = 33;
  
  public static final int CarouselView_spacing = 34;
  
  public static final int CarouselView_stop_animation_on_enter = 35;
  
  public static final int CarouselView_tap_scroll_duration = 36;
  
  public static final int CarouselView_top_fading_edge_constant_strength = 37;
  
  public static final int CarouselView_unselected_item_scale = 38;
  
  public static final int CarouselView_v_scale_origin = 39;
  
  /**
   * Single attribute, so ClickAnimation_click_background is always 0.
   */
  public static final int[] ClickAnimation;
  
  public static final int ClickAnimation_click_background = 0;
  
  public static final int[] EllipsizedTextView;
  
  public static final int EllipsizedTextView_guillemetDrawable = 0;
  
  public static final int EllipsizedTextView_readDialogHeight = 1;
  
  public static final int EllipsizedTextView_readDialogWidth = 2;
  
  public static final int[] FontableButton;
  
  public static final int FontableButton_fontFace = 0;
  
  public static final int FontableButton_localeBasedOnPFM = 1;
  
  public static final int FontableButton_shadow_mode = 2;
  
  public static final int[] FontableTextView;
  
  /**
   * Index 0 is a framework attribute; its id sorts below the library's own ids, so it comes first.
   */
  public static final int FontableTextView_android_shadowColor = 0;
  
  public static final int FontableTextView_delimitedText = 1;
  
  /**
   * The same fontFace id sits at different positions in different arrays: 2 here, 0 in
   * FontableButton and FontableToggleButton, 1 in GradientText and 2 in IconTextView. Always use
   * the constant of the matching array.
   */
  public static final int FontableTextView_fontFace = 2;
  
  public static final int FontableTextView_localeBasedOnPFM = 3;
  
  public static final int FontableTextView_textShadow = 4;
  
  public static final int[] FontableToggleButton;
  
  public static final int FontableToggleButton_fontFace = 0;
  
  public static final int[] GradientText;
  
  public static final int GradientText_bottomColor = 0;
  
  public static final int GradientText_fontFace = 1;
  
  public static final int GradientText_gradientType = 2;
  
  public static final int GradientText_xLineOffset = 3;
  
  public static final int[] IconTextView;
  
  /**
   * Indexes follow id order, not name order: textSize has the lower id, so it is 0 and text is 1.
   */
  public static final int IconTextView_android_text = 1;
  
  public static final int IconTextView_android_textSize = 0;
  
  public static final int IconTextView_fontFace = 2;
  
  public static final int IconTextView_textPaddingTop = 3;
  
  public static final int[] MarqueeTextView;
  
  public static final int MarqueeTextView_easeOutWidth = 0;
  
  public static final int MarqueeTextView_leftEdgeFadeWidth = 1;
  
  public static final int MarqueeTextView_pixelsPerSec = 2;
  
  public static final int MarqueeTextView_repeatLimit = 3;
  
  public static final int MarqueeTextView_rightEdgeFadeWidth = 4;
  
  public static final int MarqueeTextView_scrollPauseTime = 5;
  
  public static final int MarqueeTextView_scrollSpacing = 6;
  
  public static final int[] ShimmerTextView;
  
  public static final int ShimmerTextView_shimmerColor = 0;
  
  public static final int ShimmerTextView_startAnimating = 1;
  
  public static final int[] Theme;
  
  public static final int Theme_checkBoxPreferenceStyle = 0;
  
  public static final int Theme_dialogPreferenceStyle = 1;
  
  public static final int Theme_editTextPreferenceStyle = 2;
  
  public static final int Theme_preferenceFragmentStyle = 3;
  
  public static final int Theme_preferenceFrameLayoutStyle = 4;
  
  public static final int Theme_preferenceInformationStyle = 5;
  
  public static final int Theme_preferenceLayoutChild = 6;
  
  public static final int Theme_preferencePanelStyle = 7;
  
  public static final int Theme_preferenceScreenStyle = 8;
  
  public static final int Theme_preferenceStyle = 9;
  
  public static final int Theme_ringtonePreferenceStyle = 10;
  
  public static final int Theme_switchPreferenceStyle = 11;
  
  public static final int Theme_yesNoPreferenceStyle = 12;
  
  static {
    // Arrays are filled here rather than at declaration. Reordering any ids without renumbering
    // the index constants above makes lookups read the wrong attribute.
    CarouselView = new int[] { 
        2130968596, 2130968618, 2130968619, 2130968634, 2130968635, 2130968636, 2130968645, 2130968646, 2130968647, 2130968648, 
        2130968705, 2130968706, 2130968713, 2130968715, 2130968728, 2130968729, 2130968730, 2130968733, 2130968734, 2130968735, 
        2130968736, 2130968738, 2130968739, 2130968740, 2130968744, 2130968782, 2130968786, 2130968801, 2130968802, 2130968803, 
        2130968815, 2130968816, 2130968817, 2130968818, 2130968825, 2130968831, 2130968834, 2130968842, 2130968843, 2130968844 };
    EllipsizedTextView = new int[] { 2130968699, 2130968773, 2130968774 };
    GradientText = new int[] { 2130968595, 2130968652, 2130968661, 2130968847 };
    ShimmerTextView = new int[] { 2130968821, 2130968829 };
    AutoViewAnimator = new int[] { 2130968611, 2130968612, 2130968613, 2130968614, 2130968833 };
    ClickAnimation = new int[] { 2130968615 };
    FontableTextView = new int[] { 16843105, 2130968626, 2130968652, 2130968731, 2130968836 };
    FontableButton = new int[] { 2130968652, 2130968731, 2130968819 };
    FontableToggleButton = new int[] { 2130968652 };
    IconTextView = new int[] { 16842901, 16843087, 2130968652, 2130968835 };
    MarqueeTextView = new int[] { 2130968632, 2130968727, 2130968751, 2130968776, 2130968785, 2130968806, 2130968807 };
    // Thirteen ids for the Theme indexes 0 to 12.
    Theme = new int[] { 
        2130968610, 2130968631, 2130968633, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 
        2130968787, 2130968832, 2130968848 };
  }
}
public static final class anim {
    public static final int click_bounce_animation = 2130968582;
    public static final int settings_bg_fade_in = 2130968591;
}
public static final class color {
    public static final int details_page_menu_bottom_colors = 2131361858;
    public static final int details_page_menu_top_colors = 2131361859;
    public static final int text_picker_highlight = 2131361879;
    public static final int text_picker_normal = 2131361880;
    public static final int text_shimmer_dim_color = 2131361854;
    public static final int tv_cover_missing_image_bg = 2131361855;
    public static final int ux_LowPriorityTextColor = 2131361839;
    public static final int ux_shadow_color = 2131361844;
    public static final int wheel = 2131361881;
}
public static final class dimen {
    public static final int cover_default_drop_shadow_height = 2131427432;
    public static final int cover_default_drop_shadow_width = 2131427431;
    public static final int cover_default_home_drop_shadow_height = 2131427434;
    public static final int cover_default_home_drop_shadow_width = 2131427433;
    public static final int cover_focused_drop_shadow_width = 2131427430;
    public static final int detail_menu_icon_offset = 2131427364;
    public static final int detail_picker_margin = 2131427623;
    public static final int fontable_button_shadow_padding_default = 2131427456;
    public static final int fontable_button_shadow_padding_selected = 2131427455;
    public static final int mini_detail_description_line_descent = 2131427372;
    public static final int mini_detail_description_line_height = 2131427371;
    public static final int mini_detail_guillemet_margin = 2131427384;
    public static final int mini_detail_metadata_height = 2131427369;
    public static final int ux_shadow_dx = 2131427468;
    public static final int ux_shadow_dy = 2131427469;
    public static final int ux_shadow_radius = 2131427470;
}
public static final class drawable {
    public static final int oobe_text_item_background = 2130838230;
    public static final int activity_solid_background = 2130837720;
    public static final int app_tile = 2130837505;
    public static final int box_art_shadow_browse = 2130837508;
    public static final int box_art_shadow_browse_focused = 2130837509;
    public static final int box_art_shadow_home = 2130837510;
    public static final int box_edge_x_y = 2130837511;
    public static final int ds_default_button = 2130837558;
    public static final int guillemet = 2130837588;
    public static final int home_bg_shrunk = 2130837594;
    public static final int hurley_hint_back = 2130837596;
    public static final int hurley_hint_back_white = 2130837597;
    public static final int hurley_hint_ff = 2130837598;
    public static final int hurley_hint_ff_white = 2130837599;
    public static final int hurley_hint_home = 2130837600;
    public static final int hurley_hint_home_white = 2130837601;
    public static final int hurley_hint_menu = 2130837602;
    public static final int hurley_hint_menu_white = 2130837603;
    public static final int hurley_hint_play_pause = 2130837604;
    public static final int hurley_hint_play_pause_white = 2130837605;
    public static final int hurley_hint_rewind = 2130837606;
    public static final int hurley_hint_rewind_white = 2130837607;
    public static final int ic_wps = 2130837820;
    public static final int lock_icon = 2130837780;
    public static final int thunder_hint_a = 2130837716;
    public static final int thunder_hint_x = 2130837821;
}
public static final class id {
    public static final int achievements_icon = 2131624078;
    public static final int achievements_text = 2131624079;
    public static final int achievements_title = 2131624077;
    public static final int air_date_text = 2131624058;
    public static final int app_rating_label = 2131624067;
    public static final int app_rating_padding = 2131624066;
    public static final int app_rating_text = 2131624068;
    public static final int app_release_date_label = 2131624069;
    public static final int app_release_date_text = 2131624070;
    public static final int background_dimmer = 2131624023;
    public static final int browse_album_music_button = 2131624053;
    public static final int browse_artist_music_button = 2131624054;
    public static final int buy_episode_button = 2131624048;
    public static final int buy_season_button = 2131624049;
    public static final int ellipsized_description_text = 2131624075;
    public static final int friends_icon = 2131624084;
    public static final int friends_text = 2131624085;
    public static final int friends_title = 2131624083;
    public static final int image = 2131624028;
    public static final int imdb_logo = 2131624064;
    public static final int imdb_rating_view = 2131624065;
    public static final int known_for_text = 2131624076;
    public static final int leaderboards_icon = 2131624081;
    public static final int leaderboards_text = 2131624082;
    public static final int leaderboards_title = 2131624080;
    public static final int legalDisclaimer = 2131624289;
    public static final int logo = 2131624299;
    public static final int mainContent = 2131624285;
    public static final int mini_detail_multi_languages = 2131624288;
    public static final int mini_details_view_alpha_no_focus_tag = 2131624131;
    public static final int mini_details_view_focusable_tag = 2131624132;
    public static final int more_info_button = 2131624044;
    public static final int more_ways_to_watch_button = 2131624047;
    public static final int music_item_type = 2131624103;
    public static final int num_review_group = 2131624087;
    public static final int num_reviews = 2131624089;
    public static final int person_name_text = 2131624055;
    public static final int person_role_text = 2131624056;
    public static final int play_album_music_button = 2131624134;
    public static final int play_all_music_button = 2131624104;
    public static final int play_movie_button = 2131624043;
    public static final int play_trailer_button = 2131624045;
    public static final int prerating_padding = 2131624063;
    public static final int progress_bar = 2131623997;
    public static final int progress_filler = 2131623998;
    public static final int progress_view = 2131624009;
    public static final int provider_button_0 = 2131624137;
    public static final int provider_button_1 = 2131624138;
    public static final int provider_button_2 = 2131624139;
    public static final int provider_button_3 = 2131624140;
    public static final int pseudo_visibility_tag = 2131624106;
    public static final int rating_image = 2131624061;
    public static final int rating_stars_view = 2131624086;
    public static final int remove_from_list_button = 2131624046;
    public static final int ribbon_category_name_view = 2131623966;
    public static final int ribbon_item_number_view_denominator = 2131623969;
    public static final int ribbon_item_number_view_numerator = 2131623967;
    public static final int ribbon_item_number_view_separator = 2131623968;
    public static final int runtime_text = 2131624057;
    public static final int seasons_text = 2131624060;
    public static final int set_as_screen_saver_button = 2131624051;
    public static final int shuffle_album_music_button = 2131624052;
    public static final int shuffle_all_music_button = 2131624105;
    public static final int simple_text = 2131624144;
    public static final int start_slideshow_button = 2131624050;
    public static final int subscribe_now = 2131624145;
    public static final int subtitle = 2131624300;
    public static final int subtitle_image = 2131624062;
    public static final int title = 2131623982;
    public static final int title_text = 2131624074;
    public static final int view_count = 2131624072;
    public static final int views = 2131624073;
    public static final int watch_from_start_button = 2131624041;
    public static final int watch_on_vevo = 2131624071;
    public static final int watchlist_button = 2131624042;
    public static final int x_more_watch_button = 2131624149;
    public static final int year_text = 2131624059;
}
public static final class integer {
    public static final int bread_crumb_animation_delay_ms = 2131296266;
    public static final int click_down_duration_ms = 2131296282;
    public static final int click_up_duration_ms = 2131296283;
}
public static final class layout {
    public static final int details_action_view = 2130903052;
    public static final int details_menu_list_fragment = 2130903054;
    public static final int font_template = 2130903115;
    public static final int mini_details_layout = 2130903061;
    public static final int simple_mini_details_layout = 2130903109;
    public static final int wizard_container = 2130903071;
}
public static final class raw {
    public static final int e_error_v2b = 2131165186;
    public static final int e_menu_nav_backward_v6b = 2131165187;
    public static final int e_menu_select_v7c = 2131165194;
    public static final int system_success = 2131165210;
}
public static final class string {
    public static final int add_to_watchlist = 2131492886;
    public static final int air_date = 2131492922;
    public static final int air_date_format = 2131492923;
    public static final int carousel_unselected_item_scale = 2131492865;
    public static final int key_label_first_back = 2131492958;
    public static final int loading_watchlist = 2131492888;
    public static final int mini_detail_known_for = 2131492900;
    public static final int remove_from_recent = 2131492932;
    public static final int remove_from_watchlist = 2131492887;
    public static final int runtime_value_hour_short = 2131493379;
    public static final int runtime_value_min_short = 2131493380;
    public static final int runtime_value_whitespace = 2131493381;
}
}
