/*
 * After a TextInfo save completes, posts a RefreshRunnable built from this callback to the
 * fragment activity's UI thread.
 */
package com.media.zatashima.studio.fragment;

class TextInfoSaveCallback implements co.uk.rushorm.core.RushCallback {
    final TextInfoSaveTask owner;

    TextInfoSaveCallback(TextInfoSaveTask textInfoSaveTask) {
        this.owner = textInfoSaveTask;
    }

    @Override
    public void complete() {
        this.owner.fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
    }
}
