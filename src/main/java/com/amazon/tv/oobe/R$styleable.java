package com.amazon.tv.oobe;

/**
 * Index tables for reading XML attributes. Each int[] lists the attribute resource IDs of one
 * styleable group. Each int constant named Group_attr is a position in that group's array. It is
 * used as the index into the TypedArray that obtainStyledAttributes returns when given that same
 * array. An attribute absent from the XML makes the TypedArray getter return the default passed by
 * the caller. The int constants are compile-time constants, so Java copies their values into the
 * classes that use them. A caller compiled against different values keeps its old indices until it
 * is rebuilt.
 */
public final class R$styleable {
    /**
     * Indices in a group start at 0 and run without gaps to the array length minus one. Here that
     * is 0 to 4 for the five-entry AnimatedProgressBar array.
     */
    public static final int AnimatedProgressBar_appstoreHorizontalProgressbarBackgroundColor = 0;
    public static final int AnimatedProgressBar_appstoreHorizontalProgressbarColor = 1;
    public static final int AnimatedProgressBar_appstoreHorizontalProgressbarDuration = 2;
    public static final int AnimatedProgressBar_appstoreHorizontalProgressbarHeight = 3;
    public static final int AnimatedProgressBar_appstoreHorizontalProgressbarInterpolator = 4;
    /**
     * In every array here the IDs appear in ascending numeric order, and each group's index
     * constants follow that order. Adding, removing or reordering an entry means renumbering every
     * constant of that group together with the array.
     */
    public static final int[] AnimatedProgressBar = {2130968588, 2130968589, 2130968590, 2130968591, 2130968592};
    public static final int AnimatedProgressCircle_appstoreCircularProgressBarIndeterminate = 0;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarBackgroundColor = 1;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarColor = 2;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarDeterminateDuration = 3;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarDrawBackground = 4;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarDrawTrack = 5;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarIndeterminateDuration = 6;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarInterpolator = 7;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarStrokeWidth = 8;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarTrackColor = 9;
    public static final int AnimatedProgressCircle_appstoreCircularProgressbarTrackStrokeWidth = 10;
    public static final int[] AnimatedProgressCircle = {2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587};
    public static final int AutoViewAnimator_child_layout_id = 0;
    public static final int AutoViewAnimator_child_text_ids = 1;
    public static final int AutoViewAnimator_child_text_language_tags = 2;
    public static final int AutoViewAnimator_child_text_values_array = 3;
    public static final int AutoViewAnimator_switch_views_period = 4;
    public static final int[] AutoViewAnimator = {2130968611, 2130968612, 2130968613, 2130968614, 2130968833};
    public static final int Caltrain_FFLinearView_itemsPerPage = 0;
    public static final int[] Caltrain_FFLinearView = {2130968711};
    public static final int CarouselView_bottom_fading_edge_constant_strength = 0;
    public static final int CarouselView_constant_spacing = 1;
    public static final int CarouselView_content_size = 2;
    public static final int CarouselView_enable_bump_at_end = 3;
    public static final int CarouselView_enable_bump_at_start = 4;
    public static final int CarouselView_enable_long_scroll = 5;
    public static final int CarouselView_flex_padding_end_selected = 6;
    public static final int CarouselView_flex_padding_end_unselected = 7;
    public static final int CarouselView_flex_padding_start_selected = 8;
    public static final int CarouselView_flex_padding_start_unselected = 9;
    public static final int CarouselView_ignore_carousel_focus_scale = 10;
    public static final int CarouselView_ignore_focus_scale = 11;
    public static final int CarouselView_jumping_allowed = 12;
    public static final int CarouselView_keep_left_aligned = 13;
    public static final int CarouselView_left_fading_edge_constant_strength = 14;
    public static final int CarouselView_list_end_padding = 15;
    public static final int CarouselView_list_start_padding = 16;
    public static final int CarouselView_long_scroll_selector_target_offset = 17;
    public static final int CarouselView_long_scroll_speed = 18;
    public static final int CarouselView_long_scroll_threshold = 19;
    public static final int CarouselView_long_scroll_transition_duration = 20;
    public static final int CarouselView_minSpacing = 21;
    public static final int CarouselView_name = 22;
    public static final int CarouselView_no_recycle = 23;
    public static final int CarouselView_orientation = 24;
    public static final int CarouselView_resizing_children = 25;
    public static final int CarouselView_right_fading_edge_constant_strength = 26;
    public static final int CarouselView_scale_animated = 27;
    public static final int CarouselView_scale_duration = 28;
    public static final int CarouselView_scale_view_id = 29;
    public static final int CarouselView_selected_item_scale = 30;
    public static final int CarouselView_selected_item_spacing = 31;
    public static final int CarouselView_selection_alignment = 32;
    public static final int CarouselView_selection_offset = 33;
    public static final int CarouselView_spacing = 34;
    public static final int CarouselView_stop_animation_on_enter = 35;
    public static final int CarouselView_tap_scroll_duration = 36;
    public static final int CarouselView_top_fading_edge_constant_strength = 37;
    public static final int CarouselView_unselected_item_scale = 38;
    public static final int CarouselView_v_scale_origin = 39;
    /**
     * CarouselView has 40 entries, so valid indices are 0 to 39. The IDs are not consecutive
     * (index 0 holds 2130968596, index 1 holds 2130968618). An index therefore cannot be worked
     * out from an ID by subtraction; it has to come from these constants.
     */
    public static final int[] CarouselView = {2130968596, 2130968618, 2130968619, 2130968634, 2130968635, 2130968636, 2130968645, 2130968646, 2130968647, 2130968648, 2130968705, 2130968706, 2130968713, 2130968715, 2130968728, 2130968729, 2130968730, 2130968733, 2130968734, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740, 2130968744, 2130968782, 2130968786, 2130968801, 2130968802, 2130968803, 2130968815, 2130968816, 2130968817, 2130968818, 2130968825, 2130968831, 2130968834, 2130968842, 2130968843, 2130968844};
    public static final int ClickAnimation_click_background = 0;
    public static final int[] ClickAnimation = {2130968615};
    public static final int CoordinatorLayout_keylines = 0;
    public static final int CoordinatorLayout_statusBarBackground = 1;
    /**
     * CoordinatorLayout_Layout is a group of its own with its own array, so its indices restart at
     * 0. Use them only with a TypedArray obtained from CoordinatorLayout_Layout, never from
     * CoordinatorLayout.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    public static final int[] CoordinatorLayout = {2130968716, 2130968830};
    /**
     * The first ID is lower than all the others. That is why the android_-prefixed attribute sits
     * at index 0, ahead of the rest.
     */
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724};
    public static final int DeviceLogo_logoType = 0;
    public static final int[] DeviceLogo = {2130968732};
    public static final int EllipsizedTextView_guillemetDrawable = 0;
    public static final int EllipsizedTextView_readDialogHeight = 1;
    public static final int EllipsizedTextView_readDialogWidth = 2;
    public static final int[] EllipsizedTextView = {2130968699, 2130968773, 2130968774};
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamily = {2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658};
    public static final int FontFamilyFont_android_font = 0;
    /**
     * Not in name order: fontStyle is 2 and fontWeight is 1. Positions follow the ascending IDs in
     * FontFamilyFont, and the ID at index 1 (16844083) is smaller than the one at index 2
     * (16844095). Sorting these constants by name must not change their values.
     */
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_font = 3;
    public static final int FontFamilyFont_fontStyle = 4;
    public static final int FontFamilyFont_fontWeight = 5;
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968651, 2130968659, 2130968660};
    /**
     * One attribute ID can appear in several groups at different positions. 2130968652 is index 0
     * here, 2 in FontableTextView, 0 in FontableToggleButton, 1 in GradientText and 2 in
     * IconTextView. Always pair an index with the array of its own group.
     */
    public static final int FontableButton_fontFace = 0;
    public static final int FontableButton_localeBasedOnPFM = 1;
    public static final int FontableButton_shadow_mode = 2;
    public static final int[] FontableButton = {2130968652, 2130968731, 2130968819};
    public static final int FontableTextView_android_shadowColor = 0;
    public static final int FontableTextView_delimitedText = 1;
    public static final int FontableTextView_fontFace = 2;
    /**
     * localeBasedOnPFM is index 3 here but 1 in FontableButton, although both arrays hold
     * 2130968731 for it. Passing FontableButton_localeBasedOnPFM to a FontableTextView TypedArray
     * would read a different attribute.
     */
    public static final int FontableTextView_localeBasedOnPFM = 3;
    public static final int FontableTextView_textShadow = 4;
    public static final int[] FontableTextView = {16843105, 2130968626, 2130968652, 2130968731, 2130968836};
    public static final int FontableToggleButton_fontFace = 0;
    public static final int[] FontableToggleButton = {2130968652};
    public static final int GradientText_bottomColor = 0;
    public static final int GradientText_fontFace = 1;
    public static final int GradientText_gradientType = 2;
    public static final int GradientText_xLineOffset = 3;
    public static final int[] GradientText = {2130968595, 2130968652, 2130968661, 2130968847};
    /**
     * textSize comes before text because its ID (16842901) is lower than that of text (16843087).
     * The framework IDs also precede the two app IDs in IconTextView.
     */
    public static final int IconTextView_android_textSize = 0;
    public static final int IconTextView_android_text = 1;
    public static final int IconTextView_fontFace = 2;
    public static final int IconTextView_textPaddingTop = 3;
    public static final int[] IconTextView = {16842901, 16843087, 2130968652, 2130968835};
    public static final int Icon_shape = 0;
    public static final int Icon_src = 1;
    public static final int[] Icon = {2130968820, 2130968827};
    public static final int LeanbackGuidedStepTheme_guidanceBreadcrumbStyle = 0;
    public static final int LeanbackGuidedStepTheme_guidanceContainerStyle = 1;
    public static final int LeanbackGuidedStepTheme_guidanceDescriptionStyle = 2;
    public static final int LeanbackGuidedStepTheme_guidanceEntryAnimation = 3;
    public static final int LeanbackGuidedStepTheme_guidanceIconStyle = 4;
    public static final int LeanbackGuidedStepTheme_guidanceTitleStyle = 5;
    public static final int LeanbackGuidedStepTheme_guidedActionCheckedAnimation = 6;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidth = 7;
    public static final int LeanbackGuidedStepTheme_guidedActionContentWidthNoIcon = 8;
    public static final int LeanbackGuidedStepTheme_guidedActionDescriptionMinLines = 9;
    public static final int LeanbackGuidedStepTheme_guidedActionDisabledChevronAlpha = 10;
    public static final int LeanbackGuidedStepTheme_guidedActionEnabledChevronAlpha = 11;
    public static final int LeanbackGuidedStepTheme_guidedActionItemCheckmarkStyle = 12;
    public static final int LeanbackGuidedStepTheme_guidedActionItemChevronStyle = 13;
    public static final int LeanbackGuidedStepTheme_guidedActionItemContainerStyle = 14;
    public static final int LeanbackGuidedStepTheme_guidedActionItemContentStyle = 15;
    public static final int LeanbackGuidedStepTheme_guidedActionItemDescriptionStyle = 16;
    public static final int LeanbackGuidedStepTheme_guidedActionItemIconStyle = 17;
    public static final int LeanbackGuidedStepTheme_guidedActionItemTitleStyle = 18;
    public static final int LeanbackGuidedStepTheme_guidedActionPressedAnimation = 19;
    public static final int LeanbackGuidedStepTheme_guidedActionTitleMaxLines = 20;
    public static final int LeanbackGuidedStepTheme_guidedActionTitleMinLines = 21;
    public static final int LeanbackGuidedStepTheme_guidedActionUncheckedAnimation = 22;
    public static final int LeanbackGuidedStepTheme_guidedActionUnpressedAnimation = 23;
    public static final int LeanbackGuidedStepTheme_guidedActionVerticalPadding = 24;
    public static final int LeanbackGuidedStepTheme_guidedActionsContainerStyle = 25;
    public static final int LeanbackGuidedStepTheme_guidedActionsEntryAnimation = 26;
    public static final int LeanbackGuidedStepTheme_guidedActionsListStyle = 27;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorHideAnimation = 28;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorShowAnimation = 29;
    public static final int LeanbackGuidedStepTheme_guidedActionsSelectorStyle = 30;
    public static final int LeanbackGuidedStepTheme_guidedStepEntryAnimation = 31;
    public static final int LeanbackGuidedStepTheme_guidedStepExitAnimation = 32;
    public static final int LeanbackGuidedStepTheme_guidedStepReentryAnimation = 33;
    public static final int LeanbackGuidedStepTheme_guidedStepReturnAnimation = 34;
    public static final int LeanbackGuidedStepTheme_guidedStepTheme = 35;
    public static final int LeanbackGuidedStepTheme_guidedStepThemeFlag = 36;
    /**
     * LeanbackGuidedStepTheme has 37 entries, so its indices run from 0 to 36.
     */
    public static final int[] LeanbackGuidedStepTheme = {2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698};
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
     * LeanbackTheme has 47 entries, indices 0 to 46. The IDs skip values (index 12 holds
     * 2130968608, index 13 holds 2130968621), so each constant depends on this exact array and not
     * on ID arithmetic.
     */
    public static final int[] LeanbackTheme = {2130968593, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968621, 2130968623, 2130968624, 2130968625, 2130968627, 2130968628, 2130968629, 2130968630, 2130968637, 2130968700, 2130968701, 2130968707, 2130968712, 2130968745, 2130968746, 2130968747, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968796, 2130968797, 2130968798, 2130968800, 2130968812};
    public static final int MarqueeTextView_easeOutWidth = 0;
    public static final int MarqueeTextView_leftEdgeFadeWidth = 1;
    public static final int MarqueeTextView_pixelsPerSec = 2;
    public static final int MarqueeTextView_repeatLimit = 3;
    public static final int MarqueeTextView_rightEdgeFadeWidth = 4;
    public static final int MarqueeTextView_scrollPauseTime = 5;
    public static final int MarqueeTextView_scrollSpacing = 6;
    public static final int[] MarqueeTextView = {2130968632, 2130968727, 2130968751, 2130968776, 2130968785, 2130968806, 2130968807};
    /**
     * The same ordering rule applies. orientation (16842948) precedes descendantFocusability
     * (16842993), and both framework entries precede the app-specific ones starting at index 2.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
    public static final int[] RecyclerView = {16842948, 16842993, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968718, 2130968783, 2130968826, 2130968828};
    public static final int SceneView_sceneFile = 0;
    public static final int SceneView_sceneName = 1;
    public static final int[] SceneView = {2130968804, 2130968805};
    /**
     * SceneView_Layout is separate from SceneView. Index 0 here refers to 2130968717, while index
     * 0 of SceneView refers to 2130968804.
     */
    public static final int SceneView_Layout_layer = 0;
    public static final int[] SceneView_Layout = {2130968717};
    public static final int ShimmerTextView_shimmerColor = 0;
    public static final int ShimmerTextView_startAnimating = 1;
    public static final int[] ShimmerTextView = {2130968821, 2130968829};
    public static final int Theme_checkBoxPreferenceStyle = 0;
    public static final int Theme_dialogPreferenceStyle = 1;
    public static final int Theme_editTextPreferenceStyle = 2;
    public static final int Theme_preferenceFragmentStyle = 3;
    public static final int Theme_preferenceFrameLayoutStyle = 4;
    public static final int Theme_preferenceInformationStyle = 5;
    public static final int Theme_preferenceLayoutChild = 6;
    public static final int Theme_preferencePanelStyle = 7;
    public static final int Theme_preferenceScreenStyle = 8;
    public static final int Theme_preferenceStyle = 9;
    public static final int Theme_ringtonePreferenceStyle = 10;
    public static final int Theme_switchPreferenceStyle = 11;
    public static final int Theme_yesNoPreferenceStyle = 12;
    /**
     * Theme is only this group's name. Its array holds 13 IDs, indexed 0 to 12.
     */
    public static final int[] Theme = {2130968610, 2130968631, 2130968633, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968787, 2130968832, 2130968848};
    public static final int hint_view_hints = 0;
    public static final int hint_view_timeout = 1;
    public static final int[] hint_view = {2130968703, 2130968841};
    public static final int lbBaseCardView_activatedAnimationDuration = 0;
    public static final int lbBaseCardView_cardType = 1;
    public static final int lbBaseCardView_extraVisibility = 2;
    public static final int lbBaseCardView_infoVisibility = 3;
    public static final int lbBaseCardView_selectedAnimationDelay = 4;
    public static final int lbBaseCardView_selectedAnimationDuration = 5;
    public static final int[] lbBaseCardView = {2130968576, 2130968609, 2130968638, 2130968709, 2130968813, 2130968814};
    /**
     * lbBaseCardView_Layout restarts at 0 and holds one ID. Its constant is valid only against
     * this array, not against lbBaseCardView.
     */
    public static final int lbBaseCardView_Layout_layout_viewType = 0;
    public static final int[] lbBaseCardView_Layout = {2130968725};
    public static final int lbBaseGridView_android_gravity = 0;
    public static final int lbBaseGridView_focusOutEnd = 1;
    public static final int lbBaseGridView_focusOutFront = 2;
    public static final int lbBaseGridView_horizontalMargin = 3;
    public static final int lbBaseGridView_verticalMargin = 4;
    public static final int[] lbBaseGridView = {16842927, 2130968649, 2130968650, 2130968704, 2130968845};
    public static final int lbBorderedFrameLayout_borderStyle = 0;
    public static final int[] lbBorderedFrameLayout = {2130968594};
    /**
     * borderStyle holds ID 2130968594 at index 0 both here and in lbBorderedFrameLayout, so the
     * two constants have the same value. jvBorderStyle at index 1 exists only in this group, and
     * reading index 1 from an lbBorderedFrameLayout TypedArray would be out of range.
     */
    public static final int lbBorderedImageView_borderStyle = 0;
    public static final int lbBorderedImageView_jvBorderStyle = 1;
    public static final int[] lbBorderedImageView = {2130968594, 2130968714};
    public static final int lbDenseView_numRows = 0;
    public static final int lbDenseView_pageSize = 1;
    public static final int lbDenseView_pageWidth = 2;
    public static final int[] lbDenseView = {2130968741, 2130968748, 2130968749};
    public static final int lbHorizontalGridView_defaultItemHeight = 0;
    public static final int lbHorizontalGridView_itemMargin = 1;
    public static final int lbHorizontalGridView_numberOfRows = 2;
    public static final int lbHorizontalGridView_rowHeight = 3;
    public static final int lbHorizontalGridView_windowAlignmentOffset = 4;
    public static final int[] lbHorizontalGridView = {2130968622, 2130968710, 2130968743, 2130968795, 2130968846};
    public static final int lbImageCardView_infoAreaBackground = 0;
    public static final int[] lbImageCardView = {2130968708};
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
    public static final int[] lbPlaybackControlsActionIcons = {2130968616, 2130968644, 2130968702, 2130968750, 2130968759, 2130968775, 2130968777, 2130968784, 2130968822, 2130968823, 2130968824, 2130968837, 2130968838, 2130968839, 2130968840};
    public static final int lbResizingTextView_maintainLineSpacing = 0;
    public static final int lbResizingTextView_resizeTrigger = 1;
    public static final int lbResizingTextView_resizedPaddingAdjustmentBottom = 2;
    public static final int lbResizingTextView_resizedPaddingAdjustmentTop = 3;
    public static final int lbResizingTextView_resizedTextSize = 4;
    public static final int[] lbResizingTextView = {2130968737, 2130968778, 2130968779, 2130968780, 2130968781};
    public static final int lbSearchOrbView_searchOrbBrightColor = 0;
    public static final int lbSearchOrbView_searchOrbColor = 1;
    public static final int lbSearchOrbView_searchOrbIcon = 2;
    public static final int lbSearchOrbView_searchOrbIconColor = 3;
    public static final int[] lbSearchOrbView = {2130968808, 2130968809, 2130968810, 2130968811};
    /**
     * interpolator, duration and startDelay are ordered by ascending ID (16843073, 16843160,
     * 16843746), not alphabetically. lb_slideEdge follows them at index 3 because app IDs here are
     * all larger than the framework ones.
     */
    public static final int lbSlide_android_interpolator = 0;
    public static final int lbSlide_android_duration = 1;
    public static final int lbSlide_android_startDelay = 2;
    public static final int lbSlide_lb_slideEdge = 3;
    public static final int[] lbSlide = {16843073, 16843160, 16843746, 2130968726};
    public static final int lbVerticalGridView_columnWidth = 0;
    public static final int lbVerticalGridView_numberOfColumns = 1;
    public static final int lbVerticalGridView_rowMargin = 2;
    public static final int[] lbVerticalGridView = {2130968617, 2130968742, 2130968799};
}
