package com.media.zatashima.studio.fragment;

import android.os.Environment;
import android.view.View;

import com.media.zatashima.studio.controller.ExportController;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;

/**
 * Pauses playback and saves the selected GIF in the form given by the fragment's mode.
 */
class GifShareSaveClickListener implements View.OnClickListener{

    final GifShareFragment owner;

    GifShareSaveClickListener(GifShareFragment fragment){
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.pauseGif();
        // Needs at least one selected uri.
        String gifPath = AppUtils.getPathFromUri(owner.getActivity(), owner.selectedUris.get(0));

        switch (owner.mode) {
            // Mode 2 writes an MP4 into the public Movies folder.
            case 2:
                final String mp4Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_MOVIES;
                File mp4Folder = new File(mp4Path);
                // A plain file at that path is not replaced; mkdir fails on it and the export
                // still targets the path.
                if (mp4Folder.isFile() || !mp4Folder.exists()) {
                    mp4Folder.mkdir();
                }
                // Timestamp names keep repeated saves from overwriting each other.
                String mp4FilePath = mp4Path + "/" + AppUtils.getTimestamp() + ".mp4";
                ExportController.exportToVideo(owner.getActivity(), gifPath, mp4FilePath, owner.gifDrawable.getNumberOfFrames(), new ExportCallback(this));
                break;
            // Modes 1 and 4 both export a GIF at the drawable's intrinsic size.
            case 1:
                String gifFileName = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
                owner.controller.showCompressDialog(gifPath, gifFileName, false, new ProcessCompleteRunnable(this), owner.gifDrawable.getIntrinsicWidth(), owner.gifDrawable.getIntrinsicHeight());
                break;
            case 3:
                // Mode 3 saves the frame shown: the seek bar is one-based, the frames zero-based.
                owner.new SaveFrameTask().execute(owner.seekBar.getProgress() - 1);
                break;
            case 4:
                gifFileName = AppUtils.savePath + "/" + AppUtils.getTimestamp() + ".gif";
                owner.controller.showCompressDialog(gifPath, gifFileName, false, new ProcessCompleteRunnable(this), owner.gifDrawable.getIntrinsicWidth(), owner.gifDrawable.getIntrinsicHeight());
                break;
        }
    }
}
