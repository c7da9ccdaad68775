/*
 * On finger-up it logs a click event and packs the icon view's pid into a Bundle. It then starts
 * the activity with that bundle under the "bundle" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.seldazo.ad.DuTriggerADActivity;
import com.seldazo.view.TriggerIconView;

/** A tap on the gift-box icon opens the gift box screen for the icon's placement id. */
public class IconTouchListener implements View.OnTouchListener {
    final TriggerIconView view;

    public IconTouchListener(TriggerIconView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP launches, so one press and release starts one activity instead of one per
        // touch event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Context context = v.getContext();
            Tracker.track(context, "tic");
            Bundle bundle = new Bundle();
            bundle.putInt("pid", TriggerIconView.getPid(view));
            Intent intent = new Intent(context, DuTriggerADActivity.class);
            intent.putExtra("bundle", bundle);
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Returns true for every event, so the down is consumed and the up arrives here; the
        // view's own touch handling, including any click listener, never runs.
        return true;
    }
}
