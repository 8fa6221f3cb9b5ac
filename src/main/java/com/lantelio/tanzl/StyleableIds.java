/*
 * Pairs each custom-view attribute array with index constants. Each array lists attribute resource
 * ids in order, and each index constant names one position in that array.
 */
package com.lantelio.tanzl;

/**
 * styleable 属性数组及其下标
 */
public final class StyleableIds {
    public static final int Circle_circleBackground = 0;
    public static final int Circle_firstChildPosition = 1;
    public static final int Circle_rotateToCenter = 2;
    public static final int Circle_isRotating = 3;
    /**
     * Order must match the indices above: Circle_isRotating = 3 selects the fourth entry.
     */
    public static final int[] Circle = {
            2130771968, 2130771969, 2130771970,
            2130771971};
    public static final int CircleImageView_name = 0;
    public static final int CircleImageView_border_width = 1;
    public static final int CircleImageView_border_color = 2;

    /**
     * Indexed by the three CircleImageView_ constants above, 0 through 2.
     */
    public static final int[] CircleImageView = {2130771972,
            2130771973, 2130771974};
}
