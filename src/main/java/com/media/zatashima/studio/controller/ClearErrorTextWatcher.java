/*
 * Text watcher for the link field that acts only before each edit: it resets the error on the
 * given TextInputLayout and leaves the other two callbacks empty.
 */
package com.media.zatashima.studio.controller;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

class ClearErrorTextWatcher implements TextWatcher
{
  final DialogController owner;
  final TextInputLayout linkLayout;

  ClearErrorTextWatcher(DialogController owner, TextInputLayout linkLayout)
  {
    this.owner = owner;
    this.linkLayout = linkLayout;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int before, int start, int count)
  {
    // Because this runs before every change, an error message is replaced at the first keystroke
    // after it was set.
    this.linkLayout.setError("");
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
  }
}
