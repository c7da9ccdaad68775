/*
 * Shows the quality container only while download_video is the checked option. Any other choice
 * hides it with GONE, so it leaves no gap in the layout.
 */
package com.media.zatashima.studio.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.pkgit.app.asb_a.R;

class RadioVisibilityListener implements RadioGroup.OnCheckedChangeListener
{
  final DialogController owner;
  final LinearLayout qualityContainer;

  RadioVisibilityListener(DialogController owner, LinearLayout qualityContainer)
  {
    this.owner = owner;
    this.qualityContainer = qualityContainer;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    this.qualityContainer.setVisibility(checkedId == R.id.download_video ? View.VISIBLE : View.GONE);
  }
}
