package com.amazon.tv.jarvisuilibrary;

/**
 * These values identify views and tags. Each is distinct among the fields here, but several views
 * in one hierarchy may carry the same ID, and findViewById returns only the first match.
 */
public final class R$id {

    /**
     * Values are inlined into callers at compile time, so renumbering only reaches code that is
     * rebuilt.
     */
    public static final int action0                     =2131361820;
    public static final int action_container            =2131361822;
    public static final int action_divider              =2131361825;
    public static final int action_image                =2131361828;
    public static final int action_text                 =2131361831;
    public static final int actions                     =2131361833;
    public static final int async                       =2131361873;
    public static final int badge_bottom_left_inflated  =2131361881;
    public static final int badge_bottom_left_second_inflated=2131361882;
    public static final int badge_bottom_left_text_view =2131361883;
    public static final int badge_bottom_right_inflated =2131361884;
    public static final int badge_stub_bottom_left      =2131361886;
    public static final int badge_stub_bottom_left_second=2131361887;
    public static final int badge_stub_bottom_right     =2131361888;
    public static final int badge_stub_top_left         =2131361889;
    public static final int badge_stub_top_right        =2131361890;
    public static final int badge_top_left_inflated     =2131361891;
    public static final int badge_top_left_second_text_view=2131361892;
    public static final int badge_top_left_text_view    =2131361893;
    public static final int badge_top_right_inflated    =2131361894;
    public static final int blocking                    =2131361902;
    public static final int border_click_animator       =2131361903;
    public static final int border_cyclical_animator    =2131361904;
    public static final int border_cyclical_animator_set=2131361905;
    public static final int border_cyclical_animator_startup=2131361906;
    public static final int bottom                      =2131361907;
    public static final int caltrain                    =2131361934;
    public static final int cancel_action               =2131361935;
    public static final int chronometer                 =2131361972;
    public static final int circle                      =2131361973;
    public static final int contextMenuItem             =2131361992;
    public static final int end                         =2131362072;
    public static final int end_padder                  =2131362073;
    public static final int far_field                   =2131362092;
    public static final int forever                     =2131362104;
    public static final int gradient_stub               =2131362119;
    public static final int gradient_stub_inflated      =2131362120;
    public static final int icon                        =2131362143;
    public static final int icon_group                  =2131362144;
    public static final int info                        =2131362152;
    public static final int italic                      =2131362157;
    public static final int item_touch_helper_previous_elevation=2131362158;
    public static final int left                        =2131362197;
    public static final int line1                       =2131362203;
    public static final int line3                       =2131362204;
    public static final int loading_dots_view           =2131362208;
    public static final int main_image                  =2131362232;
    public static final int media_actions               =2131362235;
    public static final int menu_item_list              =2131362236;
    public static final int menu_title                  =2131362237;
    public static final int none                        =2131362296;
    public static final int normal                      =2131362297;
    public static final int notification_background     =2131362298;
    public static final int notification_main_column    =2131362299;
    public static final int notification_main_column_container=2131362300;
    public static final int progress_bar_inflated       =2131362417;
    public static final int progress_bar_stub           =2131362418;
    public static final int rectangle                   =2131362449;
    public static final int right                       =2131362460;
    public static final int right_icon                  =2131362463;
    public static final int right_side                  =2131362464;
    public static final int scrim_image_view            =2131362489;
    public static final int start                       =2131362516;
    public static final int status_bar_latest_event_content=2131362518;
    public static final int tag_transition_group        =2131362542;
    public static final int text                        =2131362544;
    public static final int text2                       =2131362545;
    public static final int time                        =2131362547;
    public static final int title                       =2131362548;
    public static final int top                         =2131362558;
}
