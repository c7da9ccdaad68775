/*
 * Copies the texts loaded by the owning LoadTextsRunnable into the editor's saved-text list, then
 * refreshes its adapter and shows or hides the list.
 */
package com.media.zatashima.studio.adapter;

import android.view.View;

class TextsLoadedRunnable implements Runnable {
    final LoadTextsRunnable owner;

    TextsLoadedRunnable(LoadTextsRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clearing first means a repeated load replaces the list instead of appending duplicates.
        owner.editor.savedTexts.clear();
        owner.editor.savedTexts.addAll(owner.loaded);
        owner.editor.savedTextsAdapter.notifyDataSetChanged();
        // The saved-text list is hidden when empty.
        owner.editor.savedTextsView.setVisibility(owner.editor.savedTexts.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
