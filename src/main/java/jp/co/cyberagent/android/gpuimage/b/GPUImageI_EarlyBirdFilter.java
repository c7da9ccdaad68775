/*
 * Applies a multi-stage colour grade in one fragment pass. In order it applies curves, a half
 * blend with an overlay tone, a saturation matrix, a vignette lookup by distance from the centre,
 * a blend with the blowout lookup weighted by that distance, and a final map. onInit, called from
 * the constructor, compiles the shader, reads five sampler locations and loads five drawable
 * textures. onDraw binds each texture to units 1 to 5 and points its location at the same unit,
 * and destroy deletes all five. The location and texture fields are set once in onInit and shared
 * by the three methods.
 */
package jp.co.cyberagent.android.gpuimage.b;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.R;

/**
 * Filter that uses six textures: the input on unit 0 and five maps on units 1 to 5, all read in
 * one fragment pass.
 */
public class GPUImageI_EarlyBirdFilter extends GPUImageFilter {

    /**
     * Location of inputImageTexture2, the curves sampler, pointed at unit 1 on each draw.
     */
    private int curvesLocation;
    /**
     * Texture names stay -1 until onInit(String, String) loads them. destroy() passes all five to
     * glDeleteTextures together.
     */
    private int curvesTexture = -1;
    /**
     * Overlay pair: sampler inputImageTexture3, bound on unit 2.
     */
    private int overlayLocation;
    private int overlayTexture = -1;
    /**
     * Vignette pair: sampler inputImageTexture4, bound on unit 3.
     */
    private int vignetteLocation;
    private int vignetteTexture = -1;
    /**
     * Blowout pair: sampler inputImageTexture5, bound on unit 4.
     */
    private int blowoutLocation;
    private int blowoutTexture = -1;
    /**
     * Map pair: sampler inputImageTexture6, bound on unit 5.
     */
    private int mapLocation;
    private int mapTexture = -1;


	// --- コンストラクタ ---
	public GPUImageI_EarlyBirdFilter(Context context) {
		// In the shader passed below, the edge weight is value = smoothstep(0, 1.25, pow(d, 1.35)
		// / 1.65), and texel = mix(sampled, texel, value). At the centre d = 0, so value is 0 and
		// the blowout result is used in full. At an edge midpoint d = 1 gives 1/1.65 ≈ 0.606 and
		// value ≈ 0.48. At a corner d = 2 gives ≈ 1.545, which clamps value to 1 and keeps the
		// vignetted colour. In GLSL the saturate matrix is column-major, and its rows sum to about
		// 1, so a grey input stays near grey.
		super(context);
		// Per pixel: three curve lookups at row 0.5, a half blend with a tone looked up from the
		// desaturated value, then the saturate matrix. Next comes a vignette lookup keyed by d =
		// |2uv - 1|², which is 0 at the centre, 1 at an edge midpoint and 2 at a corner. Pixels
		// with zero alpha are discarded when isPreview is 1.
		onInit("attribute vec2 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main() {\ngl_Position = vec4( position , 0, 1);\ntextureCoordinate = inputTextureCoordinate;\n }",
				"\n precision lowp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //earlyBirdCurves\n uniform sampler2D inputImageTexture3; //earlyBirdOverlay\n uniform sampler2D inputImageTexture4; //vig\n uniform sampler2D inputImageTexture5; //earlyBirdBlowout\n uniform sampler2D inputImageTexture6; //earlyBirdMap\n uniform lowp int isPreview;\n \n const mat3 saturate = mat3(\n                            1.210300,\n                            -0.089700,\n                            -0.091000,\n                            -0.176100,\n                            1.123900,\n                            -0.177400,\n                            -0.034200,\n                            -0.034200,\n                            1.265800);\n const vec3 rgbPrime = vec3(0.25098, 0.14640522, 0.0); \n const vec3 desaturate = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     float alphaOri = texture2D(inputImageTexture, textureCoordinate).a;\n     if(isPreview == 1 && alphaOri == 0.0) discard;\n     \n     \n     vec2 lookup;    \n     lookup.y = 0.5;\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     \n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     \n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     float desaturatedColor;\n     vec3 result;\n     desaturatedColor = dot(desaturate, texel);\n     \n     \n     lookup.x = desaturatedColor;\n     result.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = desaturatedColor;\n     result.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = desaturatedColor;\n     result.b = texture2D(inputImageTexture3, lookup).b;\n     \n     texel = saturate * mix(texel, result, .5);\n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     \n     vec3 sampled;\n     lookup.y = .5;\n     \n     /*\n      lookup.x = texel.r;\n      sampled.r = texture2D(inputImageTexture4, lookup).r;\n      \n      lookup.x = texel.g;\n      sampled.g = texture2D(inputImageTexture4, lookup).g;\n      \n      lookup.x = texel.b;\n      sampled.b = texture2D(inputImageTexture4, lookup).b;\n      \n      float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n      texel = mix(texel, sampled, value);\n      */\n     \n     //---\n     \n     lookup = vec2(d, texel.r);\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.y = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.y = texel.b;\n     texel.b\t= texture2D(inputImageTexture4, lookup).b;\n     float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n     \n     //---\n     \n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture5, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture5, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture5, lookup).b;\n     texel = mix(sampled, texel, value);\n     \n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, alphaOri);\n }\n");
	}

	@Override
	public void destroy() {
		super.destroy();
		// The five textures are released together. onInit(String, String) is the only place that loads
		// them again.
		GLES20.glDeleteTextures(5, new int[]{curvesTexture, overlayTexture, vignetteTexture, blowoutTexture, mapTexture}, 0);
	}

	/**
	 * The input goes on unit 0 and the five maps on units 1 to 5 in order. That order leaves unit
	 * 5 active when the draw and the final unbind happen.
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
		// Each unit passed to glUniform1i must be the unit that was active when the texture was
		// bound: curves to 1, overlay to 2, vignette to 3, blowout to 4, map to 5. These
		// calls come after glUseProgram because GL applies uniform calls to the program in use.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curvesTexture);
		GLES20.glUniform1i(curvesLocation, 1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
		GLES20.glUniform1i(overlayLocation, 2);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vignetteTexture);
		GLES20.glUniform1i(vignetteLocation, 3);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blowoutTexture);
		GLES20.glUniform1i(blowoutLocation, 4);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mapTexture);
		GLES20.glUniform1i(mapLocation, 5);

		// --- glDrawArraysを実行! ---
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		// The unbind after the draw affects only the active unit, TEXTURE5. Units 0 to 4 keep
		// their bindings after return.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// 使うの無効
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public void onInit(final String vertexShaderSource, final String fragmentShaderSource) {
		// Every call in this method is a GL call, so the constructor that triggers it must run on
		// a thread with a current GL context.
		super.onInit(vertexShaderSource, fragmentShaderSource);

        // Locations are read only after the super call. A name the shader lacks gives -1, and GL
        // silently ignores glUniform1i on -1.
        curvesLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        // Each location is fetched next to the texture for the same sampler. Keep the pairs
        // together when adding or removing a map.
        curvesTexture = OpenGlUtils.loadTexture(mContext, R.drawable.earlybird_curves);

        overlayLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
        overlayTexture = OpenGlUtils.loadTexture(mContext, R.drawable.earlybird_overlay_map);

        vignetteLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture4");
        // The vignette_map drawable is also loaded by GPUImageI_XProIIFilter; each filter loads
        // and deletes its own texture.
        vignetteTexture = OpenGlUtils.loadTexture(mContext, R.drawable.vignette_map);

        blowoutLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture5");
        blowoutTexture = OpenGlUtils.loadTexture(mContext, R.drawable.earlybird_blowout);

        mapLocation = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture6");
        mapTexture = OpenGlUtils.loadTexture(mContext, R.drawable.earlybird_map);
	}

}
