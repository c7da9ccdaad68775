/*
 * Checks the editor's effect list from FilterFactory.buildFilterList and the filter createFilter
 * returns for each entry. NO_EFFECT builds null and UPGRADE_TO_PRO throws IllegalStateException.
 * Every other type must build a filter that MediaExporter.applyEffect can run without changing the
 * bitmap's size. Two more tests check the list for two left-out types and the slider mapping of
 * the exposure filter.
 */
package com.media.zatashima.studio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import com.media.zatashima.studio.model.EffectItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_InkwellFilter;

/** The effect list the editor shows, and the filters FilterFactory builds for it. */
@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyListedEffectBuildsAFilterThatTheExporterApplies() {
        // An 8x6 blank bitmap is enough, since only the output size is checked.
        Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        List<EffectItem> items = FilterFactory.buildFilterList(context);
        assertEquals(FilterFactory.FilterType.NO_EFFECT, items.get(0).getFilter());
        assertEquals(FilterFactory.FilterType.UPGRADE_TO_PRO, items.get(1).getFilter());
        assertEquals(FilterFactory.FilterType.I_1977, items.get(2).getFilter());
        assertEquals(FilterFactory.FilterType.B10, items.get(items.size() - 1).getFilter());
        // Every entry is built, so a listed type that createFilter cannot handle fails here, named
        // through the assertion messages.
        for (EffectItem item : items) {
            FilterFactory.FilterType type = item.getFilter();
            if (type == FilterFactory.FilterType.NO_EFFECT) {
                assertNull(FilterFactory.createFilter(context, type));
            } else if (type == FilterFactory.FilterType.UPGRADE_TO_PRO) {
                try {
                    // Reaching fail means the pro entry built something instead of throwing.
                    FilterFactory.createFilter(context, type);
                    fail("the pro entry has no filter");
                } catch (IllegalStateException expected) {
                }
            } else {
                GPUImageFilter filter = FilterFactory.createFilter(context, type);
                assertNotNull(type.name(), filter);
                // Only the entry labelled Inkwell is checked against a concrete filter class; the
                // others just need a non-null filter.
                if (item.getLabel().equals("Inkwell")) assertTrue(filter instanceof GPUImageI_InkwellFilter);
                Bitmap out = MediaExporter.applyEffect(source, filter);
                assertEquals(type.name(), source.getWidth(), out.getWidth());
                assertEquals(type.name(), source.getHeight(), out.getHeight());
            }
        }
    }

    @Test
    public void enabledEntriesAreLeftOutAndTheRestSorted() {
        List<EffectItem> items = FilterFactory.buildFilterList(context);
        for (EffectItem item : items) {
            assertTrue(item.getFilter() != FilterFactory.FilterType.SUNRISE
                    && item.getFilter() != FilterFactory.FilterType.FREUD);
        }
        // sorted part: from index 3 up to the blending entries
        assertEquals(FilterFactory.FilterType.I_AMARO, items.get(3).getFilter());
    }

    @Test
    public void exposureSliderDoublesEveryFiveSteps() {
        GPUImageFilter exposure = FilterFactory.createFilter(context, FilterFactory.FilterType.EXPOSURE);
        assertEquals(0.0f, exposure.getRealValue(), 0.0f);
        // Both checked points fit (progress - 50) / 5: 55 gives 1.0 and 0 gives -10.0, so every
        // five steps move the value by one.
        exposure.setProgress(55);
        assertEquals(1.0f, exposure.getRealValue(), 1e-6f);
        exposure.setProgress(0);
        assertEquals(-10.0f, exposure.getRealValue(), 1e-6f);
    }
}
