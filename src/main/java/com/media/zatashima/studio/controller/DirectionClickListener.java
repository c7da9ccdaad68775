/*
 * Click handler shared by three direction buttons that act as a single-choice group: the clicked
 * id sets owner.directionStatus and marks only the matching view as selected.
 */
package com.media.zatashima.studio.controller;

import android.view.View;
import android.widget.ImageView;

import org.pkgit.app.asb_a.R;

class DirectionClickListener implements View.OnClickListener
{
  final DialogController owner;
  final ImageView backwardView;
  final ImageView forwardView;
  final ImageView loopView;

  DirectionClickListener(DialogController owner, ImageView backwardView, ImageView forwardView, ImageView loopView)
  {
    this.owner = owner;
    this.backwardView = backwardView;
    this.forwardView = forwardView;
    this.loopView = loopView;
  }

  /**
   * A click from a view with any other id matches no case and changes neither the status nor the
   * selection.
   */
  @Override
  public void onClick(View v)
  {
    // directionStatus is 0 for loop, 1 for forward and -1 for backward; exactly one of the three views
    // is selected.
    switch (v.getId()) {
      // Each case writes the status and all three selected flags, so the previous choice is
      // cleared whatever it was.
      case R.id.q_direction_loop:
        this.owner.directionStatus = 0;
        this.backwardView.setSelected(false);
        this.forwardView.setSelected(false);
        this.loopView.setSelected(true);
        break;
      case R.id.q_direction_forward:
        this.owner.directionStatus = 1;
        this.backwardView.setSelected(false);
        this.forwardView.setSelected(true);
        this.loopView.setSelected(false);
        break;
      case R.id.q_direction_backward:
        this.owner.directionStatus = -1;
        this.backwardView.setSelected(true);
        this.forwardView.setSelected(false);
        this.loopView.setSelected(false);
        break;
    }
  }
}
