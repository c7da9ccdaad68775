/*
 * Recolours an image by luminance. The inline fragment shader weights RGB by (0.2125, 0.7154,
 * 0.0721) and mixes firstColor toward secondColor by that weight. Both colours live in Java arrays
 * and are sent as vec3 uniforms on every draw, after glUseProgram. onInit, called from the
 * constructor, stores the two locations that onDraw fills.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Maps each pixel's luminance onto a gradient from firstColor to secondColor, keeping alpha.
 */
public class GPUImageFalseColorFilter extends GPUImageFilter {

	// --- パラメータ ---
	private float[] firstColor = new float[]{0.0f, 0.0f, 0.5f};
	/**
	 * With the defaults, luminance 0 gives (0, 0, 0.5), luminance 1 gives (1, 0, 0), and 0.5 gives
	 * (0.5, 0, 0.25).
	 */
	private float[] secondColor = new float[]{1.0f, 0.0f, 0.0f};

	// --- Shader内変数Handle ---
	private int firstColorLocation;
	/**
	 * Both locations are fetched in onInit; a name missing from the shader gives -1, and GL then
	 * ignores the glUniform3f call.
	 */
	private int secondColorLocation;

	// --- コンストラクタ ---
	public GPUImageFalseColorFilter(Context context) {
		super(context);
		// The weights sum to 1.0, so white maps exactly to secondColor and black to firstColor.
		// Pure green (0, 1, 0) gives 0.7154 and an output of about (0.715, 0, 0.142) with the
		// default colours.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
	      "precision lowp float;\n\nvarying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\nuniform float intensity;\nuniform vec3 firstColor;\nuniform vec3 secondColor;\nuniform lowp int isPreview;\n\nconst mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n\nvoid main()\n{\nlowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\nif(isPreview == 1 && textureColor.a == 0.0) discard;\nfloat luminance = dot(textureColor.rgb, luminanceWeighting);\n\ngl_FragColor = vec4( mix(firstColor.rgb, secondColor.rgb, luminance), textureColor.a);\n}\n");
	}

	@Override
	public void onDraw(final int textureId, final FloatBuffer textureBuffer,
						  final FloatBuffer cubeBuffer) {
		// 使用するShader Program を指定
		GLES20.glUseProgram(mGLProgId);

		setPreview(true);

		// --- Filterのuniformを転送 ---
		GLES20.glUniform3f(firstColorLocation, firstColor[0], firstColor[1], firstColor[2]);
		// Each location receives its own colour. Swapping either pair reverses the gradient.
		GLES20.glUniform3f(secondColorLocation, secondColor[0], secondColor[1], secondColor[2]);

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
		// The strip is drawn with the colour uniforms sent earlier in this call, so a change to
		// either array shows on the next draw.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		super.onInit(vertexShaderSource, fragmentShaderSource);

		// Looked up against mGLProgId after super.onInit returns, the same order the other filters
		// use.
		firstColorLocation = GLES20.glGetUniformLocation(mGLProgId, "firstColor");
		secondColorLocation = GLES20.glGetUniformLocation(mGLProgId, "secondColor");
	}
}
