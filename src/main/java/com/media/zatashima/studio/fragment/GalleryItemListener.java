/*
 * Routes taps on gallery items in MainFragment. A long press always toggles selection. A plain tap
 * is ignored while the host is loading. Otherwise it opens a zoomed preview on screens 1 and 2,
 * and opens a GIF preview on other screens when nothing is selected. In every other case it
 * toggles selection like a long press.
 */
package com.media.zatashima.studio.fragment;

import android.view.View;
import android.widget.Toast;

import com.media.zatashima.studio.model.ProjectFile;
import com.media.zatashima.studio.view.GifItemListener;

import java.io.IOException;

import org.pkgit.app.asb_a.R;

class GalleryItemListener implements GifItemListener {

    private final MainFragment host;

    GalleryItemListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        host.toggleSelection(position);
    }

    @Override
    public void onItemClick(final View view, final int position) {
        if (host.isLoading) {
            return;
        }
        // On these screens the preview opens with margins, and no GifDrawable is created here.
        if (host.currentScreen == 1 || host.currentScreen == 2) {
            host.selectedIndex = position;
            host.gifPreview.setVisibility(View.VISIBLE);
            host.gifPreview.setImageBitmap(null);
            host.zoomInPreviewWithMargins(view);
        } else if (host.selectedItems.size() == 0) {
            ProjectFile projectFile = host.gifAdapter.getItem(position);
            if (projectFile == null) {
                Toast.makeText(host.getActivity(), host.getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
                return;
            }
            // A size of 0 or less is treated as unsupported.
            if (projectFile.getSize() > 0) {
                try {
                    host.selectedIndex = position;
                    host.gifPreview.setVisibility(View.VISIBLE);
                    host.gifPreview.setImageBitmap(null);
                    // The project file's name is passed to GifDrawable as a file path.
                    String gifLink = projectFile.getName();
                    host.zoomInPreview(view);
                    // gifDrawable is replaced only if the file opens; an IOException leaves the
                    // previous drawable in place.
                    host.gifDrawable = new pl.droidsonroids.gif.GifDrawable(gifLink);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(host.getActivity(), host.getResources().getString(R.string.unsupported_files), Toast.LENGTH_LONG).show();
            }
        } else {
            host.toggleSelection(position);
        }
    }
}
