/*
 * Names 40 styles with int constants whose distinct values fill 2131427328 through 2131427367 with
 * no gap. Fields are sorted by character code, so every capitalized name comes before every
 * lowercase one, but the values follow a different order.
 */
package com.evmevik.main;

public final class R$style {
    /**
     * The ActionBar family is numbered ActionBar, ActionBarItem, ActionBarHomeItem,
     * ActionBarHomeLogo, ActionBarProgressBar at 2131427361 to 2131427365, so alphabetical
     * neighbours here are not numeric neighbours.
     */
    public static final int ActionBar = 2131427361;
    public static final int ActionBarHomeItem = 2131427363;
    public static final int ActionBarHomeLogo = 2131427364;
    public static final int ActionBarItem = 2131427362;
    public static final int ActionBarProgressBar = 2131427365;
    public static final int AnimationActivity = 2131427343;
    public static final int AnimationPush = 2131427345;
    /**
     * AppBaseTheme holds the lowest value, 2131427328, and AppTheme the next.
     */
    public static final int AppBaseTheme = 2131427328;
    public static final int AppTheme = 2131427329;
    public static final int DashboardButton = 2131427360;
    public static final int Theme = 2131427341;
    public static final int ThemeActivity = 2131427342;
    /**
     * Theme_Transparent follows ThemeActivity because 'A' (0x41) sorts before '_' (0x5F).
     */
    public static final int Theme_Transparent = 2131427344;
    public static final int Theme_UMDialog = 2131427366;
    public static final int bottom_linview = 2131427338;
    public static final int bottom_linview_nomargin = 2131427339;
    public static final int checkbox = 2131427349;
    public static final int checkbox_text_comment = 2131427350;
    public static final int diving_horizontal = 2131427351;
    public static final int diving_vertical = 2131427352;
    public static final int header_button = 2131427340;
    public static final int header_layout = 2131427330;
    public static final int header_layout_main = 2131427331;
    public static final int header_textview = 2131427337;
    public static final int maintain_arrow = 2131427357;
    public static final int maintain_input = 2131427356;
    public static final int maintain_label = 2131427353;
    public static final int maintain_label_five = 2131427354;
    public static final int maintain_label_plane = 2131427355;
    public static final int maintain_split = 2131427358;
    public static final int myDialog = 2131427359;
    public static final int myRatingBar = 2131427346;
    public static final int my_edit_blue = 2131427335;
    public static final int my_edit_white = 2131427336;
    /**
     * my_progressBar has the highest value, 2131427367, though it is declared in the middle of the
     * lowercase group.
     */
    public static final int my_progressBar = 2131427367;
    public static final int table_edittext = 2131427348;
    public static final int table_textview = 2131427347;
    public static final int text_header = 2131427333;
    public static final int text_shadow = 2131427332;
    public static final int text_shadow_white = 2131427334;
}
