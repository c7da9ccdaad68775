/*
 * Runs the app's gifsicle jobs through NativeCompressor on a real four-frame GIF and checks the
 * frames that come out. It also checks the save folder setting and the output file names. setUp
 * builds the input with the gifsicle executable. Each job test asks AppUtils.buildGifsicleArgs for
 * a command line, run() executes it, and info() and frameColors() inspect the result. The frame
 * checks rely on each input frame being one flat colour from COLORS, in order.
 */
package com.media.zatashima.studio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** gifsicle command lines of the compress, reverse and boomerang jobs; save folder; output names. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private static final int[] COLORS = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private String gif;

    @Before
    public void setUp() throws Exception {
        AppUtils.disableAds(context);
        // four 40x30 frames of one colour each, joined by gifsicle
        List<String> cmd = new ArrayList<>(Arrays.asList("gifsicle", "--no-interlace", "--delay=10"));
        // p walks the 40x30 pixels row by row, with x = p % 40 and y = p / 40, so p = 45 sets
        // pixel (5, 1).
        for (int i = 0; i < COLORS.length; i++) {
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < 40 * 30; p++) img.setRGB(p % 40, p / 40, COLORS[i]);
            File f = tmp.newFile("f" + i + ".gif");
            ImageIO.write(img, "gif", f);
            cmd.add(f.getPath());
        }
        gif = new File(tmp.getRoot(), "in.gif").getPath();
        cmd.add("-o");
        cmd.add(gif);
        assertEquals(0, new ProcessBuilder(cmd).start().waitFor());
    }

    private String run(String[] args) {
        assertEquals(0, NativeCompressor.Compress(context, args));
        // The built argument arrays end with the output path, which is why the last element is
        // returned as the file to inspect.
        return args[args.length - 1];
    }

    private static String info(String path) throws Exception {
        Process p = new ProcessBuilder("gifsicle", "--info", path).redirectErrorStream(true).start();
        // The \A delimiter makes the whole output a single token; when gifsicle prints nothing, an
        // empty string is returned.
        try (InputStream in = p.getInputStream(); Scanner s = new Scanner(in).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Colour of each frame, in order. */
    private List<Integer> frameColors(String path, int frames) throws Exception {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            File f = new File(tmp.getRoot(), "x" + i + ".gif");
            // --unoptimize rebuilds the selected frame as a full image, so the centre pixel read
            // below is that frame's own colour rather than one left over from an earlier frame.
            assertEquals(0, new ProcessBuilder("gifsicle", "--unoptimize", "--no-interlace", path, "#" + i,
                    "-o", f.getPath()).start().waitFor());
            BufferedImage img = ImageIO.read(f);
            // The alpha byte is masked off so the values compare with COLORS.
            colors.add(img.getRGB(img.getWidth() / 2, img.getHeight() / 2) & 0xffffff);
        }
        return colors;
    }

    @Test
    public void compressScalesAndKeepsFrames() throws Exception {
        AppUtils.scaleFactor = 0.5f;
        String out = run(AppUtils.buildGifsicleArgs(70, null, null, 0, AppUtils.scaleFactor, 0, false, false, 0, 0,
                new ArrayList<>(Arrays.asList(gif)), new File(tmp.getRoot(), "c.gif").getPath(), false));
        String info = info(out);
        assertTrue(info, info.contains("4 images"));
        // scaleFactor 0.5 halves the 40x30 input to 20x15, while all four frames and their colour
        // order stay.
        assertTrue(info, info.contains("logical screen 20x15"));
        assertEquals(Arrays.asList(0xff0000, 0x00ff00, 0x0000ff, 0xffff00), frameColors(out, 4));
    }

    @Test
    public void reversePlaysBackwards() throws Exception {
        // With one input, a first argument of 0 and the last flag set, the output is the four
        // frames in reverse order: yellow, blue, green, red.
        String out = run(AppUtils.buildGifsicleArgs(0, null, null, 0, 0, 0, false, false, 0, 0,
                new ArrayList<>(Arrays.asList(gif)), new File(tmp.getRoot(), "r.gif").getPath(), true));
        assertEquals(Arrays.asList(0xffff00, 0x0000ff, 0x00ff00, 0xff0000), frameColors(out, 4));
    }

    @Test
    public void boomerangPlaysForwardThenBackWithoutRepeatingTheEnds() throws Exception {
        // Given the same GIF twice, a first argument of 1 and the last flag set, the four frames
        // play forward and then only the two inner ones back: red, green, blue, yellow, blue,
        // green, six in all.
        String out = run(AppUtils.buildGifsicleArgs(1, null, null, 0, 0, 0, false, false, 0, 0,
                new ArrayList<>(Arrays.asList(gif, gif)), new File(tmp.getRoot(), "b.gif").getPath(), true));
        assertTrue(info(out).contains("6 images"));
        assertEquals(Arrays.asList(0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x0000ff, 0x00ff00), frameColors(out, 6));
    }

    @Test
    public void savePathFollowsTheSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // applySettings reads setting_save_path from the default preferences; until it runs,
        // savePath stays at savePathRoot.
        assertEquals(AppUtils.savePathRoot, AppUtils.savePath);
        assertTrue(AppUtils.savePathRoot.startsWith(context.getExternalFilesDir(null).getAbsolutePath()));

        String chosen = tmp.getRoot().getAbsolutePath() + "/chosen";
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_save_path", chosen).commit();
        AppUtils.applySettings(activity);
        assertEquals(chosen, AppUtils.savePath);
    }

    @Test
    public void outputNamesAreTimestampsThatNeverRepeat() {
        // the editor writes savePath/<timestamp>.gif from savePath/<timestamp>.gif and deletes the input
        String first = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
        String second = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
        // The name must be digit groups of 8, 6 and 3 joined by underscores, and two calls made
        // back to back must still give different names.
        assertTrue(first, first.matches(".*/\\d{8}_\\d{6}_\\d{3}\\.gif"));
        assertNotEquals(first, second);
    }
}
