/*
 * Assigns fifteen distinct ints, 2130771968 through 2130771982 with no gap, to attribute names;
 * the listing is alphabetical but the values are not.
 */
package com.evmevik.main;

public final class R$attr {
    /**
     * The int arrays in R$styleable hold these same numbers, so childSize here must equal
     * ArcLayout[2] there, and a change must be mirrored in both classes.
     */
    public static final int childSize = 2130771980;
    public static final int edgeSlide = 2130771974;
    public static final int edgeSlideWidth = 2130771975;
    public static final int fromDegrees = 2130771978;
    public static final int interpolator = 2130771977;
    public static final int layout_role = 2130771969;
    public static final int leftHolderWidth = 2130771981;
    public static final int primaryShadowDrawable = 2130771972;
    public static final int primaryShadowWidth = 2130771970;
    public static final int secondaryShadowWidth = 2130771971;
    public static final int sencondaryShadowDrawable = 2130771973;
    public static final int slideDirection = 2130771976;
    /**
     * slideMenuStyle, the lowest value, appears in none of the R$styleable arrays.
     */
    public static final int slideMenuStyle = 2130771968;
    public static final int title = 2130771982;
    public static final int toDegrees = 2130771979;
}
