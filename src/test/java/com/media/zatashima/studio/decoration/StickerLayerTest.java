/*
 * Drives the editor's sticker layer through real taps on a two-frame session: one emoji added from
 * the sticker panel and one text sticker typed in, then the text dragged and limited to a single
 * frame through its row in the decoration list. Robolectric bitmaps record drawing as text
 * descriptions, so each frame's export picture is checked by counting its "transformed by" entries
 * and searching for the text bitmap's description. The second test taps a text sticker's edit
 * handle, which removes it from the layer and hands back its TextInfo; the text panel then
 * restores the text and its bold style. Both tests rely on idling the main looper to deliver
 * posted work.
 */
package com.media.zatashima.studio.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.Touch;
import com.media.zatashima.studio.UserState;
import com.media.zatashima.studio.adapter.AddTextPagerAdapter;
import com.media.zatashima.studio.fragment.EditFragment;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.view.GLAnimateWidget;
import com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * An edit session on two frames: an emoji from the editor's sticker panel (first page) and a text
 * sticker from its text panel, the text moved and limited to the second frame in the decoration
 * list; the picture handed to the exporter for each frame (EditFragment.getStickerImage) holds only
 * that frame's stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerLayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a single-pointer event whose down time equals its event time and passes it straight
     * to onTouchEvent, bypassing dispatch; recycle returns it to the pool once handled.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Waits up to about 2 s (200 rounds of 10 ms) for the layer to hold count stickers, since
     * stickers arrive after loading; the assert pins the exact count, so an extra sticker also
     * fails.
     */
    private static void waitFor(StickerView stickers, int count) throws InterruptedException {
        for (int i = 0; i < 200 && stickers.getSize() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, stickers.getSize());
    }

    @Test
    public void stickersAreDrawnOnlyOnTheirFrames() throws Exception {
        // an edit session (screen 2) on two frames made by the test; the test stands in for the renderer's surface
        UserState.returningUser();
        ArrayList<Uri> frames = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = folder.newFile("frame" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            frames.add(Uri.fromFile(file));
        }
        // setup takes the activity through create, start and resume before the editor is shown.
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("selected_list", frames);
        extras.putInt("input_type", 4359);
        studio.showFragment(2, extras);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EditFragment editor = (EditFragment) studio.getCurrentFragment();
        GLAnimateWidget preview = studio.findViewById(R.id.gl_animate);
        // The GL callbacks get null arguments; the 600x600 surface matches the touch coordinates
        // below, so (300, 300) is the centre, where the new text sticker is expected.
        preview.onSurfaceCreated(null, null);
        preview.onSurfaceChanged(null, 600, 600);
        StickerView stickers = studio.findViewById(R.id.sticker_container);

        // decoration (swiped into view) -> sticker button -> emoji panel -> a tap on the first emoji of page 0
        View decoButton = studio.findViewById(R.id.bottom_decoration);
        Touch.scrollIntoView(decoButton);
        Touch.tap(decoButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.tap(studio.findViewById(R.id.decoration_sticker));
        PagerAdapter emojis = ((ViewPager) studio.findViewById(R.id.emoji_viewpager)).getAdapter();
        View page = (View) emojis.instantiateItem(new FrameLayout(studio), 0);
        ((GridView) page.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        waitFor(stickers, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Kept for later, because the emoji is at index 0 now but moves to index 1 once the text
        // is added in front.
        StickerItem emoji = stickers.getStickList().get(0);

        // text button -> type -> done; the new sticker goes in front
        Touch.tap(studio.findViewById(R.id.decoration_text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) studio.findViewById(R.id.input_edittext)).setText("Hi");
        Touch.tap(studio.findViewById(R.id.text_done_btn));
        waitFor(stickers, 2);
        // Index 0 is the front-most sticker, which is the newest one.
        StickerItem text = stickers.getStickList().get(0);
        assertNotNull(text.getTextData());

        // drag the text (in front, at the centre) by (150, 120)
        float x0 = text.points[0], y0 = text.points[1];
        touch(stickers, MotionEvent.ACTION_DOWN, 300, 300);
        touch(stickers, MotionEvent.ACTION_MOVE, 400, 380);
        touch(stickers, MotionEvent.ACTION_MOVE, 450, 420);
        touch(stickers, MotionEvent.ACTION_UP, 450, 420);
        // A 0.5 tolerance absorbs float rounding in the matrix mapping.
        assertEquals(x0 + 150, text.points[0], 0.5f);
        assertEquals(y0 + 120, text.points[1], 0.5f);

        // the editor's decoration list: the text's row limits it to frame 2 (1-based)
        ListAdapter deco = ((ListView) studio.findViewById(R.id.list_deco)).getAdapter();
        // The front sticker is also the first row of the decoration list.
        assertEquals(text, deco.getItem(0));
        View row = deco.getView(0, null, new FrameLayout(studio));
        ((CrystalRangeSeekbar) row.findViewById(R.id.rangeSeekbar)).setMinStartValue(2).setMaxStartValue(2).apply();
        // Both thumbs set to 2 on the 1-based bar give 0-based start and end index 1, the second
        // of the two frames.
        assertEquals(1, text.getStartIndex());
        assertEquals(1, text.getEndIndex());

        // the picture the export asks the editor for per item (getStickerImage): each drawn
        // sticker leaves one "transformed by <its matrix>" line
        String textDrawn = shadowOf(text.bitmap).getDescription() + " transformed by";
        // Frame index 0 must draw only the emoji: one "transformed by" entry and no text bitmap.
        String frame0 = shadowOf(editor.getStickerImage(600, 600, 0)).getDescription();
        String frame1 = shadowOf(editor.getStickerImage(600, 600, 1)).getDescription();
        // split gives one more piece than there are markers, so length - 1 counts the drawn
        // stickers.
        assertEquals(1, frame0.split("transformed by").length - 1);
        assertFalse(frame0.contains(textDrawn));
        // Frame index 1 draws both stickers, the text among them.
        assertEquals(2, frame1.split("transformed by").length - 1);
        assertTrue(frame1.contains(textDrawn));
        // the text is exported where it was dragged to
        assertTrue(frame1.contains("translate 150.0 120.0"));

        // a tap on the emoji's delete handle (top-left corner) removes it from the layer and the editor's list
        touch(stickers, MotionEvent.ACTION_DOWN, emoji.framePoints[0], emoji.framePoints[1]);
        touch(stickers, MotionEvent.ACTION_UP, emoji.framePoints[0], emoji.framePoints[1]);
        // Idling delivers posted work before the layer and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stickers.getSize());
        assertEquals(text, stickers.getStickList().get(0));
        // The editor's list drops the emoji as well, leaving only the text row.
        assertEquals(1, deco.getCount());
    }

    @Test
    public void textStickerIsEditedAgainWithItsStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AddTextView overlay = new AddTextView(activity);
        EditText input = new EditText(activity);
        AddTextPagerAdapter panel = new AddTextPagerAdapter(activity, overlay::setTextInfo, input);
        ViewPager pager = new ViewPager(activity);
        // An offscreen limit of 3 keeps pages 0..3 built, so the bold button on page 3 exists when
        // it is tapped.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(panel);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("Bold text");
        pager.setCurrentItem(3, false);
        Touch.tap(pager.findViewById(R.id.text_bold));
        // The overlay's rendered text becomes a sticker on frames 0..1; setTextInfo attaches its
        // style so it can be edited again.
        BitmapSticker text = new BitmapSticker(overlay.getTextSticker(), null, 0, 1);
        text.setTextInfo(overlay.getTextInfo());
        StickerView stickers = new StickerView(activity);
        stickers.setViewSize(600, 600);
        stickers.addSticker(text, 1.0f);

        // the bottom-left handle of a text sticker hands it back for editing
        final StickerItem[] edited = new StickerItem[1];
        // The callback records the item instead of reopening the text panel.
        stickers.setOnEditText(item -> edited[0] = item);
        // framePoints[4..5] is the bottom-left corner, the edit handle of a text sticker.
        touch(stickers, MotionEvent.ACTION_DOWN, text.framePoints[4], text.framePoints[5]);
        touch(stickers, MotionEvent.ACTION_UP, text.framePoints[4], text.framePoints[5]);
        assertEquals(text, edited[0]);
        // Handing a sticker back for editing removes it from the layer.
        assertEquals(0, stickers.getSize());

        // reset clears the panel first, so the restored text and bold style can only come from the
        // returned TextInfo.
        panel.reset();
        panel.setTextInfo(edited[0].getTextData());
        assertEquals("Bold text", input.getText().toString());
        assertEquals(TextInfo.TYPE_BOLD, overlay.getTextInfo().getFontStyle());
    }
}
