package com.media.zatashima.studio.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.media.zatashima.studio.adapter.AddTextPagerAdapter;
import com.media.zatashima.studio.adapter.DecoAdapter;
import com.media.zatashima.studio.adapter.EmojiPagerAdapter;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.utils.ImageUtils;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.view.seekbar.widgets.CrystalRangeSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The editor's sticker layer over two frames: an emoji from the first sticker page and a text
 * sticker, the text moved and limited to the second frame; the picture handed to the exporter for
 * each frame (EditFragment.getStickerImage = StickerView.createThumbnail) holds only that frame's
 * stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerLayerTest {

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void stickersAreDrawnOnlyOnTheirFrames() {
        Application app = RuntimeEnvironment.getApplication();
        final Uri[] picked = new Uri[1];
        // the emoji pages: a tap on the first emoji of page 0
        EmojiPagerAdapter emojis = new EmojiPagerAdapter(app, (uri, id) -> picked[0] = uri);
        View page = (View) emojis.instantiateItem(new FrameLayout(app), 0);
        GridView grid = page.findViewById(R.id.grid);
        grid.performItemClick(null, 0, 0);
        assertNotNull(picked[0]);
        // loaded as EditFragment's StickerLoadTask loads an asset sticker
        String path = ImageUtils.getFilePathFromUri(app.getContentResolver(), picked[0]);
        BitmapSticker emoji = new BitmapSticker(ImageUtils.loadAssetBitmap(app, path), path, 0, 1);

        // the text panel reports its TextInfo to the overlay; "Done" turns the overlay into a sticker
        AddTextView overlay = new AddTextView(app);
        EditText input = new EditText(app);
        new AddTextPagerAdapter(app, overlay::setTextInfo, input);
        input.setText("Hi");
        Bitmap textBitmap = overlay.getTextSticker();
        assertNotNull(textBitmap);
        BitmapSticker text = new BitmapSticker(textBitmap, null, 0, 1);
        text.setTextInfo(overlay.getTextInfo());

        StickerView stickers = new StickerView(app);
        stickers.setViewSize(600, 600);
        stickers.addSticker(emoji, 1.0f);
        stickers.addSticker(text, 1.0f);

        // drag the text (in front, at the centre) by (150, 120)
        float x0 = text.points[0], y0 = text.points[1];
        touch(stickers, MotionEvent.ACTION_DOWN, 300, 300);
        touch(stickers, MotionEvent.ACTION_MOVE, 400, 380);
        touch(stickers, MotionEvent.ACTION_MOVE, 450, 420);
        touch(stickers, MotionEvent.ACTION_UP, 450, 420);
        assertEquals(x0 + 150, text.points[0], 0.5f);
        assertEquals(y0 + 120, text.points[1], 0.5f);

        // the decoration list: the text's row limits it to frame 2 (1-based)
        DecoAdapter deco = new DecoAdapter(app, stickers.getStickList(), stickers::invalidate);
        deco.setSeekbarColor(2);
        assertEquals(text, deco.getItem(0));
        View row = deco.getView(0, null, new FrameLayout(app));
        ((CrystalRangeSeekbar) row.findViewById(R.id.rangeSeekbar)).setMinStartValue(2).setMaxStartValue(2).apply();
        assertEquals(1, text.getStartIndex());
        assertEquals(1, text.getEndIndex());

        // each drawn sticker leaves one "transformed by <its matrix>" line on the picture
        String textDrawn = shadowOf(text.bitmap).getDescription() + " transformed by";
        String frame0 = shadowOf(stickers.createThumbnail(600, 600, 0)).getDescription();
        String frame1 = shadowOf(stickers.createThumbnail(600, 600, 1)).getDescription();
        assertEquals(1, frame0.split("transformed by").length - 1);
        assertFalse(frame0.contains(textDrawn));
        assertEquals(2, frame1.split("transformed by").length - 1);
        assertTrue(frame1.contains(textDrawn));
        // the text is exported where it was dragged to
        assertTrue(frame1.contains("translate 150.0 120.0"));

        // a tap on the emoji's delete handle (top-left corner) removes it and tells the list
        final StickerItem[] deleted = new StickerItem[1];
        stickers.setOnStickDelListener(item -> deleted[0] = item);
        touch(stickers, MotionEvent.ACTION_DOWN, emoji.framePoints[0], emoji.framePoints[1]);
        touch(stickers, MotionEvent.ACTION_UP, emoji.framePoints[0], emoji.framePoints[1]);
        assertEquals(emoji, deleted[0]);
        assertEquals(1, stickers.getSize());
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
        for (int i = 0; i < panel.getCount(); i++) {
            panel.instantiateItem(pager, i);
        }
        input.setText("Bold text");
        pager.findViewById(R.id.text_bold).performClick();
        BitmapSticker text = new BitmapSticker(overlay.getTextSticker(), null, 0, 1);
        text.setTextInfo(overlay.getTextInfo());
        StickerView stickers = new StickerView(activity);
        stickers.setViewSize(600, 600);
        stickers.addSticker(text, 1.0f);

        // the bottom-left handle of a text sticker hands it back for editing
        final StickerItem[] edited = new StickerItem[1];
        stickers.setOnEditText(item -> edited[0] = item);
        touch(stickers, MotionEvent.ACTION_DOWN, text.framePoints[4], text.framePoints[5]);
        touch(stickers, MotionEvent.ACTION_UP, text.framePoints[4], text.framePoints[5]);
        assertEquals(text, edited[0]);
        assertEquals(0, stickers.getSize());

        panel.reset();
        panel.setTextInfo(edited[0].getTextData());
        assertEquals("Bold text", input.getText().toString());
        assertEquals(TextInfo.TYPE_BOLD, overlay.getTextInfo().getFontStyle());
    }
}
