/*
 * Runs the fragment shader from R.raw.freud. The input texture goes on unit 0 and a drawable
 * texture loaded in onInit goes on unit 1, along with width, height and strength uniforms. The
 * constructor's onInit call compiles the program, reads four uniform locations and loads that
 * texture. onDraw sends all of them each frame, and destroy deletes the texture and marks it -1.
 * The output size is read at every draw.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.R;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * Each instance owns one extra GL texture, from onInit until destroy.
 */
public class GPUImageFreudFilter extends GPUImageFilter {

	/**
	 * Single-element arrays: randTexture[0] holds the texture and randTextureLocation[0] the
	 * location of inputImageTexture2.
	 * Both start at -1.
	 */
	private int[] randTexture = new int[]{-1};
	private int[] randTextureLocation = new int[]{-1};
	/**
	 * Locations of inputImageTextureWidth, inputImageTextureHeight and strength, filled on every
	 * draw.
	 */
	private int widthLocation;
	private int heightLocation;
	private int strengthLocation;

	/**
	 * onInit runs from here, so the texture loads and the locations are read as soon as the filter
	 * is built.
	 */
	public GPUImageFreudFilter(Context context) {
		super(context);
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				OpenGlUtils.readShaderFromRawResource(context, R.raw.freud));
	}

	@Override
	public void destroy() {
		super.destroy();
		// Only the texture in randTexture is deleted. It is then reset to -1 so the slot reads as
		// unloaded.
		GLES20.glDeleteTextures(1, randTexture, 0);
		for (int index = 0; index < randTexture.length; index++) {
			randTexture[index] = -1;
		}
	}

	@Override
	public void onDraw(final int textureId, final FloatBuffer textureBuffer,
						  final FloatBuffer cubeBuffer) {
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

		// --- FilterのuniformにTextureを転送 ---

		// randを1番目で定義
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		// The texture bound on unit 1 must match the 1 given to the randTextureLocation[0] uniform.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, randTexture[0]);
		GLES20.glUniform1i(randTextureLocation[0], 1);

		// 各種パラメータ類
		int width = mOutputWidth;
		int height = mOutputHeight;
		// Width and height are sent as floats on every draw, so a size change takes effect without
		// setting the shader up again.
		GLES20.glUniform1f(widthLocation, width);
		GLES20.glUniform1f(heightLocation, height);

		// Strength is fixed at 1.0 and sent on every draw; nothing in this class changes it.
		float strength = 1.0F;
		GLES20.glUniform1f(strengthLocation, strength);

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// The unbind after the draw acts on unit 1, the active unit, so unit 0 keeps textureId
		// bound after return.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		super.onInit(vertexShaderSource, fragmentShaderSource);

		// uniform locationの取得
		randTextureLocation[0] = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
		widthLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTextureWidth");
		heightLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTextureHeight");
		strengthLocation = GLES20.glGetUniformLocation(mGLProgId, "strength");

		// The texture is loaded after the locations are read. destroy() is the only place it is
		// released.
		randTexture[0] = OpenGlUtils.loadTexture(mContext, R.drawable.freud_rand);
	}
}
