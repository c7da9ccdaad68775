/*
 * A single constant equal to the app's R.layout id of the same name, ready for inflation.
 */
package app.ui.attrs;

import org.pkgit.app.asb_a.R;

/**
 * The app's R.layout ids under the names the ad views use.
 */
public final class LayoutIds {
    public static final int duapps_trigger_layout = R.layout.duapps_trigger_layout;
}
