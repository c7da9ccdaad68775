/*
 * Wraps the arrived bitmap in a BitmapDrawable built with the activity's resources and sets it as
 * the background of the view given at construction. The ImageView argument is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.seldazo.ad.DuTriggerADActivity;

/** The ad icon arrived: it becomes the card's background. */
public class IconLoadListener implements AdImageLoader.Listener {
    final DuTriggerADActivity activity;
    final View background;

    public IconLoadListener(DuTriggerADActivity activity, View background) {
        this.activity = activity;
        this.background = background;
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        // With a null background view the callback does nothing.
        if (background != null) {
            background.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        }
    }
}
