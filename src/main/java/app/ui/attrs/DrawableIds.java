/*
 * Constants equal to R.drawable ids; pass them where a drawable resource id is expected.
 */
package app.ui.attrs;

import org.pkgit.app.asb_a.R;

/**
 * The app's R.drawable ids under the names the ad views use.
 */
public final class DrawableIds {
    /**
     * box_bottom, box_top and halo1 to halo3 are also ViewIds names, but these are drawable ids
     * with different values, so the two classes must not be mixed up.
     */
    public static final int box_bottom = R.drawable.box_bottom;
    public static final int box_top = R.drawable.box_top;
    public static final int halo1 = R.drawable.halo1;
    public static final int halo2 = R.drawable.halo2;
    public static final int halo3 = R.drawable.halo3;
    public static final int star_full = R.drawable.star_full;
    public static final int star_half = R.drawable.star_half;
    public static final int trigger_ad_icon_bg = R.drawable.trigger_ad_icon_bg;
    public static final int trigger_ad_image_bg = R.drawable.trigger_ad_image_bg;
    public static final int trigger_icon = R.drawable.trigger_icon;
}
