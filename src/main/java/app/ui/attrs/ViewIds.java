/*
 * Constants equal to R.id values for view lookups in the ad layout; each must name an id the app
 * declares, or this class does not compile.
 */
package app.ui.attrs;

import org.pkgit.app.asb_a.R;

/**
 * The app's R.id ids under the names the ad views use.
 */
public final class ViewIds {
    /**
     * ad_star1 to ad_star5 and star1 to star9 are two separate runs of ids; code walking one run
     * must not step into the other, as their values are unrelated.
     */
    public static final int ad_star1 = R.id.ad_star1;
    public static final int ad_star2 = R.id.ad_star2;
    public static final int ad_star3 = R.id.ad_star3;
    public static final int ad_star4 = R.id.ad_star4;
    public static final int ad_star5 = R.id.ad_star5;
    public static final int blur_bg = R.id.blur_bg;
    /**
     * box_bottom and box_top here are view ids; DrawableIds has drawable ids under the same names
     * with different values.
     */
    public static final int box_bottom = R.id.box_bottom;
    public static final int box_inside = R.id.box_inside;
    public static final int box_inside_empty = R.id.box_inside_empty;
    public static final int box_top = R.id.box_top;
    public static final int button = R.id.button;
    public static final int close = R.id.close;
    public static final int container = R.id.container;
    public static final int desc = R.id.desc;
    public static final int fail_text = R.id.fail_text;
    /**
     * halo1 to halo7 are seven view ids, while DrawableIds holds drawables only for halo1 to
     * halo3.
     */
    public static final int halo1 = R.id.halo1;
    public static final int halo2 = R.id.halo2;
    public static final int halo3 = R.id.halo3;
    public static final int halo4 = R.id.halo4;
    public static final int halo5 = R.id.halo5;
    public static final int halo6 = R.id.halo6;
    public static final int halo7 = R.id.halo7;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int media_layout = R.id.media_layout;
    public static final int media_view = R.id.media_view;
    public static final int retry = R.id.retry;
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int star6 = R.id.star6;
    public static final int star7 = R.id.star7;
    public static final int star8 = R.id.star8;
    public static final int star9 = R.id.star9;
    public static final int star_layout = R.id.star_layout;
    public static final int sunshine = R.id.sunshine;
    public static final int title = R.id.title;
    public static final int trigger_ad_card = R.id.trigger_ad_card;
}
