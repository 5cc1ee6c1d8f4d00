package com.amazon.tv.uilibrary;

public final class R {
/**
 * Attribute tables for the library's custom views. Each array lists attribute resource ids in
 * ascending order, and each Name_attr constant is a position in the array Name, used as the index
 * into the TypedArray obtained with that array.
 */
public static final class styleable {
  public static final int[] AutoViewAnimator;
  
  public static final int AutoViewAnimator_child_layout_id = 0;
  
  public static final int AutoViewAnimator_child_text_ids = 1;
  
  public static final int AutoViewAnimator_child_text_language_tags = 2;
  
  public static final int AutoViewAnimator_child_text_values_array = 3;
  
  public static final int AutoViewAnimator_switch_views_period = 4;
  
  /**
   * Forty entries; the constants below run 0 to 39 in name order and must stay in step with the
   * array filled in the static block.
   */
  public static final int[] CarouselView;
  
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
   * Single attribute, so ClickAnimation_click_background is always 0.
   */
  public static final int[] ClickAnimation;
  
  public static final int ClickAnimation_click_background = 0;
  
  public static final int[] EllipsizedTextView;
  
  public static final int EllipsizedTextView_guillemetDrawable = 0;
  
  public static final int EllipsizedTextView_readDialogHeight = 1;
  
  public static final int EllipsizedTextView_readDialogWidth = 2;
  
  public static final int[] FontableButton;
  
  public static final int FontableButton_fontFace = 0;
  
  public static final int FontableButton_localeBasedOnPFM = 1;
  
  public static final int FontableButton_shadow_mode = 2;
  
  public static final int[] FontableTextView;
  
  /**
   * Index 0 is a framework attribute; its id sorts below the library's own ids, so it comes first.
   */
  public static final int FontableTextView_android_shadowColor = 0;
  
  public static final int FontableTextView_delimitedText = 1;
  
  /**
   * The same fontFace id sits at different positions in different arrays: 2 here, 0 in
   * FontableButton and FontableToggleButton, 1 in GradientText and 2 in IconTextView. Always use
   * the constant of the matching array.
   */
  public static final int FontableTextView_fontFace = 2;
  
  public static final int FontableTextView_localeBasedOnPFM = 3;
  
  public static final int FontableTextView_textShadow = 4;
  
  public static final int[] FontableToggleButton;
  
  public static final int FontableToggleButton_fontFace = 0;
  
  public static final int[] GradientText;
  
  public static final int GradientText_bottomColor = 0;
  
  public static final int GradientText_fontFace = 1;
  
  public static final int GradientText_gradientType = 2;
  
  public static final int GradientText_xLineOffset = 3;
  
  public static final int[] IconTextView;
  
  /**
   * Indexes follow id order, not name order: textSize has the lower id, so it is 0 and text is 1.
   */
  public static final int IconTextView_android_text = 1;
  
  public static final int IconTextView_android_textSize = 0;
  
  public static final int IconTextView_fontFace = 2;
  
  public static final int IconTextView_textPaddingTop = 3;
  
  public static final int[] MarqueeTextView;
  
  public static final int MarqueeTextView_easeOutWidth = 0;
  
  public static final int MarqueeTextView_leftEdgeFadeWidth = 1;
  
  public static final int MarqueeTextView_pixelsPerSec = 2;
  
  public static final int MarqueeTextView_repeatLimit = 3;
  
  public static final int MarqueeTextView_rightEdgeFadeWidth = 4;
  
  public static final int MarqueeTextView_scrollPauseTime = 5;
  
  public static final int MarqueeTextView_scrollSpacing = 6;
  
  public static final int[] ShimmerTextView;
  
  public static final int ShimmerTextView_shimmerColor = 0;
  
  public static final int ShimmerTextView_startAnimating = 1;
  
  public static final int[] Theme;
  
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
  
  static {
    // Arrays are filled here rather than at declaration. Reordering any ids without renumbering
    // the index constants above makes lookups read the wrong attribute.
    CarouselView = new int[] { 
        2130968596, 2130968618, 2130968619, 2130968634, 2130968635, 2130968636, 2130968645, 2130968646, 2130968647, 2130968648, 
        2130968705, 2130968706, 2130968713, 2130968715, 2130968728, 2130968729, 2130968730, 2130968733, 2130968734, 2130968735, 
        2130968736, 2130968738, 2130968739, 2130968740, 2130968744, 2130968782, 2130968786, 2130968801, 2130968802, 2130968803, 
        2130968815, 2130968816, 2130968817, 2130968818, 2130968825, 2130968831, 2130968834, 2130968842, 2130968843, 2130968844 };
    EllipsizedTextView = new int[] { 2130968699, 2130968773, 2130968774 };
    GradientText = new int[] { 2130968595, 2130968652, 2130968661, 2130968847 };
    ShimmerTextView = new int[] { 2130968821, 2130968829 };
    AutoViewAnimator = new int[] { 2130968611, 2130968612, 2130968613, 2130968614, 2130968833 };
    ClickAnimation = new int[] { 2130968615 };
    FontableTextView = new int[] { 16843105, 2130968626, 2130968652, 2130968731, 2130968836 };
    FontableButton = new int[] { 2130968652, 2130968731, 2130968819 };
    FontableToggleButton = new int[] { 2130968652 };
    IconTextView = new int[] { 16842901, 16843087, 2130968652, 2130968835 };
    MarqueeTextView = new int[] { 2130968632, 2130968727, 2130968751, 2130968776, 2130968785, 2130968806, 2130968807 };
    // Thirteen ids for the Theme indexes 0 to 12.
    Theme = new int[] { 
        2130968610, 2130968631, 2130968633, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 
        2130968787, 2130968832, 2130968848 };
  }
}
}
