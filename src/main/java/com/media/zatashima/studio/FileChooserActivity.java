/*
 * onCreate resolves the start folder from the save_Path extra; from then on showDirectory is the
 * one place that sets currentDir, refills the adapter with visible sub-folders sorted by name and
 * rebuilds the path bar. List taps come back into showDirectory through DirectoryListener, and
 * select returns currentDir under the same key. A connectivity receiver, alive from onCreate to
 * onDestroy, feeds loadAds.
 */
package com.media.zatashima.studio;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.adapter.FileListAdapter;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.FileItemView;

import org.pkgit.app.asb_a.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Folder browser for the save folder: starts at the folder passed in save_Path, lists the
 * sub-folders, shows the path as a bar of tappable folders, and returns the folder shown under
 * save_Path when "select" is tapped.
 */
public class FileChooserActivity extends BaseActivity {

    public interface DirectoryListener {
        void onDirectorySelected(File file);
    }

    /**
     * Made once in onCreate and reused by every loadAds call, which is why size and unit id are
     * set only while still unset.
     */
    AdView adView;
    View header;
    HorizontalScrollView scrollView;
    private LinearLayout pathBar;
    private FileListAdapter adapter;
    private File currentDir;
    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.file_chooser_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_black);
        header = findViewById(R.id.file_chooser_header);
        scrollView = (HorizontalScrollView) findViewById(R.id.path_scroll);
        pathBar = (LinearLayout) findViewById(R.id.path_bar);
        RecyclerView list = (RecyclerView) findViewById(R.id.file_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A tapped folder opens in place.
        adapter = new FileListAdapter(this, new DirectoryListener() {
            @Override
            public void onDirectorySelected(File file) {
                showDirectory(file);
            }
        });
        list.setAdapter(adapter);
        list.addOnScrollListener(new FileChooserScrollListener(this));

        adView = new AdView(this);
        connectivityReceiver = new FileChooserConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        loadAds(AppUtils.isNetworkConnected(this));

        // The caller passes the preference summary (a CharSequence); a folder that does not exist
        // yet opens at its nearest existing parent.
        CharSequence start = getIntent().getCharSequenceExtra("save_Path");
        File dir = start != null ? new File(start.toString()) : Environment.getExternalStorageDirectory();
        // Example: '/sdcard/GIF/new' with only '/sdcard/GIF' present stops one level up; a
        // relative 'GIF' has no parent, so the loop ends at null and '/' is shown.
        while (dir != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        showDirectory(dir != null ? dir : new File("/"));
    }

    /**
     * Lists the sub-folders of dir (by name) and rebuilds the path bar up to it.
     */
    void showDirectory(File dir) {
        // Set before listing, so an unreadable folder is still current and selectable, just shown
        // empty.
        currentDir = dir;
        ArrayList<File> folders = new ArrayList<>();
        // listFiles returns null for a folder that cannot be read, leaving the list empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Hidden folders, on Android those whose names begin with a dot, are left out.
                if (file.isDirectory() && !file.isHidden()) folders.add(file);
            }
        }
        // Example: 'b', 'A', 'c' sort as 'A', 'b', 'c'; names equal ignoring case keep their
        // listing order, as Collections.sort is stable.
        Collections.sort(folders, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.setFiles(folders);
        adapter.notifyDataSetChanged();

        pathBar.removeAllViews();
        ArrayList<File> parts = new ArrayList<>();
        // Inserting each parent at index 0 builds the bar root first: /storage/emulated gives /,
        // /storage, /storage/emulated.
        for (File f = dir; f != null; f = f.getParentFile()) parts.add(0, f);
        FileItemClickListener listener = new FileItemClickListener(this);
        for (File f : parts) {
            // The root's name is empty, so it is labelled '/'; every item also carries its
            // absolute path.
            FileItemView item = new FileItemView(this, f.getAbsolutePath(), f.getParentFile() == null ? "/" : f.getName());
            item.setOnClickListener(listener);
            pathBar.addView(item);
        }
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /**
     * With ads enabled and online, the banner is requested; otherwise it is hidden.
     */
    void loadAds(boolean online) {
        if (AppUtils.showAds && online) {
            AppUtils.attachAdView((FrameLayout) findViewById(R.id.ads_container), adView);
            AppUtils.initAds(this, this);
            // An AdView takes its size and unit id once; the null checks let later connectivity
            // changes call loadAds again without setting them twice.
            if (adView.getAdSize() == null) adView.setAdSize(AdSize.BANNER);
            if (adView.getAdUnitId() == null) adView.setAdUnitId(getString(R.string.banner_ads_unit_id));
            adView.setAdListener(new FileChooserAdListener(this));
            adView.loadAd(new AdRequest.Builder().build());
            return;
        }
        // Offline or with ads off the banner is only hidden, not detached, so the same AdView
        // serves a later load.
        adView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.file_chooser_menu, menu);
        MenuItem item = menu.findItem(R.id.action_select);
        // An action view takes its own clicks, so the select item gets a listener here; the menu
        // item must have an action view or getActionView returns null.
        item.getActionView().setOnClickListener(new MenuItemClickListener(this, item));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_select) {
            // The path goes back under save_Path as a String, though the incoming extra is read as
            // a CharSequence.
            setResult(RESULT_OK, new Intent().putExtra("save_Path", currentDir.getAbsolutePath()));
            finish();
            return true;
        }
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, whether from select or up, ends with the down_out exit animation.
        overridePendingTransition(0, R.anim.down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }
}
