/*
 * Builds a shader program in the constructor from a pass-through vertex shader and the fragment
 * shader in R.raw.crayon. On each draw it binds the input texture to unit 0, sends the strength
 * and one-texel step uniforms, and draws a four-vertex strip. onInit stores the two uniform
 * locations that onDraw later fills, so the constructor's onInit call must run before any draw.
 * The step is computed from the output size at draw time.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.R;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Filter that sends a fixed strength and a one-texel step size to its fragment shader on every
 * draw.
 */
public class GPUImageCrayonFilter extends GPUImageFilter {
	/**
	 * Location of the singleStepOffset uniform, read once in onInit; a name the shader lacks gives
	 * -1, and GL ignores uniform calls on -1.
	 */
	private int singleStepOffsetLocation;
	private int strengthLocation;

	// --- コンストラクタ ---
	public GPUImageCrayonFilter(Context context) {
		super(context);
		// onInit runs right after super(context), so both locations are set before the object can
		// be drawn.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				OpenGlUtils.readShaderFromRawResource(context, R.raw.crayon));
	}

	/**
	 * The class owns no GL objects of its own, so only the superclass cleanup runs.
	 */
	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void onDraw(final int textureId, final FloatBuffer textureBuffer,
				  final FloatBuffer cubeBuffer) {
		// The size is read on every draw, so a resize between frames gives a new step without
		// re-running onInit.
		int width = mOutputWidth;
		int height = mOutputHeight;

		// 使用するShader Program を指定
		GLES20.glUseProgram(mGLProgId);

		setPreview(true);

		// Vertexの使用を有効化
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		// Fragmentで利用するテクスチャ座標
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		// --- ShaderのuniformにTextureを転送 ---
		// 入力Textureを0番目で定義
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 0番目はtexture
		GLES20.glUniform1i(mGLUniformTexture, 0);
		// 入力Textureを転送
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// --- Filterのuniformを転送 ---
		{
			// Strength is fixed at 2.0 and sent on every draw; nothing in this class changes it.
			float strength = 2.0f;
			GLES20.glUniform1f(strengthLocation, strength);

			// One texel in each axis, e.g. 1/720 ≈ 0.00139 for a width of 720. The int becomes a
			// float here, so a zero size gives Infinity rather than an exception.
			float step[] = new float[]{1.0f / width, 1.0f / height};
			FloatBuffer floatBuffer = FloatBuffer.wrap(step);
			GLES20.glUniform2fv(singleStepOffsetLocation, 1, floatBuffer);
		}

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		// The pointer reads from the buffer's current position, hence the reset to 0 first. Four
		// strip vertices at two floats each need at least eight floats per buffer.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// Four vertices drawn as a triangle strip form two triangles that cover the quad held in
		// cubeBuffer.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		super.onInit(vertexShaderSource, fragmentShaderSource);

		// uniform locationの取得と保存
		singleStepOffsetLocation = GLES20.glGetUniformLocation(mGLProgId, "singleStepOffset");
		strengthLocation = GLES20.glGetUniformLocation(mGLProgId, "strength");
	}
}
