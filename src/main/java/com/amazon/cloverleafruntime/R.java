package com.amazon.cloverleafruntime;

public final class R {
/**
 * These are resource IDs for string resources, read through getString. The values come from the
 * compiled resource table and are not contiguous; for example, nothing lies between fast_forward
 * and high_quality_disable. Callers must use the named constants rather than arithmetic on the
 * values.
 */
public static final class string {
    public static final int app_name = 2131689720;
    // The runtime version string is the app\'s own resource (the packaged table is numbered by com.amazon.tv.oobe.R).
    public static final int git_version = com.amazon.tv.oobe.R.string.git_version;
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

/**
 * These are attribute arrays for obtainStyledAttributes, plus the constants that locate each
 * attribute in the returned TypedArray. Each NAME_attr constant is an index into the array NAME,
 * not a resource ID.
 */
public static final class styleable {
    /**
     * Indices count from 0 within their own array, so LeanbackTheme_browsePaddingTop = 6 reads the
     * seventh entry of LeanbackTheme.
     */
    public static final int LeanbackTheme_baseCardViewStyle = 0;
    public static final int LeanbackTheme_browsePaddingBottom = 1;
    public static final int LeanbackTheme_browsePaddingEnd = 2;
    public static final int LeanbackTheme_browsePaddingLeft = 3;
    public static final int LeanbackTheme_browsePaddingRight = 4;
    public static final int LeanbackTheme_browsePaddingStart = 5;
    public static final int LeanbackTheme_browsePaddingTop = 6;
    public static final int LeanbackTheme_browseRowsFadingEdgeLength = 7;
    public static final int LeanbackTheme_browseRowsMarginStart = 8;
    public static final int LeanbackTheme_browseRowsMarginTop = 9;
    public static final int LeanbackTheme_browseTitleIconStyle = 10;
    public static final int LeanbackTheme_browseTitleTextStyle = 11;
    public static final int LeanbackTheme_browseTitleViewStyle = 12;
    public static final int LeanbackTheme_defaultBrandColor = 13;
    public static final int LeanbackTheme_defaultSearchBrightColor = 14;
    public static final int LeanbackTheme_defaultSearchColor = 15;
    public static final int LeanbackTheme_defaultSearchIcon = 16;
    public static final int LeanbackTheme_detailsActionButtonStyle = 17;
    public static final int LeanbackTheme_detailsDescriptionBodyStyle = 18;
    public static final int LeanbackTheme_detailsDescriptionSubtitleStyle = 19;
    public static final int LeanbackTheme_detailsDescriptionTitleStyle = 20;
    public static final int LeanbackTheme_errorMessageStyle = 21;
    public static final int LeanbackTheme_headerStyle = 22;
    public static final int LeanbackTheme_headersVerticalGridStyle = 23;
    public static final int LeanbackTheme_imageCardViewStyle = 24;
    public static final int LeanbackTheme_itemsVerticalGridStyle = 25;
    public static final int LeanbackTheme_overlayDimActiveLevel = 26;
    public static final int LeanbackTheme_overlayDimDimmedLevel = 27;
    public static final int LeanbackTheme_overlayDimMaskColor = 28;
    public static final int LeanbackTheme_playbackControlButtonLabelStyle = 29;
    public static final int LeanbackTheme_playbackControlsActionIcons = 30;
    public static final int LeanbackTheme_playbackControlsButtonStyle = 31;
    public static final int LeanbackTheme_playbackControlsIconHighlightColor = 32;
    public static final int LeanbackTheme_playbackControlsTimeStyle = 33;
    public static final int LeanbackTheme_playbackProgressPrimaryColor = 34;
    public static final int LeanbackTheme_rowExpandedSelectedTopPadding = 35;
    public static final int LeanbackTheme_rowHeaderDockStyle = 36;
    public static final int LeanbackTheme_rowHeaderHeightPixels = 37;
    public static final int LeanbackTheme_rowHeaderMarginBottom = 38;
    public static final int LeanbackTheme_rowHeaderMarginTop = 39;
    public static final int LeanbackTheme_rowHeaderStyle = 40;
    public static final int LeanbackTheme_rowHeaderTextStyle = 41;
    public static final int LeanbackTheme_rowHorizontalGridStyle = 42;
    public static final int LeanbackTheme_rowHoverCardDescriptionStyle = 43;
    public static final int LeanbackTheme_rowHoverCardTitleStyle = 44;
    public static final int LeanbackTheme_rowsVerticalGridStyle = 45;
    public static final int LeanbackTheme_searchOrbViewStyle = 46;
    /**
     * SceneView_Layout and SceneView are separate arrays, so layer and sceneFile can both be index
     * 0 without clashing.
     */
    public static final int SceneView_Layout_layer = 0;
    public static final int SceneView_sceneFile = 0;
    public static final int SceneView_sceneName = 1;
    public static final int lbBaseCardView_Layout_layout_viewType = 0;
    public static final int lbBaseCardView_activatedAnimationDuration = 0;
    public static final int lbBaseCardView_cardType = 1;
    public static final int lbBaseCardView_extraVisibility = 2;
    public static final int lbBaseCardView_infoVisibility = 3;
    public static final int lbBaseCardView_selectedAnimationDelay = 4;
    public static final int lbBaseCardView_selectedAnimationDuration = 5;
    public static final int lbBaseGridView_android_gravity = 0;
    public static final int lbBaseGridView_focusOutEnd = 1;
    public static final int lbBaseGridView_focusOutFront = 2;
    public static final int lbBaseGridView_horizontalMargin = 3;
    public static final int lbBaseGridView_verticalMargin = 4;
    public static final int lbHorizontalGridView_defaultItemHeight = 0;
    public static final int lbHorizontalGridView_itemMargin = 1;
    public static final int lbHorizontalGridView_numberOfRows = 2;
    public static final int lbHorizontalGridView_rowHeight = 3;
    public static final int lbHorizontalGridView_windowAlignmentOffset = 4;
    public static final int lbImageCardView_infoAreaBackground = 0;
    public static final int lbPlaybackControlsActionIcons_closed_captioning = 0;
    public static final int lbPlaybackControlsActionIcons_fast_forward = 1;
    public static final int lbPlaybackControlsActionIcons_high_quality = 2;
    public static final int lbPlaybackControlsActionIcons_pause = 3;
    public static final int lbPlaybackControlsActionIcons_play = 4;
    public static final int lbPlaybackControlsActionIcons_repeat = 5;
    public static final int lbPlaybackControlsActionIcons_repeat_one = 6;
    public static final int lbPlaybackControlsActionIcons_rewind = 7;
    public static final int lbPlaybackControlsActionIcons_shuffle = 8;
    public static final int lbPlaybackControlsActionIcons_skip_next = 9;
    public static final int lbPlaybackControlsActionIcons_skip_previous = 10;
    public static final int lbPlaybackControlsActionIcons_thumb_down = 11;
    public static final int lbPlaybackControlsActionIcons_thumb_down_outline = 12;
    public static final int lbPlaybackControlsActionIcons_thumb_up = 13;
    public static final int lbPlaybackControlsActionIcons_thumb_up_outline = 14;
    public static final int lbSearchOrbView_searchOrbBrightColor = 0;
    public static final int lbSearchOrbView_searchOrbColor = 1;
    public static final int lbSearchOrbView_searchOrbIcon = 2;
    public static final int lbSearchOrbView_searchOrbIconColor = 3;
    public static final int lbVerticalGridView_columnWidth = 0;
    public static final int lbVerticalGridView_numberOfColumns = 1;
    public static final int lbVerticalGridView_rowMargin = 2;
    /**
     * Entries are in ascending order and the index constants follow that order, so adding or
     * removing an attribute shifts every later index. This array holds 47 entries, matching
     * indices 0 to 46.
     */
    public static final int[] LeanbackTheme = {2130968593, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968621, 2130968623,
            2130968624, 2130968625, 2130968627, 2130968628, 2130968629, 2130968630, 2130968637, 2130968700,
            2130968701, 2130968707, 2130968712, 2130968745, 2130968746, 2130968747, 2130968760, 2130968761,
            2130968762, 2130968763, 2130968764, 2130968765, 2130968788, 2130968789, 2130968790, 2130968791,
            2130968792, 2130968793, 2130968794, 2130968796, 2130968797, 2130968798, 2130968800, 2130968812};
    /**
     * With a TypedArray obtained from this array, sceneFile is read at index 0 and sceneName at
     * index 1.
     */
    public static final int[] SceneView = {2130968804, 2130968805};
    public static final int[] SceneView_Layout = {2130968717};
    public static final int[] lbBaseCardView = {2130968576, 2130968609, 2130968638, 2130968709, 2130968813, 2130968814};
    public static final int[] lbBaseCardView_Layout = {2130968725};
    /**
     * The android_gravity attribute sits at index 0, ahead of the attributes that follow it.
     */
    public static final int[] lbBaseGridView = {16842927, 2130968649, 2130968650, 2130968704, 2130968845};
    public static final int[] lbHorizontalGridView = {2130968622, 2130968710, 2130968743, 2130968795, 2130968846};
    public static final int[] lbImageCardView = {2130968708};
    /**
     * The fifteen entries match lbPlaybackControlsActionIcons_closed_captioning (0) through
     * lbPlaybackControlsActionIcons_thumb_up_outline (14).
     */
    public static final int[] lbPlaybackControlsActionIcons = {2130968616, 2130968644, 2130968702, 2130968750, 2130968759,
            2130968775, 2130968777, 2130968784, 2130968822, 2130968823, 2130968824, 2130968837, 2130968838,
            2130968839, 2130968840};
    public static final int[] lbSearchOrbView = {2130968808, 2130968809, 2130968810, 2130968811};
    /**
     * The three entries are read as columnWidth (0), numberOfColumns (1) and rowMargin (2).
     */
    public static final int[] lbVerticalGridView = {2130968617, 2130968742, 2130968799};
}
}
