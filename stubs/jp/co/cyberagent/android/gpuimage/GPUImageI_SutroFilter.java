// Stands in for the app's GPUImage fork filter "Sutro" (Instagram-style colour look); the fork's
// class has no public name, so it is named after its effect. It keeps its parameters; the fork
// draws it with OpenGL, which this host lacks.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

public class GPUImageI_SutroFilter extends GPUImageFilter {
    // Fork: built with the app context.
    public GPUImageI_SutroFilter(Context context) {
        super(context);
    }
}
