/*
 * Saves a TextInfo through RushCore, restarts the store, and checks that every field set reads
 * back the same. It then deletes the entry and checks that it is still gone after the next start.
 * startStore must run before any save or search, and runs again between steps to act as a fresh
 * app start.
 */
package com.media.zatashima.studio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

@RunWith(RobolectricTestRunner.class)
public class TextInfoStoreTest {

    // as StudioApplication.onCreate starts the store
    private static void startStore() {
        List classes = new ArrayList();
        classes.add(TextInfo.class);
        RushCore.initialize(new AndroidInitializeConfig(RuntimeEnvironment.getApplication(), classes));
    }

    @Test
    public void savedTextIsListedAndDeletedAcrossStarts() throws Exception {
        startStore();
        TextInfo info = new TextInfo();
        info.setText("Hello GIF");
        info.setFont(null, 3);
        info.setTextColor(0xff102030, new Point(5, 6));
        info.setShadowSize(4);
        final CountDownLatch saved = new CountDownLatch(1);
        // save runs asynchronously and its callback counts the latch down; the five-second await
        // fails the test if that callback never fires.
        info.save(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));

        startStore();
        List<TextInfo> texts = new RushSearch().find(TextInfo.class);
        // Exactly one row is expected, so the store must hold no other TextInfo when this test
        // begins.
        assertEquals(1, texts.size());
        TextInfo loaded = texts.get(0);
        assertEquals("Hello GIF", loaded.getText());
        assertEquals(3, loaded.getFontPos());
        assertEquals(0xff102030, loaded.getTextColor());
        assertEquals(new Point(5, 6), loaded.getTextColorPos());
        assertEquals(4, loaded.getShadowSize());

        loaded.delete();
        startStore();
        assertTrue(new RushSearch().find(TextInfo.class).isEmpty());
    }
}
