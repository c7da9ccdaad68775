/*
 * Tests the image picker against an in-memory SQLite table registered as the MediaStore provider.
 * The @Before step writes three PNGs, inserts their rows and opens the picker with a limit of 9.
 * It polls for the first items because the media query and folder grouping run off the main
 * thread. Helpers tap a cell's inner view, choose a sort from the overflow popup, and press Done,
 * turning the result into plain file paths. The tests cover picking, sort order, the Done button's
 * enabled state and counter, single-mode zoom with Back, and the folder dialog.
 */
package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pkgit.app.asb_a.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** The phone's image table: what MediaStore answers, from an SQLite table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) gives an in-memory database, so every provider instance
            // starts with an empty table.
            db = SQLiteDatabase.create(null);
            // The column names are the MediaStore ones used by the inserts below, so the picker's
            // queries find them.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored and every query reads the one images table; projection,
            // selection, arguments and order pass straight to SQLite.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given Uri; a failed insert appends -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Paths in insertion order, which is also date order, so tests can refer to images by index.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ImageSelectorActivity activity;

    @Before
    public void threeImagesInMediaStore() throws Exception {
        paths.addAll(threeImages());
        // Mode 1 allows several picks, as the 3/9 counter shows; the single-mode test reopens the
        // picker with 2.
        open(1);
    }

    /** Three PNGs in the camera folder, listed by MediaStore in this order of date: their paths. */
    public static ArrayList<String> threeImages() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // The provider is registered before any insert so the rows land in the test table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 64x48 PNG, so the picker has something to decode.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            // DATE_ADDED is the list size before the add, so the three files get 0, 1 and 2, which
            // fixes their order by date.
            values.put(MediaStore.Images.Media.DATE_ADDED, paths.size());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(file.getPath());
        }
        return paths;
    }

    private void open(int mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class)
                .putExtra("MaxSelectNum", 9).putExtra("SelectMode", mode).putExtra("TYPE", 0);
        activity = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        // the media query and the folder grouping run on background threads
        for (int i = 0; i < 200 && activity.imageAdapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // taps a grid cell's check area
    private void tap(int position) {
        RecyclerView grid = activity.findViewById(R.id.folder_list);
        // The cell must be bound: findViewHolderForAdapterPosition returns null for a position not
        // laid out, and this line would then throw.
        Touch.tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.zoom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sort(int optionId) {
        Touch.tap(activity.findViewById(R.id.more_option));
        // The sort options sit in the latest popup window, so the tap must follow the more_option
        // tap that opened it.
        Touch.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(optionId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ArrayList<String> done() {
        // The result is read from the shadow: RESULT_OK, an input_type of 4359, and file-scheme
        // Uris turned into paths so they compare with the inserted ones.
        Touch.tap(activity.findViewById(R.id.done_text));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(4359, shadow.getResultIntent().getIntExtra("input_type", 0));
        ArrayList<String> picked = new ArrayList<>();
        for (Uri uri : shadow.getResultIntent().<Uri>getParcelableArrayListExtra("selected_list")) {
            assertEquals("file", uri.getScheme());
            picked.add(uri.getPath());
        }
        return picked;
    }

    @Test
    public void doneReturnsTheThreePickedImages() {
        // one date header, then the three images
        assertEquals(4, activity.imageAdapter.getItemCount());
        // Positions 1 to 3 are the images, since the header takes position 0.
        tap(1);
        tap(2);
        tap(3);
        assertEquals("3/9", ((TextView) activity.findViewById(R.id.done_text)).getText().toString());
        // Compared as sets, so the order of the returned list does not matter here.
        assertEquals(new HashSet<>(paths), new HashSet<>(done()));
    }

    @Test
    public void sortingByNameReversesTheOrder() {
        // After a name sort, position 0 holds an image with no header before it: a.png when
        // ascending, then c.png when descending, so the two picks come back as paths 0 and 2 in
        // the order they were made.
        sort(R.id.sort_name_asc);
        tap(0);
        sort(R.id.sort_name_dsc);
        tap(0);
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), done());
    }

    @Test
    public void anEmptySelectionKeepsDoneDisabled() {
        TextView doneText = activity.findViewById(R.id.done_text);
        // Done starts disabled with nothing picked, turns on with one pick, and turns off again
        // when that pick is undone, with the counter back at 0/9.
        assertFalse(doneText.isEnabled());
        tap(1);
        assertTrue(doneText.isEnabled());
        tap(1);
        assertFalse(doneText.isEnabled());
        assertEquals("0/9", doneText.getText().toString());
        // a double tap on the picture selects it too, shown by its check mark; a tap then unselects it
        RecyclerView grid = activity.findViewById(R.id.folder_list);
        Touch.doubleTap(grid.findViewHolderForAdapterPosition(1).itemView);
        // One second of clock time lets the double tap be recognised and the cell rebound before
        // its check mark is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).getVisibility());
        assertEquals("1/9", doneText.getText().toString());
        tap(1);
        assertEquals("0/9", doneText.getText().toString());
    }

    @Test
    public void singleModeTapZoomsAndBackCloses() throws Exception {
        // Reopens the picker in mode 2, replacing the activity built in @Before.
        open(2);
        RecyclerView grid = activity.findViewById(R.id.folder_list);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        Touch.tap(cell);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // loadingPreview is polled with real sleeps and clock steps because the preview loads off
        // the main thread; after 100 rounds the assertions run regardless.
        for (int i = 0; i < 100 && activity.loadingPreview; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_image).getVisibility());
        // Back closes the zoom instead of the screen: the container goes GONE, the tapped cell is
        // visible again, and the activity is not finishing.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.zoom_container).getVisibility());
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void folderDialogShowsAFolder() {
        activity.findViewById(R.id.folder_layout).performClick();
        assertTrue(activity.folderDialog.isShowing());
        RecyclerView folders = (RecyclerView) activity.folderDialog.getContentView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog's list has no real size in the test, so it is measured and laid out at
        // 480x800 by hand before its view holders are looked up.
        folders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 480, 800);
        // "all images" first, then the Camera folder
        assertEquals(2, folders.getAdapter().getItemCount());
        // Choosing the Camera folder closes the dialog, shows the folder's name and lists 3 items,
        // against the 4 of the all-images view.
        Touch.tap(folders.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(activity.folderDialog.isShowing());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.folder_name)).getText().toString());
        assertEquals(3, activity.imageAdapter.getItemCount());
    }
}
