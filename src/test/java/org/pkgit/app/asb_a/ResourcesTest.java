/*
 * Checks that the splash layout inflates through the app's R class and holds an ImageView icon and
 * an adView.
 */
package org.pkgit.app.asb_a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void splashLayoutInflatesThroughAppR() {
        // A null parent inflates the layout as a standalone root.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.splash_layout, null);
        assertTrue(root.findViewById(R.id.icon) instanceof ImageView);
        assertNotNull(root.findViewById(R.id.adView));
    }
}
