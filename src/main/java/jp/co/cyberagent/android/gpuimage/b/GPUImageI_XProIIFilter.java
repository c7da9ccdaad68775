/*
 * Applies a two-stage colour look in one inline fragment shader. Each channel is first replaced
 * through the vignette texture, looked up by squared distance from the centre and the channel
 * value, then mapped through one row of the map texture. onInit, called from the constructor,
 * reads both sampler locations and loads both drawables. onDraw binds the map to unit 1 and the
 * vignette to unit 2 on every frame, and destroy deletes both. mapLocation refers to
 * inputImageTexture2 and vignetteLocation to inputImageTexture3, matching the shader's
 * declarations.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.R;

/**
 * Filter that applies a vignette lookup on unit 2 and then a per-channel colour map on unit 1.
 */
public class GPUImageI_XProIIFilter extends GPUImageFilter {

    /**
     * Location of inputImageTexture2, sampled last, once per channel on its own row.
     */
    private int mapLocation;
    private int mapTexture = -1;
    /**
     * Location of inputImageTexture3, sampled first with x = d (0 at the centre, 1 at an edge
     * midpoint, 2 at a corner) and y = the channel value.
     */
    private int vignetteLocation;
    private int vignetteTexture = -1;

	// --- コンストラクタ ---
	public GPUImageI_XProIIFilter(Context context) {
		// Example: at textureCoordinate (0.75, 0.5), tc is (0.5, 0) and d is 0.25. A red value of
		// 0.4 reads the vignette at (0.25, 0.4), and that result r then reads the map at (r,
		// 0.16666).
		super(context);
		// The vignette lookup runs before the colour map, so the map sees vignetted values. The
		// map is sampled at y = 0.16666, 0.5 and 0.83333. These are the centres of three equal
		// rows (1/6, 1/2, 5/6), used for red, green and blue.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				"precision lowp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //map\n uniform sampler2D inputImageTexture3; //vigMap\n uniform lowp int isPreview;\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     float alphaOri = texture2D(inputImageTexture, textureCoordinate).a;\n     if(isPreview == 1 && alphaOri == 0.0) discard;\n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     vec2 lookup = vec2(d, texel.r);\n     texel.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.y = texel.g;\n     texel.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.y = texel.b;\n     texel.b\t= texture2D(inputImageTexture3, lookup).b;\n     \n     vec2 red = vec2(texel.r, 0.16666);\n     vec2 green = vec2(texel.g, 0.5);\n     vec2 blue = vec2(texel.b, .83333);\n     texel.r = texture2D(inputImageTexture2, red).r;\n     texel.g = texture2D(inputImageTexture2, green).g;\n     texel.b = texture2D(inputImageTexture2, blue).b;\n     \n     gl_FragColor = vec4(texel, alphaOri);\n     \n }\n");
	}

	@Override
	public void destroy() {
		super.destroy();
		// Both textures start at -1 and are loaded only in onInit(String, String). Here they are
		// released together.
		GLES20.glDeleteTextures(2, new int[]{mapTexture, vignetteTexture}, 0);
	}

	/**
	 * Three units are used per draw: 0 for the input, 1 for the map and 2 for the vignette.
	 */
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
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		// mapLocation is set to unit 1 with mapTexture bound there, and vignetteLocation to unit 2
		// with vignetteTexture. Each pair must keep the
		// same unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTexture);
		GLES20.glUniform1i(mapLocation, 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vignetteTexture);
		GLES20.glUniform1i(vignetteLocation, 2);

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// After the draw only unit 2, the last active unit, is unbound; the map texture stays
		// bound on unit 1.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		super.onInit(vertexShaderSource, fragmentShaderSource);

        // Locations are read after the super call. Each is paired with the texture for the same
        // sampler.
        mapLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        mapTexture = OpenGlUtils.loadTexture(mContext, R.drawable.xpro_map);

        vignetteLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
        // The same vignette_map drawable is loaded by GPUImageI_EarlyBirdFilter; this instance
        // holds its own texture and deletes it in destroy.
        vignetteTexture = OpenGlUtils.loadTexture(mContext, R.drawable.vignette_map);
	}

}
