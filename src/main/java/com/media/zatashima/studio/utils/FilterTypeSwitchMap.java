/*
 * Gives each filter type constant a fixed small integer, so code that branches on a filter type
 * can use that number instead of the enum's declaration order. The one int array is built in the
 * static initializer when the class is first initialized, and nothing in this class writes to it
 * afterwards. A lookup is filterTypeOrdinals[type.ordinal()], and the result is the value a switch
 * compares. Each constant is written in its own try block, so a constant that cannot be resolved
 * leaves its slot at zero and the rest of the table still gets filled.
 */
package com.media.zatashima.studio.utils;

// Maps each FilterType ordinal to a fixed case number used by switch statements over filter types.
class FilterTypeSwitchMap {
    /**
     * The array is sized from FilterType.values().length when this class initializes, so every
     * ordinal of the loaded enum is a valid index and a lookup cannot go out of bounds. Slots
     * start at zero, the Java default for int arrays, and no statement below assigns zero, so a
     * zero read back means that constant got no case number. Indexes follow FilterType's
     * declaration order, while the stored values run 1 through 129 in the order of the statements
     * below.
     */
    static final int[] filterTypeOrdinals = new int[FilterFactory.FilterType.values().length];

    static {
        // A NoSuchFieldError is raised here when a named field is absent from the FilterType
        // loaded at run time. Because each assignment has its own try, that error is caught for
        // that one constant only, and execution moves on to the next statement. With a single
        // shared try, the first failure would skip every assignment after it.
        try {
            // Worked example: if CONTRAST is declared first in FilterType, its ordinal is 0. This
            // statement then writes 1 into slot 0, and looking up CONTRAST later yields case 1.
            filterTypeOrdinals[FilterFactory.FilterType.CONTRAST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Case numbers rise by one per statement in written order, so GAMMA gets 2 right after
            // CONTRAST's 1. Each number depends only on this listing, not on the ordinal.
            // Reordering FilterType therefore leaves every constant's case number unchanged once
            // this table is rebuilt, but reordering these statements would change them.
            filterTypeOrdinals[FilterFactory.FilterType.GAMMA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.INVERT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Each target slot is picked by the constant's own ordinal, so the statements can fill
            // the array in any index order. PIXELATION's 4 lands at whatever index PIXELATION is
            // declared at, which need not be index 3.
            filterTypeOrdinals[FilterFactory.FilterType.PIXELATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.HUE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BRIGHTNESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.GRAYSCALE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SEPIA.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SHARPEN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SOBEL_EDGE_DETECTION.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.THREE_X_THREE_CONVOLUTION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.EMBOSS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.POSTERIZE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            // FILTER_GROUP gets an ordinary case number here; nothing in this table handles it
            // differently from its neighbours.
            filterTypeOrdinals[FilterFactory.FilterType.FILTER_GROUP.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SATURATION.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.EXPOSURE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.HIGHLIGHT_SHADOW.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.MONOCHROME.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.OPACITY.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The stored values are plain ints rather than enum references. The only enum call
            // needed per lookup is ordinal(), and the int that comes back can be compared directly
            // against case labels.
            filterTypeOrdinals[FilterFactory.FilterType.RGB.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.WHITE_BALANCE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.VIGNETTE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.TONE_CURVE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            // BLEND_DIFFERENCE through BLEND_NORMAL take the unbroken run 24 to 47. That run is
            // unbroken only because these statements are written next to each other, so inserting
            // another constant among them would shift every later case number by one.
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_DIFFERENCE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_SOURCE_OVER.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_COLOR_BURN.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_COLOR_DODGE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_DARKEN.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_DISSOLVE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_EXCLUSION.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_HARD_LIGHT.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_LIGHTEN.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_ADD.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_DIVIDE.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_MULTIPLY.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            // A slot left at zero because its constant failed to resolve looks the same as the
            // slot of a constant that was never listed. Both read as 0, and neither matches any
            // assigned case from 1 to 129.
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_OVERLAY.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_SCREEN.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_ALPHA.ordinal()] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_COLOR.ordinal()] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_HUE.ordinal()] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_SATURATION.ordinal()] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_LUMINOSITY.ordinal()] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_LINEAR_BURN.ordinal()] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_SOFT_LIGHT.ordinal()] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_SUBTRACT.ordinal()] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_CHROMA_KEY.ordinal()] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLEND_NORMAL.ordinal()] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The catch clauses handle only NoSuchFieldError. Any other error while reading a
            // constant or its ordinal would propagate out of the static initializer, and class
            // initialization would fail. Later attempts to use the class would then fail as well
            // instead of getting a partial table.
            filterTypeOrdinals[FilterFactory.FilterType.LOOKUP_AMATORKA.ordinal()] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.KUWAHARA.ordinal()] = 49;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SWIRL.ordinal()] = 50;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.FALSE_COLOR.ordinal()] = 51;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.LEVELS.ordinal()] = 52;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Constant names are used exactly as declared in FilterType, including those that
            // start with a letter and underscore or contain digits. A name here must exist when
            // this class is compiled. The NoSuchFieldError path only matters when the FilterType
            // present at run time lacks a field that existed then.
            filterTypeOrdinals[FilterFactory.FilterType.I_1977.ordinal()] = 53;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_AMARO.ordinal()] = 54;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_BRANNAN.ordinal()] = 55;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_EARLYBIRD.ordinal()] = 56;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_HEFE.ordinal()] = 57;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_HUDSON.ordinal()] = 58;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_INKWELL.ordinal()] = 59;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_LOMO.ordinal()] = 60;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_LORDKELVIN.ordinal()] = 61;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_NASHVILLE.ordinal()] = 62;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_RISE.ordinal()] = 63;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_SIERRA.ordinal()] = 64;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_SUTRO.ordinal()] = 65;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_TOASTER.ordinal()] = 66;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_VALENCIA.ordinal()] = 67;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_WALDEN.ordinal()] = 68;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.I_XPROII.ordinal()] = 69;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Each constant appears once in this initializer, so no slot is written twice and no
            // two constants share a case number. A FilterType constant with no statement here
            // keeps a zero slot, so its lookup matches none of the cases from 1 to 129.
            filterTypeOrdinals[FilterFactory.FilterType.BULGE_DISTORTION.ordinal()] = 70;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.COLOR_BALANCE.ordinal()] = 71;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.GLASS_SPHERE.ordinal()] = 72;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.HAZE.ordinal()] = 73;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.FAIRYTALE.ordinal()] = 74;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SUNRISE.ordinal()] = 75;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Because the assignments live in a static block, the table is complete before any
            // code can read filterTypeOrdinals. The first access triggers this initializer. Under
            // the JVM's class-initialization lock, threads that arrive at the same time wait until
            // all the statements have run, so no reader sees a half-filled array.
            filterTypeOrdinals[FilterFactory.FilterType.SUNSET.ordinal()] = 76;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.WHITECAT.ordinal()] = 77;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BLACKCAT.ordinal()] = 78;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SKINWHITEN.ordinal()] = 79;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.HEALTHY.ordinal()] = 80;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SWEETS.ordinal()] = 81;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.ROMANCE.ordinal()] = 82;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SAKURA.ordinal()] = 83;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.WARM.ordinal()] = 84;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.ANTIQUE.ordinal()] = 85;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.NOSTALGIA.ordinal()] = 86;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.CALM.ordinal()] = 87;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.LATTE.ordinal()] = 88;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.TENDER.ordinal()] = 89;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.COOL.ordinal()] = 90;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.EMERALD.ordinal()] = 91;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.EVERGREEN.ordinal()] = 92;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.CRAYON.ordinal()] = 93;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.SKETCH.ordinal()] = 94;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.BROOKLYN.ordinal()] = 95;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.FREUD.ordinal()] = 96;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.PIXAR.ordinal()] = 97;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.TOASTER2.ordinal()] = 98;
        } catch (NoSuchFieldError e) {
        }
        try {
            // B01 through B30 take the consecutive cases 99 to 128, in the same order as the
            // digits in their names.
            filterTypeOrdinals[FilterFactory.FilterType.B01.ordinal()] = 99;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B02.ordinal()] = 100;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B03.ordinal()] = 101;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B04.ordinal()] = 102;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B05.ordinal()] = 103;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B06.ordinal()] = 104;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B07.ordinal()] = 105;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B08.ordinal()] = 106;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B09.ordinal()] = 107;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B10.ordinal()] = 108;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B11.ordinal()] = 109;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B12.ordinal()] = 110;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B13.ordinal()] = 111;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B14.ordinal()] = 112;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B15.ordinal()] = 113;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B16.ordinal()] = 114;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B17.ordinal()] = 115;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Worked example: if B18 had ordinal 100, filterTypeOrdinals[100] would hold 116, and
            // a switch on that lookup would take case 116.
            filterTypeOrdinals[FilterFactory.FilterType.B18.ordinal()] = 116;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B19.ordinal()] = 117;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B20.ordinal()] = 118;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B21.ordinal()] = 119;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B22.ordinal()] = 120;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B23.ordinal()] = 121;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B24.ordinal()] = 122;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B25.ordinal()] = 123;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B26.ordinal()] = 124;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B27.ordinal()] = 125;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B28.ordinal()] = 126;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B29.ordinal()] = 127;
        } catch (NoSuchFieldError e) {
        }
        try {
            filterTypeOrdinals[FilterFactory.FilterType.B30.ordinal()] = 128;
        } catch (NoSuchFieldError e) {
        }
        try {
            // NO_EFFECT is listed last and gets the highest case number, 129. The largest value
            // equals the number of assignment statements, which gives a quick check that no number
            // was skipped or reused when editing the list.
            filterTypeOrdinals[FilterFactory.FilterType.NO_EFFECT.ordinal()] = 129;
        } catch (NoSuchFieldError e) {
        }
    }
}
