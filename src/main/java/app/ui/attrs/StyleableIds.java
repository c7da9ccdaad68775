/*
 * Groups attribute ids into named arrays, each followed by constants that give every attribute's
 * position in that array, so any lookup by one of these indices must use the matching array.
 */
package app.ui.attrs;

/**
 * Attribute resource ids of each styleable set, with the index of every attribute within its set.
 */
public final class StyleableIds {

    /**
     * The AdsAttrs_ indices 0 to 2 follow this array's order, so reordering or inserting an id
     * means renumbering them.
     */
    public static final int[] AdsAttrs = new int[]{
            0x7f04002c, 0x7f04002d, 0x7f04002e
    };
    public static final int AdsAttrs_adSize = 0;

    public static final int AdsAttrs_adSizes = 1;

    public static final int AdsAttrs_adUnitId = 2;

    /**
     * Arc_ArcColor is slot 0 and Arc_ArcLevel is slot 1.
     */
    public static final int[] Arc = new int[]{
            0x7f040000, 0x7f040001
    };
    public static final int Arc_ArcColor = 0;

    public static final int Arc_ArcLevel = 1;

    /**
     * Fifteen ids, matched one-to-one by the dap_ indices 0 through 14, which follow the same
     * alphabetical order as the constant names.
     */
    public static final int[] ShimmerLJYFrameLayout = new int[]{
            0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f040151, 0x7f040152, 0x7f040153, 0x7f040154, 0x7f040155, 0x7f040156, 0x7f040157, 0x7f040158
    };
    public static final int ShimmerLJYFrameLayout_dap_angle = 0;

    public static final int ShimmerLJYFrameLayout_dap_auto_start = 1;

    public static final int ShimmerLJYFrameLayout_dap_base_alpha = 2;

    public static final int ShimmerLJYFrameLayout_dap_dropoff = 3;

    public static final int ShimmerLJYFrameLayout_dap_duration = 4;

    public static final int ShimmerLJYFrameLayout_dap_fixed_height = 5;

    public static final int ShimmerLJYFrameLayout_dap_fixed_width = 6;

    public static final int ShimmerLJYFrameLayout_dap_intensity = 7;

    public static final int ShimmerLJYFrameLayout_dap_relative_height = 8;

    public static final int ShimmerLJYFrameLayout_dap_relative_width = 9;

    public static final int ShimmerLJYFrameLayout_dap_repeat_count = 10;

    public static final int ShimmerLJYFrameLayout_dap_repeat_delay = 11;

    public static final int ShimmerLJYFrameLayout_dap_repeat_mode = 12;

    public static final int ShimmerLJYFrameLayout_dap_shape = 13;

    public static final int ShimmerLJYFrameLayout_dap_tilt = 14;

    /**
     * The ids here are not consecutive, but the Trigger_ indices still count array positions 0, 1
     * and 2, not id offsets.
     */
    public static final int[] Trigger = new int[]{
            0x7f040002, 0x7f040003, 0x7f040007
    };
    public static final int Trigger_AutoStart = 0;

    public static final int Trigger_Delay = 1;

    public static final int Trigger_Pid = 2;
}
