package android.support.v17.leanback;

public final class R {
/**
 * Each int[] holds attribute resource ids in ascending order, and each int constant is a position
 * in the array named by its prefix. These are passed to obtainStyledAttributes and read from the
 * TypedArray by index. Reordering an array without renumbering its constants makes every later
 * read fetch the wrong attribute.
 */
public static final class styleable {
    /**
     * 47 ids, so the index constants for this array run 0 to 46.
     */
    public static final int[] LeanbackTheme = new int[] {
        2130968593, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
        2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968621, 2130968623, 2130968624,
        2130968625, 2130968627, 2130968628, 2130968629, 2130968630, 2130968637, 2130968700, 2130968701, 
        2130968707, 2130968712, 2130968745, 2130968746, 2130968747, 2130968760, 2130968761, 2130968762, 
        2130968763, 2130968764, 2130968765, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792,
        2130968793, 2130968794, 2130968796, 2130968797, 2130968798, 2130968800, 
        2130968812
    };
    /**
     * Values must match positions in LeanbackTheme. For example, baseCardViewStyle is 0 because it
     * reads the first id, and searchOrbViewStyle is 46, the last of 47.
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
     * Single-entry array, so its only index constant is 0.
     */
    public static final int[] lbBaseCardView_Layout = new int[] {
        2130968725
    };
    public static final int lbBaseCardView_Layout_layout_viewType = 0;
    /**
     * Six ids, read through the lbBaseCardView_* constants further down, which run 0 to 5.
     */
    public static final int[] lbBaseCardView = new int[] {
        2130968576, 2130968609, 2130968638, 2130968709, 2130968813, 2130968814
    };
    /**
     * The first id lies outside the range shared by the rest and still sorts first, so it takes
     * index 0.
     */
    public static final int[] lbBaseGridView = new int[]{
        16842927, 2130968649, 2130968650, 2130968704, 2130968845
    };
    /**
     * Indices 0 to 4 cover all five entries of lbBaseGridView. An added id needs a new constant,
     * and any id placed before an existing one shifts the constants after it.
     */
    public static final int lbBaseGridView_android_gravity = 0;
    public static final int lbBaseGridView_focusOutEnd = 1;
    public static final int lbBaseGridView_focusOutFront = 2;
    public static final int lbBaseGridView_horizontalMargin = 3;
    public static final int lbBaseGridView_verticalMargin = 4;
    public static final int[] lbHorizontalGridView = new int[] {
        2130968622, 2130968710, 2130968743, 2130968795, 2130968846
    };
    /**
     * These belong to lbBaseCardView, not the array just above. Pairing is by name prefix, not by
     * where a constant sits in the file.
     */
    public static final int lbBaseCardView_activatedAnimationDuration = 0;
    public static final int lbBaseCardView_cardType = 1;
    public static final int lbBaseCardView_extraVisibility = 2;
    public static final int lbBaseCardView_infoVisibility = 3;
    public static final int lbBaseCardView_selectedAnimationDelay = 4;
    public static final int lbBaseCardView_selectedAnimationDuration = 5;
    public static final int[] lbImageCardView = new int[] {
        2130968708
    };
    /**
     * Indices into lbHorizontalGridView, five entries, 0 to 4.
     */
    public static final int lbHorizontalGridView_defaultItemHeight = 0;
    public static final int lbHorizontalGridView_itemMargin = 1;
    public static final int lbHorizontalGridView_numberOfRows = 2;
    public static final int lbHorizontalGridView_rowHeight = 3;
    public static final int lbHorizontalGridView_windowAlignmentOffset = 4;
    /**
     * 15 ids, so the lbPlaybackControlsActionIcons_* constants run 0 to 14.
     */
    public static final int[] lbPlaybackControlsActionIcons = new int[] {
        2130968616, 2130968644, 2130968702, 2130968750, 2130968759, 2130968775, 2130968777, 2130968784,
        2130968822, 2130968823, 2130968824, 2130968837, 2130968838, 2130968839, 2130968840 
    };
    /**
     * Index into the one-entry lbImageCardView, so it is always 0.
     */
    public static final int lbImageCardView_infoAreaBackground = 0;
    public static final int[] lbSearchOrbView = new int[] {
        2130968808, 2130968809, 2130968810, 2130968811
    };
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
    public static final int[] lbVerticalGridView = new int[] {
        2130968617, 2130968742, 2130968799
    };
    /**
     * Indices into lbSearchOrbView, four entries, 0 to 3.
     */
    public static final int lbSearchOrbView_searchOrbBrightColor = 0;
    public static final int lbSearchOrbView_searchOrbColor = 1;
    public static final int lbSearchOrbView_searchOrbIcon = 2;
    public static final int lbSearchOrbView_searchOrbIconColor = 3;
    /**
     * Indices into lbVerticalGridView, three entries, 0 to 2.
     */
    public static final int lbVerticalGridView_columnWidth = 0;
    public static final int lbVerticalGridView_numberOfColumns = 1;
    public static final int lbVerticalGridView_rowMargin = 2;
}
}
