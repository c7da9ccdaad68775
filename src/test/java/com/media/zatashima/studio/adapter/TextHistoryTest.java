/*
 * Drives the add-text panel through a full cycle against the RushCore store: style a text, save
 * it, restart the store, load it from history, then delete it. openPanel builds an
 * AddTextPagerAdapter whose callback writes the chosen TextInfo into shown, so shown[0] always
 * holds the panel's latest result. startStore re-initializes RushCore as a fresh app start would.
 * waitFor bridges the store's background work to the paused main looper.
 */
package com.media.zatashima.studio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.viewpager.widget.ViewPager;
import android.widget.ListView;

import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.model.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

/**
 * The add-text panel's history page: a saved text style is listed again after the store starts
 * anew, a tap loads it back into the panel, and its delete button removes it from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class TextHistoryTest {
    /**
     * A one-slot array so the adapter's lambda can assign to it; it holds the latest TextInfo the
     * panel reported.
     */
    private final TextInfo[] shown = new TextInfo[1];

    // as StudioApplication.onCreate starts the store
    private static void startStore(Activity activity) {
        List classes = new ArrayList();
        classes.add(TextInfo.class);
        RushCore.initialize(new AndroidInitializeConfig(activity.getApplicationContext(), classes));
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each round
     * so results posted from background work get delivered; the final assert fails the test on
     * timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private AddTextPagerAdapter openPanel(Activity activity, ViewPager pager) {
        AddTextPagerAdapter panel = new AddTextPagerAdapter(activity, info -> shown[0] = info, new EditText(activity));
        // in the window as the editor shows it, its four pages kept
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(panel);
        // Attaching the pager to the window lets findViewById reach views on its pages, and idling
        // runs the pending layout that creates them.
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void savedStyleIsListedAgainAndCanBeDeleted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        startStore(activity);
        ViewPager pager = new ViewPager(activity);
        AddTextPagerAdapter panel = openPanel(activity, pager);
        panel.textInput.setText("Saved style");
        // Jumps to the fourth page without animation, where text_bold lives; tapping it makes the
        // panel report the styled TextInfo through the callback.
        pager.setCurrentItem(3, false);
        Touch.tap(pager.findViewById(R.id.text_bold));
        TextInfo made = shown[0];
        assertEquals(TextInfo.TYPE_BOLD, made.getFontStyle());
        // stored as the editor's TextInfoSaveTask stores it on "Done"
        CountDownLatch saved = new CountDownLatch(1);
        // save runs asynchronously and calls the callback when done; the latch waits up to 5
        // seconds for it.
        made.save(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));

        // A second store start plus a new pager and panel means the history list is filled from
        // the store, not from the first panel's memory.
        startStore(activity);
        ViewPager pager2 = new ViewPager(activity);
        AddTextPagerAdapter panel2 = openPanel(activity, pager2);
        ListView history = pager2.findViewById(R.id.list_recent);
        waitFor(() -> history.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, history.getVisibility());

        // A null view and position 0 select the single saved row, which sends its TextInfo to the
        // callback and into the panel's text field.
        history.performItemClick(null, 0, 0);
        assertEquals("Saved style", shown[0].getText());
        assertEquals(TextInfo.TYPE_BOLD, shown[0].getFontStyle());
        assertEquals("Saved style", panel2.textInput.getText().toString());

        View row = history.getChildAt(0);
        Touch.tap(row.findViewById(R.id.delete));
        // Deletion is asynchronous, so poll the store until no TextInfo remains, then restart it
        // to confirm the removal persisted.
        waitFor(() -> new RushSearch().find(TextInfo.class).isEmpty());
        startStore(activity);
        assertTrue(new RushSearch().find(TextInfo.class).isEmpty());
        assertEquals(0, history.getAdapter().getCount());
    }
}
