/*
 * Names 78 colors with distinct int constants that together fill 2131165184 through 2131165261
 * with no gap, while the fields are listed alphabetically rather than by value. As compile-time
 * constants they are inlined into callers, so a renumbered value only reaches other classes after
 * they are recompiled. A new color needs a number different from all 78 used here.
 */
package com.evmevik.main;

public final class R$color {
    public static final int accent_1 = 2131165228;
    /**
     * The actionbar background values form a run: actionbar_background_start 2131165243,
     * actionbar_background_end 2131165244, then the pressed pair at 2131165246 and 2131165247,
     * with actionbar_title taking 2131165245 between them.
     */
    public static final int actionbar_background_end = 2131165244;
    public static final int actionbar_background_item_pressed_end = 2131165247;
    public static final int actionbar_background_item_pressed_start = 2131165246;
    public static final int actionbar_background_start = 2131165243;
    public static final int actionbar_separator = 2131165242;
    public static final int actionbar_title = 2131165245;
    public static final int address_lgray = 2131165204;
    public static final int all_track_color = 2131165232;
    public static final int background = 2131165199;
    public static final int background_1 = 2131165230;
    /**
     * The lowest eight values go to white 2131165184, then black, zblack, lblack, red, gray, dgray
     * and lgray in that order, ending at 2131165191, though the alphabetical listing scatters them
     * through the class.
     */
    public static final int black = 2131165185;
    public static final int block_column_1 = 2131165233;
    public static final int block_column_2 = 2131165234;
    public static final int block_column_3 = 2131165235;
    public static final int blue = 2131165195;
    public static final int body_text_1 = 2131165223;
    public static final int body_text_1_inverse = 2131165226;
    public static final int body_text_2 = 2131165224;
    public static final int body_text_2_inverse = 2131165227;
    public static final int body_text_disabled = 2131165225;
    public static final int btn_background = 2131165200;
    public static final int btn_enable = 2131165194;
    /**
     * Each pressed/unpress pair sits on adjacent numbers with the unpress one lower, e.g.
     * coupon_bg_unpress 2131165216 and coupon_bg_pressed 2131165217; the drive, maintain, repain,
     * profile and gift pairs come before it in that value order, from 2131165206 to 2131165215.
     */
    public static final int coupon_bg_pressed = 2131165217;
    public static final int coupon_bg_unpress = 2131165216;
    public static final int coupon_item_gray = 2131165240;
    public static final int dgray = 2131165190;
    public static final int dgreen = 2131165237;
    public static final int diving = 2131165192;
    public static final int dorange = 2131165198;
    public static final int drive_bg_pressed = 2131165207;
    public static final int drive_bg_unpress = 2131165206;
    public static final int gift_bg_pressed = 2131165215;
    public static final int gift_bg_unpress = 2131165214;
    public static final int gold = 2131165203;
    public static final int gray = 2131165189;
    public static final int hyperlink = 2131165229;
    public static final int know_text_blue = 2131165222;
    public static final int lblack = 2131165187;
    public static final int lgray = 2131165191;
    public static final int main_bg_gray = 2131165239;
    public static final int maintain_bg_pressed = 2131165209;
    public static final int maintain_bg_unpress = 2131165208;
    public static final int menu_gray = 2131165241;
    public static final int menu_yellow = 2131165221;
    public static final int notice_gray = 2131165238;
    public static final int orange = 2131165197;
    public static final int profile_bg_pressed = 2131165213;
    public static final int profile_bg_unpress = 2131165212;
    public static final int red = 2131165188;
    public static final int refush_head_gray = 2131165236;
    public static final int register_gray = 2131165220;
    public static final int repain_bg_pressed = 2131165211;
    public static final int repain_bg_unpress = 2131165210;
    public static final int sky = 2131165196;
    public static final int tb_munion_item_force = 2131165248;
    public static final int textcolor = 2131165201;
    public static final int textcolorforitem = 2131165205;
    public static final int tobackground = 2131165193;
    public static final int translucence = 2131165218;
    public static final int translucence_gay = 2131165219;
    public static final int transparent = 2131165202;
    /**
     * The thirteen umeng_socialize_ colors hold the top of the range, 2131165249 through
     * 2131165261, contiguous but not in listed order; tb_munion_item_force takes 2131165248 just
     * below them.
     */
    public static final int umeng_socialize_color_group = 2131165250;
    public static final int umeng_socialize_comments_bg = 2131165249;
    public static final int umeng_socialize_divider = 2131165253;
    public static final int umeng_socialize_edit_bg = 2131165260;
    public static final int umeng_socialize_grid_divider_line = 2131165261;
    public static final int umeng_socialize_list_item_bgcolor = 2131165252;
    public static final int umeng_socialize_list_item_textcolor = 2131165251;
    public static final int umeng_socialize_text_friends_list = 2131165256;
    public static final int umeng_socialize_text_share_content = 2131165257;
    public static final int umeng_socialize_text_time = 2131165254;
    public static final int umeng_socialize_text_title = 2131165255;
    public static final int umeng_socialize_text_ucenter = 2131165259;
    public static final int umeng_socialize_ucenter_bg = 2131165258;
    public static final int whats_on_separator = 2131165231;
    /**
     * Declared last but one, yet it holds the smallest value of the class, 2131165184.
     */
    public static final int white = 2131165184;
    public static final int zblack = 2131165186;
}
