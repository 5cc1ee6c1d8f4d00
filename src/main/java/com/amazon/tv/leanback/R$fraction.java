package com.amazon.tv.leanback;

/**
 * Fraction resource ids, type byte 0x09: 2131296256 = 0x7F090000, entry 0. They are read through
 * Resources.getFraction(id, base, pbase), which scales the stored fraction by the base passed in.
 * Passing one of these ids to a getter for another type fails the type check.
 */
public final class R$fraction {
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
