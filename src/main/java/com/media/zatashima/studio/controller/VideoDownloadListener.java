/*
 * Completion handler for a video download from the link dialog. An existing file is opened in the
 * trimmer and then registered with the media scanner; a null or missing path shows a
 * download-failed toast.
 */
package com.media.zatashima.studio.controller;

import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;

import org.pkgit.app.asb_a.R;

class VideoDownloadListener implements VideoDownloadTask.DownloadCallback
{
  final LinkSubmitClickListener owner;

  VideoDownloadListener(LinkSubmitClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onDownloaded(String path)
  {
    if ((path != null) && (new File(path).exists())) {
      AppUtils.openTrimmer(StudioActivity.getInstance(), null, path, true);
      AppUtils.scanMediaFile(this.owner.activity, path);
    }
    else {
      Toast.makeText(this.owner.activity, R.string.download_failed, Toast.LENGTH_LONG).show();
    }
  }
}
