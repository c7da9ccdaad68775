/*
 * Paint that keeps stroke width and text size as unscaled base values. The overridden setters and
 * getters touch only those base values, and applyScale writes base times scale into the underlying
 * Paint that draws. Callers change base values or scale, then call applyScale before drawing.
 */
package com.media.zatashima.studio.drawing;

import android.graphics.Paint;

import java.io.Serializable;

public class ScalablePaint extends Paint implements Serializable {

    private float scale = 1.0f;
    private float baseStrokeWidth = super.getStrokeWidth();
    /**
     * Reaches the drawing Paint only on the next applyScale call.
     */
    private float baseTextSize = 28.0f;
    private boolean enabled = false;

    public ScalablePaint(){}

    /**
     * Copies the Paint settings plus scale and base values; the getters it calls return base
     * values because they are overridden.
     */
    public ScalablePaint(ScalablePaint p){
        super(p);
        this.scale = p.getScale();
        this.baseStrokeWidth = p.getStrokeWidth();
        this.baseTextSize = p.getTextSize();
    }

    public float getScaledStrokeWidth(){
        return baseStrokeWidth * scale;
    }

    public void setScale(float scale){
        this.scale = scale;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public float getScaledTextSize(){
        return baseTextSize * scale;
    }

    public float getScale(){
        return scale;
    }

    public boolean isEnabled(){
        return enabled;
    }

    // 배율이 적용된 값을 실제 Paint에 반영
    public ScalablePaint applyScale(){
        // For example, base stroke 4 and scale 2.5 put 10 into Paint, while getStrokeWidth still
        // returns 4.
        super.setStrokeWidth(getScaledStrokeWidth());
        super.setTextSize(getScaledTextSize());
        return this;
    }

    @Override
    //설정 값이 변경될 경우 사용(Paint 원래 값을 사용)
    public void setStrokeWidth(float width){
        baseStrokeWidth = width;
    };//원래 float 값을 기준으로 동작하도록


    public float getStrokeWidth(){
        return baseStrokeWidth;
    };//원래 float 값을 반환하도록

    @Override
    public void setTextSize(float size){
        baseTextSize = size;
    };

    @Override
    public float getTextSize(){
        return baseTextSize;
    }
}
