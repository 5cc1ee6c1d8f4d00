package com.amazon.tv.utilslib;

public final class R {
/**
 * Every field is an int resource id to pass to a string lookup such as Context.getString or
 * Resources.getString, never text itself. The values are static final constants, so Java copies
 * each number into every class that reads it. A class built against another copy of this file
 * keeps the old number and can show the wrong string or fail the lookup.
 */
public static final class string {
    /**
     * Names run in alphabetical order and the ids rise with them, but with gaps. Here 2131689604 +
     * 1 = 2131689605 has no entry, and the next id is 2131689607. Never reach a neighbouring
     * string by adding to an id; always name the field.
     */
    public static final int achievements_capital = 2131689603;
    public static final int add_to_watchlist = 2131689604;
    public static final int air_date = 2131689607;
    public static final int air_date_format = 2131689608;
    /**
     * Each suffixed name in this family is its own resource with its own id. Choosing among them
     * happens in the caller, by picking a field; no single id switches between them. A variant
     * added here does nothing until some caller selects it.
     */
    public static final int alexa_voice_heading_bg = 2131689618;
    /**
     * These two suffixes carry a content_description variant alongside the plain entry, so a
     * caller that sets spoken text for those two needs both ids.
     */
    public static final int alexa_voice_heading_content_description_hi = 2131689619;
    public static final int alexa_voice_heading_content_description_ja = 2131689620;
    public static final int alexa_voice_heading_cs = 2131689621;
    public static final int alexa_voice_heading_da = 2131689622;
    public static final int alexa_voice_heading_de = 2131689623;
    public static final int alexa_voice_heading_el = 2131689624;
    public static final int alexa_voice_heading_en = 2131689625;
    public static final int alexa_voice_heading_es = 2131689626;
    public static final int alexa_voice_heading_et = 2131689627;
    public static final int alexa_voice_heading_fi = 2131689628;
    public static final int alexa_voice_heading_fr = 2131689629;
    public static final int alexa_voice_heading_hi = 2131689630;
    public static final int alexa_voice_heading_hu = 2131689631;
    public static final int alexa_voice_heading_is = 2131689632;
    public static final int alexa_voice_heading_it = 2131689633;
    public static final int alexa_voice_heading_ja = 2131689634;
    public static final int alexa_voice_heading_ko = 2131689635;
    public static final int alexa_voice_heading_lt = 2131689636;
    public static final int alexa_voice_heading_lv = 2131689637;
    public static final int alexa_voice_heading_nb = 2131689638;
    public static final int alexa_voice_heading_nl = 2131689639;
    public static final int alexa_voice_heading_pl = 2131689640;
    public static final int alexa_voice_heading_pt = 2131689641;
    public static final int alexa_voice_heading_sk = 2131689642;
    public static final int alexa_voice_heading_sv = 2131689643;
    public static final int alexa_voice_heading_tr = 2131689644;
    public static final int amazon_device_148 = 2131689697;
    public static final int amazon_fire_tv = 2131689703;
    public static final int app_name = 2131689720;
    public static final int app_rating = 2131689723;
    public static final int app_release_date = 2131689724;
    public static final int browse_album_music = 2131689727;
    public static final int browse_artist_music = 2131689728;
    public static final int buy_episode = 2131689732;
    public static final int buy_season = 2131689733;
    public static final int carousel_2d_unselected_item_scale = 2131689738;
    public static final int carousel_unselected_item_scale = 2131689739;
    /**
     * Only three numbered category keys exist. Code that builds the name from a counter has
     * nothing past 3 to look up.
     */
    public static final int category_key_1 = 2131689740;
    public static final int category_key_2 = 2131689741;
    public static final int category_key_3 = 2131689742;
    public static final int close_paren = 2131689775;
    public static final int confirmation_dialog_cancel = 2131689778;
    public static final int content_description_category_icon = 2131689785;
    public static final int content_description_progress_bar = 2131689786;
    public static final int content_type_shopping = 2131689790;
    public static final int cover_app_icon_reduction_amount = 2131689800;
    public static final int cover_content_description = 2131689801;
    /**
     * The default_test names differ only in their suffix chains, and each chain is a separate id.
     * Renaming or dropping one breaks, at build time, only the callers that name it directly.
     */
    public static final int default_test = 2131689826;
    public static final int default_test_c = 2131689827;
    public static final int default_test_c_cde = 2131689828;
    public static final int default_test_c_cus = 2131689829;
    public static final int default_test_cl_cde_en_rus = 2131689830;
    public static final int default_test_cl_cus_de_rde = 2131689831;
    public static final int default_test_cl_cus_en_rus = 2131689832;
    public static final int default_test_cl_en_rus = 2131689833;
    public static final int default_test_l_de_rde = 2131689834;
    public static final int default_test_l_en_rus = 2131689835;
    public static final int default_test_p_depfm = 2131689836;
    public static final int default_test_p_uspfm = 2131689837;
    public static final int default_test_pc_depfm_cus = 2131689838;
    public static final int default_test_pc_uspfm = 2131689839;
    public static final int default_test_pc_uspfm_cde = 2131689840;
    public static final int default_test_pc_uspfm_cus = 2131689841;
    public static final int default_test_pcl_depfm_cus_en_rus = 2131689842;
    public static final int default_test_pcl_uspfm_cde_de_rde = 2131689843;
    public static final int default_test_pcl_uspfm_cde_en_rus = 2131689844;
    public static final int default_test_pcl_uspfm_cus_en_rus = 2131689845;
    public static final int default_test_pcl_uspfm_en_rus = 2131689846;
    public static final int default_test_pl_depfm_en_rus = 2131689847;
    public static final int default_test_pl_uspfm_de_rde = 2131689848;
    public static final int default_test_pl_uspfm_en_rus = 2131689849;
    public static final int dimmer = 2131689860;
    public static final int director = 2131689861;
    public static final int eba_prime_plan = 2131689865;
    /**
     * The plain name and each suffixed variant are separate ids. A caller must fall back to the
     * plain one itself when no variant fits; nothing here links them.
     */
    public static final int eba_prime_plan_a1f83g8c2aro7p = 2131689866;
    public static final int eba_prime_plan_a1pa6795ukmfr9 = 2131689867;
    public static final int eba_prime_plan_a1vc38t7yxb528 = 2131689868;
    public static final int eba_prime_plan_atvpdkikx0der = 2131689869;
    public static final int empty_1d_list = 2131689871;
    public static final int failed_loading = 2131689897;
    public static final int failed_loading_title = 2131689898;
    public static final int find_comrade_intent = 2131689900;
    public static final int friends_capital = 2131689904;
    public static final int imdb_logo_content_description = 2131689917;
    public static final int imdb_rating = 2131689918;
    public static final int key_label_advance = 2131689930;
    public static final int key_label_back = 2131689931;
    public static final int key_label_backspace = 2131689932;
    public static final int key_label_clear = 2131689933;
    public static final int key_label_first_back = 2131689934;
    public static final int key_label_next = 2131689935;
    public static final int key_label_password_hidden = 2131689936;
    public static final int key_label_password_visible = 2131689937;
    public static final int key_label_shift_off = 2131689938;
    public static final int key_label_shift_on = 2131689939;
    public static final int key_label_space = 2131689940;
    public static final int key_label_symbols = 2131689941;
    public static final int language_content_description_hi = 2131689942;
    public static final int language_content_description_ja = 2131689943;
    public static final int language_description_bg = 2131689944;
    public static final int language_description_cs = 2131689945;
    public static final int language_description_da = 2131689946;
    public static final int language_description_de = 2131689947;
    public static final int language_description_el = 2131689948;
    public static final int language_description_en = 2131689949;
    public static final int language_description_es = 2131689950;
    public static final int language_description_et = 2131689951;
    public static final int language_description_fi = 2131689952;
    public static final int language_description_fr = 2131689953;
    public static final int language_description_hi = 2131689954;
    public static final int language_description_hu = 2131689955;
    public static final int language_description_is = 2131689956;
    public static final int language_description_it = 2131689957;
    public static final int language_description_ja = 2131689958;
    public static final int language_description_ko = 2131689959;
    public static final int language_description_lt = 2131689960;
    public static final int language_description_lv = 2131689961;
    public static final int language_description_nb = 2131689962;
    public static final int language_description_nl = 2131689963;
    public static final int language_description_pl = 2131689964;
    public static final int language_description_pt = 2131689965;
    public static final int language_description_sk = 2131689966;
    public static final int language_description_sv = 2131689967;
    public static final int language_description_tr = 2131689968;
    public static final int launcher_library_settings_permission_description = 2131689988;
    public static final int launcher_library_settings_permission_label = 2131689989;
    public static final int launcher_menu_permission_description = 2131689990;
    public static final int launcher_menu_permission_label = 2131689991;
    public static final int leaderboards_capital = 2131690024;
    public static final int loading_tile_bg = 2131690028;
    public static final int loading_tile_fg = 2131690029;
    public static final int loading_tile_icon = 2131690030;
    public static final int loading_watchlist = 2131690031;
    public static final int loading_with_title = 2131690032;
    public static final int loading_without_title = 2131690033;
    /**
     * Same suffix set as the alexa_voice_heading and menus_and_text families. Keep the three
     * families in step when a suffix is added, or a caller that builds one of each finds a gap.
     */
    public static final int locale_pair_separator_bg = 2131690035;
    public static final int locale_pair_separator_content_description_hi = 2131690036;
    public static final int locale_pair_separator_content_description_ja = 2131690037;
    public static final int locale_pair_separator_cs = 2131690038;
    public static final int locale_pair_separator_da = 2131690039;
    public static final int locale_pair_separator_de = 2131690040;
    public static final int locale_pair_separator_el = 2131690041;
    public static final int locale_pair_separator_en = 2131690042;
    public static final int locale_pair_separator_es = 2131690043;
    public static final int locale_pair_separator_et = 2131690044;
    public static final int locale_pair_separator_fi = 2131690045;
    public static final int locale_pair_separator_fr = 2131690046;
    public static final int locale_pair_separator_hi = 2131690047;
    public static final int locale_pair_separator_hu = 2131690048;
    public static final int locale_pair_separator_is = 2131690049;
    public static final int locale_pair_separator_it = 2131690050;
    public static final int locale_pair_separator_ja = 2131690051;
    public static final int locale_pair_separator_ko = 2131690052;
    public static final int locale_pair_separator_lt = 2131690053;
    public static final int locale_pair_separator_lv = 2131690054;
    public static final int locale_pair_separator_nb = 2131690055;
    public static final int locale_pair_separator_nl = 2131690056;
    public static final int locale_pair_separator_pl = 2131690057;
    public static final int locale_pair_separator_pt = 2131690058;
    public static final int locale_pair_separator_sk = 2131690059;
    public static final int locale_pair_separator_sv = 2131690060;
    public static final int locale_pair_separator_tr = 2131690061;
    public static final int menu_button_content_description = 2131690092;
    public static final int menus_and_text_bg = 2131690093;
    public static final int menus_and_text_cs = 2131690094;
    public static final int menus_and_text_da = 2131690095;
    public static final int menus_and_text_de = 2131690096;
    public static final int menus_and_text_el = 2131690097;
    public static final int menus_and_text_en = 2131690098;
    public static final int menus_and_text_es = 2131690099;
    public static final int menus_and_text_et = 2131690100;
    public static final int menus_and_text_fi = 2131690101;
    public static final int menus_and_text_fr = 2131690102;
    /**
     * Unlike the other two families, the content_description variants here sit between the fr and
     * hi entries, because the whole class is ordered by full name.
     */
    public static final int menus_and_text_heading_content_description_hi = 2131690103;
    public static final int menus_and_text_heading_content_description_ja = 2131690104;
    public static final int menus_and_text_hi = 2131690105;
    public static final int menus_and_text_hu = 2131690106;
    public static final int menus_and_text_is = 2131690107;
    public static final int menus_and_text_it = 2131690108;
    public static final int menus_and_text_ja = 2131690109;
    public static final int menus_and_text_ko = 2131690110;
    public static final int menus_and_text_lt = 2131690111;
    public static final int menus_and_text_lv = 2131690112;
    public static final int menus_and_text_nb = 2131690113;
    public static final int menus_and_text_nl = 2131690114;
    public static final int menus_and_text_pl = 2131690115;
    public static final int menus_and_text_pt = 2131690116;
    public static final int menus_and_text_sk = 2131690117;
    public static final int menus_and_text_sv = 2131690118;
    public static final int menus_and_text_tr = 2131690119;
    public static final int mini_detail_known_for = 2131690123;
    public static final int mini_details_year_range = 2131690128;
    public static final int more_description = 2131690129;
    public static final int more_info = 2131690130;
    public static final int more_ways_to_watch = 2131690131;
    public static final int music_framework_init_intent = 2131690132;
    public static final int music_videos_views = 2131690133;
    public static final int music_videos_watch_on_vevo = 2131690134;
    public static final int navigator_permission_description = 2131690136;
    public static final int navigator_permission_label = 2131690137;
    public static final int open_paren = 2131690281;
    public static final int ownership_text_movies_own = 2131690294;
    public static final int ownership_text_movies_rent = 2131690295;
    public static final int ownership_text_tv_own_season = 2131690296;
    /**
     * The oxford_ ids come as separators and terminators, with dual variants for the and and or
     * forms. A caller joining items needs the separator plus the matching terminator, so changing
     * one without the others alters how lists read.
     */
    public static final int oxford_and_list_dual_terminator = 2131690297;
    public static final int oxford_and_list_terminator = 2131690298;
    public static final int oxford_list_separator = 2131690299;
    public static final int oxford_or_list_dual_terminator = 2131690300;
    public static final int oxford_or_list_terminator = 2131690301;
    public static final int pipe = 2131690333;
    public static final int play = 2131690334;
    public static final int play_album_music = 2131690335;
    public static final int play_all_music = 2131690336;
    public static final int play_button_content_description = 2131690337;
    public static final int play_movie = 2131690338;
    public static final int play_trailer = 2131690339;
    public static final int poster_description = 2131690341;
    public static final int power_adapter_continue = 2131690342;
    public static final int power_ok = 2131690345;
    public static final int preference_disabled_in_demo_mode_for_retail_associate_key = 2131690347;
    public static final int preference_enabled_in_demo_mode_for_customer_key = 2131690348;
    /**
     * Only four numbered preference keys exist, so a counter built name stops at 4.
     */
    public static final int preference_key_1 = 2131690349;
    public static final int preference_key_2 = 2131690350;
    public static final int preference_key_3 = 2131690351;
    public static final int preference_key_4 = 2131690352;
    public static final int press_and_hold_for_more_options = 2131690353;
    public static final int press_hint_divider = 2131690355;
    public static final int prime_sash_image_name = 2131690370;
    /**
     * Only this one suffixed variant exists for each prime_sash name. Any other case must use the
     * plain entry.
     */
    public static final int prime_sash_image_name_a1vc38t7yxb528 = 2131690371;
    public static final int prime_sash_resource_name = 2131690372;
    public static final int prime_sash_resource_name_a1vc38t7yxb528 = 2131690373;
    public static final int region_content_description_ja_jp = 2131690384;
    public static final int region_name_bg_bg = 2131690385;
    public static final int region_name_cs_cz = 2131690386;
    public static final int region_name_da_dk = 2131690387;
    public static final int region_name_de_at = 2131690388;
    public static final int region_name_de_ch = 2131690389;
    public static final int region_name_de_de = 2131690390;
    public static final int region_name_el_gr = 2131690391;
    public static final int region_name_en_au = 2131690392;
    public static final int region_name_en_ca = 2131690393;
    public static final int region_name_en_gb = 2131690394;
    public static final int region_name_en_in = 2131690395;
    public static final int region_name_en_us = 2131690396;
    public static final int region_name_es_es = 2131690397;
    public static final int region_name_es_mx = 2131690398;
    public static final int region_name_es_us = 2131690399;
    public static final int region_name_et_ee = 2131690400;
    public static final int region_name_fi_fi = 2131690401;
    public static final int region_name_fr_ca = 2131690402;
    public static final int region_name_fr_fr = 2131690403;
    public static final int region_name_hi_in = 2131690404;
    public static final int region_name_hu_hu = 2131690405;
    public static final int region_name_is_is = 2131690406;
    public static final int region_name_it_it = 2131690407;
    public static final int region_name_ja_jp = 2131690408;
    public static final int region_name_ko_kr = 2131690409;
    public static final int region_name_lt_lt = 2131690410;
    public static final int region_name_lv_lv = 2131690411;
    public static final int region_name_nb_no = 2131690412;
    public static final int region_name_nl_nl = 2131690413;
    public static final int region_name_pl_pl = 2131690414;
    public static final int region_name_pt_br = 2131690415;
    public static final int region_name_pt_pt = 2131690416;
    public static final int region_name_sk_sk = 2131690417;
    public static final int region_name_sv_se = 2131690418;
    public static final int region_name_tr_tr = 2131690419;
    public static final int remove_from_list = 2131690437;
    public static final int remove_from_list_label = 2131690438;
    public static final int remove_from_recent = 2131690439;
    public static final int remove_from_watchlist = 2131690440;
    public static final int resume_movie = 2131690459;
    public static final int retry = 2131690460;
    public static final int runtime_caption = 2131690493;
    /**
     * Runtime units come in three forms: short, singular and plural, for hour, min and sec. The
     * caller picks singular or plural itself, and whitespace is its own entry to place between
     * parts.
     */
    public static final int runtime_value_hour_short = 2131690496;
    public static final int runtime_value_min_short = 2131690497;
    public static final int runtime_value_plural_hour = 2131690498;
    public static final int runtime_value_plural_min = 2131690499;
    public static final int runtime_value_plural_sec = 2131690500;
    public static final int runtime_value_sec_short = 2131690501;
    public static final int runtime_value_singular_hour = 2131690502;
    public static final int runtime_value_singular_min = 2131690503;
    public static final int runtime_value_singular_sec = 2131690504;
    public static final int runtime_value_whitespace = 2131690505;
    public static final int set_as_screen_saver = 2131690509;
    public static final int settings_details_key = 2131690515;
    public static final int shuffle_album_music = 2131690517;
    public static final int shuffle_all_music = 2131690518;
    public static final int similar_to_this = 2131690526;
    public static final int starring = 2131690538;
    public static final int start_slideshow = 2131690539;
    public static final int sys_usb_charge_type = 2131690549;
    public static final int sys_usb_charging_host = 2131690550;
    public static final int sys_usb_wall_charger = 2131690551;
    public static final int test = 2131690559;
    /**
     * Numbered test code entries stop at 2.
     */
    public static final int test_codes_1 = 2131690560;
    public static final int test_codes_2 = 2131690561;
    public static final int test_dev_type = 2131690562;
    public static final int test_dev_type_dev144 = 2131690563;
    public static final int test_dev_type_dev148 = 2131690564;
    public static final int test_german = 2131690565;
    public static final int test_german_DE = 2131690566;
    public static final int test_german_DE_de = 2131690567;
    public static final int test_german_DE_en = 2131690568;
    public static final int test_german_DE_en_rus = 2131690569;
    public static final int test_german_DE_rDE = 2131690570;
    public static final int test_german_DE_rDE_de = 2131690571;
    public static final int test_german_DE_rDE_de_rde = 2131690572;
    public static final int test_german_DE_rDE_en = 2131690573;
    public static final int test_german_DE_rDE_en_rus = 2131690574;
    public static final int test_german_en = 2131690575;
    public static final int test_german_en_rus = 2131690576;
    public static final int test_loc = 2131690577;
    public static final int test_loc_l = 2131690578;
    public static final int test_pfm = 2131690579;
    public static final int test_pfm_loc = 2131690580;
    public static final int test_pfm_loc_l = 2131690581;
    public static final int test_pfm_loc_p = 2131690582;
    public static final int test_pfm_loc_p_l = 2131690583;
    public static final int test_pfm_p = 2131690584;
    /**
     * One format string entry. Its placeholders must match the arguments a caller passes, or
     * formatting fails when the string is used.
     */
    public static final int title_ribbon_num_titles_format_string = 2131690585;
    public static final int toggle_button_off = 2131690587;
    public static final int toggle_button_on = 2131690588;
    public static final int ui_library_version = 2131690653;
    /**
     * Not every suffix appears in every uri_ family. For example, a21tjruun4kgv appears here but
     * not under uri_aiv. A caller building a field choice from a suffix needs a fallback to the
     * plain name.
     */
    public static final int uri_account_website = 2131690655;
    public static final int uri_account_website_a1f83g8c2aro7p = 2131690656;
    public static final int uri_account_website_a1pa6795ukmfr9 = 2131690657;
    public static final int uri_account_website_a1vc38t7yxb528 = 2131690658;
    public static final int uri_account_website_a21tjruun4kgv = 2131690659;
    public static final int uri_account_website_a2euq1wtgctbg2 = 2131690660;
    public static final int uri_account_website_atvpdkikx0der = 2131690661;
    public static final int uri_account_website_de = 2131690662;
    public static final int uri_account_website_en = 2131690663;
    public static final int uri_account_website_en_rca = 2131690664;
    public static final int uri_account_website_en_rgb = 2131690665;
    public static final int uri_account_website_en_rin = 2131690666;
    public static final int uri_account_website_fr_rca = 2131690667;
    public static final int uri_account_website_ja = 2131690668;
    public static final int uri_aiv = 2131690669;
    public static final int uri_aiv_a1f83g8c2aro7p = 2131690670;
    public static final int uri_aiv_a1pa6795ukmfr9 = 2131690671;
    public static final int uri_aiv_a1vc38t7yxb528 = 2131690672;
    public static final int uri_aiv_atvpdkikx0der = 2131690673;
    public static final int uri_aiv_prime = 2131690674;
    public static final int uri_aiv_prime_a1f83g8c2aro7p = 2131690675;
    public static final int uri_aiv_prime_a1pa6795ukmfr9 = 2131690676;
    public static final int uri_aiv_prime_a1vc38t7yxb528 = 2131690677;
    public static final int uri_aiv_prime_a21tjruun4kgv = 2131690678;
    public static final int uri_aiv_prime_atvpdkikx0der = 2131690679;
    /**
     * The for_eu and for_jp variants are further separate ids, chosen in the caller like the other
     * suffixes.
     */
    public static final int uri_aiv_prime_for_eu = 2131690680;
    public static final int uri_aiv_prime_for_jp = 2131690681;
    public static final int uri_aiv_settings = 2131690682;
    public static final int uri_aiv_settings_a1f83g8c2aro7p = 2131690683;
    public static final int uri_aiv_settings_a1pa6795ukmfr9 = 2131690684;
    public static final int uri_aiv_settings_a1vc38t7yxb528 = 2131690685;
    public static final int uri_aiv_settings_atvpdkikx0der = 2131690686;
    public static final int uri_amazon_website = 2131690687;
    public static final int uri_amazon_website_a1f83g8c2aro7p = 2131690688;
    public static final int uri_amazon_website_a1pa6795ukmfr9 = 2131690689;
    public static final int uri_amazon_website_a1vc38t7yxb528 = 2131690690;
    public static final int uri_amazon_website_atvpdkikx0der = 2131690691;
    public static final int uri_amazon_website_de = 2131690692;
    public static final int uri_amazon_website_en = 2131690693;
    public static final int uri_amazon_website_en_rgb = 2131690694;
    public static final int uri_amazon_website_jp = 2131690695;
    public static final int uri_fire_tv_mirroring = 2131690696;
    public static final int uri_fire_tv_mirroring_a1f83g8c2aro7p = 2131690697;
    public static final int uri_fire_tv_mirroring_a1pa6795ukmfr9 = 2131690698;
    public static final int uri_fire_tv_mirroring_a1vc38t7yxb528 = 2131690699;
    public static final int uri_fire_tv_mirroring_atvpdkikx0der = 2131690700;
    public static final int uri_fire_tv_prime = 2131690701;
    public static final int uri_fire_tv_prime_a1f83g8c2aro7p = 2131690702;
    public static final int uri_fire_tv_prime_a1pa6795ukmfr9 = 2131690703;
    public static final int uri_fire_tv_prime_a1vc38t7yxb528 = 2131690704;
    public static final int uri_fire_tv_prime_a21tjruun4kgv = 2131690705;
    public static final int uri_fire_tv_prime_atvpdkikx0der = 2131690706;
    public static final int uri_fire_tv_support = 2131690720;
    public static final int uri_fire_tv_support_a1f83g8c2aro7p = 2131690721;
    public static final int uri_fire_tv_support_a1pa6795ukmfr9 = 2131690722;
    public static final int uri_fire_tv_support_atvpdkikx0der = 2131690723;
    public static final int uri_fire_tv_uhd_help = 2131690724;
    public static final int uri_fire_tv_uhd_help_a1f83g8c2aro7p = 2131690725;
    public static final int uri_fire_tv_uhd_help_a1pa6795ukmfr9 = 2131690726;
    public static final int uri_fire_tv_uhd_help_a1vc38t7yxb528 = 2131690727;
    public static final int uri_fire_tv_uhd_help_atvpdkikx0der = 2131690728;
    public static final int uri_mediabrowse = 2131690730;
    public static final int uri_mediabrowse_a1f83g8c2aro7p = 2131690731;
    public static final int uri_mediabrowse_a1pa6795ukmfr9 = 2131690732;
    public static final int uri_mediabrowse_a1vc38t7yxb528 = 2131690733;
    public static final int uri_mediabrowse_a21tjruun4kgv = 2131690734;
    public static final int uri_mediabrowse_atvpdkikx0der = 2131690735;
    public static final int uri_mediabrowse_de = 2131690736;
    public static final int uri_mediabrowse_en = 2131690737;
    public static final int uri_mediabrowse_en_rgb = 2131690738;
    public static final int uri_mediabrowse_en_rin = 2131690739;
    /**
     * uri_mediabrowse has the widest set of variants, with suffixed, language-style and for_
     * forms. A new form must be added here as a new field; the caller cannot derive it.
     */
    public static final int uri_mediabrowse_for_eu = 2131690740;
    public static final int uri_mediabrowse_for_in = 2131690741;
    public static final int uri_mediabrowse_for_jp = 2131690742;
    public static final int uri_mediabrowse_for_uk = 2131690743;
    public static final int uri_mediabrowse_ja = 2131690744;
    public static final int uri_prime = 2131690745;
    public static final int uri_prime_a1f83g8c2aro7p = 2131690746;
    public static final int uri_prime_a1pa6795ukmfr9 = 2131690747;
    public static final int uri_prime_a1vc38t7yxb528 = 2131690748;
    public static final int uri_prime_a21tjruun4kgv = 2131690749;
    public static final int uri_prime_atvpdkikx0der = 2131690750;
    public static final int uri_prime_for_eu = 2131690751;
    public static final int uri_prime_for_jp = 2131690752;
    public static final int uri_prime_website = 2131690759;
    public static final int uri_prime_website_a1f83g8c2aro7p = 2131690760;
    public static final int uri_prime_website_a1pa6795ukmfr9 = 2131690761;
    public static final int uri_prime_website_a1vc38t7yxb528 = 2131690762;
    public static final int uri_prime_website_a21tjruun4kgv = 2131690763;
    public static final int uri_prime_website_atvpdkikx0der = 2131690764;
    public static final int uri_prime_website_de = 2131690765;
    public static final int uri_prime_website_en = 2131690766;
    public static final int uri_prime_website_en_rgb = 2131690767;
    public static final int uri_prime_website_in = 2131690768;
    public static final int uri_prime_website_ja = 2131690769;
    public static final int uri_support_website = 2131690770;
    public static final int uri_support_website_a1f83g8c2aro7p = 2131690771;
    public static final int uri_support_website_a1pa6795ukmfr9 = 2131690772;
    public static final int uri_support_website_a1vc38t7yxb528 = 2131690773;
    public static final int uri_support_website_a21tjruun4kgv = 2131690774;
    public static final int uri_support_website_atvpdkikx0der = 2131690775;
    public static final int uri_support_website_de = 2131690776;
    public static final int uri_support_website_en = 2131690777;
    public static final int uri_support_website_en_rgb = 2131690778;
    public static final int uri_support_website_en_rin = 2131690779;
    public static final int uri_support_website_ja = 2131690780;
    /**
     * Only the plain uri_tou_website entry exists, so every caller gets this one id.
     */
    public static final int uri_tou_website = 2131690865;
    public static final int video_quality_description = 2131690873;
    public static final int video_rating_description = 2131690877;
    public static final int video_subtitle_description = 2131690888;
    public static final int watch_again = 2131690889;
    public static final int watch_from_start = 2131690890;
}
}
