/*
 * Applies a change to the remove-background layer. It recomputes the vertices and then either
 * uploads the current bitmap or, when removeBgBitmapInfo is null, deletes the texture. It then
 * redraws from the base position.
 */
package com.media.zatashima.studio.view;

import android.opengl.GLES20;

class SecondTextureReleaseTask implements Runnable {
    private final GLAnimateWidget widget;

    SecondTextureReleaseTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.updateRemoveBgVertices();
        widget.listPosition = widget.listBasePosition;
        if (widget.removeBgBitmapInfo != null) widget.uploadRemoveBgTexture();
        else {
            int[] t = {widget.removeBgTextureId};
            GLES20.glDeleteTextures(1, t, 0);
            // -1 marks that no remove-background texture is currently allocated.
            widget.removeBgTextureId = -1;
        }
        widget.requestRender();
    }
}
