/*
 * Turns a FilterType constant into a GPUImage filter object, and builds the ordered list of
 * EffectItem entries, each made from a label, a FilterType, a drawable id and a flag.
 * buildFilterList fills an ArrayList and drops every entry whose isEnabled() reports true. It
 * orders what is left with NameComparator, then pins None, the pro entry and 1977 to the front and
 * ten blending entries to the end. createFilter and createThumbnailFilter switch on the same enum.
 * The first builds filters with explicit strengths, a bitmap or a curve file and can return null;
 * the second builds each filter from the Context alone and falls back to a plain GPUImageFilter.
 */
package com.media.zatashima.studio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import com.media.zatashima.studio.model.EffectItem;

import jp.co.cyberagent.android.gpuimage.GPUImageAntiqueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBlackcatFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBlendingFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrooklynFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCalmFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCoolFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmeraldFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEvergreenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFairytaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHealthyFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLatteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNostalgiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSakuraFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_SutroFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSweetsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTenderFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixarFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRomanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSakuraFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSkinWhitenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSunriseFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSunsetFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSweetsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTenderFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToaster2Filter;
import jp.co.cyberagent.android.gpuimage.GPUImageWarmFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhitecatFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_1977Filter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_AmaroFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_BrannanFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_HefeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_HudsonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_InkwellFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_LomoFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_LordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_NashvilleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_RiseFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_SierraFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_ToasterFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_ValenciaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageI_WaldenFilter;

import org.pkgit.app.asb_a.R;

/**
 * Has only static methods and no fields, and nothing is cached between calls. A filter that reads
 * a drawable or raw resource therefore does that read again each time it is built, and each call
 * returns objects no other call shares.
 */
public class FilterFactory {

    /**
     * Switch key for both factory methods. UPGRADE_TO_PRO is the only constant with no case in
     * createFilter. createThumbnailFilter has no case for the convolution, emboss, posterize,
     * opacity, RGB, tone-curve, lookup or BLEND_ constants, among others, and sends them to its
     * default branch. A new constant needs a case in createFilter, or that method throws for it.
     */
    public enum FilterType {
        /**
         * createFilter returns null for this constant rather than a pass-through filter, while
         * createThumbnailFilter gives it the plain GPUImageFilter from its default branch.
         */
        NO_EFFECT,
        /**
         * Used only by the list entry labelled from R.string.pro_filter. createFilter has no case
         * for it, so passing it there ends in IllegalStateException.
         */
        UPGRADE_TO_PRO,
        CONTRAST,
        GRAYSCALE,
        SHARPEN,
        SEPIA,
        SOBEL_EDGE_DETECTION,
        THREE_X_THREE_CONVOLUTION,
        FILTER_GROUP,
        EMBOSS,
        POSTERIZE,
        GAMMA,
        BRIGHTNESS,
        INVERT,
        HUE,
        PIXELATION,
        SATURATION,
        EXPOSURE,
        HIGHLIGHT_SHADOW,
        MONOCHROME,
        OPACITY,
        RGB,
        WHITE_BALANCE,
        VIGNETTE,
        TONE_CURVE,

        /**
         * In createFilter, each BLEND_ constant maps to one GPUImageTwoInputFilter subclass, which
         * createBlendFilter builds by reflection. buildFilterList adds none of them, and
         * createThumbnailFilter has no case for any of them.
         */
        BLEND_COLOR_BURN,
        BLEND_COLOR_DODGE,
        BLEND_DARKEN,
        BLEND_DIFFERENCE,
        BLEND_DISSOLVE,
        BLEND_EXCLUSION,
        BLEND_SOURCE_OVER,
        BLEND_HARD_LIGHT,
        BLEND_LIGHTEN,
        BLEND_ADD,
        BLEND_DIVIDE,
        BLEND_MULTIPLY,
        BLEND_OVERLAY,
        BLEND_SCREEN,
        BLEND_ALPHA,
        BLEND_COLOR,
        BLEND_HUE,
        BLEND_SATURATION,
        BLEND_LUMINOSITY,
        BLEND_LINEAR_BURN,
        BLEND_SOFT_LIGHT,
        BLEND_SUBTRACT,
        BLEND_CHROMA_KEY,
        BLEND_NORMAL,

        /**
         * LOOKUP_AMATORKA is the one constant whose filter gets a decoded bitmap in createFilter.
         * The I_ constants after it each map to a filter class built from the Context alone, in
         * both factory methods.
         */
        LOOKUP_AMATORKA,
        I_1977,
        I_AMARO,
        I_BRANNAN,
        I_EARLYBIRD,
        I_HEFE,
        I_HUDSON,
        I_INKWELL,
        I_LOMO,
        I_LORDKELVIN,
        I_NASHVILLE,
        I_RISE,
        I_SIERRA,
        I_SUTRO,
        I_TOASTER,
        I_VALENCIA,
        I_WALDEN,
        I_XPROII,
        BULGE_DISTORTION,
        COLOR_BALANCE,
        GLASS_SPHERE,
        HAZE,
        KUWAHARA,

        /**
         * From SWIRL on, both methods map each non-B constant to a filter class built from the
         * Context. The exceptions are SWIRL and LEVELS, which createFilter builds with no-argument
         * constructors instead.
         */
        SWIRL,
        FALSE_COLOR,
        LEVELS,
        FAIRYTALE,
        SUNRISE,
        SUNSET,
        WHITECAT,
        BLACKCAT,
        SKINWHITEN,
        HEALTHY,
        SWEETS,
        ROMANCE,
        SAKURA,
        WARM,
        ANTIQUE,
        NOSTALGIA,
        CALM,
        LATTE,
        TENDER,
        COOL,
        EMERALD,
        EVERGREEN,
        CRAYON,
        SKETCH,
        BROOKLYN,
        FREUD,
        PIXAR,
        TOASTER2,
        /**
         * B01 to B30 each pair with one blending drawable. buildFilterList adds entries only for
         * B01 to B10, so B11 to B30 reach the factory methods only when a caller passes them in
         * some other way.
         */
        B01,
        B02,
        B03,
        B04,
        B05,
        B06,
        B07,
        B08,
        B09,
        B10,
        B11,
        B12,
        B13,
        B14,
        B15,
        B16,
        B17,
        B18,
        B19,
        B20,
        B21,
        B22,
        B23,
        B24,
        B25,
        B26,
        B27,
        B28,
        B29,
        B30
    }

    /**
     * Builds a new list on every call. The Context is used only to read the localized
     * R.string.pro_filter label. Suppose n entries survive the removal pass. The returned order is
     * then None, the pro entry, 1977, the n sorted entries, and Blending 1 to Blending 10, for n +
     * 13 entries in all.
     */
    public static List<EffectItem> buildFilterList(Context context) {
        // An ArrayList gives the removal loop constant-time get(i). Each add(0, ...) further down
        // shifts every existing element one slot to the right.
        List<EffectItem> effectItemList = new ArrayList<EffectItem>();

        // These 55 entries, down to the Pixar line, are the only ones that go through the
        // isEnabled() removal and the NameComparator sort. Collections.sort is stable, so the
        // order they are added in matters only where NameComparator ranks two entries as equal.
        effectItemList.add(new EffectItem("Amaro", FilterType.I_AMARO, R.drawable.amaro, false));
        effectItemList.add(new EffectItem("Brannan", FilterType.I_BRANNAN, R.drawable.brannan, false));
        effectItemList.add(new EffectItem("Bulge Distortion", FilterType.BULGE_DISTORTION, R.drawable.bulge_distortion, false));
        effectItemList.add(new EffectItem("Color Balance", FilterType.COLOR_BALANCE, R.drawable.color_balance, false));
        effectItemList.add(new EffectItem("EarlyBird", FilterType.I_EARLYBIRD, R.drawable.earlybird, false));
        effectItemList.add(new EffectItem("Gamma", FilterType.GAMMA, R.drawable.gamma, false));
        effectItemList.add(new EffectItem("Glass Sphere", FilterType.GLASS_SPHERE, R.drawable.glass_sphere, false));
        effectItemList.add(new EffectItem("GrayScale", FilterType.GRAYSCALE, R.drawable.grayscale, false));
        effectItemList.add(new EffectItem("Haze", FilterType.HAZE, R.drawable.haze, false));
        effectItemList.add(new EffectItem("Hefe", FilterType.I_HEFE, R.drawable.hefe, false));
        effectItemList.add(new EffectItem("HightLight Shadow", FilterType.HIGHLIGHT_SHADOW, R.drawable.hightlight_shadow, false));
        effectItemList.add(new EffectItem("Hudson", FilterType.I_HUDSON, R.drawable.hudson, false));
        effectItemList.add(new EffectItem("Inkwell", FilterType.I_INKWELL, R.drawable.inkwell, false));
        effectItemList.add(new EffectItem("Kuwahara", FilterType.KUWAHARA, R.drawable.kuwahara, false));
        effectItemList.add(new EffectItem("Levels", FilterType.LEVELS, R.drawable.levels, false));
        effectItemList.add(new EffectItem("Lomo", FilterType.I_LOMO, R.drawable.lomo, false));
        effectItemList.add(new EffectItem("Lord Kelvin", FilterType.I_LORDKELVIN, R.drawable.lord_kelvin, false));
        effectItemList.add(new EffectItem("Mono Chrome", FilterType.MONOCHROME, R.drawable.mono_chrome, false));
        effectItemList.add(new EffectItem("Nash Ville", FilterType.I_NASHVILLE, R.drawable.nash_ville, false));
        effectItemList.add(new EffectItem("Rise", FilterType.I_RISE, R.drawable.rise, false));
        effectItemList.add(new EffectItem("Sepia", FilterType.SEPIA, R.drawable.sepia, false));
        effectItemList.add(new EffectItem("Sharpen", FilterType.SHARPEN, R.drawable.sharpen, false));
        effectItemList.add(new EffectItem("Sierra", FilterType.I_SIERRA, R.drawable.sierra, false));
        effectItemList.add(new EffectItem("Sutro", FilterType.I_SUTRO, R.drawable.sutro, false));
        effectItemList.add(new EffectItem("Swirl", FilterType.SWIRL, R.drawable.swirl, false));
        effectItemList.add(new EffectItem("Pixelation", FilterType.PIXELATION, R.drawable.pixelation, false));
        effectItemList.add(new EffectItem("Toaster", FilterType.I_TOASTER, R.drawable.toaster, false));

        effectItemList.add(new EffectItem("Valencia", FilterType.I_VALENCIA, R.drawable.valencia, false));
        effectItemList.add(new EffectItem("Vignette", FilterType.VIGNETTE, R.drawable.vignette, false));
        effectItemList.add(new EffectItem("Walden", FilterType.I_WALDEN, R.drawable.walden, false));

        effectItemList.add(new EffectItem("Xproll", FilterType.I_XPROII, R.drawable.xproll, false));
        effectItemList.add(new EffectItem("Fairytale", FilterType.FAIRYTALE, R.drawable.fairytale, false));

        // The fourth constructor argument is true for twelve of the 55 entries and false for the
        // rest. How EffectItem uses it, and whether isEnabled() reflects it, is decided inside
        // EffectItem.
        effectItemList.add(new EffectItem("Sunrise", FilterType.SUNRISE, R.drawable.sunrise, true));
        effectItemList.add(new EffectItem("Whitecat", FilterType.WHITECAT, R.drawable.whitecat, true));
        effectItemList.add(new EffectItem("Sunset", FilterType.SUNSET, R.drawable.sunset, true));
        effectItemList.add(new EffectItem("Blackcat", FilterType.BLACKCAT, R.drawable.blackcat, true));
        effectItemList.add(new EffectItem("Skin whiten", FilterType.SKINWHITEN, R.drawable.skin_whiten, false));
        effectItemList.add(new EffectItem("Healthy", FilterType.HEALTHY, R.drawable.healthy, true));
        effectItemList.add(new EffectItem("Sweets", FilterType.SWEETS, R.drawable.sweets, true));
        effectItemList.add(new EffectItem("Romance", FilterType.ROMANCE, R.drawable.romance, false));
        effectItemList.add(new EffectItem("Sakura", FilterType.SAKURA, R.drawable.sakura, false));
        effectItemList.add(new EffectItem("Warm", FilterType.WARM, R.drawable.warm, false));
        effectItemList.add(new EffectItem("Antique", FilterType.ANTIQUE, R.drawable.antique, false));
        effectItemList.add(new EffectItem("Nostalgia", FilterType.NOSTALGIA, R.drawable.nostalgia, true));
        effectItemList.add(new EffectItem("Calm", FilterType.CALM, R.drawable.calm, false));
        effectItemList.add(new EffectItem("Latte", FilterType.LATTE, R.drawable.latte, true));
        effectItemList.add(new EffectItem("Tender", FilterType.TENDER, R.drawable.tender, false));
        effectItemList.add(new EffectItem("Cool", FilterType.COOL, R.drawable.cool, false));
        effectItemList.add(new EffectItem("Emarald", FilterType.EMERALD, R.drawable.emarald, true));
        effectItemList.add(new EffectItem("Evergreen", FilterType.EVERGREEN, R.drawable.evergreen, true));
        effectItemList.add(new EffectItem("Crayon", FilterType.CRAYON, R.drawable.crayon, false));
        effectItemList.add(new EffectItem("Sketch", FilterType.SKETCH, R.drawable.sketch, false));
        effectItemList.add(new EffectItem("Brooklyn", FilterType.BROOKLYN, R.drawable.brooklyn, true));
        effectItemList.add(new EffectItem("Freud", FilterType.FREUD, R.drawable.freud, true));
        effectItemList.add(new EffectItem("Pixar", FilterType.PIXAR, R.drawable.pixar, false));

        // Walks from the last index down to 0, so a removal only shifts elements already visited.
        // Counting upward would skip the entry that slides into the freed slot. Example with [A,
        // B, C], where only B reports enabled: i=2 keeps C, i=1 removes B leaving [A, C], and i=0
        // keeps A.
        for(int i=effectItemList.size()-1;i >= 0;i--){
            EffectItem effect = effectItemList.get(i);
            // remove(Object) drops the first element equal to effect, as judged by EffectItem's
            // equals. When entries are distinct, that is the element just read at index i.
            if(effect.isEnabled())
                effectItemList.remove(effect);
        }

        // The sort runs after the removal pass and before the fixed entries are added. None, the
        // pro entry, 1977 and the blending entries therefore keep their set places whatever
        // NameComparator decides.
        Collections.sort(effectItemList, new NameComparator());

        // Goes in at index 0 first. The pro entry, added next at index 0, pushes it to index 1,
        // and None, added last at index 0, pushes it to index 2.
        effectItemList.add(0, new EffectItem("1977", FilterType.I_1977, R.drawable.i_1977, false));
        // Added after the removal pass, so its true flag can never cause it to be dropped. Its
        // label comes from string resources, not a literal like the other entries.
        effectItemList.add(0, new EffectItem(context.getString(R.string.pro_filter), FilterType.UPGRADE_TO_PRO, R.drawable.origin_thumb, true));
        // These are appended after the sorted entries, so Blending 1 to Blending 10 always close
        // the list in that order. Only B01 to B10 get entries, one per line.
        effectItemList.add(new EffectItem("Blending 1", FilterType.B01, R.drawable.blending_1, false));
        effectItemList.add(new EffectItem("Blending 2", FilterType.B02, R.drawable.blending_2, false));
        effectItemList.add(new EffectItem("Blending 3", FilterType.B03, R.drawable.blending_3, false));
        effectItemList.add(new EffectItem("Blending 4", FilterType.B04, R.drawable.blending_4, false));
        effectItemList.add(new EffectItem("Blending 5", FilterType.B05, R.drawable.blending_5, false));
        effectItemList.add(new EffectItem("Blending 6", FilterType.B06, R.drawable.blending_6, false));
        effectItemList.add(new EffectItem("Blending 7", FilterType.B07, R.drawable.blending_7, false));
        effectItemList.add(new EffectItem("Blending 8", FilterType.B08, R.drawable.blending_8, false));
        effectItemList.add(new EffectItem("Blending 9", FilterType.B09, R.drawable.blending_9, false));
        effectItemList.add(new EffectItem("Blending 10", FilterType.B10, R.drawable.blending_10, false));
        // Added last at index 0 so it ends up first, ahead of the pro entry and 1977. It shares
        // R.drawable.origin_thumb with the pro entry.
        effectItemList.add(0, new EffectItem("None", FilterType.NO_EFFECT, R.drawable.origin_thumb, false));
        return effectItemList;
    }

    /**
     * Builds a fresh filter for the given type on every call, fixing the settings of the
     * adjustable ones. It returns null for NO_EFFECT, and for a BLEND_ type whose reflective
     * construction fails. It throws IllegalStateException for UPGRADE_TO_PRO, the only constant
     * without a case. Callers need a null check before using the result.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {

        // Switching on a null type throws NullPointerException before any case runs, so a null
        // never reaches the default branch.
        switch (type) {
            case CONTRAST:
                // 2.0f is twice the neutral contrast of 1.0 on GPUImage's 0 to 4 scale.
                return new GPUImageContrastFilter(2.0f);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SHARPEN:
                GPUImageSharpenFilter sharpness = new GPUImageSharpenFilter();
                // Sharpness is set after construction with the no-argument constructor. 2.0f lies
                // inside GPUImage's -4 to 4 sharpness range, where 0 is neutral.
                sharpness.setSharpness(2.0f);
                return sharpness;
            case SEPIA:
                return new GPUImageSepiaFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case THREE_X_THREE_CONVOLUTION:
                GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                // The kernel weights sum to zero, so a flat area gives 0. Example: if the left
                // column of neighbours is 0.2 and the right column is 0.8, the result is
                // (-1-2-1)*0.2 + (1+2+1)*0.8 = -0.8 + 3.2 = 2.4. Only left-to-right changes
                // respond, because the middle column is all zeros.
                convolution.setConvolutionKernel(new float[]{
                        -1.0f, 0.0f, 1.0f,
                        -2.0f, 0.0f, 2.0f,
                        -1.0f, 0.0f, 1.0f
                });
                return convolution;
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();
            case SATURATION:
                // 1.0f is GPUImage's neutral saturation, so this filter leaves colours unchanged
                // until its value is changed.
                return new GPUImageSaturationFilter(1.0f);
            case EXPOSURE:
                // Built from the Context with no strength passed, unlike the cases around it. The
                // class is written with its full package name because no import covers it. The
                // same holds for the gamma, false-color, EarlyBird, XProII, crayon and Freud
                // cases.
                return new jp.co.cyberagent.android.gpuimage.b.GPUImageExposureFilter(context);
            case BRIGHTNESS:
                // 0.25f is added to each colour channel. GPUImage brightness runs from -1 to 1,
                // with 0 as neutral.
                return new GPUImageBrightnessFilter(0.25f);
            case HUE:
                // The hue is rotated by 90.0f degrees.
                return new GPUImageHueFilter(90.0f);
            case HIGHLIGHT_SHADOW:
                // The arguments are shadows, then highlights. 0.0f and 1.0f are the values
                // GPUImage's no-argument constructor uses.
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            case MONOCHROME:
                // Intensity 1.0f applies the tint fully. The array is the tint colour in red,
                // green, blue, alpha order, with alpha at 1.0f.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case FILTER_GROUP:
                // The group is given an empty list, so it holds no filters when returned.
                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                return new GPUImageFilterGroup(filters);
            case OPACITY:
                // 1.0f keeps full opacity.
                return new GPUImageOpacityFilter(1.0f);
            case RGB:
                // Red, green and blue multipliers of 1.0f leave each channel unchanged.
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case WHITE_BALANCE:
                // Temperature 7500 and tint 0.0f. GPUImage's default temperature is 5000, so this
                // moves the white balance away from that default.
                return new GPUImageWhiteBalanceFilter(7500, 0.0f);
            case VIGNETTE:
                // The centre is given in normalised texture coordinates, so (0.5, 0.5) is the
                // middle of the image. The colour array is black. Shading begins at distance 0.3
                // from the centre and reaches full strength at 0.75.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case GAMMA:
                // Gamma gets only the Context here, with no value passed, and
                // createThumbnailFilter builds it the same way.
                return new jp.co.cyberagent.android.gpuimage.b.GPUImageGammaFilter(context);
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // The curve is read from the raw resource stream when the filter is built, not
                // later. openRawResource throws Resources.NotFoundException if the id has no
                // resource behind it.
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(R.raw.tone_cuver_sample));
                return toneCurveFilter;
            // Each BLEND_ case hands its class literal to createBlendFilter, which builds the
            // filter through its no-argument constructor. Unlike the lookup case below, these
            // filters get no bitmap here.
            case BLEND_DIFFERENCE:
                return createBlendFilter(context, GPUImageDifferenceBlendFilter.class);
            case BLEND_SOURCE_OVER:
                return createBlendFilter(context, GPUImageSourceOverBlendFilter.class);
            case BLEND_COLOR_BURN:
                return createBlendFilter(context, GPUImageColorBurnBlendFilter.class);
            case BLEND_COLOR_DODGE:
                return createBlendFilter(context, GPUImageColorDodgeBlendFilter.class);
            case BLEND_DARKEN:
                return createBlendFilter(context, GPUImageDarkenBlendFilter.class);
            case BLEND_DISSOLVE:
                return createBlendFilter(context, GPUImageDissolveBlendFilter.class);
            case BLEND_EXCLUSION:
                return createBlendFilter(context, GPUImageExclusionBlendFilter.class);
            case BLEND_HARD_LIGHT:
                return createBlendFilter(context, GPUImageHardLightBlendFilter.class);
            case BLEND_LIGHTEN:
                return createBlendFilter(context, GPUImageLightenBlendFilter.class);
            case BLEND_ADD:
                return createBlendFilter(context, GPUImageAddBlendFilter.class);
            case BLEND_DIVIDE:
                return createBlendFilter(context, GPUImageDivideBlendFilter.class);
            case BLEND_MULTIPLY:
                return createBlendFilter(context, GPUImageMultiplyBlendFilter.class);
            case BLEND_OVERLAY:
                return createBlendFilter(context, GPUImageOverlayBlendFilter.class);
            case BLEND_SCREEN:
                return createBlendFilter(context, GPUImageScreenBlendFilter.class);
            case BLEND_ALPHA:
                return createBlendFilter(context, GPUImageAlphaBlendFilter.class);
            case BLEND_COLOR:
                return createBlendFilter(context, GPUImageColorBlendFilter.class);
            case BLEND_HUE:
                return createBlendFilter(context, GPUImageHueBlendFilter.class);
            case BLEND_SATURATION:
                return createBlendFilter(context, GPUImageSaturationBlendFilter.class);
            case BLEND_LUMINOSITY:
                return createBlendFilter(context, GPUImageLuminosityBlendFilter.class);
            case BLEND_LINEAR_BURN:
                return createBlendFilter(context, GPUImageLinearBurnBlendFilter.class);
            case BLEND_SOFT_LIGHT:
                return createBlendFilter(context, GPUImageSoftLightBlendFilter.class);
            case BLEND_SUBTRACT:
                return createBlendFilter(context, GPUImageSubtractBlendFilter.class);
            case BLEND_CHROMA_KEY:
                return createBlendFilter(context, GPUImageChromaKeyBlendFilter.class);
            case BLEND_NORMAL:
                return createBlendFilter(context, GPUImageNormalBlendFilter.class);
                /**
                 * Lookup Group
                 */
            case LOOKUP_AMATORKA:
                // The lookup filter needs its table image as a Bitmap. It is decoded from the
                // drawable on every call, so each returned filter gets its own freshly decoded
                // copy.
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lookup_amatorka);
                // Set before the filter is returned, so the caller receives it with its second
                // input already attached.
                lookupFilter.setBitmap(bitmap);

                return lookupFilter;
            case I_1977:
                // Each I_ case builds its filter from the Context and returns it at once. The
                // local variables hold nothing beyond that single return.
                GPUImageI_1977Filter GPUImageI_1977Filter = new GPUImageI_1977Filter(context);
                return GPUImageI_1977Filter;
            case I_AMARO:
                GPUImageI_AmaroFilter GPUImageI_AmaroFilter = new GPUImageI_AmaroFilter(context);
                return GPUImageI_AmaroFilter;
            case I_BRANNAN:
                GPUImageI_BrannanFilter GPUImageI_BrannanFilter = new GPUImageI_BrannanFilter(context);
                return GPUImageI_BrannanFilter;
            case I_EARLYBIRD:
                jp.co.cyberagent.android.gpuimage.b.GPUImageI_EarlyBirdFilter GPUImageI_EarlyBirdFilter = new jp.co.cyberagent.android.gpuimage.b.GPUImageI_EarlyBirdFilter(context);
                return GPUImageI_EarlyBirdFilter;
            case I_HEFE:
                GPUImageI_HefeFilter GPUImageI_HefeFilter = new GPUImageI_HefeFilter(context);
                return GPUImageI_HefeFilter;
            case I_HUDSON:
                GPUImageI_HudsonFilter GPUImageI_HudsonFilter = new GPUImageI_HudsonFilter(context);
                return GPUImageI_HudsonFilter;
            case I_INKWELL:
                GPUImageI_InkwellFilter GPUImageI_InkwellFilter = new GPUImageI_InkwellFilter(context);
                return GPUImageI_InkwellFilter;
            case I_LOMO:
                GPUImageI_LomoFilter GPUImageI_LomoFilter = new GPUImageI_LomoFilter(context);
                return GPUImageI_LomoFilter;
            case I_LORDKELVIN:
                GPUImageI_LordKelvinFilter GPUImageI_LordKelvinFilter = new GPUImageI_LordKelvinFilter(context);
                return GPUImageI_LordKelvinFilter;
            case I_NASHVILLE:
                GPUImageI_NashvilleFilter GPUImageI_NashvilleFilter = new GPUImageI_NashvilleFilter(context);
                return GPUImageI_NashvilleFilter;
            case I_RISE:
                GPUImageI_RiseFilter GPUImageI_RiseFilter = new GPUImageI_RiseFilter(context);
                return GPUImageI_RiseFilter;
            case I_SIERRA:
                GPUImageI_SierraFilter GPUImageI_SierraFilter = new GPUImageI_SierraFilter(context);
                return GPUImageI_SierraFilter;
            case I_SUTRO:
                GPUImageI_SutroFilter GPUImageI_SutroFilter = new GPUImageI_SutroFilter(context);
                return GPUImageI_SutroFilter;
            case I_TOASTER:
                GPUImageI_ToasterFilter GPUImageI_ToasterFilter = new GPUImageI_ToasterFilter(context);
                return GPUImageI_ToasterFilter;
            case I_VALENCIA:
                GPUImageI_ValenciaFilter GPUImageI_ValenciaFilter = new GPUImageI_ValenciaFilter(context);
                return GPUImageI_ValenciaFilter;
            case I_WALDEN:
                GPUImageI_WaldenFilter GPUImageI_WaldenFilter = new GPUImageI_WaldenFilter(context);
                return GPUImageI_WaldenFilter;
            case I_XPROII:
                jp.co.cyberagent.android.gpuimage.b.GPUImageI_XProIIFilter GPUImageI_XProIIFilter = new jp.co.cyberagent.android.gpuimage.b.GPUImageI_XProIIFilter(context);
                return GPUImageI_XProIIFilter;
            case BULGE_DISTORTION:
                // These cases use no-argument constructors and set nothing afterwards, so each
                // filter runs with its own default parameters. createThumbnailFilter builds the
                // same classes from the Context instead.
                GPUImageBulgeDistortionFilter bulgeDistortionFilter = new GPUImageBulgeDistortionFilter();
                return bulgeDistortionFilter;
            case COLOR_BALANCE:
                GPUImageColorBalanceFilter colorBalanceFilter = new GPUImageColorBalanceFilter();
                return colorBalanceFilter;
            case GLASS_SPHERE:
                GPUImageGlassSphereFilter glassSphereFilter = new GPUImageGlassSphereFilter();
                return glassSphereFilter;
            case HAZE:
                GPUImageHazeFilter hazeFilter = new GPUImageHazeFilter();
                return hazeFilter;
            case KUWAHARA:
                GPUImageKuwaharaFilter kuwaharaFilter = new GPUImageKuwaharaFilter();
                return kuwaharaFilter;
            case SWIRL:
                GPUImageSwirlFilter swirlFilter = new GPUImageSwirlFilter();
                return swirlFilter;
            case FALSE_COLOR:
                // FALSE_COLOR, like TOASTER2 below, is not among the entries buildFilterList
                // returns.
                jp.co.cyberagent.android.gpuimage.b.GPUImageFalseColorFilter falseColorFilter = new jp.co.cyberagent.android.gpuimage.b.GPUImageFalseColorFilter(context);
                return falseColorFilter;
            case LEVELS:
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                return levelsFilter;
            case NO_EFFECT:
                // Here null stands for "no filter". createThumbnailFilter returns a plain
                // GPUImageFilter for the same constant, so the two methods differ on NO_EFFECT.
                return null;
            case TOASTER2:
                // From here down to PIXAR, every case builds its filter from the Context and
                // passes no settings. createThumbnailFilter makes exactly the same calls for these
                // constants.
                return new GPUImageToaster2Filter(context);
            case FAIRYTALE:
                return new GPUImageFairytaleFilter(context);
            case SUNRISE:
                return new GPUImageSunriseFilter(context);
            case SUNSET:
                return new GPUImageSunsetFilter(context);
            case WHITECAT:
                return new GPUImageWhitecatFilter(context);
            case BLACKCAT:
                return new GPUImageBlackcatFilter(context);
            case SKINWHITEN:
                return new GPUImageSkinWhitenFilter(context);
            case HEALTHY:
                return new GPUImageHealthyFilter(context);
            case SWEETS:
                return new GPUImageSweetsFilter(context);
            case ROMANCE:
                return new GPUImageRomanceFilter(context);
            case SAKURA:
                return new GPUImageSakuraFilter(context);
            case WARM:
                return new GPUImageWarmFilter(context);
            case ANTIQUE:
                return new GPUImageAntiqueFilter(context);
            case NOSTALGIA:
                return new GPUImageNostalgiaFilter(context);
            case CALM:
                return new GPUImageCalmFilter(context);
            case LATTE:
                return new GPUImageLatteFilter(context);
            case TENDER:
                return new GPUImageTenderFilter(context);
            case COOL:
                return new GPUImageCoolFilter(context);
            case EMERALD:
                return new GPUImageEmeraldFilter(context);
            case EVERGREEN:
                return new GPUImageEvergreenFilter(context);
            case CRAYON:
                return new jp.co.cyberagent.android.gpuimage.b.GPUImageCrayonFilter(context);
            case SKETCH:
                return new GPUImageSketchFilter(context);
            case BROOKLYN:
                return new GPUImageBrooklynFilter(context);
            case FREUD:
                return new jp.co.cyberagent.android.gpuimage.b.GPUImageFreudFilter(context);
            case PIXAR:
                return new GPUImagePixarFilter(context);
            case B01:
                // B01 to B30 all use GPUImageBlendingFilter and differ only in the drawable passed, R.drawable.o1 to
                // o30. createThumbnailFilter pairs the same drawable ids with the same B
                // constants.
                return new GPUImageBlendingFilter(context, R.drawable.o1);
            case B02:
                return new GPUImageBlendingFilter(context, R.drawable.o2);
            case B03:
                return new GPUImageBlendingFilter(context, R.drawable.o3);
            case B04:
                return new GPUImageBlendingFilter(context, R.drawable.o4);
            case B05:
                return new GPUImageBlendingFilter(context, R.drawable.o5);
            case B06:
                return new GPUImageBlendingFilter(context, R.drawable.o6);
            case B07:
                return new GPUImageBlendingFilter(context, R.drawable.o7);
            case B08:
                return new GPUImageBlendingFilter(context, R.drawable.o8);
            case B09:
                return new GPUImageBlendingFilter(context, R.drawable.o9);
            case B10:
                return new GPUImageBlendingFilter(context, R.drawable.o10);
            case B11:
                return new GPUImageBlendingFilter(context, R.drawable.o11);
            case B12:
                return new GPUImageBlendingFilter(context, R.drawable.o12);
            case B13:
                return new GPUImageBlendingFilter(context, R.drawable.o13);
            case B14:
                return new GPUImageBlendingFilter(context, R.drawable.o14);
            case B15:
                return new GPUImageBlendingFilter(context, R.drawable.o15);
            case B16:
                return new GPUImageBlendingFilter(context, R.drawable.o16);
            case B17:
                return new GPUImageBlendingFilter(context, R.drawable.o17);
            case B18:
                return new GPUImageBlendingFilter(context, R.drawable.o18);
            case B19:
                return new GPUImageBlendingFilter(context, R.drawable.o19);
            case B20:
                return new GPUImageBlendingFilter(context, R.drawable.o20);
            case B21:
                return new GPUImageBlendingFilter(context, R.drawable.o21);
            case B22:
                return new GPUImageBlendingFilter(context, R.drawable.o22);
            case B23:
                return new GPUImageBlendingFilter(context, R.drawable.o23);
            case B24:
                return new GPUImageBlendingFilter(context, R.drawable.o24);
            case B25:
                return new GPUImageBlendingFilter(context, R.drawable.o25);
            case B26:
                return new GPUImageBlendingFilter(context, R.drawable.o26);
            case B27:
                return new GPUImageBlendingFilter(context, R.drawable.o27);
            case B28:
                return new GPUImageBlendingFilter(context, R.drawable.o28);
            case B29:
                return new GPUImageBlendingFilter(context, R.drawable.o29);
            case B30:
                return new GPUImageBlendingFilter(context, R.drawable.o30);
            default:
                // Reached only by UPGRADE_TO_PRO, since every other constant has its own case. A
                // constant added without a case here lands in this branch too and throws.
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Builds a two-input filter by reflection through Class.newInstance, which needs an accessible
     * no-argument constructor. Any failure is caught, its stack trace printed and null returned,
     * including an exception thrown by that constructor itself. Example: if a class's only
     * constructor takes arguments, newInstance throws InstantiationException and createFilter
     * hands back null for that BLEND_ type.
     */
    private static GPUImageFilter createBlendFilter(Context context,
                                                    Class<? extends GPUImageTwoInputFilter> filterClass) {
        try {
            // The bound on filterClass rejects classes that are not two-input filters at compile
            // time. The instance is returned widened to GPUImageFilter.
            GPUImageTwoInputFilter filter = filterClass.newInstance();

            return filter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds filters for previews. Each case calls the single-Context constructor and passes none
     * of the strengths createFilter sets, such as the 2.0f contrast or the 90.0f hue. Every
     * branch, default included, creates a new object, so this method never returns null and never
     * throws for a constant without its own case.
     */
    public static GPUImageFilter createThumbnailFilter(Context context, FilterType type) {
        // Every branch assigns f before its break, which Java's definite-assignment check requires
        // for the final return.
        GPUImageFilter f;
        switch (type) {
            case CONTRAST:
                // Contrast, sharpen, saturation, brightness, hue, highlight-shadow, monochrome,
                // white-balance and vignette previews all use whatever values their Context
                // constructors set.
                f = new GPUImageContrastFilter(context);
                break;
            case GRAYSCALE:
                f = new GPUImageGrayscaleFilter(context);
                break;
            case SHARPEN:
                f = new GPUImageSharpenFilter(context);
                break;
            case SEPIA:
                f = new GPUImageSepiaFilter(context);
                break;
            // As in createFilter, the group gets an empty list, here a LinkedList built with the
            // diamond operator.
            case FILTER_GROUP:
                List<GPUImageFilter> filters = new LinkedList<>();
                f = new GPUImageFilterGroup(context, filters);
                break;
            case PIXELATION:
                f = new GPUImagePixelationFilter(context);
                break;
            case SATURATION:
                f = new GPUImageSaturationFilter(context);
                break;
            case EXPOSURE:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageExposureFilter(context);
                break;
            case BRIGHTNESS:
                f = new GPUImageBrightnessFilter(context);
                break;
            case HUE:
                f = new GPUImageHueFilter(context);
                break;
            case HIGHLIGHT_SHADOW:
                f = new GPUImageHighlightShadowFilter(context);
                break;
            case MONOCHROME:
                f = new GPUImageMonochromeFilter(context);
                break;
            case WHITE_BALANCE:
                f = new GPUImageWhiteBalanceFilter(context);
                break;
            case VIGNETTE:
                f = new GPUImageVignetteFilter(context);
                break;
            case INVERT:
                f = new GPUImageColorInvertFilter(context);
                break;
            // The I_ cases come in a different order here than in createFilter. That has no effect
            // on a switch, and each constant still maps to the same class.
            case I_AMARO:
                f = new GPUImageI_AmaroFilter(context);
                break;
            case I_1977:
                f = new GPUImageI_1977Filter(context);
                break;
            case I_HEFE:
                f = new GPUImageI_HefeFilter(context);
                break;
            case I_LOMO:
                f = new GPUImageI_LomoFilter(context);
                break;
            case I_HUDSON:
                f = new GPUImageI_HudsonFilter(context);
                break;
            case I_INKWELL:
                f = new GPUImageI_InkwellFilter(context);
                break;
            case I_SUTRO:
                f = new GPUImageI_SutroFilter(context);
                break;
            case I_TOASTER:
                f = new GPUImageI_ToasterFilter(context);
                break;
            case I_VALENCIA:
                f = new GPUImageI_ValenciaFilter(context);
                break;
            case I_EARLYBIRD:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageI_EarlyBirdFilter(context);
                break;
            case I_BRANNAN:
                f = new GPUImageI_BrannanFilter(context);
                break;
            case I_NASHVILLE:
                f = new GPUImageI_NashvilleFilter(context);
                break;
            case I_LORDKELVIN:
                f = new GPUImageI_LordKelvinFilter(context);
                break;
            case I_RISE:
                f = new GPUImageI_RiseFilter(context);
                break;
            case I_SIERRA:
                f = new GPUImageI_SierraFilter(context);
                break;
            case I_XPROII:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageI_XProIIFilter(context);
                break;
            case I_WALDEN:
                f = new GPUImageI_WaldenFilter(context);
                break;
            case GAMMA:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageGammaFilter(context);
                break;
            // Bulge, colour balance, glass sphere, haze, kuwahara, swirl and levels use the
            // Context constructor here but the no-argument one in createFilter. A preview and the
            // full filter for these types therefore come from different constructors.
            case BULGE_DISTORTION:
                f = new GPUImageBulgeDistortionFilter(context);
                break;
            case COLOR_BALANCE:
                f = new GPUImageColorBalanceFilter(context);
                break;
            case GLASS_SPHERE:
                f = new GPUImageGlassSphereFilter(context);
                break;
            case HAZE:
                f = new GPUImageHazeFilter(context);
                break;
            case KUWAHARA:
                f = new GPUImageKuwaharaFilter(context);
                break;
            case SWIRL:
                f = new GPUImageSwirlFilter(context);
                break;
            case FALSE_COLOR:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageFalseColorFilter(context);
                break;
            case LEVELS:
                f = new GPUImageLevelsFilter(context);
                break;
            // TOASTER2 through PIXAR repeat createFilter's calls exactly, so previews of these
            // types match the full filters.
            case TOASTER2:
                f = new GPUImageToaster2Filter(context);
                break;
            case FAIRYTALE:
                f = new GPUImageFairytaleFilter(context);
                break;
            case SUNRISE:
                f = new GPUImageSunriseFilter(context);
                break;
            case SUNSET:
                f = new GPUImageSunsetFilter(context);
                break;
            case WHITECAT:
                f = new GPUImageWhitecatFilter(context);
                break;
            case BLACKCAT:
                f = new GPUImageBlackcatFilter(context);
                break;
            case SKINWHITEN:
                f = new GPUImageSkinWhitenFilter(context);
                break;
            case HEALTHY:
                f = new GPUImageHealthyFilter(context);
                break;
            case SWEETS:
                f = new GPUImageSweetsFilter(context);
                break;
            case ROMANCE:
                f = new GPUImageRomanceFilter(context);
                break;
            case SAKURA:
                f = new GPUImageSakuraFilter(context);
                break;
            case WARM:
                f = new GPUImageWarmFilter(context);
                break;
            case ANTIQUE:
                f = new GPUImageAntiqueFilter(context);
                break;
            case NOSTALGIA:
                f = new GPUImageNostalgiaFilter(context);
                break;
            case CALM:
                f = new GPUImageCalmFilter(context);
                break;
            case LATTE:
                f = new GPUImageLatteFilter(context);
                break;
            case TENDER:
                f = new GPUImageTenderFilter(context);
                break;
            case COOL:
                f = new GPUImageCoolFilter(context);
                break;
            case EMERALD:
                f = new GPUImageEmeraldFilter(context);
                break;
            case EVERGREEN:
                f = new GPUImageEvergreenFilter(context);
                break;
            case CRAYON:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageCrayonFilter(context);
                break;
            case SKETCH:
                f = new GPUImageSketchFilter(context);
                break;
            case BROOKLYN:
                f = new GPUImageBrooklynFilter(context);
                break;
            case FREUD:
                f = new jp.co.cyberagent.android.gpuimage.b.GPUImageFreudFilter(context);
                break;
            case PIXAR:
                f = new GPUImagePixarFilter(context);
                break;
            case B01:
                // Uses the same drawables o1 to o30 as the GPUImageBlendingFilter cases in createFilter, so each
                // thumbnail matches the full filter for the same B constant.
                f = new GPUImageBlendingFilter(context, R.drawable.o1);
                break;
            case B02:
                f = new GPUImageBlendingFilter(context, R.drawable.o2);
                break;
            case B03:
                f = new GPUImageBlendingFilter(context, R.drawable.o3);
                break;
            case B04:
                f = new GPUImageBlendingFilter(context, R.drawable.o4);
                break;
            case B05:
                f = new GPUImageBlendingFilter(context, R.drawable.o5);
                break;
            case B06:
                f = new GPUImageBlendingFilter(context, R.drawable.o6);
                break;
            case B07:
                f = new GPUImageBlendingFilter(context, R.drawable.o7);
                break;
            case B08:
                f = new GPUImageBlendingFilter(context, R.drawable.o8);
                break;
            case B09:
                f = new GPUImageBlendingFilter(context, R.drawable.o9);
                break;
            case B10:
                f = new GPUImageBlendingFilter(context, R.drawable.o10);
                break;
            case B11:
                f = new GPUImageBlendingFilter(context, R.drawable.o11);
                break;
            case B12:
                f = new GPUImageBlendingFilter(context, R.drawable.o12);
                break;
            case B13:
                f = new GPUImageBlendingFilter(context, R.drawable.o13);
                break;
            case B14:
                f = new GPUImageBlendingFilter(context, R.drawable.o14);
                break;
            case B15:
                f = new GPUImageBlendingFilter(context, R.drawable.o15);
                break;
            case B16:
                f = new GPUImageBlendingFilter(context, R.drawable.o16);
                break;
            case B17:
                f = new GPUImageBlendingFilter(context, R.drawable.o17);
                break;
            case B18:
                f = new GPUImageBlendingFilter(context, R.drawable.o18);
                break;
            case B19:
                f = new GPUImageBlendingFilter(context, R.drawable.o19);
                break;
            case B20:
                f = new GPUImageBlendingFilter(context, R.drawable.o20);
                break;
            case B21:
                f = new GPUImageBlendingFilter(context, R.drawable.o21);
                break;
            case B22:
                f = new GPUImageBlendingFilter(context, R.drawable.o22);
                break;
            case B23:
                f = new GPUImageBlendingFilter(context, R.drawable.o23);
                break;
            case B24:
                f = new GPUImageBlendingFilter(context, R.drawable.o24);
                break;
            case B25:
                f = new GPUImageBlendingFilter(context, R.drawable.o25);
                break;
            case B26:
                f = new GPUImageBlendingFilter(context, R.drawable.o26);
                break;
            case B27:
                f = new GPUImageBlendingFilter(context, R.drawable.o27);
                break;
            case B28:
                f = new GPUImageBlendingFilter(context, R.drawable.o28);
                break;
            case B29:
                f = new GPUImageBlendingFilter(context, R.drawable.o29);
                break;
            case B30:
                f = new GPUImageBlendingFilter(context, R.drawable.o30);
                break;
            default:
                // Catch-all for every type without its own case above, including NO_EFFECT and
                // UPGRADE_TO_PRO. These get the GPUImageFilter instance built with true, so a thumbnail is
                // always produced.
                f = new GPUImageFilter(context, true);
                break;
        }
        // Returned without any setting beyond what its constructor does.
        return f;
    }

}
