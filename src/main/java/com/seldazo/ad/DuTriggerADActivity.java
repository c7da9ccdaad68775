/*
 * Shows a native ad behind a staged intro animation. onCreate reads a placement id from the
 * launching intent, creates a DuNativeAd, finds the views in initViews and starts the intro in
 * playIntro. The intro drops the box_top and box_bottom images in, shakes them, then slides and
 * rotates the top away while sunshine, nine stars and seven halos fade and drift. bindAd later
 * fills the ad card and starts a path animation for it. The static accessors let listener classes
 * in another package reach this activity's private views, animator sets and helpers, so they all
 * share the state held in its fields.
 */
package com.seldazo.ad;

import static android.view.View.ALPHA;
import static android.view.View.ROTATION;
import static android.view.View.SCALE_X;
import static android.view.View.SCALE_Y;
import static android.view.View.TRANSLATION_X;
import static android.view.View.TRANSLATION_Y;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.attrs.DimenIds;
import app.ui.attrs.DrawableIds;
import app.ui.attrs.LayoutIds;
import app.ui.attrs.ViewIds;

import com.duapps.ad.DuAdMediaView;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.seldazo.view.RoundImageView;

import unnamed.AdImageLoader;
import unnamed.BoxInsideFadeListener;
import unnamed.BoxTopDropListener;
import unnamed.BoxTopOpenListener;
import unnamed.CardAnimatorListener;
import unnamed.CardPathUpdateListener;
import unnamed.CloseClickListener;
import unnamed.IconLoadListener;
import unnamed.ImageLoadListener;
import unnamed.IntroAnimatorListener;
import unnamed.IntroDelayedRunnable;
import unnamed.RetryClickListener;

public class DuTriggerADActivity extends Activity{
    
    /**
     * Recreated empty by resetViews; playIntro fills and starts it, and cancelAnimations ends it
     * and strips its listeners.
     */
    private AnimatorSet introSet;
    
    /**
     * Created empty in resetViews and otherwise reached only through getFadeSet.
     */
    private AnimatorSet fadeSet;
    
    /**
     * Filled and started by bindAd with the card path animation.
     */
    private AnimatorSet cardSet;
    
    /**
     * Bound to the looper of the thread that constructs the activity; it holds the 3500 ms intro
     * runnable, and cancelAnimations clears it with removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler(Looper.myLooper());
    
    /**
     * Raw display size in pixels from initViews; used to place the box and halos off screen by
     * half a screen.
     */
    private int screenHeight;
    private int screenWidth;
    
    /**
     * X is the shake amplitude shared by both box halves; Y is the resting vertical offset
     * box_bottom lands at.
     */
    private int bottomTranslationX;
    private int bottomTranslationY;
    
    /**
     * X is how far the top slides left in the last stage; Y is the vertical target it moves to.
     */
    private int topTranslationX;
    private int topTranslationY;
    
    private ImageView boxTop;
    private ImageView boxBottom;
    private ImageView boxInside;
    private ImageView boxInsideEmpty;
    private ImageView sunshine;
    /**
     * Sized 9 and 7 in initViews; buildIntroAnimation and buildFadeOutAnimation index these slots
     * by literal number, so the counts must stay in step.
     */
    private View[] stars;
    private View[] halos;
    
    /**
     * bitmaps
     */
    private Bitmap boxTopBitmap;
    /**
     * Only their heights are read, to push each start offset past the screen edge by the image
     * size.
     */
    private Bitmap boxBottomBitmap;
    private Bitmap halo1Bitmap;
    private Bitmap halo2Bitmap;
    private Bitmap halo3Bitmap;
    
    private TextView failText;
    private TextView retryButton;
    private ViewGroup adCard;
    private ViewGroup mediaLayout;
    /**
     * Set by bindAd when the ad has no icon URL; false until then.
     */
    private boolean noIcon;
    
    /**
     * Built in onCreate from the intent's pid and handed out through getNativeAd; nothing in this
     * class loads it.
     */
    private DuNativeAd nativeAd;
    
    private ViewGroup container;

    /**
     * The set has infinitely repeating stars and halos, so it does not finish on its own. Its
     * staged part lasts 1800 ms (1000 ms drop plus 800 ms shake), so the runnable posted for 3500
     * ms fires 1700 ms into the final stage. Calling this twice on the same set would add a second
     * IntroAnimatorListener; resetViews supplies a fresh set.
     */
    private void playIntro() {
        introSet.play(buildIntroAnimation());
        introSet.addListener(new IntroAnimatorListener(this));
        introSet.start();
        
        handler.postDelayed(new IntroDelayedRunnable(this), 3500);
    };
    
    /**
     * Fills the card views from the ad, sizes the image, starts the icon and image loads and plays
     * the card animation. It reads views found after setContentView and uses cardSet from
     * resetViews, so initViews must have run first.
     */
    private void bindAd(DuNativeAd ad) {
        noIcon = TextUtils.isEmpty(ad.getIconUrl());
        
        View closeAD = findViewById(ViewIds.close);
        
        // LayoutParams takes width then height, so imageHeight becomes the width (screen width
        // minus both margins) and imageWidth the height at a 1.9 ratio: 1080 px wide with a 30 px
        // margin gives 1020 by 536.
        int width = getResources().getDisplayMetrics().widthPixels;
        int imageHeight = width - 2 * getResources().getDimensionPixelSize(DimenIds.trigger_ad_content_margin);
        
        double imageWidth = imageHeight;
        imageWidth /= 1.9;
        
        ImageView image = (ImageView) findViewById(ViewIds.image);
        DuAdMediaView mediaView = (DuAdMediaView) findViewById(ViewIds.media_view);
        
        // One LayoutParams object is shared, so the static image and the media view get identical
        // bounds.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageHeight, (int)imageWidth);
        image.setLayoutParams(imageParams);
        mediaView.setLayoutParams(imageParams);
        
        closeAD.setOnClickListener(new CloseClickListener(this));
        
        
        // The blur view is null-checked here, yet it is passed on to both load listeners whether
        // or not it was found.
        View blurBackgroud = findViewById(ViewIds.blur_bg);
        if (blurBackgroud != null) {
            blurBackgroud.setBackgroundDrawable(new BitmapDrawable());
        }
        
        ImageView icon = (RoundImageView) findViewById(ViewIds.icon);
        
        TextView button = (TextView) findViewById(ViewIds.button);
        button.setText(ad.getCallToAction());
        
        TextView title = (TextView) findViewById(ViewIds.title);
        title.setText(ad.getTitle());
        
        TextView desc = (TextView) findViewById(ViewIds.desc);
        desc.setText(ad.getShortDesc());
        
        image.setBackgroundResource(DrawableIds.trigger_ad_image_bg);
        
        mediaLayout = (ViewGroup) findViewById(ViewIds.media_layout);
        // channel 2 carries a Facebook NativeAd, which needs the AdChoices badge
        if (ad.getAdChannelType() == 2) {
            // The cast throws ClassCastException if the channel-2 payload is not a NativeAd. Each
            // bindAd call adds another wrapper to mediaLayout.
            AdChoicesView adChoicesView = new AdChoicesView(this.getApplicationContext(),
                    (NativeAd) ad.getOrgAdData(), true);

            // A wrap-content FrameLayout with right gravity pins the badge to the right edge of
            // mediaLayout.
            FrameLayout.LayoutParams lpLy = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lpLy.gravity = Gravity.RIGHT;
            FrameLayout flContainer = new FrameLayout(this.getApplicationContext());
            flContainer.setLayoutParams(lpLy);
            flContainer.addView(adChoicesView);
            mediaLayout.addView(flContainer);
        }

        // With no icon URL the icon is removed from layout (GONE) and no load is started for it.
        if (noIcon) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setBackgroundResource(DrawableIds.trigger_ad_icon_bg);
            // Loads are asynchronous; the listener receives this activity and the blur view for
            // when the result arrives.
            AdImageLoader.getInstance().loadImage(ad.getIconUrl(), icon, new IconLoadListener(this, blurBackgroud));
        }
        
        AdImageLoader.getInstance().loadImage(ad.getImageUrl(), image, new ImageLoadListener(this, blurBackgroud));
        
        updateRatings(ad);
        
        // The card animation starts immediately, before either image load can have finished.
        cardSet.play(buildCardAnimation());
        cardSet.addListener(new CardAnimatorListener(this));
        cardSet.start();
    }
    
    /**
     * loading animation
     */
    private AnimatorSet buildIntroAnimation() {
        /**
         * alpha and transform
         */
        Keyframe alpha1 = Keyframe.ofFloat(0.0f, 0.4f);
        Keyframe alpha2 = Keyframe.ofFloat(0.6f, 1.0f);
        Keyframe alpha3 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe alpha4 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofKeyframe(ALPHA, alpha1, alpha2, alpha3, alpha4);
        
        // Starts above its resting place by half a screen plus its own height, overshoots down,
        // bounces up, then settles: with a 1920 px screen and a 200 px bitmap, -1160, +96, -96, 0.
        // The half is integer division.
        Keyframe translate1 = Keyframe.ofFloat(0.0f, -screenHeight / 2 - boxTopBitmap.getHeight());
        Keyframe translate2 = Keyframe.ofFloat(0.6f, (float)(0.05 * screenHeight));
        Keyframe translate3 = Keyframe.ofFloat(0.8f, -(float)(0.05 * screenHeight));
        Keyframe translate4 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder translateHolder = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, translate1, translate2, translate3, translate4);
        

        // At the 600 ms landing X widens to 1.25 while Y drops to 0.95, then both rebound past 1
        // and settle, a squash-and-stretch.
        Keyframe scaleX1 = Keyframe.ofFloat(0.0f, 0.8f);
        Keyframe scaleX2 = Keyframe.ofFloat(0.6f, 1.25f);
        Keyframe scaleX3 = Keyframe.ofFloat(0.8f, 0.90f);
        Keyframe scaleX4 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(SCALE_X, scaleX1, scaleX2, scaleX3, scaleX4);
        
        Keyframe scaleY1 = Keyframe.ofFloat(0.0f, 1.05f);
        Keyframe scaltY2 = Keyframe.ofFloat(0.6f, 0.95f);
        Keyframe scaleY3 = Keyframe.ofFloat(0.8f, 1.05f);
        Keyframe scaleY4 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(SCALE_Y, scaleY1, scaltY2, scaleY3, scaleY4);
        
        // All four holders run on the one animator, so alpha, drop and scaling share timing and
        // duration.
        ObjectAnimator top1 = ObjectAnimator.ofPropertyValuesHolder(boxTop, alphaHolder, translateHolder, scaleXHolder, scaleYHolder);
        top1.addListener(new BoxTopDropListener(this));
        top1.setDuration(1000);
        
        
        // The same curves are rebuilt for box_bottom so each animator gets its own holders.
        Keyframe alpha1_2 = Keyframe.ofFloat(0.0f, 0.4f);
        Keyframe alpha2_2 = Keyframe.ofFloat(0.6f, 1.0f);
        Keyframe alpha3_2 = Keyframe.ofFloat(0.8f, 1.0f);
        Keyframe alpha4_2 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder alphaHolder1 = PropertyValuesHolder.ofKeyframe(ALPHA, alpha1_2, alpha2_2, alpha3_2, alpha4_2);
        
        // Offset by bottomTranslationY so the bottom settles there, not at 0: with 1920, a 150 px
        // bitmap and an offset of 100, -1010, 201, 9, then 100. The overshoot keys scale the
        // offset by 1.05.
        Keyframe translate1_2 = Keyframe.ofFloat(0.0f, (float) (-screenHeight / 2 + bottomTranslationY - boxBottomBitmap.getHeight()));
        Keyframe translate2_2 = Keyframe.ofFloat(0.6f, (float)(0.05 * screenHeight + bottomTranslationY * 1.05));
        Keyframe translate3_2 = Keyframe.ofFloat(0.8f, ((float)(bottomTranslationY * 1.05) -(float)(0.05 * screenHeight)));
        Keyframe translate4_2 = Keyframe.ofFloat(1.0f, bottomTranslationY);
        PropertyValuesHolder translateHolder2 = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, translate1_2, translate2_2, translate3_2, translate4_2);
        
        Keyframe scaleX1_2 = Keyframe.ofFloat(0.0f, 0.8f);
        Keyframe scaleX2_2 = Keyframe.ofFloat(0.6f, 1.25f);
        Keyframe scaleX3_2 = Keyframe.ofFloat(0.8f, 0.90f);
        Keyframe scaleX4_2 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleXHolder2 = PropertyValuesHolder.ofKeyframe(SCALE_X, scaleX1_2, scaleX2_2, scaleX3_2, scaleX4_2);
        
        // Unlike the top, Y starts at 1.0, not 1.05.
        Keyframe scaleY1_2 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe scaltY2_2 = Keyframe.ofFloat(0.6f, 0.95f);
        Keyframe scaleY3_2 = Keyframe.ofFloat(0.8f, 1.05f);
        Keyframe scaleY4_2 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder scaleYHolder2 = PropertyValuesHolder.ofKeyframe(SCALE_Y, scaleY1_2, scaltY2_2, scaleY3_2, scaleY4_2);
        
        ObjectAnimator bottom1 = ObjectAnimator.ofPropertyValuesHolder(boxBottom, alphaHolder1, translateHolder2, 
                scaleXHolder2, scaleYHolder2);
        bottom1.setDuration(1000);
        
        /** top anmiation, must wait for bottom */
        Keyframe tt1 = Keyframe.ofFloat(0.0f, 0.0f);
        // Over 800 ms the X offset alternates between -bottomTranslationX and +bottomTranslationX
        // at 64, 200, 328, 456, 592 and 728 ms, then returns to 0 at 800 ms.
        Keyframe tt2 = Keyframe.ofFloat(0.08f, (float)(-bottomTranslationX));
        Keyframe tt3 = Keyframe.ofFloat(0.25f, (float)(bottomTranslationX));
        Keyframe tt4 = Keyframe.ofFloat(0.41f, (float)(-bottomTranslationX));
        Keyframe tt5 = Keyframe.ofFloat(0.57f, (float)(bottomTranslationX));
        Keyframe tt6 = Keyframe.ofFloat(0.74f, (float)(-bottomTranslationX));
        Keyframe tt7 = Keyframe.ofFloat(0.91f, (float)(bottomTranslationX));
        Keyframe tt8 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder topTranslationXHolder = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, tt1, tt2, tt3, tt4, tt5, tt6, tt7, tt8);
        ObjectAnimator top2 = ObjectAnimator.ofPropertyValuesHolder(boxTop, topTranslationXHolder);
        top2.setDuration(800);
        
        /** bottom animation */
        ObjectAnimator bottom2 = ObjectAnimator.ofPropertyValuesHolder(boxBottom, topTranslationXHolder);
        bottom2.setDuration(800);
        
        
        /** top animation, final stage */
        Keyframe tTX1 = Keyframe.ofFloat(0.0f, 0.0f);
        // Slides left by topTranslationX over 800 ms while the 1000 ms Y move and rotation run
        // alongside, so the slide ends 200 ms earlier.
        Keyframe tTX2 = Keyframe.ofFloat(1.0f, -topTranslationX);
        PropertyValuesHolder topTranslationX2 = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, tTX1, tTX2);
        ObjectAnimator top3 = ObjectAnimator.ofPropertyValuesHolder(boxTop, topTranslationX2);
        top3.setDuration(800);
        top3.addListener(new BoxTopOpenListener(this));
        
        Keyframe tTY1 = Keyframe.ofFloat(0.0f, 0.0f);
        // This reads the field, because the local holder of the same name is declared only on the
        // next line; from there on the name means the holder.
        Keyframe tTY2 = Keyframe.ofFloat(1.0f, (float)(topTranslationY));
        PropertyValuesHolder topTranslationY = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, tTY1, tTY2);
        ObjectAnimator top4 = ObjectAnimator.ofPropertyValuesHolder(boxTop, topTranslationY);
        top4.setDuration(1000);
        
        Keyframe tR1 = Keyframe.ofFloat(0.0f, 0.0f);
        // Rotates the top to -35 degrees over the same 1000 ms as its vertical move.
        Keyframe tR2 = Keyframe.ofFloat(1.0f, -35.0f);
        PropertyValuesHolder topRotation = PropertyValuesHolder.ofKeyframe(ROTATION, tR1, tR2);
        ObjectAnimator top5 = ObjectAnimator.ofPropertyValuesHolder(boxTop, topRotation);
        top5.setDuration(1000);

        Keyframe sunn1 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe sunn2 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder sunshine1 = PropertyValuesHolder.ofKeyframe(ALPHA, sunn1, sunn2);
        ObjectAnimator sunshine2 = ObjectAnimator.ofPropertyValuesHolder(sunshine, sunshine1);
        sunshine2.setDuration(1000);
        
        // Each star fades in to 0.6 after a stagger of (i % 3) * 200 ms, giving 0, 200 or 400 ms;
        // both of its animators repeat forever.
        AnimatorSet[] starSets = new AnimatorSet[stars.length];
        for (int i = 0; i < stars.length; i++) {
            ObjectAnimator a1 = ObjectAnimator.ofFloat(stars[i], ALPHA, 0, 0.6f);
            a1.setStartDelay((i % 3) * 200);
            a1.setDuration(600);
            a1.setRepeatCount(ValueAnimator.INFINITE);
            
            ObjectAnimator a2 = ObjectAnimator.ofFloat(stars[i], ALPHA, 0.6f, 1.0f);
            a2.setDuration(600);
            a2.setRepeatCount(ValueAnimator.INFINITE);
            
            starSets[i] = new AnimatorSet();
            starSets[i].play(a1).before(a2);
        }
        
        Keyframe h0 = Keyframe.ofFloat(0.0f, 0.0f);
        // A halo rises from its layout spot by half a screen plus half its height, e.g. -1010 for
        // 1920 px and a 100 px image, while drifting sideways by the halo1 offset.
        Keyframe h1 = Keyframe.ofFloat(1.0f, -screenHeight / 2 - halo1Bitmap.getHeight() / 2);
        PropertyValuesHolder halo0Y = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, h0, h1);
        
        Keyframe h10 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe h11 = Keyframe.ofFloat(1.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo1_translationx));
        PropertyValuesHolder halo0X = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, h10, h11);
        
        ObjectAnimator halo0 = ObjectAnimator.ofPropertyValuesHolder(halos[0], halo0Y, halo0X);
        halo0.setDuration(2000);
        halo0.setRepeatCount(ValueAnimator.INFINITE);
        
        // halos[1] reuses halos[0]'s holders but with a 500 ms delay and a 2500 ms cycle, so the
        // two drift out of phase.
        ObjectAnimator halo1 = ObjectAnimator.ofPropertyValuesHolder(halos[1], halo0X, halo0Y);
        halo1.setStartDelay(500);
        halo1.setDuration(2500);
        halo1.setRepeatCount(ValueAnimator.INFINITE);
        
        
        // Heights from halo2Bitmap set the rise for halos[2], halos[3] and halos[4].
        Keyframe h20 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe h21 = Keyframe.ofFloat(1.0f, -screenHeight / 2 - halo2Bitmap.getHeight() / 2);
        PropertyValuesHolder halo2Y = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, h20, h21);
        
        Keyframe h30 = Keyframe.ofFloat(0.0f, 0.0f);
        // Swings out to the negated halo1 offset at mid-cycle and back to 0, a round trip each
        // repeat.
        Keyframe h31 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo1_translationx));
        Keyframe h32 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder halo21X = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, h30, h31, h32);
        
        ObjectAnimator halo21 = ObjectAnimator.ofPropertyValuesHolder(halos[2], halo2Y, halo21X);
        halo21.setStartDelay(200);
        halo21.setDuration(2200);
        halo21.setRepeatCount(ValueAnimator.INFINITE);
        
        ObjectAnimator halo22 = ObjectAnimator.ofPropertyValuesHolder(halos[3], halo2Y, halo21X);
        halo22.setStartDelay(500);
        halo22.setDuration(2500);
        halo22.setRepeatCount(ValueAnimator.INFINITE);
        
        
        // The start is half the halo5 offset, halved in integer pixels before conversion to float.
        Keyframe h40 = Keyframe.ofFloat(0.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo5_translationx) / 2);
        Keyframe h41 = Keyframe.ofFloat(0.5f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo1_translationx));
        Keyframe h42 = Keyframe.ofFloat(1.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo5_translationx));
        PropertyValuesHolder halo2X = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, h40, h41, h42);
        
        ObjectAnimator halo2 = ObjectAnimator.ofPropertyValuesHolder(halos[4], halo2Y, halo2X);
        halo2.setStartDelay(1000);
        halo2.setDuration(3000);
        halo2.setRepeatCount(ValueAnimator.INFINITE);

        
        Keyframe h50 = Keyframe.ofFloat(0.0f, 0.0f);
        // Heights from halo3Bitmap set the rise for halos[5] and halos[6].
        Keyframe h51 = Keyframe.ofFloat(1.0f, - screenHeight / 2 - halo3Bitmap.getHeight() / 2);
        PropertyValuesHolder halo3Y = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y, h50, h51);
        
        Keyframe h60 = Keyframe.ofFloat(0.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo6_translationx));
        Keyframe h61 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo1_translationx));
        Keyframe h62 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder halo3X = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, h60, h61, h62);
        ObjectAnimator halo31 = ObjectAnimator.ofPropertyValuesHolder(halos[5], halo3Y, halo3X);
        halo31.setStartDelay(100);
        halo31.setDuration(3000);
        halo31.setRepeatCount(ValueAnimator.INFINITE);
        
        // Starts and ends at the halo6 offset, so each repeat of halos[6] begins where the last
        // ended.
        Keyframe h70 = Keyframe.ofFloat(0.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo6_translationx));
        Keyframe h71 = Keyframe.ofFloat(0.5f, -getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo1_translationx));
        Keyframe h72 = Keyframe.ofFloat(1.0f, getResources().getDimensionPixelOffset(DimenIds.trigger_box_halo6_translationx));
        PropertyValuesHolder halo32X = PropertyValuesHolder.ofKeyframe(TRANSLATION_X, h70, h71, h72);
        ObjectAnimator halo32 = ObjectAnimator.ofPropertyValuesHolder(halos[6], halo3Y, halo32X);
        halo32.setStartDelay(300);
        halo32.setDuration(4000);
        halo32.setRepeatCount(ValueAnimator.INFINITE);
        
        
        // Sequence: top1 with bottom1 (0 to 1000 ms), then top2 with bottom2 (to 1800 ms), then
        // the final group from 1800 ms. The literal star and halo indexes depend on the 9 and 7
        // slots made in initViews.
        AnimatorSet set = new AnimatorSet();
        set.play(top1).with(bottom1).before(top2);
        set.play(top2).with(bottom2);
        set.play(top3).with(top4).with(top5).with(sunshine2)
        .with(starSets[0]).with(starSets[1]).with(starSets[2]).with(starSets[3]).with(starSets[4])
        .with(starSets[5]).with(starSets[6]).with(starSets[7]).with(starSets[8]).with(halo0)
        .with(halo1).with(halo21).with(halo22).with(halo2).with(halo31).with(halo32).after(bottom2);
        return set;
    }
    
    /**
     * Fills the five rating images by nested thresholds: 3.5 gives three full and a half fourth,
     * 4.0 four full, 4.2 four full and a half fifth, and 0 or 0.5 a half first. Any star not
     * reached keeps the drawable it already had.
     */
    private void updateRatings(DuNativeAd ad) {
        float rating = ad.getRatings();
        
        ViewGroup starLayout = (ViewGroup) findViewById(ViewIds.star_layout);
        // 4.555 marks an ad without a rating
        if (rating == 4.555f) {
            starLayout.setVisibility(View.INVISIBLE);
            return;
        }
        
        ImageView s1 = (ImageView) findViewById(ViewIds.ad_star1);
        ImageView s2 = (ImageView) findViewById(ViewIds.ad_star2);
        ImageView s3 = (ImageView) findViewById(ViewIds.ad_star3);
        ImageView s4 = (ImageView) findViewById(ViewIds.ad_star4);
        ImageView s5 = (ImageView) findViewById(ViewIds.ad_star5);
        
        // Comparisons are exact float tests, so only whole numbers take the full branch at each
        // level; anything between goes half.
        if (rating > 1.0f) {
            s1.setImageResource(DrawableIds.star_full);
            if (rating > 2.0f) {
                s2.setImageResource(DrawableIds.star_full);
                if (rating > 3.0f) {
                    s3.setImageResource(DrawableIds.star_full);
                    if (rating > 4.0f) {
                        s4.setImageResource(DrawableIds.star_full);
                        s5.setImageResource(rating == 5.0f? DrawableIds.star_full : DrawableIds.star_half);
                    } else if (rating == 4.0f){
                        s4.setImageResource(DrawableIds.star_full);
                    } else {
                        s4.setImageResource(DrawableIds.star_half);
                    }
                } else {
                    if (rating == 3.0f) {
                        s3.setImageResource(DrawableIds.star_full);
                    } else {
                        s3.setImageResource(DrawableIds.star_half);
                    }
                }
            } else {
                if (rating == 2.0f) {
                    s2.setImageResource(DrawableIds.star_full);
                } else {
                    s2.setImageResource(DrawableIds.star_half);
                }
            }
        } else {
            if (rating == 1.0f) {
                s1.setImageResource(DrawableIds.star_full);
            } else {
                s1.setImageResource(DrawableIds.star_half);
            }
        }
    }
    
    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. It ends
     * with resetViews, which touches every view found above.
     */
    private void initViews() {
        // Display.getWidth and getHeight give raw pixel sizes; the dimension offsets below are
        // pixel values cut to int.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        bottomTranslationY = getResources().getDimensionPixelOffset(DimenIds.trigger_box_bottom_translationyy);
        bottomTranslationX = getResources().getDimensionPixelOffset(DimenIds.trigger_box_bottom_translationx);
        topTranslationX = getResources().getDimensionPixelOffset(DimenIds.trigger_box_top_translationx);
        topTranslationY = getResources().getDimensionPixelOffset(DimenIds.trigger_box_top_translationy);
        boxTop = (ImageView) findViewById(ViewIds.box_top);
        boxBottom = (ImageView) findViewById(ViewIds.box_bottom);
        boxInside = (ImageView) findViewById(ViewIds.box_inside);
        boxInsideEmpty = (ImageView) findViewById(ViewIds.box_inside_empty);
        sunshine = (ImageView) findViewById(ViewIds.sunshine);
        
        // Each drawable is cast to BitmapDrawable, so a resource of another drawable type throws
        // ClassCastException here.
        boxTopBitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.box_top)).getBitmap();
        boxBottomBitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.box_bottom)).getBitmap();
        halo1Bitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.halo1)).getBitmap();
        halo2Bitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.halo2)).getBitmap();
        halo3Bitmap = ((BitmapDrawable)getResources().getDrawable(DrawableIds.halo3)).getBitmap();
        
        failText = (TextView) findViewById(ViewIds.fail_text);
        retryButton = (TextView) findViewById(ViewIds.retry);
        adCard = (ViewGroup) findViewById(ViewIds.trigger_ad_card);
        container = (ViewGroup) findViewById(ViewIds.container);
        
        // Retry is wired once here; what it triggers lives in RetryClickListener.
        retryButton.setOnClickListener(new RetryClickListener(this));
        
        stars = new View[9];
        stars[0] = findViewById(ViewIds.star1);
        stars[1] = findViewById(ViewIds.star2);
        stars[2] = findViewById(ViewIds.star3);
        stars[3] = findViewById(ViewIds.star4);
        stars[4] = findViewById(ViewIds.star5);
        stars[5] = findViewById(ViewIds.star6);
        stars[6] = findViewById(ViewIds.star7);
        stars[7] = findViewById(ViewIds.star8);
        stars[8] = findViewById(ViewIds.star9);
        
        halos = new View[7];
        halos[0] = findViewById(ViewIds.halo1);
        halos[1] = findViewById(ViewIds.halo2);
        halos[2] = findViewById(ViewIds.halo3);
        halos[3] = findViewById(ViewIds.halo4);
        halos[4] = findViewById(ViewIds.halo5);
        halos[5] = findViewById(ViewIds.halo6);
        halos[6] = findViewById(ViewIds.halo7);
        
        resetViews();
    }
    
    /**
     * Animates path distance rather than view coordinates. The path leaves the origin for (transX,
     * -transY) and curves back: with 200 and 400, controls at (100, -100) then (50, -200). The
     * ValueAnimator runs 0 to the measured length in 1000 ms, and CardPathUpdateListener gets the
     * PathMeasure to turn each distance into a point.
     */
    private AnimatorSet buildCardAnimation() {
        AnimatorSet set = new AnimatorSet();
        
        Path path = new Path();
        
        path.moveTo(0, 0);
        
        int transX = getResources().getDimensionPixelOffset(DimenIds.trigger_ad_card_transx);
        int transY = getResources().getDimensionPixelOffset(DimenIds.trigger_ad_card_transy);
        
        path.quadTo(transX / 2, -transY / 4, transX, -transY);
        path.quadTo(transX / 4, -transY / 2, 0, 0);
        
        // forceClosed is false, so the length is the two curves as drawn; they already end at the
        // origin.
        final PathMeasure pm = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, pm.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new CardPathUpdateListener(this, pm));
        
        set.play(valueAnimator);

        return set;
    }
    
    /**
     * Builds a new set on each call: all star, halo, inside and sunshine images fade out while the
     * fail text and retry button fade in, all together over 1000 ms.
     */
    private AnimatorSet buildFadeOutAnimation() {
        AnimatorSet[] starAnims = new AnimatorSet[stars.length];
        for (int i = 0; i < stars.length; i++) {
            // Fades always start from 1.0, whatever alpha the loops left, so stars jump to full
            // before fading.
            ObjectAnimator a = ObjectAnimator.ofFloat(stars[i], ALPHA, 1.0f, 0.0f);
            a.setDuration(1000);
            
            starAnims[i] = new AnimatorSet();
            starAnims[i].play(a);
        }
        
        AnimatorSet[] haloAnims = new AnimatorSet[halos.length];
        for (int i = 0; i < halos.length; i++) {
            ObjectAnimator a = ObjectAnimator.ofFloat(halos[i], ALPHA, 1.0f, 0.0f);
            a.setDuration(1000);
            
            haloAnims[i] = new AnimatorSet();
            haloAnims[i].play(a);
        }
        
        ObjectAnimator inside = ObjectAnimator.ofFloat(boxInside, ALPHA, 1.0f, 0.0f);
        inside.setDuration(1000);
        // BoxInsideFadeListener is tied only to the inside fade, which ends with the rest since
        // all share 1000 ms.
        inside.addListener(new BoxInsideFadeListener(this));
        
        ObjectAnimator text = ObjectAnimator.ofFloat(failText, ALPHA, 0.0f, 1.0f);
        text.setDuration(1000);
        
        ObjectAnimator reaty = ObjectAnimator.ofFloat(retryButton, ALPHA, 0.0f, 1.0f);
        reaty.setDuration(1000);
        
        ObjectAnimator sunshineA = ObjectAnimator.ofFloat(sunshine, ALPHA, 1.0f, 0.0f);
        sunshineA.setDuration(1000);
        
        AnimatorSet set = new AnimatorSet();
        set.play(starAnims[0]).with(starAnims[1]).with(starAnims[2]).with(starAnims[3]).with(starAnims[4])
        .with(starAnims[5]).with(starAnims[6]).with(starAnims[7]).with(starAnims[8])
        .with(haloAnims[0]).with(haloAnims[1]).with(haloAnims[2]).with(haloAnims[3]).with(haloAnims[4])
        .with(haloAnims[5]).with(haloAnims[6]).with(inside).with(text).with(reaty).with(sunshineA);
        
        return set;
    }
    
    /**
     * Replaces all three animator sets, so any set handed out earlier by the accessors is no
     * longer the one this class uses. It then hides every animated view and restores the
     * transforms and alpha values it sets here.
     */
    private void resetViews() {
        introSet = new AnimatorSet();
        fadeSet = new AnimatorSet();
        cardSet = new AnimatorSet();
        
        // box_top needs its translation and rotation cleared because the intro's last stage leaves
        // it slid, moved and rotated.
        boxTop.setVisibility(View.INVISIBLE);
        boxTop.setTranslationX(0f);
        boxTop.setTranslationY(0f);
        boxTop.setRotation(0f);
        
        boxBottom.setVisibility(View.INVISIBLE);
        
        boxInside.setVisibility(View.INVISIBLE);
        boxInside.setAlpha(1.0f);
        boxInsideEmpty.setVisibility(View.INVISIBLE);
        
        sunshine.setVisibility(View.INVISIBLE);
        
        failText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        
        for (View star : stars) {
            star.setVisibility(View.INVISIBLE);
            star.setAlpha(1.0f);
        }
        
        // Halos get translation and alpha reset, since their loops leave them mid-drift.
        for (View halo : halos) {
            halo.setVisibility(View.INVISIBLE);
            halo.setTranslationX(0);
            halo.setTranslationY(0);
            halo.setAlpha(1.0f);
        }
    }
    
    /**
     * Clears every pending handler callback, including the delayed intro runnable.
     */
    private void cancelAnimations() {
        handler.removeCallbacksAndMessages(null);
        
        // introSet stays null when onCreate found no bundle, since initViews and resetViews then
        // never ran.
        if (introSet == null) {
            return;
        }
        if (introSet.isRunning()) {
            // end() jumps the set to its final values and fires onAnimationEnd on its listeners,
            // which still happens before they are removed below.
            introSet.end();
        }
        
        introSet.removeAllListeners();
    }
    
    // Accessors used by the listener classes outside this package.
    public static DuNativeAd getNativeAd(DuTriggerADActivity activity) {
        return activity.nativeAd;
    }
    
    /**
     * bindAd also starts cardSet, so this requires initViews to have run.
     */
    public static void callBindAd(DuTriggerADActivity activity, DuNativeAd ad) {
        activity.bindAd(ad);
    }
    
    /**
     * Returns a new set each call; the caller must start it.
     */
    public static AnimatorSet callBuildFadeOutAnimation(DuTriggerADActivity activity) {
        return activity.buildFadeOutAnimation();
    }
    
    /**
     * The returned set is replaced by the next resetViews.
     */
    public static AnimatorSet getFadeSet(DuTriggerADActivity activity) {
        return activity.fadeSet;
    }
    
    public static TextView getRetryButton(DuTriggerADActivity activity) {
        return activity.retryButton;
    }
    
    public static ImageView getBoxTop(DuTriggerADActivity activity) {
        return activity.boxTop;
    }
    
    public static ImageView getBoxBottom(DuTriggerADActivity activity) {
        return activity.boxBottom;
    }
    
    public static ImageView getSunshine(DuTriggerADActivity activity) {
        return activity.sunshine;
    }
    
    public static ImageView getBoxInside(DuTriggerADActivity activity) {
        return activity.boxInside;
    }
    
    public static ImageView getBoxInsideEmpty(DuTriggerADActivity activity) {
        return activity.boxInsideEmpty;
    }
    
    public static View[] getStars(DuTriggerADActivity activity) {
        return activity.stars;
    }
    
    public static View[] getHalos(DuTriggerADActivity activity) {
        return activity.halos;
    }
    
    /**
     * Replaces the animator sets, so sets from getIntroSet or getFadeSet obtained earlier become
     * stale.
     */
    public static void callResetViews(DuTriggerADActivity activity) {
        activity.resetViews();
    }
    
    /**
     * Use after callResetViews when replaying, so the fresh set gets a single listener.
     */
    public static void callPlayIntro(DuTriggerADActivity activity) {
        activity.playIntro();
    }
    
    public static int getScreenWidth(DuTriggerADActivity activity) {
        return activity.screenWidth;
    }
    
    /**
     * False until bindAd has run.
     */
    public static boolean hasNoIcon(DuTriggerADActivity activity) {
        return activity.noIcon;
    }
    
    public static int getScreenHeight(DuTriggerADActivity activity) {
        return activity.screenHeight;
    }
    
    public static ViewGroup getAdCard(DuTriggerADActivity activity) {
        return activity.adCard;
    }
    
    public static ViewGroup getContainer(DuTriggerADActivity activity) {
        return activity.container;
    }
    
    /**
     * Also clears the handler, so a pending intro runnable will not fire.
     */
    public static void callCancelAnimations(DuTriggerADActivity activity) {
        activity.cancelAnimations();
    }
    
    public static TextView getFailText(DuTriggerADActivity activity) {
        return activity.failText;
    }
    
    /**
     * Null if the activity started without its bundle.
     */
    public static AnimatorSet getIntroSet(DuTriggerADActivity activity) {
        return activity.introSet;
    }
    
    /**
     * The intent must carry a Bundle under "bundle"; getInt yields 0 when "pid" is absent. Without
     * the bundle only the layout shows, with no views wired and no intro. The ad object is created
     * before the intro starts so listeners can fetch it through getNativeAd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.duapps_trigger_layout);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            int pid = bundle.getInt("pid");
            
            nativeAd = new DuNativeAd(getApplicationContext(), pid);
            initViews();
            playIntro();
        }
    }
    
    
    /**
     * Cancels before super so the handler runnable and intro callbacks cannot act on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        cancelAnimations();
        super.onDestroy();
    }

    /**
     * Any pause finishes the activity, so leaving the screen ends it, and onDestroy then cancels
     * its animations.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.finish();
    }



}
