// Stands in for GPUImage's GPUImageFilter (jp.co.cyberagent.android:gpuimage, 1.x layout, with the
// app's fork members). GPUImage renders with OpenGL ES; this stand-in keeps a filter's parameters
// and GL handles so the app's code runs, and the GL calls of subclasses go to
// android.opengl.GLES20.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = position;\ntextureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main() {\ngl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    protected Context mContext;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLAttribTextureCoordinate;
    protected int mGLUniformTexture;
    protected int mGLUniformPreview = -1;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsPreview;
    // Slider position 0..100 given by setProgress.
    protected int mProgress;

    /**
     * Keeps no shader sources, unlike GPUImage's, which stores the pass-through pair for later
     * initialisation.
     */
    public GPUImageFilter() {
    }

    // Fork: a filter built on the GL thread with the app context (used for its resources).
    public GPUImageFilter(Context context) {
        mContext = context;
    }

    // Fork: plain pass-through filter; isPreview discards transparent pixels in the preview.
    public GPUImageFilter(Context context, boolean isPreview) {
        this(context);
        mIsPreview = isPreview;
        onInit(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    // Fork: compiles the program and reads the standard locations; subclasses read their own after.
    public void onInit(String vertexShader, String fragmentShader) {
        mGLProgId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLUniformPreview = GLES20.glGetUniformLocation(mGLProgId, "isPreview");
    }

    // Fork: sends the isPreview flag to the program in use.
    public void setPreview(boolean isPreview) {
        mIsPreview = isPreview;
        GLES20.glUniform1i(mGLUniformPreview, isPreview ? 1 : 0);
    }

    // Fork: slider position 0..100; adjustment filters turn it into their own value.
    public void setProgress(int progress) {
        mProgress = progress;
    }

    // Fork: the value the slider position gives (the filter's own unit).
    public float getRealValue() {
        return mProgress;
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    // Fork order: texture coordinates before the vertex positions.
    public void onDraw(int textureId, FloatBuffer textureBuffer, FloatBuffer cubeBuffer) {
        // Unlike GPUImage, this draws without checking that the filter is initialised, runs no
        // queued draw tasks and leaves both vertex attribute arrays enabled afterwards.
        GLES20.glUseProgram(mGLProgId);
        setPreview(mIsPreview);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Deletes only the program; GPUImage also clears its initialised flag and calls onDestroy.
     */
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
    }

    public int getProgram() {
        return mGLProgId;
    }
}
