/*
 * Shows the compress_container inside the given view only while save_as_gif is the checked option
 * and compressEnabled, fixed at construction, is true. Any other choice hides it with GONE, so it
 * takes no layout space.
 */
package com.media.zatashima.studio.controller;

import android.view.View;
import android.widget.RadioGroup;

import org.pkgit.app.asb_a.R;

class CompressVisibilityListener implements RadioGroup.OnCheckedChangeListener
{
  final DialogController owner;
  final View view;
  final boolean compressEnabled;

  CompressVisibilityListener(DialogController owner, View view, boolean compressEnabled)
  {
    this.owner = owner;
    this.view = view;
    this.compressEnabled = compressEnabled;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    this.view.findViewById(R.id.compress_container)
        .setVisibility(checkedId == R.id.save_as_gif && compressEnabled ? View.VISIBLE : View.GONE);
  }
}
