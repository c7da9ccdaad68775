/*
 * Export finish listener: when the export completes, it calls delayedDismiss on the fragment held
 * by the owning GifShareSaveClickListener.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.controller.ExportController;

class ExportCallback implements ExportController.FinishListener{

    final GifShareSaveClickListener owner;

    ExportCallback(GifShareSaveClickListener saveListener){
        owner = saveListener;
    }

    @Override
    public void onFinished() {
        owner.owner.delayedDismiss();
    }
}
