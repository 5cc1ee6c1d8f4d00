package com.amazon.tv.leanback;

/**
 * View and tag ids, type byte 0x0A. As with the other tables, the values are inlined into callers
 * at compile time and must match the packaged resource table.
 */
public final class R$id {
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
