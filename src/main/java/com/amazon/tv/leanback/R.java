package com.amazon.tv.leanback;

public final class R {
/**
 * Resource ids for drawables, held as compile-time constants. javac copies each value into every
 * class that reads it, so a changed value only reaches callers after they are recompiled too. Each
 * value has to match the resource table packed with the app. Editing a number by hand makes
 * lookups throw Resources.NotFoundException or return a different drawable.
 */
public static final class drawable {
    /**
     * Ids use the 0xPPTTEEEE layout: package byte, type byte, then a 16-bit entry index. Here
     * 2131230726 = 0x7F080006, so package 0x7F, type 0x08 (drawables in this table) and entry 6.
     * The build tool assigns these numbers, and adding or removing a resource can change them.
     */
    public static final int adder_background = 2131230726;
    /**
     * 2131230742 - 2131230726 = 16, so entries in this class are not consecutive. Nothing can step
     * from one id to the next by adding 1.
     */
    public static final int badge_scrim_sm = 2131230742;
    public static final int bg_spotlight_noise_top_left = 2131230748;
    public static final int bg_spotlight_top = 2131230749;
    public static final int browse_plate_linear_gradient = 2131230754;
    public static final int card_right_side_shadow = 2131230835;
    public static final int card_shadow = 2131230836;
    public static final int details_people_tab_focused = 2131230893;
    public static final int details_people_tab_unfocused = 2131230894;
    public static final int details_person_tab_background = 2131230895;
    public static final int ic_accounts_default_60dp = 2131230967;
    public static final int ic_apps_default_24dp = 2131230968;
    public static final int ic_apps_default_48dp = 2131230969;
    public static final int ic_input_bg = 2131230981;
    public static final int ic_inputs_default_36dp = 2131230982;
    public static final int ic_inputs_focused_alt_24dp = 2131230983;
    public static final int ic_keyboard_delete_default = 2131230984;
    public static final int ic_keyboard_delete_focused = 2131230985;
    public static final int ic_keyboard_space_default = 2131230986;
    public static final int ic_keyboard_space_focused = 2131230987;
    public static final int ic_keyboard_text_search_variant_jp_default_xhdpi = 2131230988;
    public static final int ic_keyboard_text_search_variant_jp_focused_alt_xhdpi = 2131230989;
    public static final int ic_library_default_60dp = 2131230991;
    public static final int ic_microphone = 2131231001;
    public static final int ic_microphone_bg = 2131231002;
    public static final int ic_microphone_jarvis = 2131231003;
    public static final int ic_profile = 2131231010;
    public static final int ic_profile_avatar_offline_116dp = 2131231011;
    public static final int ic_settings = 2131231021;
    public static final int ic_settings_default_60dp = 2131231027;
    public static final int img_scrim_contextual_menu = 2131231082;
    public static final int jarvis_context_menu_background_gradient = 2131231084;
    public static final int jarvis_on_now_progressbar = 2131231085;
    /**
     * Within one type, entry indexes rise with the names' sort order, and every field here is
     * listed that way. Renaming a resource moves its number.
     */
    public static final int lb_action_bg = 2131231086;
    public static final int lb_action_bg_focused = 2131231087;
    public static final int lb_background = 2131231088;
    public static final int lb_card_foreground = 2131231089;
    public static final int lb_card_shadow_focused = 2131231090;
    public static final int lb_card_shadow_normal = 2131231091;
    public static final int lb_control_button_primary = 2131231092;
    public static final int lb_control_button_secondary = 2131231093;
    public static final int lb_guidedactions_item_checkmark = 2131231094;
    public static final int lb_headers_right_fading = 2131231095;
    public static final int lb_ic_actions_right_arrow = 2131231096;
    public static final int lb_ic_cc = 2131231098;
    public static final int lb_ic_fast_forward = 2131231099;
    public static final int lb_ic_fast_rewind = 2131231100;
    public static final int lb_ic_guidedactions_item_chevron = 2131231101;
    public static final int lb_ic_hq = 2131231102;
    public static final int lb_ic_in_app_search = 2131231103;
    public static final int lb_ic_loop = 2131231104;
    public static final int lb_ic_loop_one = 2131231105;
    public static final int lb_ic_more = 2131231106;
    public static final int lb_ic_pause = 2131231107;
    public static final int lb_ic_play = 2131231108;
    public static final int lb_ic_playback_loop = 2131231109;
    public static final int lb_ic_replay = 2131231110;
    public static final int lb_ic_sad_cloud = 2131231111;
    public static final int lb_ic_search_mic = 2131231112;
    public static final int lb_ic_search_mic_out = 2131231113;
    public static final int lb_ic_shuffle = 2131231114;
    public static final int lb_ic_skip_next = 2131231115;
    public static final int lb_ic_skip_previous = 2131231116;
    public static final int lb_ic_stop = 2131231117;
    public static final int lb_ic_thumb_down = 2131231118;
    public static final int lb_ic_thumb_down_outline = 2131231119;
    public static final int lb_ic_thumb_up = 2131231120;
    public static final int lb_ic_thumb_up_outline = 2131231121;
    public static final int lb_in_app_search_bg = 2131231122;
    public static final int lb_in_app_search_shadow_focused = 2131231123;
    public static final int lb_in_app_search_shadow_normal = 2131231124;
    public static final int lb_playback_progress_bar = 2131231125;
    public static final int lb_progress_bar_white_bg = 2131231126;
    public static final int lb_progress_bar_white_fill = 2131231127;
    public static final int lb_progressbar_white = 2131231128;
    public static final int lb_search_orb = 2131231130;
    public static final int lb_speech_orb = 2131231131;
    public static final int lb_text_dot_one = 2131231132;
    public static final int lb_text_dot_one_small = 2131231133;
    public static final int lb_text_dot_two = 2131231134;
    public static final int lb_text_dot_two_small = 2131231135;
    public static final int linear_1 = 2131231137;
    public static final int linear_2 = 2131231138;
    public static final int linear_3 = 2131231139;
    public static final int notification_action_background = 2131231186;
    public static final int notification_bg = 2131231187;
    public static final int notification_bg_low = 2131231188;
    public static final int notification_bg_low_normal = 2131231189;
    public static final int notification_bg_low_pressed = 2131231190;
    public static final int notification_bg_normal = 2131231191;
    public static final int notification_bg_normal_pressed = 2131231192;
    public static final int notification_dot_8dp = 2131231193;
    public static final int notification_icon_background = 2131231194;
    public static final int notification_template_icon_bg = 2131231195;
    public static final int notification_template_icon_low_bg = 2131231196;
    public static final int notification_tile_bg = 2131231197;
    public static final int notify_panel_notification_icon_bg = 2131231198;
    /**
     * The 48 frames _000 to _047 run from 2131231219 to 2131231266 with no gaps. So frame n equals
     * 2131231219 + n, for example _010 = 2131231229. That holds only while these names stay
     * adjacent in sort order with nothing inserted between them. Looking each frame up by its
     * field is the form that survives a rebuild.
     */
    public static final int pb_loading_dots_medium_000 = 2131231219;
    public static final int pb_loading_dots_medium_001 = 2131231220;
    public static final int pb_loading_dots_medium_002 = 2131231221;
    public static final int pb_loading_dots_medium_003 = 2131231222;
    public static final int pb_loading_dots_medium_004 = 2131231223;
    public static final int pb_loading_dots_medium_005 = 2131231224;
    public static final int pb_loading_dots_medium_006 = 2131231225;
    public static final int pb_loading_dots_medium_007 = 2131231226;
    public static final int pb_loading_dots_medium_008 = 2131231227;
    public static final int pb_loading_dots_medium_009 = 2131231228;
    public static final int pb_loading_dots_medium_010 = 2131231229;
    public static final int pb_loading_dots_medium_011 = 2131231230;
    public static final int pb_loading_dots_medium_012 = 2131231231;
    public static final int pb_loading_dots_medium_013 = 2131231232;
    public static final int pb_loading_dots_medium_014 = 2131231233;
    public static final int pb_loading_dots_medium_015 = 2131231234;
    public static final int pb_loading_dots_medium_016 = 2131231235;
    public static final int pb_loading_dots_medium_017 = 2131231236;
    public static final int pb_loading_dots_medium_018 = 2131231237;
    public static final int pb_loading_dots_medium_019 = 2131231238;
    public static final int pb_loading_dots_medium_020 = 2131231239;
    public static final int pb_loading_dots_medium_021 = 2131231240;
    public static final int pb_loading_dots_medium_022 = 2131231241;
    public static final int pb_loading_dots_medium_023 = 2131231242;
    public static final int pb_loading_dots_medium_024 = 2131231243;
    public static final int pb_loading_dots_medium_025 = 2131231244;
    public static final int pb_loading_dots_medium_026 = 2131231245;
    public static final int pb_loading_dots_medium_027 = 2131231246;
    public static final int pb_loading_dots_medium_028 = 2131231247;
    public static final int pb_loading_dots_medium_029 = 2131231248;
    public static final int pb_loading_dots_medium_030 = 2131231249;
    public static final int pb_loading_dots_medium_031 = 2131231250;
    public static final int pb_loading_dots_medium_032 = 2131231251;
    public static final int pb_loading_dots_medium_033 = 2131231252;
    public static final int pb_loading_dots_medium_034 = 2131231253;
    public static final int pb_loading_dots_medium_035 = 2131231254;
    public static final int pb_loading_dots_medium_036 = 2131231255;
    public static final int pb_loading_dots_medium_037 = 2131231256;
    public static final int pb_loading_dots_medium_038 = 2131231257;
    public static final int pb_loading_dots_medium_039 = 2131231258;
    public static final int pb_loading_dots_medium_040 = 2131231259;
    public static final int pb_loading_dots_medium_041 = 2131231260;
    public static final int pb_loading_dots_medium_042 = 2131231261;
    public static final int pb_loading_dots_medium_043 = 2131231262;
    public static final int pb_loading_dots_medium_044 = 2131231263;
    public static final int pb_loading_dots_medium_045 = 2131231264;
    public static final int pb_loading_dots_medium_046 = 2131231265;
    public static final int pb_loading_dots_medium_047 = 2131231266;
    public static final int picker_background = 2131231267;
    public static final int pill_background_selector = 2131231268;
    public static final int rse_context_menu_list_view_background = 2131231365;
    public static final int rse_context_menu_option_selector = 2131231366;
    public static final int rse_context_menu_options_divider = 2131231367;
    public static final int rse_loading_dots_anim = 2131231371;
    /**
     * Highest drawable entry in this class: 2131231382 = 0x7F080196, entry 406.
     */
    public static final int search_input_background = 2131231382;
}

/**
 * Fraction resource ids, type byte 0x09: 2131296256 = 0x7F090000, entry 0. They are read through
 * Resources.getFraction(id, base, pbase), which scales the stored fraction by the base passed in.
 * Passing one of these ids to a getter for another type fails the type check.
 */
public static final class fraction {
    public static final int contextMenuHeader_alpha = 2131296256;
    public static final int contextMenuItem_alpha_notSelected = 2131296257;
    public static final int contextMenuItem_lineHeight_notSelected = 2131296258;
    public static final int contextMenuItem_scale_valueTo = 2131296259;
    public static final int contextMenuItem_scale_valuefrom = 2131296260;
    public static final int contextMenuItem_slidein_fromAlpha = 2131296261;
    public static final int contextMenuItem_slidein_toAlpha = 2131296262;
    public static final int contextMenuLayout_animationDelay = 2131296263;
    public static final int lb_browse_header_unselect_alpha = 2131296264;
    public static final int lb_browse_rows_scale = 2131296265;
    public static final int lb_focus_zoom_factor_large = 2131296266;
    public static final int lb_focus_zoom_factor_medium = 2131296267;
    public static final int lb_focus_zoom_factor_small = 2131296268;
    public static final int lb_focus_zoom_factor_xsmall = 2131296269;
    public static final int lb_search_bar_speech_orb_max_level_zoom = 2131296270;
    public static final int lb_search_orb_focused_zoom = 2131296271;
    public static final int lb_view_active_level = 2131296272;
    public static final int lb_view_dimmed_level = 2131296273;
    public static final int onFocusFromScale = 2131296274;
    public static final int onFocusToScale = 2131296275;
    public static final int onFocusToXScale = 2131296276;
    public static final int onFocusToYScale = 2131296277;
    public static final int pivot = 2131296278;
}

/**
 * View and tag ids, type byte 0x0A. As with the other tables, the values are inlined into callers
 * at compile time and must match the packaged resource table.
 */
public static final class id {
    /**
     * 2131361820 = 0x7F0A001C: package 0x7F, type 0x0A, entry 28. Gaps between neighbours, such as
     * 2131361822 after 2131361820, are normal. The values carry no order beyond the sorting of
     * their names.
     */
    public static final int action0 = 2131361820;
    public static final int action_container = 2131361822;
    public static final int action_divider = 2131361825;
    public static final int action_fragment = 2131361826;
    public static final int action_image = 2131361828;
    public static final int action_text = 2131361831;
    public static final int actions = 2131361833;
    public static final int activated = 2131361834;
    /**
     * findViewById matches these numbers exactly. Two layouts may reuse one id name, and a lookup
     * returns whichever matching view comes first in the searched subtree.
     */
    public static final int always = 2131361854;
    public static final int async = 2131361873;
    public static final int background_color = 2131361875;
    public static final int background_dim = 2131361876;
    public static final int background_imagein = 2131361878;
    public static final int background_imageout = 2131361879;
    public static final int background_theme = 2131361880;
    public static final int badge_bottom_left_inflated = 2131361881;
    public static final int badge_bottom_left_second_inflated = 2131361882;
    public static final int badge_bottom_left_text_view = 2131361883;
    public static final int badge_bottom_right_inflated = 2131361884;
    public static final int badge_stub_bottom_left = 2131361886;
    public static final int badge_stub_bottom_left_second = 2131361887;
    public static final int badge_stub_bottom_right = 2131361888;
    public static final int badge_stub_top_left = 2131361889;
    public static final int badge_stub_top_right = 2131361890;
    public static final int badge_top_left_inflated = 2131361891;
    public static final int badge_top_left_second_text_view = 2131361892;
    public static final int badge_top_left_text_view = 2131361893;
    public static final int badge_top_right_inflated = 2131361894;
    public static final int blocking = 2131361902;
    public static final int border_click_animator = 2131361903;
    public static final int border_cyclical_animator = 2131361904;
    public static final int border_cyclical_animator_set = 2131361905;
    public static final int border_cyclical_animator_startup = 2131361906;
    public static final int bottom = 2131361907;
    public static final int bottom_spacer = 2131361909;
    public static final int browse_container_dock = 2131361913;
    public static final int browse_dummy = 2131361914;
    public static final int browse_frame = 2131361915;
    public static final int browse_grid = 2131361916;
    public static final int browse_grid_dock = 2131361917;
    public static final int browse_headers = 2131361918;
    public static final int browse_headers_dock = 2131361919;
    public static final int browse_headers_root = 2131361920;
    public static final int browse_title_group = 2131361921;
    public static final int button = 2131361925;
    public static final int caltrain = 2131361934;
    public static final int cancel_action = 2131361935;
    public static final int chronometer = 2131361972;
    public static final int circle = 2131361973;
    public static final int container_list = 2131361984;
    public static final int content_fragment = 2131361987;
    public static final int content_frame = 2131361988;
    public static final int content_text = 2131361991;
    public static final int contextMenuItem = 2131361992;
    public static final int control_bar = 2131361994;
    public static final int control_bar_focus_wrapper = 2131361995;
    public static final int controls_card = 2131361996;
    public static final int controls_card_right_panel = 2131361997;
    public static final int controls_container = 2131361998;
    public static final int controls_container_focus_wrapper = 2131361999;
    public static final int controls_dock = 2131362000;
    public static final int current_time = 2131362017;
    public static final int description = 2131362031;
    public static final int description_dock = 2131362037;
    public static final int details_fragment_root = 2131362043;
    public static final int details_frame = 2131362044;
    public static final int details_overview = 2131362045;
    public static final int details_overview_actions = 2131362046;
    public static final int details_overview_actions_background = 2131362047;
    public static final int details_overview_description = 2131362048;
    public static final int details_overview_image = 2131362049;
    public static final int details_overview_right_panel = 2131362050;
    public static final int details_root = 2131362051;
    public static final int details_rows_dock = 2131362052;
    public static final int dummy = 2131362062;
    public static final int end = 2131362072;
    public static final int end_padder = 2131362073;
    public static final int error_frame = 2131362079;
    public static final int extra = 2131362086;
    public static final int extra_badge = 2131362087;
    public static final int fade_out_edge = 2131362088;
    public static final int far_field = 2131362092;
    public static final int forever = 2131362104;
    public static final int gradient_stub = 2131362119;
    public static final int gradient_stub_inflated = 2131362120;
    public static final int grid_frame = 2131362121;
    public static final int guidance_breadcrumb = 2131362122;
    public static final int guidance_description = 2131362123;
    public static final int guidance_icon = 2131362124;
    public static final int guidance_title = 2131362128;
    public static final int guidedactions_item_checkmark = 2131362129;
    public static final int guidedactions_item_chevron = 2131362130;
    public static final int guidedactions_item_content = 2131362131;
    public static final int guidedactions_item_description = 2131362132;
    public static final int guidedactions_item_icon = 2131362133;
    public static final int guidedactions_item_title = 2131362134;
    public static final int guidedactions_list = 2131362135;
    public static final int guidedactions_selector = 2131362136;
    public static final int header_label = 2131362138;
    public static final int hovercard_panel = 2131362141;
    public static final int icon = 2131362143;
    public static final int icon_group = 2131362144;
    public static final int image = 2131362145;
    public static final int info = 2131362152;
    public static final int infoOver = 2131362153;
    public static final int infoUnder = 2131362154;
    public static final int infoUnderWithExtra = 2131362155;
    public static final int info_field = 2131362156;
    public static final int italic = 2131362157;
    /**
     * Every id here has top byte 0x7F. View.setTag(int, Object) requires that of its key and
     * rejects keys whose top byte is below 2. Any id from this class can therefore serve as a tag
     * key without colliding with framework-reserved keys.
     */
    public static final int item_touch_helper_previous_elevation = 2131362158;
    public static final int label = 2131362160;
    public static final int lb_action_button = 2131362164;
    public static final int lb_click_animator = 2131362165;
    public static final int lb_control_closed_captioning = 2131362166;
    public static final int lb_control_fast_forward = 2131362167;
    public static final int lb_control_fast_rewind = 2131362168;
    public static final int lb_control_high_quality = 2131362169;
    public static final int lb_control_more_actions = 2131362170;
    public static final int lb_control_play_pause = 2131362171;
    public static final int lb_control_repeat = 2131362172;
    public static final int lb_control_shuffle = 2131362173;
    public static final int lb_control_skip_next = 2131362174;
    public static final int lb_control_skip_previous = 2131362175;
    public static final int lb_control_thumbs_down = 2131362176;
    public static final int lb_control_thumbs_up = 2131362177;
    public static final int lb_details_description_body = 2131362178;
    public static final int lb_details_description_subtitle = 2131362179;
    public static final int lb_details_description_title = 2131362180;
    public static final int lb_focus_animator = 2131362181;
    public static final int lb_results_frame = 2131362182;
    public static final int lb_row_container_header_dock = 2131362183;
    public static final int lb_search_bar = 2131362184;
    public static final int lb_search_bar_badge = 2131362185;
    public static final int lb_search_bar_items = 2131362186;
    public static final int lb_search_bar_speech_orb = 2131362187;
    public static final int lb_search_frame = 2131362188;
    public static final int lb_search_text_editor = 2131362189;
    public static final int lb_shadow_focused = 2131362190;
    public static final int lb_shadow_normal = 2131362191;
    /**
     * Each int is unique within this table, so two different names here never share one tag slot
     * or view lookup.
     */
    public static final int lb_slide_transition_value = 2131362192;
    public static final int lb_view_original_margin_left = 2131362193;
    public static final int left = 2131362197;
    public static final int line1 = 2131362203;
    public static final int line3 = 2131362204;
    public static final int loading_dots_view = 2131362208;
    public static final int main = 2131362229;
    public static final int mainOnly = 2131362231;
    public static final int main_image = 2131362232;
    public static final int media_actions = 2131362235;
    public static final int menu_item_list = 2131362236;
    public static final int menu_title = 2131362237;
    public static final int message = 2131362240;
    public static final int more_actions_dock = 2131362249;
    public static final int none = 2131362296;
    public static final int normal = 2131362297;
    public static final int notification_background = 2131362298;
    public static final int notification_main_column = 2131362299;
    public static final int notification_main_column_container = 2131362300;
    public static final int playback_progress = 2131362386;
    public static final int progress_bar_inflated = 2131362417;
    public static final int progress_bar_stub = 2131362418;
    public static final int rectangle = 2131362449;
    public static final int right = 2131362460;
    public static final int right_icon = 2131362463;
    public static final int right_side = 2131362464;
    public static final int row_content = 2131362467;
    public static final int row_header = 2131362468;
    public static final int scale_frame = 2131362487;
    public static final int scrim_image_view = 2131362489;
    public static final int search_orb = 2131362493;
    public static final int secondary_controls_dock = 2131362497;
    public static final int selected = 2131362499;
    public static final int spacer = 2131362514;
    public static final int start = 2131362516;
    public static final int status_bar_latest_event_content = 2131362518;
    public static final int tag_transition_group = 2131362542;
    public static final int text = 2131362544;
    public static final int text2 = 2131362545;
    public static final int time = 2131362547;
    public static final int title = 2131362548;
    public static final int title_badge = 2131362549;
    public static final int title_orb = 2131362551;
    public static final int title_text = 2131362553;
    public static final int top = 2131362558;
    public static final int total_time = 2131362572;
    /**
     * Highest entry listed: 2131362644 = 0x7F0A0354, entry 852.
     */
    public static final int wrap_content = 2131362644;
}

/**
 * Integer resource ids, type byte 0x0B, read through Resources.getInteger. Durations, alphas and
 * line counts named here are stored as whole numbers in the resource, not as these ids. The field
 * value is only the key used to look the number up.
 */
public static final class integer {
    /**
     * 2131427333 = 0x7F0B0005: package 0x7F, type 0x0B, entry 5. The type byte differs from the
     * other classes, so an integer id never equals a drawable, fraction or view id.
     */
    public static final int Jarvis_Duration_Animation_ButtonFocusFrame = 2131427333;
    public static final int Jarvis_Duration_Animation_ButtonPress = 2131427334;
    public static final int Jarvis_Duration_Animation_ButtonPressFrame = 2131427335;
    public static final int Jarvis_Duration_Animation_ButtonRelease = 2131427336;
    public static final int Jarvis_Duration_Animation_ButtonReleaseFrame = 2131427337;
    public static final int cancel_button_image_alpha = 2131427343;
    public static final int contextMenuItem_alpha_selected = 2131427357;
    public static final int contextMenuItem_animator_duration = 2131427358;
    public static final int contextMenuItem_bg_gradient_angle = 2131427359;
    public static final int contextMenuItem_fadein_duration = 2131427360;
    public static final int contextMenuItem_fontWeight = 2131427361;
    public static final int contextMenuItem_letterSpacing = 2131427362;
    public static final int contextMenuItem_lineHeight_selected = 2131427363;
    public static final int contextMenuItem_show_duration = 2131427364;
    public static final int contextMenuItem_slidein_duration = 2131427365;
    public static final int contextMenuItem_textSize_notSelected = 2131427366;
    public static final int contextMenuItem_textSize_selected = 2131427367;
    public static final int default_image_loader_fade_in_duration_ms = 2131427368;
    public static final int lb_browse_headers_transition_delay = 2131427376;
    public static final int lb_browse_headers_transition_duration = 2131427377;
    public static final int lb_browse_rows_anim_duration = 2131427378;
    public static final int lb_card_activated_animation_duration = 2131427379;
    public static final int lb_card_selected_animation_delay = 2131427380;
    public static final int lb_card_selected_animation_duration = 2131427381;
    public static final int lb_dense_list_item_entry_animation_duration_ms = 2131427382;
    public static final int lb_details_description_body_max_lines = 2131427383;
    public static final int lb_details_description_body_min_lines = 2131427384;
    public static final int lb_details_description_subtitle_max_lines = 2131427385;
    public static final int lb_details_description_title_max_lines = 2131427386;
    public static final int lb_error_message_max_lines = 2131427387;
    public static final int lb_guidedactions_animation_duration = 2131427388;
    public static final int lb_guidedactions_item_animation_duration = 2131427389;
    public static final int lb_guidedactions_item_description_min_lines = 2131427390;
    public static final int lb_guidedactions_item_title_max_lines = 2131427391;
    public static final int lb_guidedactions_item_title_min_lines = 2131427392;
    public static final int lb_guidedstep_entry_animation_delay = 2131427393;
    public static final int lb_guidedstep_entry_animation_duration = 2131427394;
    public static final int lb_playback_bg_fade_in_ms = 2131427395;
    public static final int lb_playback_bg_fade_out_ms = 2131427396;
    public static final int lb_playback_controls_fade_in_ms = 2131427397;
    public static final int lb_playback_controls_fade_out_ms = 2131427398;
    /**
     * Like every field here, this is a lookup key. Changing the stored number means editing the
     * resource, not this constant.
     */
    public static final int lb_playback_controls_show_time_ms = 2131427399;
    public static final int lb_playback_description_fade_in_ms = 2131427400;
    public static final int lb_playback_description_fade_out_ms = 2131427401;
    public static final int lb_playback_rows_fade_delay_ms = 2131427402;
    public static final int lb_playback_rows_fade_in_ms = 2131427403;
    public static final int lb_playback_rows_fade_out_ms = 2131427404;
    public static final int lb_search_bar_speech_mode_background_alpha = 2131427405;
    public static final int lb_search_bar_text_mode_background_alpha = 2131427406;
    public static final int lb_search_orb_pulse_duration_ms = 2131427407;
    public static final int lb_search_orb_scale_duration_ms = 2131427408;
    public static final int onFocus_scaleDown_duration = 2131427415;
    public static final int onFocus_scaleUp_duration = 2131427416;
    public static final int pill_gradient_angle = 2131427417;
    public static final int pill_letterSpacing = 2131427418;
    public static final int pill_textFontWeight = 2131427419;
    public static final int status_bar_notification_info_maxnum = 2131427431;
}
/**
 * The leanback attributes the grid views read; the same resources as android.support.v17.leanback.R
 * (rowHeaderHeightPixels is entry 37 of its LeanbackTheme array).
 */
public static final class attr {
    public static final int rowHeaderHeightPixels = 2130968790;
}
public static final class styleable {
    public static final int[] lbBaseGridView = new int[]{
        16842927, 2130968649, 2130968650, 2130968704, 2130968845
    };
    public static final int lbBaseGridView_android_gravity = 0;
    public static final int lbBaseGridView_focusOutEnd = 1;
    public static final int lbBaseGridView_focusOutFront = 2;
    public static final int lbBaseGridView_horizontalMargin = 3;
    public static final int lbBaseGridView_verticalMargin = 4;
    public static final int[] lbVerticalGridView = new int[] {
        2130968617, 2130968742, 2130968799
    };
    public static final int lbVerticalGridView_columnWidth = 0;
    public static final int lbVerticalGridView_numberOfColumns = 1;
    public static final int lbVerticalGridView_rowMargin = 2;
}
}
