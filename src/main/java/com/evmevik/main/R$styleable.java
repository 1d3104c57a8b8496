/*
 * Pairs each int array, whose elements equal R$attr constants, with index constants that give an
 * attribute's position inside that array.
 */
package com.evmevik.main;

public final class R$styleable {
    public static final int[] ActionBar = {2130771982};
    public static final int ActionBar_title = 0;
    /**
     * ArcLayout holds fromDegrees, toDegrees and childSize from R$attr, so ArcLayout_childSize = 2
     * selects 2130771980, the childSize value.
     */
    public static final int[] ArcLayout = {2130771978, 2130771979, 2130771980};
    public static final int ArcLayout_childSize = 2;
    public static final int ArcLayout_fromDegrees = 0;
    public static final int ArcLayout_toDegrees = 1;
    public static final int[] RayLayout = {2130771981};
    public static final int RayLayout_leftHolderWidth = 0;
    /**
     * SlideMenu lists R$attr values 2130771970 to 2130771977 in ascending order, and each
     * SlideMenu_ index matches: SlideMenu_interpolator = 7 reaches 2130771977.
     */
    public static final int[] SlideMenu = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] SlideMenu_Layout = {2130771969};
    public static final int SlideMenu_Layout_layout_role = 0;
    public static final int SlideMenu_edgeSlide = 4;
    public static final int SlideMenu_edgeSlideWidth = 5;
    public static final int SlideMenu_interpolator = 7;
    public static final int SlideMenu_primaryShadowDrawable = 2;
    public static final int SlideMenu_primaryShadowWidth = 0;
    public static final int SlideMenu_secondaryShadowWidth = 1;
    public static final int SlideMenu_sencondaryShadowDrawable = 3;
    public static final int SlideMenu_slideDirection = 6;
}
