/*
 * Sets the arrived bitmap as the background view's drawable only when the activity reports no
 * icon. The ImageView argument is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.seldazo.ad.DuTriggerADActivity;

/** The ad image arrived: it also becomes the card's background, unless the icon does that. */
public class ImageLoadListener implements AdImageLoader.Listener {
    final DuTriggerADActivity activity;
    final View background;

    public ImageLoadListener(DuTriggerADActivity activity, View background) {
        this.activity = activity;
        this.background = background;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        // Both conditions must hold; a null background, or an icon being present, leaves the
        // background as it was.
        if (background != null && DuTriggerADActivity.hasNoIcon(activity)) {
            background.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}
