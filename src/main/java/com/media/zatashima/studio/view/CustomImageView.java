/*
 * Offers only the Context constructor, so it is built in code rather than inflated from layout
 * XML.
 */
package com.media.zatashima.studio.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Thumbnail view of the trim timeline, filled by Glide.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }
}
