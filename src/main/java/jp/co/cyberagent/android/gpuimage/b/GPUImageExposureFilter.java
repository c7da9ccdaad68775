/*
 * Adjusts exposure. setProgress maps a 0 to 100 progress to an exposure value, and onDraw sends it
 * as a uniform with the input texture on unit 0 and draws a quad. The inline fragment shader then
 * scales RGB by 2^exposure. The exposure field is the only state shared between setProgress,
 * onDraw and getRealValue, so a new progress shows on the next draw.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Exposure filter: multiplies RGB by 2^exposure and keeps alpha unchanged.
 */
public class GPUImageExposureFilter extends GPUImageFilter {


	// --- Parameters of this filter. ---
	private float exposure = 0.0F;

	/**
	 * Location of the exposure uniform, set once in onInit.
	 */
	private int exposureLocation;

	// --- コンストラクタ ---
	public GPUImageExposureFilter(Context context) {
		super(context);
		// With the default exposure of 0, pow(2.0, 0.0) is 1 and the image passes through
		// unchanged; pixels with zero alpha are discarded when isPreview is 1.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				" varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform highp float exposure;\n uniform lowp int isPreview;\n \n void main()\n {\n     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     if(isPreview == 1 && textureColor.a == 0.0) discard;\n     \n     gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n } ");
	}

	/**
	 * Converts progress to exposure: 0 gives -10, 50 gives 0, 100 gives 10. Every 5 steps double
	 * or halve brightness in the shader; for example, 55 gives ×2.
	 */
	@Override
	public void setProgress(int progress) {
		// The superclass gets the raw progress first; only the converted value is kept here.
		// Nothing clamps it, so 120 gives 14, a factor of 2^14.
		super.setProgress(progress);

		// 入力値を露出値に変換
		exposure = progress / 5.0F - 10.0F;
	}


	@Override
	public void onDraw(final int textureId, final FloatBuffer textureBuffer,
						  final FloatBuffer cubeBuffer) {
		// 使用するShader Program を指定
		GLES20.glUseProgram(mGLProgId);

		// The exposure uniform set below needs the program already in use.
		setPreview(true);

		// Uniformsを更新
		GLES20.glUniform1f(exposureLocation, exposure);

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

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// The draw uses the exposure value sent above in this same call.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		super.onInit(vertexShaderSource, fragmentShaderSource);

		// uniform locationの取得
		exposureLocation = GLES20.glGetUniformLocation(mGLProgId, "exposure");
	}

	/**
	 * Returns the converted exposure, not the raw progress. It is 0 until setProgress(int) is called.
	 */
	@Override
	public float getRealValue() {
		return exposure;
	}
}
