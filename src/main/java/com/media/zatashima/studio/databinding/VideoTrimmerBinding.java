/*
 * Abstract binding that exposes the trimmer layout's ad container, content container and trimmer
 * view as final fields. Subclass constructors set them once. _localFieldCount is passed to
 * ViewDataBinding as the number of observed fields.
 */
package com.media.zatashima.studio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.media.zatashima.studio.video.view.VideoTrimmerView;

public abstract class VideoTrimmerBinding extends ViewDataBinding {
  public final FrameLayout adsContainer;

  public final FrameLayout container;

  public final VideoTrimmerView trimmerView;

  protected VideoTrimmerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adsContainer, FrameLayout container, VideoTrimmerView trimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsContainer = adsContainer;
    this.container = container;
    this.trimmerView = trimmerView;
  }
}
