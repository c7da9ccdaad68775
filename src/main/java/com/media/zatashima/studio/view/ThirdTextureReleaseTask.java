/*
 * Applies a change to the frame layer. It recomputes the vertices and then either uploads
 * frameBitmap or, when it is null, deletes the frame texture. It then redraws from the base
 * position.
 */
package com.media.zatashima.studio.view;

import android.opengl.GLES20;

class ThirdTextureReleaseTask implements Runnable {
    private final GLAnimateWidget widget;

    ThirdTextureReleaseTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        widget.updateFrameVertices();
        widget.listPosition = widget.listBasePosition;
        if (widget.frameBitmap != null) widget.uploadFrameTexture();
        else {
            int[] t = {widget.frameTextureId};
            GLES20.glDeleteTextures(1, t, 0);
            // -1 marks that no frame texture is currently allocated.
            widget.frameTextureId = -1;
        }
        widget.requestRender();
    }
}
