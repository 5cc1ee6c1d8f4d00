package com.amazon.tv.offers;

/**
 * String resource IDs for this package, under the same inlining rule as R$id: each static final
 * int is copied into its readers when they are built. An ID only names a string; the text lives in
 * the packaged resources and can differ by device configuration.
 */
public final class R$string {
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
   public static final int sign_up_loading_text=2131690519;
   public static final int sign_up_registering_text=2131690520;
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
