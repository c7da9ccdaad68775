/*
 * Text view for one folder in a path bar: it shows the name followed by a separator mark and keeps
 * the full path for whoever handles the tap.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One folder of the file chooser's path bar; a tap opens its path.
 */
public class FileItemView extends TextView {
    private final String path;

    public FileItemView(Context context, String path, String name) {
        super(context);
        this.path = path;
        // 8 dp of padding on every side, e.g. 16 px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xFF424242);
        setText(name + "  \u203A");
    }

    public String getPath() {
        return path;
    }
}
