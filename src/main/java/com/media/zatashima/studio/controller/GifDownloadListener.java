/*
 * Completion handler for a GIF download started from the link dialog. A path to an existing file
 * is registered with the media scanner and opened in a GifShareFragment; a null or missing path
 * shows a download-failed toast.
 */
package com.media.zatashima.studio.controller;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.media.zatashima.studio.fragment.GifShareFragment;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

class GifDownloadListener implements GifDownloader.CompletionListener
{
  final LinkSubmitClickListener owner;

  GifDownloadListener(LinkSubmitClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onDownloaded(String path)
  {
    // The file check also catches a download that reported a path but left nothing on disk.
    if ((path != null) && (new File(path).exists())) {
      AppUtils.scanMediaFile(this.owner.owner.context, path);
      Bundle args = new Bundle();
      ArrayList<Uri> images = new ArrayList();
      images.add(Uri.parse("file://" + path));
      args.putParcelableArrayList("selected_list", images);
      args.putInt("input_type", 4361);
      args.putInt("MODE", 0);
      GifShareFragment fragment = new GifShareFragment();
      fragment.setArguments(args);
      fragment.show(this.owner.activity.getSupportFragmentManager().beginTransaction(), null);
    }
    else {
      Toast.makeText(this.owner.activity, R.string.download_failed, Toast.LENGTH_LONG).show();
    }
  }
}
