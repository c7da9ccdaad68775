/*
 * Connects ExportController's finish callback to the click listener that started compression,
 * running its onDone runnable if there is one; a null runnable is skipped.
 */
package com.media.zatashima.studio.controller;

class CompressFinishAdapter implements ExportController.FinishListener {

    final CompressClickListener parent;

    CompressFinishAdapter(CompressClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinished() {
        if (parent.onDone != null) {
            parent.onDone.run();
        }
    }
}
