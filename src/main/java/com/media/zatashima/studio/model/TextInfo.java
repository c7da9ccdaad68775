/*
 * Stores the style of a text overlay: the text, its typeface and list position, style, size,
 * color, alpha, curve and spacing, plus a shadow with its own color, size and offset. It extends
 * RushObject, the Rush ORM base class, so it can be persisted. Setters that take a Point copy its
 * x and y, but the getters return the stored Point itself, so changing a returned Point changes
 * this object.
 */
package com.media.zatashima.studio.model;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;

import co.uk.rushorm.core.RushObject;

public class TextInfo  extends RushObject {
    /**
     * Values for mFontStyle.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_BOLD = 1;
    public final static int TYPE_ITALIC = 2;
    
    private String mText = "";
    /**
     * The typeface and mFontPos are set together by setFont.
     */
    private Typeface mFont;
    private int mFontPos = 0;
    private int mFontStyle = TYPE_NORMAL;
    private int mTextSize;
    /**
     * Opaque white by default.
     */
    private int mTextColor = Color.parseColor("#ffffffff");
    /**
     * Alpha runs from 0 to 255, so 0xff is fully opaque.
     */
    private int mTextAlpha = 0xff;
    /**
     * Marker position stored together with the text color.
     */
    private Point mTextColorPos = new Point(-12, -12);
    private int mTextCurve = 0;
    private int mTextSpacing = 0;
    private int mShadowColor = 0xff37fee1;
    private int mShadowSize = 0;
    private int mShadowX = 0;
    private int mShadowY = 0;
    private Point mShadowColoPos = new Point(-1, -1);

    public Typeface getFont() {
        return mFont;
    }
    public int getFontPos() {
        return mFontPos;
    }
    public int getFontStyle() {
        return mFontStyle;
    }
    public Point getShadowColoPos() {
        return mShadowColoPos;
    }
    public int getShadowColor() {
        return mShadowColor;
    }
    public int getShadowSize() {
        return mShadowSize;
    }
    public int getShadowX() {
        return mShadowX;
    }
    public int getShadowY() {
        return mShadowY;
    }
    public String getText() {
        return mText;
    }
    public int getTextAlpha() {
        return mTextAlpha;
    }
    public int getTextColor() {
        return mTextColor;
    }
    public Point getTextColorPos() {
        return mTextColorPos;
    }
    public int getTextCurve() {
        return mTextCurve;
    }
    public int getTextSize() {
        return mTextSize;
    }
    public int getTextSpacing() {
        return mTextSpacing;
    }
    public void setFont(Typeface mFont, int pos) {
        this.mFont = mFont;
        this.mFontPos = pos;
    }
    public void setFontStyle(int style) {
        mFontStyle = style;
    }
    public void setShadowColor(int mShadowColor, Point mShadowColoPos) {
        this.mShadowColor = mShadowColor;
        // Copies the point so later edits by the caller do not reach this object.
        this.mShadowColoPos = new Point(mShadowColoPos.x, mShadowColoPos.y);
    }
    public void setShadowSize(int mShadowSize) {
        this.mShadowSize = mShadowSize;
    }
    public void setShadowX(int mShadowX) {
        this.mShadowX = mShadowX;
    }
    public void setShadowY(int mShadowY) {
        this.mShadowY = mShadowY;
    }
    public void setText(String mText) {
        this.mText = mText;
    }
    public void setTextAlpha(int mTextAlpha) {
        this.mTextAlpha = mTextAlpha;
    }
    public void setTextColor(int mTextColor, Point mTextColorPos) {
        this.mTextColor = mTextColor;
        this.mTextColorPos = new Point(mTextColorPos.x, mTextColorPos.y);
    }
    public void setTextColorPos(Point mTextColorPos) {
        this.mTextColorPos = new Point(mTextColorPos.x, mTextColorPos.y);
    }
    public void setTextCurve(int mTextCurve) {
        this.mTextCurve = mTextCurve;
    }
    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }
    public void setTextSpacing(int mTextSpacing) {
        this.mTextSpacing = mTextSpacing;
    }
    @Override
    public String toString() {
        // Returns the text from RushObject, not from any field here.
        return super.toString();
    }

}
