/*
 * Applies a gamma curve to a texture by drawing it through a shader pair that raises each RGB
 * channel to the power of gamma. The constructor hands both shader sources to onInit, which builds
 * the program through the superclass and then looks up the gamma uniform. onDraw uploads gamma,
 * binds the input texture to unit 0, draws a four-vertex strip and unbinds the texture.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageGammaFilter extends GPUImageFilter {

	private int gammaLocation;
	/**
	 * With 2.0, a channel of 0.5 becomes 0.25, darkening midtones while 0 and 1 stay fixed; alpha
	 * passes through unchanged.
	 */
	private float gamma = 2.0f;

	public GPUImageGammaFilter(Context context) {
		super(context);
		// The fragment shader discards a pixel only when isPreview is 1 and its alpha is exactly
		// 0.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				"varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform lowp float gamma;\n uniform lowp int isPreview;\n \n void main()\n {\n     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n     if(isPreview == 1 && textureColor.a == 0.0) discard;\n     \n     gl_FragColor = vec4(pow(textureColor.rgb, vec3(gamma)), textureColor.w);\n }");
	}

	@Override
	public void onDraw(final int textureId, final FloatBuffer textureBuffer,
						  final FloatBuffer cubeBuffer) {
		// 使用するShader Program を指定
		GLES20.glUseProgram(mGLProgId);

		setPreview(true);

		// Uniformsを更新
		GLES20.glUniform1f(gammaLocation, gamma);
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
		// Two floats per vertex, read from position 0 with stride 0, meaning tightly packed.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// Four strip vertices make two triangles, so each buffer must hold at least eight floats.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		// Runs first because the uniform lookup below reads mGLProgId.
		super.onInit(vertexShaderSource, fragmentShaderSource);

		// uniform locationの取得
		gammaLocation = GLES20.glGetUniformLocation(mGLProgId, "gamma");
	}
}
