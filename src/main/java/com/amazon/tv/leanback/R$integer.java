package com.amazon.tv.leanback;

/**
 * Integer resource ids, type byte 0x0B, read through Resources.getInteger. Durations, alphas and
 * line counts named here are stored as whole numbers in the resource, not as these ids. The field
 * value is only the key used to look the number up.
 */
public final class R$integer {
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
