/*
 * Frees the widget's GL resources: it clears the screen, deletes all four textures and destroys
 * both filters along with their shader programs. It makes GLES20 calls, so it must run on the
 * thread that holds the widget's GL context.
 */
package com.media.zatashima.studio.view;

import android.opengl.GLES20;

class GlCleanupTask implements Runnable {
    private final GLAnimateWidget widget;

    GlCleanupTask(GLAnimateWidget w) {this.widget = w;}

    @Override public void run() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.9804f, 0.9804f, 0.9804f, 1.0f);
        // All four ids go into one delete call. Under OpenGL ES, glDeleteTextures ignores names
        // that are not textures, such as ids already set to -1.
        int[] texs = {widget.mainTextureId, widget.frameTextureId,
                widget.drawingTextureId, widget.removeBgTextureId};
        GLES20.glDeleteTextures(texs.length, texs, 0);
        if (widget.filterGroup != null) {
            widget.filterGroup.destroy();
            GLES20.glDeleteProgram(widget.filterGroup.getProgram());
        }
        if (widget.noEffectFilter != null) {
            widget.noEffectFilter.destroy();
            GLES20.glDeleteProgram(widget.noEffectFilter.getProgram());
        }
    }
}
