/*
 * Popup window whose content is a RecyclerView driven by a FolderAdapter. The listener given to
 * setOnFolderSelectedListener is handed on to that adapter, which holds it. show fills the adapter
 * with the folder list and then drops the window under the anchor view.
 */
package com.media.zatashima.studio.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.adapter.FolderAdapter;
import com.media.zatashima.studio.model.FolderInfo;

import java.util.List;

/**
 * Folder picker that drops down under the folder bar: one row per folder, with its first image
 * and count. A tap goes to the folder listener, which closes the dialog.
 */
public class FolderDialog extends PopupWindow {
    private final FolderAdapter adapter;

    public FolderDialog(Activity activity) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is created once and reused, so each show replaces its folders instead of
        // building a new list.
        adapter = new FolderAdapter(activity);
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // at most half the screen high; longer lists scroll
        setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable and outside-touchable lets the back key or a tap outside the popup close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnFolderSelectedListener(FolderAdapter.OnFolderSelectedListener listener) {
        adapter.setOnFolderSelectedListener(listener);
    }

    /**
     * Shows the folders under anchor; nothing when there are none yet.
     */
    public void show(View anchor, List<FolderInfo> folders) {
        if (folders == null || folders.isEmpty()) {
            return;
        }
        // The folders go in before showing, so the first layout already has its rows.
        adapter.setFolders(folders);
        showAsDropDown(anchor);
    }
}
