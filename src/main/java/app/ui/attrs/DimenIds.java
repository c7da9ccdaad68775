/*
 * Each constant equals its R.dimen id, so resolving it with Resources.getDimensionPixelSize gives
 * the app's value for the current configuration.
 */
package app.ui.attrs;

import org.pkgit.app.asb_a.R;

/**
 * The app's R.dimen ids under the names the ad views use.
 */
public final class DimenIds {
    public static final int trigger_ad_card_radius = R.dimen.trigger_ad_card_radius;
    public static final int trigger_ad_card_transx = R.dimen.trigger_ad_card_transx;
    public static final int trigger_ad_card_transy = R.dimen.trigger_ad_card_transy;
    public static final int trigger_ad_content_margin = R.dimen.trigger_ad_content_margin;
    /**
     * Field names repeat the resource names as they are, translationyy included; a renamed
     * resource breaks the reference on the right at compile time, while the field name on the left
     * can stay.
     */
    public static final int trigger_box_bottom_translationx = R.dimen.trigger_box_bottom_translationx;
    public static final int trigger_box_bottom_translationyy = R.dimen.trigger_box_bottom_translationyy;
    public static final int trigger_box_halo1_translationx = R.dimen.trigger_box_halo1_translationx;
    public static final int trigger_box_halo5_translationx = R.dimen.trigger_box_halo5_translationx;
    public static final int trigger_box_halo6_translationx = R.dimen.trigger_box_halo6_translationx;
    public static final int trigger_box_top_translationx = R.dimen.trigger_box_top_translationx;
    public static final int trigger_box_top_translationy = R.dimen.trigger_box_top_translationy;
}
