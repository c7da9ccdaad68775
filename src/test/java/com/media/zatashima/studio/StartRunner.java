/*
 * Walks the app's start screens and saves a picture of each. The launch intent comes from the
 * package manager, and each screen is built from it. Main-looper time then runs in 16 ms steps
 * until the screen starts another activity, whose intent becomes the next screen. The walk ends
 * when a screen starts nothing within 8 s or after ten screens. draw renders each window at WIDTH
 * by HEIGHT.
 */
package com.media.zatashima.studio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test (its name keeps it out of the normal test run): Robolectric is the
 * host. It resolves the launcher activity from the manifest, starts it, lets time run so its
 * animations finish, follows each activity the app starts, and saves a frame of each screen as
 * target/start/N-Activity.png.
 * Run it on its own (its native graphics mode makes a sandbox of its own, and the JNI libraries
 * load into one sandbox only): mvn -B test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    /**
     * Size in pixels at which draw measures the window and creates the bitmap.
     */
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; the loop then never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        // At most ten screens, so activities that keep starting each other cannot loop forever.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            // Time runs in frames of 16 ms until the screen starts another activity, at most 8 s.
            for (int ms = 0; ms < 8000 && next == null; ms += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                next = shadowOf(activity).getNextStartedActivity();
            }
            Bitmap frame = draw(activity);
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored.
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: saved " + png);
            intent = next;
        }
    }

    /** One frame of the activity's window, as the display would show it. */
    static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to the full 480 by 800, whatever its layout asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        // The Canvas wraps the bitmap, so drawing the laid-out decor view fills its pixels.
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
