/*
 * Submit handler for the link dialog that routes the trimmed URL by the checked type: a GIF
 * download through GifDownloader, or a video download through VideoDownloadTask when the URL names
 * a listed site. Each accepted case dismisses the dialog and returns. Every other case leaves the
 * dialog open with an error on the link layout.
 */
package com.media.zatashima.studio.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.media.zatashima.studio.StudioActivity;

import org.pkgit.app.asb_a.R;

class LinkSubmitClickListener implements View.OnClickListener
{
  final DialogController owner;
  final TextInputEditText linkInput;
  final TextInputLayout linkLayout;
  final RadioGroup typeGroup;
  final StudioActivity activity;
  final androidx.appcompat.app.AlertDialog dialog;

  LinkSubmitClickListener(DialogController owner, TextInputEditText linkInput, TextInputLayout linkLayout, RadioGroup typeGroup, StudioActivity activity, androidx.appcompat.app.AlertDialog dialog)
  {
    this.owner = owner;
    this.linkInput = linkInput;
    this.linkLayout = linkLayout;
    this.typeGroup = typeGroup;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    String url = this.linkInput.getText().toString().trim();
    // An empty or all-whitespace entry skips both branches and reaches the error at the end.
    if (!TextUtils.isEmpty(url)) {
      // Any checked id other than download_video, including no selection at all, takes the GIF
      // path.
      if (this.typeGroup.getCheckedRadioButtonId() != R.id.download_video) {
        GifDownloader downloader = new GifDownloader(this.owner, url, false, null, new GifDownloadListener(this));
        downloader.start();
        this.dialog.dismiss();
        return;
      }
      String[] supportedSites = "daclips.com\nbreak.com\nfacebook.com\nflickr.com\nmovpod.in\nliveleak.com\ntwitter.com\nvbox7.com\nvimeo.com".split("\n");
      boolean isSupportedLink = false;
      for (String site : supportedSites) {
        // The match is a case-insensitive substring test, so a URL passes if any listed name
        // appears anywhere in it.
        if (url.toLowerCase().contains(site)) {
          isSupportedLink = true;
          break;
        }
      }
      if (isSupportedLink) {
        VideoDownloadTask task = new VideoDownloadTask(this.activity, this.owner, url, new VideoDownloadListener(this));
        task.execute(new Void[0]);
        dialog.dismiss();
        return;
      }
    }
    this.linkLayout.setError(this.owner.context.getResources().getString(R.string.error_link));
  }
}
