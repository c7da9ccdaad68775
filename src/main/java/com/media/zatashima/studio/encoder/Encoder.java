/*
 * Declares native entry points of the zatashima_en library; all work happens in native code. The
 * static block loads the library when the class is first used, so a missing library shows up as an
 * UnsatisfiedLinkError at that point.
 */
package com.media.zatashima.studio.encoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.media.zatashima.studio.model.ImageDocument;

import java.util.ArrayList;

public class Encoder {

    static {
        System.loadLibrary("zatashima_en");
    }

    public native static void init(Context mContext);
    public native static boolean checkLicense(Context mContext);
	public native static int getAuthKey(Context mContext);
    public native static int compress(Context mContext, String encoderPath,
                                      String statPath, int NET_SIZE);
	/**
	 * Everything for one encode goes in one call: frame list, output size, path, bitmaps with
	 * their offsets, effect settings and playback options such as delay, reverse and repeat. The
	 * int result comes from native code.
	 */
	public native static int encode(Context mContext, ArrayList<ImageDocument> imageDocuments, int imageWidth, int imageHeight, String encoderPath,
									Bitmap bitmap, Bitmap decoBitmap, Bitmap backBitmap, Bitmap frontBitmap,
									Point backOffset, Point decoOffset,
									Point removeBgOffset, Point frameOffset,
									ArrayList effectFiles, float[] size, int effectType,
									int startIdx, int endIdx, int duration, float ratio,
									int delay, boolean reverse, int flip, boolean repeat, boolean useRemoveBg);
	public native static int process(Context mContext, String encoderPath, String statPath, int duration,
	                          boolean reverse, boolean flipHorizontal, float ratio, int loop, boolean slowMode, int optLevel);
    /**
     * Takes the same arguments as process, plus a trailing lightMode int.
     */
    public native static int processV(Context mContext, String encoderPath, String statPath, int duration,
	                            boolean reverse, boolean flipHorizontal, float ratio, int loop, boolean slowMode, int optLevel, int lightMode);

}
