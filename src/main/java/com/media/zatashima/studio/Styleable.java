/*
 * Exposes the generated RotateLoading styleable index array through a shorter public constant
 * name.
 */
package com.media.zatashima.studio;

import org.pkgit.app.asb_a.R;

/**
 * Styleable attribute sets read by index (view.RotateLoading); the sets are declared in
 * res/values/attrs_leftovers.xml.
 */
public final class Styleable {
    public static final int[] RotateLoading = R.styleable.RotateLoading;
}
