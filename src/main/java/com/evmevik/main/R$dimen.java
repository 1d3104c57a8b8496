/*
 * Gives 23 dimension names distinct int constants filling 2131230720 through 2131230742, listed
 * alphabetically rather than by value.
 */
package com.evmevik.main;

public final class R$dimen {
    public static final int actionbar_height = 2131230740;
    public static final int actionbar_item_height = 2131230741;
    public static final int actionbar_item_width = 2131230742;
    public static final int body_padding_large = 2131230732;
    public static final int body_padding_medium = 2131230731;
    public static final int speaker_image_padding = 2131230738;
    public static final int speaker_image_size = 2131230737;
    /**
     * The text_N_dp run is numbered in step with N: its value is 2131230720 plus N minus 12, so
     * text_16_dp is 2131230720 + 4 = 2131230724, and text_20_dp ends the run at 2131230728.
     */
    public static final int text_12_dp = 2131230720;
    public static final int text_13_dp = 2131230721;
    public static final int text_14_dp = 2131230722;
    public static final int text_15_dp = 2131230723;
    public static final int text_16_dp = 2131230724;
    public static final int text_17_dp = 2131230725;
    public static final int text_18_dp = 2131230726;
    public static final int text_19_dp = 2131230727;
    public static final int text_20_dp = 2131230728;
    /**
     * The text_size entries run small, medium, large, xlarge at 2131230733 to 2131230736, the
     * reverse of the alphabetical listing for the first three.
     */
    public static final int text_size_large = 2131230735;
    public static final int text_size_medium = 2131230734;
    public static final int text_size_small = 2131230733;
    public static final int text_size_xlarge = 2131230736;
    public static final int vendor_image_size = 2131230739;
    public static final int welcome_margin = 2131230729;
    public static final int welcome_padding = 2131230730;
}
