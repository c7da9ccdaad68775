package com.media.zatashima.studio.decoration;

import android.graphics.Bitmap;

/**
 * A sticker drawn from a line of text, which it keeps with the picture.
 */
public class TextSticker extends StickerItem {
    public String text;

    public TextSticker(Bitmap bitmap, String text, int startIndex, int endIndex) {
        super(bitmap, startIndex, endIndex);
        this.text = text;
    }
}
