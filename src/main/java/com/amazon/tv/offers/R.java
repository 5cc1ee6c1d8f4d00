package com.amazon.tv.offers;

public final class R {
/**
 * Resource ID constants for view IDs and view tags in this package. Every field is a static final
 * int with a literal value, so Java copies the number into any class that reads it. A class built
 * against an older value keeps that number until it is rebuilt. Values must match the packaged
 * resource table, or a lookup by ID finds the wrong view or none.
 */
public static final class id {
  /**
   * IDs use the Android 0xPPTTEEEE layout. For example, 2131361817 is 0x7F0A0019: package byte
   * 0x7F, type byte 0x0A and entry 0x0019. Every value in this class falls between 0x7F0A0019 and
   * 0x7F0A0358 (year_text), so all share the same package and type bytes.
   */
  public static final int achievements_icon = 2131361817;
  public static final int achievements_text = 2131361818;
  public static final int achievements_title = 2131361819;
  /**
   * Values are not contiguous. action0 is 2131361820 and action_container is 2131361822, because
   * entries not listed here take the numbers in between. Never compute one ID from another by
   * adding an offset.
   */
  public static final int action0 = 2131361820;
  public static final int action_container = 2131361822;
  public static final int action_divider = 2131361825;
  public static final int action_image = 2131361828;
  public static final int action_text = 2131361831;
  public static final int actions = 2131361833;
  public static final int add_to_watch_btn = 2131361836;
  public static final int air_date_text = 2131361837;
  public static final int allText = 2131361853;
  public static final int app_rating_label = 2131361867;
  public static final int app_rating_padding = 2131361868;
  public static final int app_rating_text = 2131361869;
  public static final int app_release_date_label = 2131361870;
  public static final int app_release_date_text = 2131361871;
  public static final int async = 2131361873;
  public static final int background_dimmer = 2131361877;
  public static final int banner_ownership = 2131361895;
  public static final int banner_ownership_text = 2131361896;
  public static final int banner_text_box = 2131361897;
  public static final int banner_text_view = 2131361898;
  public static final int banner_title = 2131361899;
  public static final int bkgHolder = 2131361900;
  public static final int bkgPrimaryContent = 2131361901;
  public static final int blocking = 2131361902;
  public static final int bottomMargin_boxArt = 2131361908;
  public static final int boxArt = 2131361910;
  public static final int browse_album_music_button = 2131361911;
  public static final int browse_artist_music_button = 2131361912;
  public static final int buy_episode_button = 2131361932;
  public static final int buy_season_button = 2131361933;
  public static final int cancel_action = 2131361935;
  public static final int carousel_2d_id = 2131361936;
  public static final int carousel_cover_holder = 2131361937;
  public static final int carousel_dimmerView = 2131361938;
  public static final int carousel_nestedlist_item = 2131361939;
  public static final int carousel_row_2D_view_tag = 2131361940;
  public static final int carousel_row_2d_holder_tag = 2131361941;
  public static final int carousel_suppliedView = 2131361942;
  public static final int carousel_view_debug_color = 2131361943;
  public static final int carousel_view_item_tag = 2131361944;
  public static final int carousel_view_view_type = 2131361945;
  public static final int cast = 2131361946;
  public static final int center = 2131361960;
  public static final int chronometer = 2131361972;
  public static final int close_paren_view = 2131361976;
  public static final int container_view = 2131361985;
  public static final int content_container = 2131361986;
  public static final int cover = 2131362006;
  public static final int cover_banner = 2131362007;
  public static final int cover_container = 2131362008;
  public static final int cover_list_container = 2131362009;
  public static final int definition = 2131362026;
  public static final int details = 2131362039;
  public static final int details_activity_gradient = 2131362040;
  public static final int details_activity_root = 2131362041;
  public static final int details_fragment_content = 2131362042;
  public static final int dialog_background = 2131362055;
  public static final int director_title = 2131362057;
  public static final int director_view = 2131362058;
  public static final int duration = 2131362063;
  public static final int eachLine = 2131362065;
  public static final int ellipsized_description_text = 2131362066;
  public static final int empty_carousel_container = 2131362068;
  public static final int empty_stub = 2131362069;
  public static final int empty_subtext = 2131362070;
  public static final int empty_text = 2131362071;
  public static final int end_padder = 2131362073;
  public static final int failed_loading_title_view = 2131362089;
  public static final int failure_container = 2131362090;
  public static final int failure_stub = 2131362091;
  public static final int flex = 2131362102;
  public static final int forever = 2131362104;
  public static final int fragment_container = 2131362105;
  public static final int friends_icon = 2131362106;
  public static final int friends_text = 2131362107;
  public static final int friends_title = 2131362108;
  public static final int headers = 2131362139;
  public static final int horizontal = 2131362140;
  public static final int icon = 2131362143;
  public static final int icon_group = 2131362144;
  public static final int image = 2131362145;
  public static final int imdb_logo = 2131362147;
  public static final int imdb_rating_view = 2131362148;
  public static final int info = 2131362152;
  public static final int italic = 2131362157;
  public static final int known_for_text = 2131362159;
  public static final int leaderboards_icon = 2131362194;
  public static final int leaderboards_text = 2131362195;
  public static final int leaderboards_title = 2131362196;
  public static final int left = 2131362197;
  /**
   * line1 and line3 hold adjacent values although no line2 appears here, so adjacency says nothing
   * about names.
   */
  public static final int line1 = 2131362203;
  public static final int line3 = 2131362204;
  public static final int linear_top = 2131362205;
  public static final int list_footer = 2131362206;
  public static final int list_fragment = 2131362207;
  public static final int loading_spinner = 2131362211;
  public static final int loading_stub = 2131362212;
  public static final int loading_text = 2131362213;
  public static final int loading_tile = 2131362214;
  public static final int loading_tile_bg_view = 2131362215;
  public static final int loading_tile_fg_view = 2131362216;
  public static final int loading_tile_icon_view = 2131362217;
  public static final int media_actions = 2131362235;
  public static final int mini_details_container = 2131362242;
  public static final int mini_details_frame = 2131362243;
  public static final int mini_details_item_tag = 2131362244;
  public static final int mini_details_view_alpha_no_focus_tag = 2131362245;
  public static final int mini_details_view_focusable_tag = 2131362246;
  public static final int mini_details_view_visible_tag = 2131362247;
  public static final int more_indicator = 2131362250;
  public static final int more_info_btn = 2131362251;
  /**
   * more_info_btn (2131362251) and more_info_button (2131362252) are two separate IDs. A view
   * tagged with one is not found by the other.
   */
  public static final int more_info_button = 2131362252;
  public static final int more_ways_to_watch_button = 2131362253;
  public static final int music_item_type = 2131362254;
  public static final int noGradient = 2131362289;
  public static final int normal = 2131362297;
  public static final int notification_background = 2131362298;
  public static final int notification_main_column = 2131362299;
  public static final int notification_main_column_container = 2131362300;
  public static final int num_review_group = 2131362301;
  public static final int num_reviews = 2131362302;
  public static final int open_paren_view = 2131362342;
  public static final int ownership_container = 2131362356;
  public static final int paging_carousel_id = 2131362357;
  public static final int person_name_text = 2131362378;
  public static final int person_role_text = 2131362379;
  public static final int play_album_music_button = 2131362381;
  public static final int play_all_music_button = 2131362382;
  public static final int play_movie_button = 2131362384;
  public static final int play_trailer_button = 2131362385;
  public static final int prerating_padding = 2131362388;
  public static final int primaryContent = 2131362389;
  public static final int primaryContentSpacer = 2131362390;
  public static final int progress_bar = 2131362416;
  public static final int progress_dialog = 2131362419;
  public static final int progress_dialog_text = 2131362420;
  public static final int progress_dialog_title = 2131362421;
  public static final int progress_filler = 2131362422;
  public static final int progress_view = 2131362423;
  /**
   * provider_button_0 to provider_button_3 happen to be consecutive, from 2131362425 to
   * 2131362428. Nothing in this class promises that, so refer to each button by name rather than
   * as base plus index.
   */
  public static final int provider_button_0 = 2131362425;
  public static final int provider_button_1 = 2131362426;
  public static final int provider_button_2 = 2131362427;
  public static final int provider_button_3 = 2131362428;
  public static final int pseudo_visibility_tag = 2131362431;
  public static final int rating = 2131362442;
  public static final int rating_image = 2131362443;
  public static final int rating_stars_view = 2131362444;
  public static final int readDialogParent = 2131362445;
  public static final int read_more_dialog_container = 2131362446;
  public static final int read_more_text = 2131362447;
  public static final int read_more_title = 2131362448;
  public static final int remaining_text = 2131362450;
  public static final int remove_from_list_button = 2131362453;
  public static final int retry_button = 2131362454;
  public static final int ribbon_category_name_view = 2131362455;
  public static final int ribbon_icon_view_image = 2131362456;
  public static final int ribbon_item_number_view_denominator = 2131362457;
  public static final int ribbon_item_number_view_numerator = 2131362458;
  public static final int ribbon_item_number_view_separator = 2131362459;
  public static final int rightMargin_primaryContent = 2131362461;
  public static final int rightMargin_secondaryContent = 2131362462;
  public static final int right_icon = 2131362463;
  public static final int right_side = 2131362464;
  public static final int runtime_text = 2131362486;
  public static final int scrollDown = 2131362490;
  public static final int scrollUp = 2131362492;
  public static final int seasons_text = 2131362495;
  public static final int secondaryContent = 2131362496;
  public static final int set_as_screen_saver_button = 2131362501;
  public static final int settings_column = 2131362502;
  public static final int shuffle_album_music_button = 2131362506;
  public static final int shuffle_all_music_button = 2131362507;
  // The sign-up views are the app's own (numbered by com.amazon.tv.oobe.R).
  public static final int sign_up_loading_text = com.amazon.tv.oobe.R.id.sign_up_loading_text;
  public static final int sign_up_message_background = com.amazon.tv.oobe.R.id.sign_up_message_background;
  public static final int sign_up_webview = com.amazon.tv.oobe.R.id.sign_up_webview;
  public static final int simple_text = 2131362512;
  public static final int starring_view = 2131362515;
  public static final int start_slideshow_button = 2131362517;
  public static final int status_bar_latest_event_content = 2131362518;
  public static final int stub_import = 2131362528;
  public static final int stub_view = 2131362529;
  public static final int subscribe_now = 2131362530;
  public static final int subtitle_image = 2131362532;
  public static final int text = 2131362544;
  public static final int text2 = 2131362545;
  public static final int time = 2131362547;
  public static final int title = 2131362548;
  public static final int title_ribbon_layout = 2131362552;
  public static final int title_text = 2131362553;
  public static final int tombstone = 2131362554;
  public static final int tombstone_dimmer = 2131362555;
  public static final int tombstone_text_view = 2131362557;
  public static final int txt = 2131362580;
  public static final int txtScroll = 2131362581;
  /**
   * The uilib_ names are distinct from their plain namesakes. For example, list_footer is
   * 2131362206 and uilib_list_footer is 2131362588, and the same holds for more_indicator,
   * settings_column and title_text.
   */
  public static final int uilib_detail_frame = 2131362586;
  public static final int uilib_double_pane_background = 2131362587;
  public static final int uilib_list_footer = 2131362588;
  public static final int uilib_more_indicator = 2131362589;
  public static final int uilib_settings_column = 2131362590;
  public static final int uilib_title_text = 2131362591;
  public static final int vertical = 2131362595;
  public static final int view_count = 2131362597;
  public static final int views = 2131362598;
  public static final int watch_from_start_button = 2131362600;
  public static final int watch_on_vevo = 2131362601;
  public static final int watchlist_button = 2131362602;
  public static final int web_view = 2131362610;
  public static final int wizard_container_root = 2131362639;
  public static final int x_more_watch_button = 2131362645;
  public static final int year = 2131362647;
  public static final int year_text = 2131362648;
}

/**
 * String resource IDs for this package, under the same inlining rule as R$id: each static final
 * int is copied into its readers when they are built. An ID only names a string; the text lives in
 * the packaged resources and can differ by device configuration.
 */
public static final class string {
   /**
    * 2131689603 is 0x7F0F0083: package 0x7F, type 0x0F, entry 0x0083. All values here share 0x7F0F
    * and run up to 0x7F0F058A (watch_from_start), so none equals an ID in R$id, whose type byte is
    * 0x0A.
    */
   public static final int achievements_capital=2131689603;
   public static final int add_to_watchlist=2131689604;
   public static final int air_date=2131689607;
   public static final int air_date_format=2131689608;
   public static final int app_rating=2131689723;
   public static final int app_release_date=2131689724;
   public static final int browse_album_music=2131689727;
   public static final int browse_artist_music=2131689728;
   /**
    * carousel_2d_unselected_item_scale (2131689738) and carousel_unselected_item_scale
    * (2131689739) are separate entries. Changing the text behind one leaves the other as it was.
    */
   public static final int carousel_2d_unselected_item_scale=2131689738;
   public static final int carousel_unselected_item_scale=2131689739;
   public static final int close_paren=2131689775;
   public static final int content_description_progress_bar=2131689786;
   public static final int cover_app_icon_reduction_amount=2131689800;
   public static final int cover_content_description=2131689801;
   public static final int eba_prime_plan=2131689865;
   /**
    * Suffixed names such as eba_prime_plan_a1f83g8c2aro7p are entries of their own, each with its
    * own ID, and nothing in this class links them to the base name. In this listing IDs rise with
    * name order, so within each group the unsuffixed name sorts first and has the lowest value.
    */
   public static final int eba_prime_plan_a1f83g8c2aro7p=2131689866;
   public static final int eba_prime_plan_a1pa6795ukmfr9=2131689867;
   public static final int eba_prime_plan_a1vc38t7yxb528=2131689868;
   public static final int eba_prime_plan_atvpdkikx0der=2131689869;
   public static final int empty_1d_list=2131689871;
   public static final int failed_loading=2131689897;
   public static final int failed_loading_title=2131689898;
   public static final int friends_capital=2131689904;
   public static final int imdb_logo_content_description=2131689917;
   public static final int key_label_first_back=2131689934;
   public static final int leaderboards_capital=2131690024;
   public static final int loading_watchlist=2131690031;
   public static final int loading_with_title=2131690032;
   public static final int mini_detail_known_for=2131690123;
   public static final int mini_details_year_range=2131690128;
   public static final int more_description=2131690129;
   public static final int more_info=2131690130;
   public static final int more_ways_to_watch=2131690131;
   public static final int music_videos_views=2131690133;
   public static final int music_videos_watch_on_vevo=2131690134;
   public static final int open_paren=2131690281;
   public static final int oxford_and_list_dual_terminator=2131690297;
   public static final int oxford_and_list_terminator=2131690298;
   public static final int oxford_list_separator=2131690299;
   public static final int oxford_or_list_dual_terminator=2131690300;
   public static final int oxford_or_list_terminator=2131690301;
   public static final int pipe=2131690333;
   public static final int play=2131690334;
   public static final int play_album_music=2131690335;
   public static final int play_all_music=2131690336;
   public static final int play_movie=2131690338;
   public static final int play_trailer=2131690339;
   public static final int preference_disabled_in_demo_mode_for_retail_associate_key=2131690347;
   public static final int preference_enabled_in_demo_mode_for_customer_key=2131690348;
   /**
    * preference_key_1 through preference_key_4 are consecutive here (2131690349 to 2131690352)
    * only because no other name sorts between them. Do not loop over them by adding to the first
    * value.
    */
   public static final int preference_key_1=2131690349;
   public static final int preference_key_2=2131690350;
   public static final int preference_key_3=2131690351;
   public static final int preference_key_4=2131690352;
   public static final int prime_sash_image_name=2131690370;
   public static final int prime_sash_image_name_a1vc38t7yxb528=2131690371;
   public static final int prime_sash_resource_name=2131690372;
   public static final int prime_sash_resource_name_a1vc38t7yxb528=2131690373;
   public static final int remove_from_recent=2131690439;
   public static final int remove_from_watchlist=2131690440;
   public static final int retry=2131690460;
   public static final int runtime_value_hour_short=2131690496;
   public static final int runtime_value_min_short=2131690497;
   public static final int runtime_value_sec_short=2131690501;
   public static final int runtime_value_whitespace=2131690505;
   public static final int set_as_screen_saver=2131690509;
   public static final int settings_details_key=2131690515;
   public static final int shuffle_album_music=2131690517;
   public static final int shuffle_all_music=2131690518;
   public static final int sign_up_loading_text=com.amazon.tv.oobe.R.string.sign_up_loading_text;
   public static final int sign_up_registering_text=com.amazon.tv.oobe.R.string.sign_up_registering_text;
   public static final int similar_to_this=2131690526;
   public static final int start_slideshow=2131690539;
   public static final int status_bar_notification_info_overflow=2131690541;
   public static final int toggle_button_off=2131690587;
   public static final int toggle_button_on=2131690588;
   public static final int try_again_button_text=2131690636;
   /**
    * uri_account_website has two groups of suffixes: the long ones and the short ones such as _de,
    * _en_rgb and _fr_rca. Each has its own ID, from 2131690655 for the base to 2131690668 for _ja,
    * and none is derived from another.
    */
   public static final int uri_account_website=2131690655;
   public static final int uri_account_website_a1f83g8c2aro7p=2131690656;
   public static final int uri_account_website_a1pa6795ukmfr9=2131690657;
   public static final int uri_account_website_a1vc38t7yxb528=2131690658;
   public static final int uri_account_website_a21tjruun4kgv=2131690659;
   public static final int uri_account_website_a2euq1wtgctbg2=2131690660;
   public static final int uri_account_website_atvpdkikx0der=2131690661;
   public static final int uri_account_website_de=2131690662;
   public static final int uri_account_website_en=2131690663;
   public static final int uri_account_website_en_rca=2131690664;
   public static final int uri_account_website_en_rgb=2131690665;
   public static final int uri_account_website_en_rin=2131690666;
   public static final int uri_account_website_fr_rca=2131690667;
   public static final int uri_account_website_ja=2131690668;
   public static final int uri_aiv=2131690669;
   public static final int uri_aiv_a1f83g8c2aro7p=2131690670;
   public static final int uri_aiv_a1pa6795ukmfr9=2131690671;
   public static final int uri_aiv_a1vc38t7yxb528=2131690672;
   public static final int uri_aiv_atvpdkikx0der=2131690673;
   public static final int uri_aiv_prime=2131690674;
   public static final int uri_aiv_prime_a1f83g8c2aro7p=2131690675;
   public static final int uri_aiv_prime_a1pa6795ukmfr9=2131690676;
   public static final int uri_aiv_prime_a1vc38t7yxb528=2131690677;
   public static final int uri_aiv_prime_a21tjruun4kgv=2131690678;
   public static final int uri_aiv_prime_atvpdkikx0der=2131690679;
   public static final int uri_aiv_prime_for_eu=2131690680;
   public static final int uri_aiv_prime_for_jp=2131690681;
   public static final int uri_aiv_settings=2131690682;
   public static final int uri_aiv_settings_a1f83g8c2aro7p=2131690683;
   public static final int uri_aiv_settings_a1pa6795ukmfr9=2131690684;
   public static final int uri_aiv_settings_a1vc38t7yxb528=2131690685;
   public static final int uri_aiv_settings_atvpdkikx0der=2131690686;
   public static final int uri_amazon_website=2131690687;
   public static final int uri_amazon_website_a1f83g8c2aro7p=2131690688;
   public static final int uri_amazon_website_a1pa6795ukmfr9=2131690689;
   public static final int uri_amazon_website_a1vc38t7yxb528=2131690690;
   public static final int uri_amazon_website_atvpdkikx0der=2131690691;
   public static final int uri_amazon_website_de=2131690692;
   public static final int uri_amazon_website_en=2131690693;
   public static final int uri_amazon_website_en_rgb=2131690694;
   public static final int uri_amazon_website_jp=2131690695;
   public static final int uri_fire_tv_mirroring=2131690696;
   public static final int uri_fire_tv_mirroring_a1f83g8c2aro7p=2131690697;
   public static final int uri_fire_tv_mirroring_a1pa6795ukmfr9=2131690698;
   public static final int uri_fire_tv_mirroring_a1vc38t7yxb528=2131690699;
   public static final int uri_fire_tv_mirroring_atvpdkikx0der=2131690700;
   public static final int uri_fire_tv_prime=2131690701;
   public static final int uri_fire_tv_prime_a1f83g8c2aro7p=2131690702;
   public static final int uri_fire_tv_prime_a1pa6795ukmfr9=2131690703;
   public static final int uri_fire_tv_prime_a1vc38t7yxb528=2131690704;
   public static final int uri_fire_tv_prime_a21tjruun4kgv=2131690705;
   public static final int uri_fire_tv_prime_atvpdkikx0der=2131690706;
   public static final int uri_fire_tv_support=2131690720;
   public static final int uri_fire_tv_support_a1f83g8c2aro7p=2131690721;
   public static final int uri_fire_tv_support_a1pa6795ukmfr9=2131690722;
   public static final int uri_fire_tv_support_atvpdkikx0der=2131690723;
   public static final int uri_fire_tv_uhd_help=2131690724;
   public static final int uri_fire_tv_uhd_help_a1f83g8c2aro7p=2131690725;
   public static final int uri_fire_tv_uhd_help_a1pa6795ukmfr9=2131690726;
   public static final int uri_fire_tv_uhd_help_a1vc38t7yxb528=2131690727;
   public static final int uri_fire_tv_uhd_help_atvpdkikx0der=2131690728;
   public static final int uri_mediabrowse=2131690730;
   public static final int uri_mediabrowse_a1f83g8c2aro7p=2131690731;
   public static final int uri_mediabrowse_a1pa6795ukmfr9=2131690732;
   public static final int uri_mediabrowse_a1vc38t7yxb528=2131690733;
   public static final int uri_mediabrowse_a21tjruun4kgv=2131690734;
   public static final int uri_mediabrowse_atvpdkikx0der=2131690735;
   public static final int uri_mediabrowse_de=2131690736;
   public static final int uri_mediabrowse_en=2131690737;
   public static final int uri_mediabrowse_en_rgb=2131690738;
   public static final int uri_mediabrowse_en_rin=2131690739;
   public static final int uri_mediabrowse_for_eu=2131690740;
   public static final int uri_mediabrowse_for_in=2131690741;
   public static final int uri_mediabrowse_for_jp=2131690742;
   public static final int uri_mediabrowse_for_uk=2131690743;
   public static final int uri_mediabrowse_ja=2131690744;
   public static final int uri_prime=2131690745;
   public static final int uri_prime_a1f83g8c2aro7p=2131690746;
   public static final int uri_prime_a1pa6795ukmfr9=2131690747;
   public static final int uri_prime_a1vc38t7yxb528=2131690748;
   public static final int uri_prime_a21tjruun4kgv=2131690749;
   public static final int uri_prime_atvpdkikx0der=2131690750;
   public static final int uri_prime_for_eu=2131690751;
   public static final int uri_prime_for_jp=2131690752;
   public static final int uri_prime_signup=2131690753;
   public static final int uri_prime_signup_a1f83g8c2aro7p=2131690754;
   public static final int uri_prime_signup_a1pa6795ukmfr9=2131690755;
   public static final int uri_prime_signup_a1vc38t7yxb528=2131690756;
   public static final int uri_prime_signup_a21tjruun4kgv=2131690757;
   public static final int uri_prime_signup_atvpdkikx0der=2131690758;
   public static final int uri_prime_website=2131690759;
   public static final int uri_prime_website_a1f83g8c2aro7p=2131690760;
   public static final int uri_prime_website_a1pa6795ukmfr9=2131690761;
   public static final int uri_prime_website_a1vc38t7yxb528=2131690762;
   public static final int uri_prime_website_a21tjruun4kgv=2131690763;
   public static final int uri_prime_website_atvpdkikx0der=2131690764;
   public static final int uri_prime_website_de=2131690765;
   public static final int uri_prime_website_en=2131690766;
   public static final int uri_prime_website_en_rgb=2131690767;
   public static final int uri_prime_website_in=2131690768;
   public static final int uri_prime_website_ja=2131690769;
   public static final int uri_support_website=2131690770;
   public static final int uri_support_website_a1f83g8c2aro7p=2131690771;
   public static final int uri_support_website_a1pa6795ukmfr9=2131690772;
   public static final int uri_support_website_a1vc38t7yxb528=2131690773;
   public static final int uri_support_website_a21tjruun4kgv=2131690774;
   public static final int uri_support_website_atvpdkikx0der=2131690775;
   public static final int uri_support_website_de=2131690776;
   public static final int uri_support_website_en=2131690777;
   public static final int uri_support_website_en_rgb=2131690778;
   public static final int uri_support_website_en_rin=2131690779;
   public static final int uri_support_website_ja=2131690780;
   /**
    * uri_tou_website has no suffixed variants, so this is the only ID under that name.
    */
   public static final int uri_tou_website=2131690865;
   public static final int video_rating_description=2131690877;
   public static final int watch_from_start=2131690890;
}
}
