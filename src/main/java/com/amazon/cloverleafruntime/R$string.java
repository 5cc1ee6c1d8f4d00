package com.amazon.cloverleafruntime;

/**
 * These are resource IDs for string resources, read through getString. The values come from the
 * compiled resource table and are not contiguous; for example, nothing lies between fast_forward
 * and high_quality_disable. Callers must use the named constants rather than arithmetic on the
 * values.
 */
public final class R$string {
    public static final int app_name = 2131689720;
    public static final int git_version = 2131689914;
    public static final int lb_playback_controls_closed_captioning_disable = 2131689998;
    public static final int lb_playback_controls_closed_captioning_enable = 2131689999;
    public static final int lb_playback_controls_fast_forward = 2131690000;
    public static final int lb_playback_controls_high_quality_disable = 2131690002;
    public static final int lb_playback_controls_high_quality_enable = 2131690003;
    public static final int lb_playback_controls_more_actions = 2131690004;
    public static final int lb_playback_controls_pause = 2131690005;
    public static final int lb_playback_controls_play = 2131690006;
    public static final int lb_playback_controls_repeat_all = 2131690007;
    public static final int lb_playback_controls_repeat_none = 2131690008;
    public static final int lb_playback_controls_repeat_one = 2131690009;
    public static final int lb_playback_controls_rewind = 2131690010;
    public static final int lb_playback_controls_shuffle_disable = 2131690012;
    public static final int lb_playback_controls_shuffle_enable = 2131690013;
    public static final int lb_playback_controls_skip_next = 2131690014;
    public static final int lb_playback_controls_skip_previous = 2131690015;
    public static final int lb_playback_controls_thumb_down = 2131690016;
    public static final int lb_playback_controls_thumb_down_outline = 2131690017;
    public static final int lb_playback_controls_thumb_up = 2131690018;
    public static final int lb_playback_controls_thumb_up_outline = 2131690019;
    public static final int lb_search_bar_hint = 2131690020;
    public static final int lb_search_bar_hint_speech = 2131690021;
    public static final int lb_search_bar_hint_with_title = 2131690022;
    public static final int lb_search_bar_hint_with_title_speech = 2131690023;
    public static final int orb_search_action = 2131690282;
}
