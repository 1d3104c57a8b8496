/*
 * Maps 21 animation names to fixed int identifiers through public static final fields. Because
 * each value is a compile-time constant, javac copies it into every class that uses it, so
 * changing a number here has no effect on those classes until they are recompiled too.
 */
package com.evmevik.main;

public final class R$anim {
    /**
     * Values rise by one in declaration order, which is sorted by character code: anim_enter is
     * 2130968576 and the twenty-first, last entry is 2130968596.
     */
    public static final int anim_enter = 2130968576;
    public static final int anim_exit = 2130968577;
    public static final int anim_refresh_loading = 2130968578;
    public static final int animation_progress = 2130968579;
    public static final int back_enter = 2130968580;
    public static final int back_exit = 2130968581;
    public static final int cycle_5 = 2130968582;
    public static final int driver_msg_anim_in = 2130968583;
    public static final int near_driver_hint_anim = 2130968584;
    public static final int near_driver_show_anim = 2130968585;
    public static final int page_in = 2130968586;
    public static final int page_out = 2130968587;
    public static final int push_bottom_in = 2130968588;
    public static final int push_bottom_out = 2130968589;
    public static final int shake_up = 2130968590;
    public static final int umeng_socialize_fade_in = 2130968591;
    public static final int umeng_socialize_fade_out = 2130968592;
    public static final int umeng_socialize_shareboard_animation_in = 2130968593;
    public static final int umeng_socialize_shareboard_animation_out = 2130968594;
    public static final int umeng_socialize_slide_in_from_bottom = 2130968595;
    public static final int umeng_socialize_slide_out_from_bottom = 2130968596;
}
