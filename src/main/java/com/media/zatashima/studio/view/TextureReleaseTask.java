/*
 * Applies a change to the drawing layer. It recomputes the vertices and then either uploads the
 * current bitmap or, when drawingBitmapInfo is null, deletes the texture. It then redraws from the
 * base position.
 */
package com.media.zatashima.studio.view;

import android.opengl.GLES20;

class TextureReleaseTask implements Runnable {
    private final GLAnimateWidget widget;

    TextureReleaseTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.updateDrawingVertices();
        widget.listPosition = widget.listBasePosition;
        if (widget.drawingBitmapInfo != null) widget.uploadDrawingTexture();
        else {
            int[] t = {widget.drawingTextureId};
            GLES20.glDeleteTextures(1, t, 0);
            // -1 marks that no drawing texture is currently allocated.
            widget.drawingTextureId = -1;
        }
        widget.requestRender();
    }
}
