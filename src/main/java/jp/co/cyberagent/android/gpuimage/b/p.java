package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.Ab;
import jp.co.cyberagent.android.gpuimage.xb;

/**
 * Filter that sends a fixed strength and a one-texel step size to its fragment shader on every
 * draw.
 */
public class p extends a_2 {
	private int k;
	private int l;

	// --- コンストラクタ ---
	public p(Context context) {
		super(context);
		a("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				xb.b(context, Ab.crayon));
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void a(final int textureId, final FloatBuffer textureBuffer,
				  final FloatBuffer cubeBuffer) {
		int width = i;
		int height = j;

		// 使用するShader Program を指定
		GLES20.glUseProgram(a);

		a(true);

		// Vertexの使用を有効化
		GLES20.glEnableVertexAttribArray(b);
		// Fragmentで利用するテクスチャ座標
		GLES20.glEnableVertexAttribArray(c);

		// --- ShaderのuniformにTextureを転送 ---
		// 入力Textureを0番目で定義
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 0番目はtexture
		GLES20.glUniform1i(d, 0);
		// 入力Textureを転送
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// --- Filterのuniformを転送 ---
		{
			// Strength is fixed at 2.0 and sent on every draw; nothing in this class changes it.
			float strength = 2.0f;
			GLES20.glUniform1f(l, strength);

			// One texel in each axis, e.g. 1/720 ≈ 0.00139 for a width of 720. The int becomes a
			// float here, so a zero size gives Infinity rather than an exception.
			float step[] = new float[]{1.0f / width, 1.0f / height};
			FloatBuffer floatBuffer = FloatBuffer.wrap(step);
			GLES20.glUniform2fv(k, 1, floatBuffer);
		}

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		// The pointer reads from the buffer's current position, hence the reset to 0 first. Four
		// strip vertices at two floats each need at least eight floats per buffer.
		GLES20.glVertexAttribPointer(b, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(c, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void a(final String vertexShaderSource, final String fragmentShaderSource) {
		super.a(vertexShaderSource, fragmentShaderSource);

		// uniform locationの取得と保存
		k = GLES20.glGetUniformLocation(a, "singleStepOffset");
		l = GLES20.glGetUniformLocation(a, "strength");
	}
}
