package com.media.zatashima.studio.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePickerTest {

    private static ComponentName addSendActivity(PackageManager pm, String pkg, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        // The class name is derived from the package, so each call adds one distinct component.
        info.name = pkg + ".SendActivity";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.exported = true;
        shadowOf(pm).addOrUpdateActivity(info);
        ComponentName name = new ComponentName(pkg, info.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(name, filter);
        return name;
    }

    private static GridView findGrid(View view) {
        // Depth-first in child order: returns the first GridView it meets, or null if the tree has
        // none.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    @Test
    public void listsSendActivitiesSortedAndReportsThePickedOne() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Zeta is registered before Alpha, so the sort, and not insertion order, has to put Alpha
        // first.
        addSendActivity(pm, "com.example.zeta", "Zeta");
        ComponentName alpha = addSendActivity(pm, "com.example.alpha", "Alpha");
        // as GifShareFragment builds its share intent
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
        share.setType("image/gif");

        List<IntentPickerSheetView.ActivityInfo> picked = new ArrayList<>();
        IntentPickerSheetView sheet = new IntentPickerSheetView(RuntimeEnvironment.getApplication(), share, "Share", picked::add);
        sheet.setSortMethod((a, b) -> a.label.compareTo(b.label));

        GridView grid = findGrid(sheet);
        // the two above and the app's own StudioActivity, which takes shared GIFs
        assertEquals(3, grid.getAdapter().getCount());
        // Position 0 after sorting by label; the view argument can be null because only the item
        // listener reacts.
        grid.performItemClick(null, 0, 0);

        assertEquals(1, picked.size());
        assertEquals("Alpha", picked.get(0).label);
        Intent concrete = picked.get(0).getConcreteIntent(share);
        assertEquals(alpha, concrete.getComponent());
        assertEquals(Intent.ACTION_SEND, concrete.getAction());
        assertEquals("image/gif", concrete.getType());
    }
}
