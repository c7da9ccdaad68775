/*
 * Shows an animated GIF in a preview where the user can change playback speed, rotation and flips,
 * output scale and play direction (forward, backward or loop), then hands those settings to a save
 * dialog. GifLoadTask decodes the first selected URI off the UI thread, then on the UI thread sets
 * up the frame seek bar, the speed range and the frame order. Bottom bar clicks open one sub menu
 * at a time. Sub menu clicks update rotation, flip flags, both matrices and frameIndexes, then
 * invalidate the preview. Playback is a chain of delayed messages on playHandler, which
 * stopPlayback, seeking and frame-list rebuilds cancel. Saving works out the final rotation and
 * flips by drawing a small bitmap through previewMatrix and matching the colours it reads back
 * against AppUtils tables.
 */
package com.media.zatashima.studio.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.StudioApplication;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Most state is read and written on the UI thread. The exception is the nested GifLoadTask, which
 * sets filePath, gifDrawable, imageWidth, imageHeight and pivot on its worker thread before
 * posting the rest of its setup to the UI thread.
 */
public class QuickEditFragment extends BaseFragment {

    TextView countText;
    TextView speedCountText;
    private TextView totalText;
    DiscreteSeekBar controlSeekBar;
    DiscreteSeekBar speedSeekBar;
    RelativeLayout controlBar;
    Handler handler;
    private View rootView;
    HorizontalScrollView buttonScroll;
    private FrameLayout speedMenu;
    private FrameLayout rotateMenu;
    FrameLayout scaleMenu;
    private FrameLayout directionMenu;
    private LinearLayout mainButtons;
    View bottomContainer;
    /**
     * True while one of the four sub menus is open. It picks the control bar background and
     * decides whether the next bottom click collapses the button row.
     */
    private boolean subMenuShown = false;
    GifImageView gifPreview;
    Bitmap bitmap;
    private ImageView controlButton;
    private ImageView forwardButton;
    private ImageView loopButton;
    private ImageView backwardButton;
    private DiscreteSeekBar scaleSeekBar;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * Set on the first back press, so later presses still return true but do not navigate or stop
     * the drawable again.
     */
    private boolean exiting = false;
    ArrayList<Uri> selectedUris;
    pl.droidsonroids.gif.GifDrawable gifDrawable = null;
    com.media.zatashima.studio.controller.DialogController editController;
    /**
     * Holds the gif's total duration in milliseconds once loading finishes; reset derives the
     * speed bar position from it.
     */
    float initialProgress = 0;
    float scaleFactor = 1;
    /**
     * Centre of the image in image pixels, truncated toward zero; transform rotates and flips
     * around this point.
     */
    Point pivot = new Point();
    /**
     * 1 means forward, -1 backward and 0 loop; updateDirectionButtons and rebuildFrameIndexes
     * switch on exactly these three values.
     */
    private int direction = 1;
    Matrix transform = new Matrix();
    /**
     * Receives the same rotations and flips as transform, but about the origin instead of pivot.
     * It is read only in saveGif.
     */
    private Matrix previewMatrix = new Matrix();
    /**
     * Degrees in steps of 90, kept strictly between -360 and 360 by the wrap checks in
     * onSubMenuOnClick.
     */
    float rotation = 0;
    float fitScale = 1;
    float scale = 1;
    String filePath = null;
    int imageWidth;
    int imageHeight;
    /**
     * A position in frameIndexes, not a frame number; in backward mode position 0 holds the last
     * frame. selectFrameIndex converts a frame number to a position.
     */
    int selectedIndex = 0;
    /**
     * startPlayback and stopPlayback always set playing and playStarted together, so the two
     * differ only if other code changes one of them.
     */
    boolean playing = false;
    boolean playStarted = false;
    ArrayList<Integer> frameIndexes = new ArrayList<Integer>();
    /**
     * The what code of every play tick on playHandler. It is static so the static listener classes
     * can cancel and post ticks without holding an instance field.
     */
    static int playMessage;


    @Override
    public void refresh() {

    }

    /**
     * Always returns true, so the activity never runs its own back handling while this screen is
     * shown.
     */
    @Override
    public boolean canHandleBack() {

        if(!exiting ) {
            if(gifDrawable != null && !gifDrawable.isRecycled())
                gifDrawable.stop();
            ((StudioActivity) getActivity()).getToolbarController().show();
            Bundle bundle = new Bundle();
            // The activity's current spinner index is passed under "current_screen" to the
            // fragment it shows next.
            bundle.putInt("current_screen", ((StudioActivity)getActivity()).getSpinnerIndex());
            ((StudioActivity) getActivity()).showFragment(((StudioActivity) getActivity()).getPreviousFragmentIndex(), bundle );
            exiting = true;
        }

        return true;
    }


    @Override
    public void onActionBarClick(View view) {
    }

    /**
     * The four sub menu cases all toggle the same way. If their menu is hidden, the button row is
     * expanded (only when no menu is open yet), the other menus are hidden and theirs is revealed.
     * If it is already visible and a menu is marked open, the row collapses and slideOutListener
     * hides the menus when the animation ends. Otherwise everything is just hidden. Any exception
     * thrown while switching is swallowed, so a half-applied switch can remain.
     */
    @Override
    public void onBottomBarOnClick(View view) {
        try {
            // The two dimensions are the row's collapsed and expanded heights, passed in opposite
            // order to open or close it.
            int collapsedHeight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            int expandedHeight = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
            switch (view.getId()) {
                case R.id.bottom_q_direction:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "DIRECTION");
                    // If another menu is already open, subMenuShown stays true. The row is then
                    // not animated again and only the visible menu is swapped.
                    if (directionMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainButtons, collapsedHeight, expandedHeight, slideInListener);
                            prepareSubMenu();
                        }
                        hideSubMenus();
                        AppUtils.revealView(directionMenu);
                        view.setSelected(true);
                        subMenuShown = true;
                        updateDirectionButtons();
                        break;
                    }
                    if (subMenuShown) {
                        AppUtils.animateViewIntWithListener(mainButtons, expandedHeight, collapsedHeight, slideOutListener);
                        onSlideOutEnd();
                        view.setSelected(false);
                        break;
                    }
                    hideSubMenus();
                    view.setSelected(false);
                    break;
                case R.id.bottom_q_edit_reset:
                    {
                        ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "RESET");
                        // Reset deselects every bottom button first, because the slide-out path
                        // hides the menus only when its animation ends.
                        for (int i = 0; i < mainButtons.getChildCount(); i++) {
                            mainButtons.getChildAt(i).setSelected(false);
                        }
                        if (subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainButtons, expandedHeight, collapsedHeight, slideOutListener);
                            onSlideOutEnd();
                        } else {
                            hideSubMenus();
                        }
                        // Speed is reset from the gif's original value, in 10 ms steps as on load.
                        int speed = (int) initialProgress / 10;
                        // The cast applies to initialProgress before the division, so a 850 ms gif
                        // puts the speed bar at 85.
                        speedSeekBar.setProgress(speed);
                        controlSeekBar.setProgress(1);
                        // The speed goes back to 1 and the frame to 0. Selection and playback are also
                        // reset, so the preview starts again from the beginning.
                        gifDrawable.setSpeed(1.0F);
                        scaleSeekBar.setProgress(100);
                        rotation = 0;
                        scaleFactor = 1;
                        // Rotation is back to 0 here, so the fit scale is recomputed for the
                        // unrotated width and height.
                        fitScale = computeFitScale(0);
                        scale = 1;
                        previewMatrix.reset();
                        transform.reset();
                        flipHorizontal = false;
                        flipVertical = false;
                        direction = 1;
                        updateDirectionButtons();
                        // The direction has just been forced to forward, so the frame list is
                        // rebuilt to 0..n-1 before seeking to the first frame.
                        rebuildFrameIndexes();
                        if (gifPreview != null) {
                            gifDrawable.seekToFrame(0);
                            gifPreview.invalidate();
                        }
                        selectedIndex = 0;
                        // Called without animation. updatePlayState then shows the control bar at
                        // once and puts the play icon back.
                        stopPlayback(false);
                        break;
                    }
                case R.id.bottom_q_edit_rotate:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "ROTATE");
                    if (rotateMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainButtons, collapsedHeight, expandedHeight, slideInListener);
                            prepareSubMenu();
                        }
                        hideSubMenus();
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // Reveals the menu from the horizontal screen centre of the tapped button:
                        // its left edge plus half its width.
                        AppUtils.revealViewAt(rotateMenu, location[0] + view.getWidth() / 2);
                        view.setSelected(true);
                        subMenuShown = true;
                        break;
                    }
                    if (subMenuShown) {
                        AppUtils.animateViewIntWithListener(mainButtons, expandedHeight, collapsedHeight, slideOutListener);
                        onSlideOutEnd();
                        view.setSelected(false);
                        break;
                    }
                    hideSubMenus();
                    view.setSelected(false);
                    break;
                case R.id.bottom_q_edit_scale:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "SCALE");
                    if (scaleMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainButtons, collapsedHeight, expandedHeight, slideInListener);
                            prepareSubMenu();
                        }
                        hideSubMenus();
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        AppUtils.revealViewAt(scaleMenu, location[0] + view.getWidth() / 2);
                        view.setSelected(true);
                        subMenuShown = true;
                        break;
                    }
                    if (subMenuShown) {
                        AppUtils.animateViewIntWithListener(mainButtons, expandedHeight, collapsedHeight, slideOutListener);
                        onSlideOutEnd();
                        view.setSelected(false);
                        break;
                    }
                    hideSubMenus();
                    view.setSelected(false);
                    break;
                case R.id.bottom_q_edit_speed:
                    ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "SPEED");
                    if (speedMenu.getVisibility() != View.VISIBLE) {
                        if (!subMenuShown) {
                            AppUtils.animateViewIntWithListener(mainButtons, collapsedHeight, expandedHeight, slideInListener);
                            prepareSubMenu();
                        }
                        hideSubMenus();
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        AppUtils.revealViewAt(speedMenu, location[0] + view.getWidth() / 2);
                        view.setSelected(true);
                        subMenuShown = true;
                        break;
                    }
                    if (subMenuShown) {
                        AppUtils.animateViewIntWithListener(mainButtons, expandedHeight, collapsedHeight, slideOutListener);
                        onSlideOutEnd();
                        view.setSelected(false);
                        break;
                    }
                    hideSubMenus();
                    view.setSelected(false);
                    break;
                default:
                    break;
            }
            // Runs after every case, because subMenuShown may have changed and the control bar
            // background depends on it.
            updateControlBarBackground();
        } catch (Exception e) {
            // errors while switching menus are ignored
        }
    }

    /**
     * Each rotate or flip is applied to both transform and previewMatrix, so the two always hold
     * the same sequence of operations. Direction buttons that are already selected return early,
     * which skips the rebuild and the final invalidate.
     */
    @Override
    public void onSubMenuOnClick(View view) {


        switch (view.getId()){
            case R.id.q_edit_sub_rotate_ccw:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "ROTATE_-90");
                rotation -= 90;
                // Wraps from -360 back to 0, so four counter-clockwise turns leave rotation at 0
                // rather than -360.
                if(rotation <= -360)
                {
                    rotation += 360;
                }
                com.media.zatashima.studio.utils.AppUtils.logMessage("TAG", "Rotate: " + rotation);
                // transform turns about the image centre, which keeps the preview in place.
                // previewMatrix turns about the origin, which saveGif relies on when it shifts the
                // origin to the middle of its 6x6 bitmap.
                transform.postRotate(-90, pivot.x, pivot.y);
                previewMatrix.postRotate(-90);
                break;
            case R.id.q_edit_sub_rotate_cw:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "ROTATE_90");
                rotation += 90;
                if(rotation >= 360)
                {
                    rotation -= 360;
                }
                com.media.zatashima.studio.utils.AppUtils.logMessage("TAG", "Rotate: " + rotation);
                transform.postRotate(90, pivot.x, pivot.y);
                previewMatrix.postRotate(90);
                break;
            case R.id.q_edit_sub_flip_h:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "ROTATE_FLIP_H");
                // Mirrors the x axis. The flag and the matrices must be kept in step when editing.
                transform.postScale(-1, 1, pivot.x, pivot.y);
                previewMatrix.postScale(-1, 1);
                // Toggling means two horizontal flips cancel out, just as the two postScale(-1, 1)
                // calls cancel in both matrices.
                flipHorizontal = !flipHorizontal;
                break;
            case R.id.q_edit_sub_flip_v:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "ROTATE_FLIP_V");
                transform.postScale(1, -1, pivot.x, pivot.y);
                previewMatrix.postScale(1, -1);
                flipVertical = !flipVertical;
                break;
            case R.id.q_direction_forward:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "DIRRECTION_FORWARD");
                // Returning here also skips invalidating the preview, since nothing changed.
                if(direction == 1) return;
                direction = 1;
                updateDirectionButtons();
                rebuildFrameIndexes();
                break;
            case R.id.q_direction_backward:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "DIRRECTION_BACKWARD");
                if(direction == -1) return;
                direction = -1;
                updateDirectionButtons();
                rebuildFrameIndexes();
                break;
            case R.id.q_direction_loop:
                ((StudioApplication)getActivity().getApplication()).sendEvent("QEDIT", "DIRRECTION_LOOP");
                if(direction == 0) return;
                direction = 0;
                updateDirectionButtons();
                rebuildFrameIndexes();
                break;
        }
        // Redraws the preview so the new matrix or frame order shows without waiting for the next
        // play tick.
        if(gifPreview != null)
            gifPreview.invalidate();
    }


    /**
     * Selects exactly one of the three direction buttons. A direction outside -1, 0 and 1 leaves
     * all three unchanged.
     */
    public void updateDirectionButtons()
    {
        switch(direction)
        {
            case -1:
                backwardButton.setSelected(true);
                loopButton.setSelected(false);
                forwardButton.setSelected(false);
                break;
            case 0:
                backwardButton.setSelected(false);
                loopButton.setSelected(true);
                forwardButton.setSelected(false);
                break;
            case 1:
                backwardButton.setSelected(false);
                loopButton.setSelected(false);
                forwardButton.setSelected(true);
                break;
        }

    }

    private void prepareSubMenu() {

    }

    /**
     * Scans frameIndexes for the first entry equal to the frame number. In loop mode, where middle
     * frames appear twice, this picks the forward pass. If no entry matches, selectedIndex keeps
     * its old value.
     */
    private void selectFrameIndex(int index)
    {
        for(int i = 0; i < frameIndexes.size(); i++)
        {
            if(frameIndexes.get(i) == index)
            {
                selectedIndex = i;
                break;
            }
        }

    }

    /**
     * Static bridges that let the static listener and task classes call these instance methods on
     * a fragment they hold.
     */
    static void selectFrameIndex(QuickEditFragment fragment, int index)
    {
        fragment.selectFrameIndex(index);
    }

    static float computeFitScale(QuickEditFragment fragment, float angle)
    {
        return fragment.computeFitScale(angle);
    }

    // Scale that fits the gif into the preview area, with width and height swapped for quarter turns
    float computeFitScale(float angle)
    {
        // Works in image pixels. The result multiplied by the image size gives the on-screen size
        // that fills the preview area along one axis.
        int width = imageWidth;
        int height = imageHeight;
        // Any angle that is not a multiple of 180 swaps width and height. For example, 90 or 270
        // makes a 400x200 image count as 200x400.
        if (angle / 90f % 2f != 0f) {
            int swap = height;
            height = width;
            width = swap;
        }
        View parent = (View) gifPreview.getParent();
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Uses the parent's laid-out width and height, with the bottom bar height taken off the
        // height because the bar overlaps the preview area.
        int parentWidth = parent.getWidth();
        int spacerHeight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        int parentHeight = parent.getHeight() - spacerHeight;
        // Fits the limiting axis. For example, with a 1080x1350 area and a 400x200 image, 0.8 <= 2
        // so the width limits and the result is 1080/400 = 2.7. Rotated to 200x400, 0.8 > 0.5 so
        // the result is 1350/400 = 3.375.
        return (parentWidth / (float) parentHeight <= width / (float) height) ? parentWidth / (float) width : parentHeight / (float) height;
    }


    /**
     * Plays the frames of frameIndexes: each tick shows the entry that the preview's draw
     * (GifFrameDrawListener) moves on, every speed * 10 ms.
     */
    Handler playHandler = new FramePlayHandler(this, Looper.getMainLooper());

    /**
     * Cancels any pending tick before updating the UI, so no queued message can restart frame
     * stepping after a stop.
     */
    private void stopPlayback(boolean animate)
    {
        playing = false;
        playStarted = false;
        if (playHandler.hasMessages(playMessage)) {
            playHandler.removeMessages(playMessage);
        }
        updatePlayState(playing, animate);
    }

    /**
     * The first tick waits the speed bar value times 10 ms; at a value of 5 the first frame
     * advances after 50 ms.
     */
    private void startPlayback()
    {
        playing = true;
        playStarted = true;
        playHandler.sendEmptyMessageDelayed(playMessage, speedSeekBar.getProgress() * 10);
        updatePlayState(playing, true);
    }

    final void togglePlayback()
    {
        if(playing)
            stopPlayback(true);
        else
            startPlayback();
    }

    /**
     * Paused means the control bar is shown and the play button is visible with the play icon.
     * Playing hides both.
     */
    final void updatePlayState(final boolean playing, final boolean animate)
    {
        showControlBar(!playing, animate);
        if(playing)
        {
            controlButton.setVisibility(View.GONE);
        } else
        {
            controlButton.setVisibility(View.VISIBLE);
            controlButton.setImageResource(R.drawable.ic_play);
        }

    }


    /**
     * The save item is hidden while a save is prepared and comes back either on the early return
     * below or in onQuickEditFinished.
     */
    final void saveGif(){

        ((StudioActivity)getActivity()).setMenuItemVisible(R.id.action_save, false);
        // The space check uses the source file's length as the estimate of the output size.
        File f = new File(filePath);
        if(!com.media.zatashima.studio.utils.AppUtils.hasEnoughSpace(com.media.zatashima.studio.utils.AppUtils.savePath, f.length()))
        {
            Toast.makeText(getActivity(), getActivity().getString(R.string.Not_enough_space_in_device_storage_delete_some_files_and_try_again), Toast.LENGTH_LONG).show();
            ((StudioActivity)getActivity()).setMenuItemVisible(R.id.action_save, true);
            return;
        }

        //Default flags to set rotation and flip orientations
        int rotate = (int) rotation;
        // The tracked values are only defaults. They are replaced below when the read-back matches
        // a known orientation.
        boolean hFlip = flipHorizontal;
        boolean vFlip = flipVertical;

        // Playback is stopped first, so no tick changes the preview while the dialog is open.
        stopPlayback(false);

        // Draw the marker bitmap through the preview matrix and read back the colour order to find the output orientation
        Bitmap channelBitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);

        // Drawing into a 6x6 ARGB_8888 bitmap keeps the read-back to 36 pixels.
        Canvas canvas = new Canvas();
        canvas.setBitmap(channelBitmap);
        // Moves the origin, which previewMatrix rotates and flips about, to the middle of the
        // bitmap, so every transformed result still lands inside it.
        canvas.translate(3,3);
        canvas.drawBitmap(bitmap, previewMatrix, null);

        int[] channelColors = new int[channelBitmap.getHeight() * channelBitmap.getWidth()];
        channelBitmap.getPixels(channelColors, 0, channelBitmap.getWidth(), 0, 0, channelBitmap.getWidth(), channelBitmap.getHeight());
        channelBitmap.recycle();
        int[] channelOrders = new int[4];
        int index = 0;
        // Walks the pixels row by row and records, in order, the index of each non-transparent
        // colour. The resulting order changes with each rotation and flip.
        for(int color : channelColors)
        {
            if(color != 0) {
                channelOrders[index] = colorToIndex(color);
                index++;
            }
        }


        // Compares the read-back order with each of the eight rows in AppUtils.channelOrders. The
        // first full match gives the row of orientationTable to use.
        int orientationIndex = -1;
        for(int i = 0; i < 8; i++)
        {
            if(channelOrders[0] == com.media.zatashima.studio.utils.AppUtils.channelOrders[i][0] && channelOrders[1] == com.media.zatashima.studio.utils.AppUtils.channelOrders[i][1] && channelOrders[2] == com.media.zatashima.studio.utils.AppUtils.channelOrders[i][2] && channelOrders[3] == com.media.zatashima.studio.utils.AppUtils.channelOrders[i][3])
            {
                orientationIndex = i;
                break;
            }
        }

        // When no row matches, orientationIndex stays -1 and the rotation and flip flags tracked
        // in this fragment are used unchanged.
        if(orientationIndex >= 0)
        {
            rotate = com.media.zatashima.studio.utils.AppUtils.orientationTable[orientationIndex][0];
            hFlip = com.media.zatashima.studio.utils.AppUtils.orientationTable[orientationIndex][1]==1;
            vFlip =  com.media.zatashima.studio.utils.AppUtils.orientationTable[orientationIndex][2]==1;

        }
        // The scale bar is a percentage. At 50 a 640x480 gif is passed as 0.5 with an output size
        // of 320x240, the products truncated to int.
        float scaleRatio = scaleSeekBar.getProgress() / 100f;

        // SaveClickListener receives this fragment. The frame count, speed bar value, flips,
        // scale, output size and rotation all come from the current edit state.
        editController.showQuickSaveDialog(new SaveClickListener(this), filePath, gifDrawable.getNumberOfFrames(), speedSeekBar.getProgress(), hFlip, vFlip, scaleRatio, (int)(imageWidth * scaleRatio), (int)(imageHeight*scaleRatio), rotate);

    }

    /**
     * Maps the four marker colours to 1 (white), 2 (red), 3 (green) and 4 (blue). Any other
     * colour, including blended edge pixels, maps to 0.
     */
    private int colorToIndex(int color)
    {
        int index = 0;
        switch(color)
        {
            case Color.RED:
                index = 2;
                break;
            case Color.GREEN:
                index = 3;
                break;
            case Color.BLUE:
                index = 4;
                break;
            case Color.WHITE:
                index = 1;
                break;
            default:
                index = 0;
        }
        return index;
    }


    /**
     * Fires when the row finishes expanding. subMenuShown is true by then, so the bar switches to
     * its gray background.
     */
    private Animator.AnimatorListener slideInListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            updateControlBarBackground();
        }
    };


    /**
     * Hiding the menus at the end of the collapse keeps them visible while the row shrinks.
     */
    private Animator.AnimatorListener slideOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            hideSubMenus();
            updateControlBarBackground();
        }
    };

    private void onSlideOutEnd() {

    }

    /**
     * Clears the selected state of every bottom button as well, so callers that open a menu must
     * select its button after calling this.
     */
    final void hideSubMenus() {


        for (int i = 0; i < mainButtons.getChildCount(); i++) {
            mainButtons.getChildAt(i).setSelected(false);
        }
        speedMenu.setVisibility(View.GONE);
        rotateMenu.setVisibility(View.GONE);
        scaleMenu.setVisibility(View.GONE);
        directionMenu.setVisibility(View.GONE);


        subMenuShown = false;


    }



    /**
     * The frame counter is refreshed on every call, even when the bar is already in the requested
     * state and the method returns early.
     */
    void showControlBar(boolean show, boolean animate) {


        // The frame the preview shows (selectedIndex is already the next entry to play).
        int frame = gifDrawable.getCurrentFrameIndex();
        // The seek bar counts from 1. Frame index 0 shows as 1, and a negative index from the
        // drawable also shows as 1.
        controlSeekBar.setProgress(frame >= 0 ? 1 + frame : 1);
        countText.setText(String.valueOf(controlSeekBar.getProgress()));
        totalText.setText(String.valueOf(gifDrawable.getNumberOfFrames()));

        // Hiding is skipped only when the bar is GONE; an INVISIBLE bar is still animated out.
        if (controlBar.getVisibility() == View.VISIBLE && show)
            return;
        else if (controlBar.getVisibility() == View.GONE && !show)
            return;
        else if (show) {
            // Grows the bar vertically from 0 to full height, anchored at its bottom edge, and
            // hides the divider while it is open.
            Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(getResources().getInteger(R.integer.short_animation_open));
            controlBar.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.divider).setVisibility(View.GONE);
            controlBar.startAnimation(anim);
        } else {
            // The bar must stay visible during the shrink animation. AnimationEndListener sets it
            // to GONE only when the animation ends.
            controlBar.setVisibility(View.VISIBLE);
            Animation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(getResources().getInteger(R.integer.short_animation_open));
            anim.setAnimationListener(new AnimationEndListener(this));
            controlBar.startAnimation(anim);
        }
        updateControlBarBackground();
    }

    /**
     * Gray while a sub menu is open, the normal background otherwise.
     */
    final void updateControlBarBackground() {
        controlBar.setBackgroundResource(subMenuShown ? R.drawable.control_bar_gray_bg : R.drawable.control_bar_bg);
    }

    /**
     * Turns the scale bar percentage into the preview scale and a label. It holds the fragment
     * weakly, so a destroyed fragment just makes it do nothing.
     */
    static class ScaleSeekListener implements DiscreteSeekBar.OnProgressChangeListener
    {

        private WeakReference<QuickEditFragment> reference;
        private TextView textCount;

        public ScaleSeekListener(QuickEditFragment fragment, TextView count)
        {
            reference = new WeakReference<QuickEditFragment>(fragment);
            textCount = count;
        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            // At 50% of a 640x480 image the label reads "50%(320x240)"; fractional sizes are
            // truncated.
            textCount.setText( value + "%(" + (int)(fragment.imageWidth * value/100f) + "x" + (int)(fragment.imageHeight  * value/100f) + ")");
            fragment.scale = (value / 100f);
            fragment.gifPreview.invalidate();

        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }


    }

    /**
     * On devices whose smallest width is at least 599 dp, each side gets a padding of one eighth
     * of the screen width. A 1600 px wide screen gets 200 px per side.
     */
    private void initScaleMenu()
    {

        if(getResources().getConfiguration().smallestScreenWidthDp >= 599)
        {
            int spacerWidth = (int)(0.125f * getResources().getDisplayMetrics().widthPixels);
            scaleMenu.setPadding(spacerWidth, 0, spacerWidth, 0);
        } else
        {
            scaleMenu.setPadding(0, 0, 0, 0);
        }

        TextView scaleText = (TextView)scaleMenu.findViewById(R.id.text_count);
        // Shows the full size first, matching the scale bar's starting value of 100.
        scaleText.setText("100%" + "(" + imageWidth + "x" + imageHeight + ")");
        scaleSeekBar.setOnProgressChangeListener(new com.media.zatashima.studio.fragment.ScaleSeekListener(this, scaleText));

    }

    private void initSpeedMenu() {

        if(getResources().getConfiguration().smallestScreenWidthDp >= 599)
        {
            int spacerWidth = (int)(0.125f * getResources().getDisplayMetrics().widthPixels);
            speedMenu.setPadding(spacerWidth, 0, spacerWidth, 0);
        } else
        {
            speedMenu.setPadding(0, 0, 0, 0);
        }
        // Stored in a field so the speed listener can update the label later.
        speedCountText = (TextView)speedMenu.findViewById(R.id.text_count);
        if (speedSeekBar != null) {
            speedSeekBar.setOnProgressChangeListener(new VideoSeekListener(this));
        }
    }

    /**
     * Message 1 advances the frame seek bar by one and wraps to 1 after the last frame; other
     * codes are ignored.
     */
    static class ProgressMessageCallback implements Handler.Callback
    {
        private WeakReference<QuickEditFragment> reference;


        public ProgressMessageCallback(QuickEditFragment fragment)
        {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public boolean handleMessage(Message msg) {
            QuickEditFragment fragment = reference.get();
            if(fragment == null) return false;
            switch(msg.what)
            {
                case 1:
                    if(fragment.controlSeekBar == null) return false;
                    if (fragment.controlSeekBar.getProgress() < fragment.controlSeekBar.getMax()) {
                        fragment.controlSeekBar.setProgress(1 + fragment.controlSeekBar.getProgress());

                    }
                    else {
                        fragment.controlSeekBar.setProgress(1);
                    }
                    break;
            }
            // Always returns false, so the Handler's own handleMessage still runs after this
            // callback.
            return false;
        }
    }

    /**
     * Links the frame seek bar to the drawable. User drags also move selectedIndex, so playback
     * resumes from the dragged frame.
     */
    static class SeekDelayListener implements com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar.OnProgressChangeListener
    {

        private WeakReference<QuickEditFragment> reference;

        public SeekDelayListener(QuickEditFragment fragment)
        {
            reference = new WeakReference<QuickEditFragment>(fragment);
        }

        @Override
        public void onProgressChanged(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar, int value, boolean fromUser) {

            final QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            // Programmatic changes (from showControlBar) skip the label and selection update,
            // because the frame already comes from playback.
            if(fromUser) {
                fragment.countText.setText(String.valueOf(value));
                fragment.selectFrameIndex(value-1);
            }
            // Seeks on every change, converting the 1-based bar value to a 0-based frame index.
            if(fragment.gifDrawable != null && fragment.gifPreview != null) {
                fragment.gifDrawable.seekToFrame(value - 1);
                fragment.gifPreview.invalidate();
            }

        }

        @Override
        public void onStartTrackingTouch(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar) {

            final QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            // Cancels the pending tick so playback cannot move the frame while the user drags.
            if (fragment.playHandler.hasMessages(playMessage)) {
                fragment.playHandler.removeMessages(playMessage);
            }

        }

        @Override
        public void onStopTrackingTouch(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar) {

            QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            // Posts the next tick after 1000 divided by the speed value in ms, so a speed of 20
            // resumes after 50 ms.
            fragment.playHandler.sendEmptyMessageDelayed(playMessage, 1000 / fragment.speedSeekBar.getProgress());

        }
    }

    /**
     * Only updates the label, showing the raw bar value followed by "fps".
     */
    static class SpeedSeekListener implements com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar.OnProgressChangeListener
    {

        private WeakReference<QuickEditFragment> reference;

        public SpeedSeekListener(QuickEditFragment fragment)
        {
            reference = new WeakReference<QuickEditFragment>(fragment);
        }

        @Override
        public void onProgressChanged(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar, int value, boolean fromUser) {

            final QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            if(fragment.speedCountText != null)
                fragment.speedCountText.setText(String.valueOf(value) + "fps");


        }

        @Override
        public void onStartTrackingTouch(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar seekBar) {

        }
    }


    /**
     * Finishes hiding the control bar after its shrink animation. It does nothing if the fragment
     * has been collected.
     */
    static class AnimationEndListener implements Animation.AnimationListener
    {
        private WeakReference<QuickEditFragment> reference;
        public AnimationEndListener(QuickEditFragment fragment)
        {
            reference = new WeakReference<QuickEditFragment>(fragment);

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            QuickEditFragment fragment = reference.get();
            if(fragment == null) return;
            if(fragment.controlBar != null) {
                fragment.controlBar.setVisibility(View.GONE);
                // The divider comes back only when a sub menu is open, matching showControlBar,
                // which hides it when the bar opens.
                if (fragment.subMenuShown)
                    fragment.getView().findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    // Draws each preview frame with transform (rotation, flips, scale) and moves the play position on.
    pl.droidsonroids.gif.transforms.Transform frameListener = new GifFrameDrawListener(this);
    // Set by each preview draw; the play handler waits for it before showing the next frame.
    boolean frameDrawn = false;

    /**
     * Runs on a worker thread. It decodes the first selected URI, then posts the view setup to the
     * UI thread, because the seek bars and the preview view must only be touched there.
     */
    static class GifLoadTask implements Runnable
    {
        private long startTime = 0;
        WeakReference<QuickEditFragment> reference;

        public GifLoadTask(QuickEditFragment fragment, long start)
        {
            reference = new WeakReference<>(fragment);
            startTime = start;
        }

        @Override
        public void run() {

            final QuickEditFragment fragment = reference.get();
            if(fragment == null) return;

            // Only the first selected URI is read; any further URIs in the list are ignored here.
            fragment.filePath = com.media.zatashima.studio.utils.AppUtils.getPathFromUri(fragment.getActivity(), fragment.selectedUris.get(0));

            try {
                fragment.gifDrawable = new pl.droidsonroids.gif.GifDrawable(fragment.getActivity().getContentResolver(), fragment.selectedUris.get(0));
                fragment.imageWidth = fragment.gifDrawable.getIntrinsicWidth();
                fragment.imageHeight = fragment.gifDrawable.getIntrinsicHeight();
                // Truncated centre: a 401x300 gif gets the pivot (200, 150).
                fragment.pivot.set((int) (fragment.gifDrawable.getIntrinsicWidth() / 2f), (int) (fragment.gifDrawable.getIntrinsicHeight() / 2f));

                Thread.sleep(100);

                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // This runs on the UI thread, after the decode has already set imageWidth
                        // and imageHeight on the worker thread.
                        fragment.fitScale = fragment.computeFitScale(0);


                        fragment.selectedIndex = 0;
                        fragment.rebuildFrameIndexes();
                        // The range is set between the two ignoreseek calls, so the bar's listener
                        // is not driven by the range change itself.
                        fragment.controlSeekBar.setignoreseek(true);
                        fragment.controlSeekBar.setMin(1);
                        fragment.controlSeekBar.setMax(fragment.gifDrawable.getNumberOfFrames());

                        fragment.controlSeekBar.setignoreseek(false);
                        fragment.gifDrawable.setTransform(fragment.frameListener);
                        fragment.gifPreview.setImageDrawable(fragment.gifDrawable);

                        fragment.speedSeekBar.setMin(com.media.zatashima.studio.utils.AppUtils.getMinFps(fragment.gifDrawable.getNumberOfFrames(), fragment.gifDrawable.getDuration()));
                        fragment.initialProgress = fragment.gifDrawable.getDuration();

                        // Duration in ms divided by 10 and clamped to 1..100. For example, a 2500
                        // ms gif gives 250, clamped to 100, and a 5 ms gif gives 0, raised to 1.
                        int speed = (int) fragment.initialProgress / 10;
                        if(speed < 1) speed = 1;
                        if(speed > 100) speed = 100;

                        fragment.speedSeekBar.setProgress(speed);
                        fragment.updatePlayState(fragment.playing, false);
                        fragment.gifPreview.setVisibility(View.VISIBLE);
                        fragment.hideSubMenus();

                    }
                });
            } catch(final IOException | InterruptedException e)
            {

                // On a decode failure or interruption the user gets a toast and the whole activity
                // finishes instead of showing an empty preview.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.Stickers_not_supported_for_this_file_type), Toast.LENGTH_LONG).show();
                        fragment.getActivity().finish();

                    }
                });
            }


        }
    }



    /**
     * Rebuilds the list of frame numbers played, in order. Pending ticks are cancelled first so
     * none steps through the list while it is being refilled.
     */
    final void rebuildFrameIndexes()
    {
        // When paused there is nothing queued, so the cancel and restart steps apply only during
        // playback.
        if(playing) {
            if (playHandler.hasMessages(playMessage)) {
                playHandler.removeMessages(playMessage);
            }
        }

        frameIndexes.clear();
        switch(direction) {
            // Backward plays the frames from the last to the first.
            case -1:
                // With 4 frames backward gives 3,2,1,0.
                for(int i = gifDrawable.getNumberOfFrames() - 1; i >= 0; i--)
                {
                    frameIndexes.add(i);
                }
                break;
            // With 2 frames the return pass adds nothing, giving 0,1; with 1 frame the list is
            // just 0.
            case 0:

                for(int i = 0; i < gifDrawable.getNumberOfFrames(); i++)
                {
                    frameIndexes.add(i);
                }
                // For loop mode (boomerang), the way back is appended after the full forward pass,
                // without the two ends: with 4 frames 0,1,2,3,2,1 (as the saved GIF).
                for(int i = gifDrawable.getNumberOfFrames() - 2; i > 0; i--)
                {
                    frameIndexes.add(i);
                }
                break;
            case 1:
                for(int i = 0; i < gifDrawable.getNumberOfFrames(); i++)
                {
                    frameIndexes.add(i);
                }
                break;
        }

        // Restarting at 0 and sending a tick at once makes playback continue from the first entry
        // of the new list.
        if(playing) {
            // A rebuild during playback therefore always jumps to the first entry of the new order
            // instead of keeping the current frame.
            selectedIndex = 0;
            playHandler.sendEmptyMessage(playMessage);
        }


    }


    /**
     * Binds every view field before tintIcons, the layout and init helpers use them. startTimer
     * comes last, so loading begins only after all views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.quick_edit_fragment,
                container, false);

        buttonScroll = (HorizontalScrollView) rootView.findViewById(R.id.main_btn_scroll);
        mainButtons = (LinearLayout) rootView.findViewById(R.id.main_buttons);
        gifPreview = (GifImageView) rootView.findViewById(R.id.gif_preview);
        controlButton = (ImageButton) rootView.findViewById(R.id.controlBtn);
        controlButton.setOnClickListener(clickListener);
        gifPreview.setOnClickListener(clickListener);
        speedMenu = (FrameLayout) rootView.findViewById(R.id.q_edit_sub_menu_speed);
        rotateMenu = (FrameLayout) rootView.findViewById(R.id.q_edit_sub_menu_rotate);
        scaleMenu = (FrameLayout) rootView.findViewById(R.id.q_edit_sub_menu_scale);
        speedSeekBar = (DiscreteSeekBar) speedMenu.findViewById(R.id.speed_seekbar);
        scaleSeekBar = (DiscreteSeekBar) scaleMenu.findViewById(R.id.scale_seekbar);
        controlBar = (RelativeLayout) rootView.findViewById(R.id.control_bar);
        forwardButton = (ImageView) rootView.findViewById(R.id.q_direction_forward);
        backwardButton = (ImageView) rootView.findViewById(R.id.q_direction_backward);
        loopButton = (ImageView) rootView.findViewById(R.id.q_direction_loop);
        bottomContainer = rootView.findViewById(R.id.main_bottom_container);
        directionMenu = (FrameLayout)rootView.findViewById(R.id.q_edit_sub_menu_direction);


        // Must run after the direction buttons are looked up, since it wraps their drawables.
        tintIcons();
        layoutBottomButtons();

        initControlBar();
        initScaleMenu();
        initSpeedMenu();
        startTimer();


        return rootView;
    }

    private void tintIcons()
    {
        //Tint bottom menu icons
        TextView speedButton = (TextView) rootView.findViewById(R.id.bottom_q_edit_speed_txt);
        TextView rotateButton = (TextView) rootView.findViewById(R.id.bottom_q_edit_rotate_txt);
        TextView scaleButton = (TextView) rootView.findViewById(R.id.bottom_q_edit_scale_txt);
        TextView resetButton = (TextView) rootView.findViewById(R.id.bottom_q_edit_reset_txt);
        TextView directionButton = (TextView) rootView.findViewById(R.id.bottom_q_direction_txt);

        //Tint crop buttons
        ImageView flipH = (ImageView) rootView.findViewById(R.id.crop_flip_h_txt);
        ImageView flipV = (ImageView) rootView.findViewById(R.id.crop_flip_v_txt);
        ImageView rotateCcw = (ImageView) rootView.findViewById(R.id.crop_rotate_ccw_txt);
        ImageView rotateCw = (ImageView) rootView.findViewById(R.id.crop_rotate_cw_txt);

        // Index 1 of getCompoundDrawables is the top drawable. Each bottom button keeps only its
        // top icon, wrapped in a TintedDrawable with the accent colour.
        int tintColor = getResources().getColor(R.color.accent_color);

        //Tint bottom menu buttons
        speedButton.setCompoundDrawablesWithIntrinsicBounds(null, new com.media.zatashima.studio.view.TintedDrawable(speedButton.getCompoundDrawables()[1], tintColor), null, null);
        rotateButton.setCompoundDrawablesWithIntrinsicBounds(null, new com.media.zatashima.studio.view.TintedDrawable(rotateButton.getCompoundDrawables()[1], tintColor), null, null);
        scaleButton.setCompoundDrawablesWithIntrinsicBounds(null, new com.media.zatashima.studio.view.TintedDrawable(scaleButton.getCompoundDrawables()[1], tintColor), null, null);
        resetButton.setCompoundDrawablesWithIntrinsicBounds(null, new com.media.zatashima.studio.view.TintedDrawable(resetButton.getCompoundDrawables()[1], tintColor), null, null);
        directionButton.setCompoundDrawablesWithIntrinsicBounds(null, new com.media.zatashima.studio.view.TintedDrawable(directionButton.getCompoundDrawables()[1], tintColor), null, null);

        //Tint sub menu buttons
        rotateCw.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(rotateCw.getDrawable(), tintColor));
        rotateCcw.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(rotateCcw.getDrawable(), tintColor));
        flipV.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(flipV.getDrawable(), tintColor));
        flipH.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(flipH.getDrawable(), tintColor));

        //Tint direction buttons
        backwardButton.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(backwardButton.getDrawable(), tintColor));
        loopButton.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(loopButton.getDrawable(), tintColor));
        forwardButton.setImageDrawable(new com.media.zatashima.studio.view.TintedDrawable(forwardButton.getDrawable(), tintColor));
    }


    /**
     * The play button toggles playback. Tapping the preview can only pause, and only while
     * playback is running.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch(v.getId())
            {
                case R.id.controlBtn:
                    togglePlayback();
                    break;
                case R.id.gif_preview:
                    if(playStarted && playing) {
                        stopPlayback(true);
                    }
                    break;
            }

        }
    };

    /**
     * Everything is skipped if the layout has no control bar. countText, totalText and
     * controlSeekBar then stay null.
     */
    private void initControlBar()
    {
        if (controlBar != null) {
            countText = (TextView) controlBar.findViewById(R.id.text_count);
            totalText = (TextView) controlBar.findViewById(R.id.text_total);
            controlSeekBar = (com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar) controlBar.findViewById(R.id.control_seekbar);
            controlSeekBar.setOnProgressChangeListener(new com.media.zatashima.studio.fragment.SeekDelayListener(this));
            handler = new Handler(new com.media.zatashima.studio.fragment.ProgressMessageCallback(this));
        }

    }




    /**
     * Sizes each bottom button to a quarter of the usable width, so four fit across and any others
     * scroll.
     */
    private void layoutBottomButtons()
    {
        int layoutWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth;
        int spacerWidth = 0;
        // Uses the current screen width, unlike the sub menus, which use the smallest width. For
        // example, a 1080 px narrow screen gives 270 px buttons, while a wide 1600 px screen pads
        // 200 px per side and gives (1600 - 400) / 4 = 300 px.
        if(getResources().getConfiguration().screenWidthDp < 599) {
            itemWidth = (int) (layoutWidth / 4f);

        } else
        {
            spacerWidth = (int)(0.125f * getResources().getDisplayMetrics().widthPixels);
            itemWidth = (int) ((layoutWidth - spacerWidth * 2) / 4f);
            mainButtons.setPadding(spacerWidth, 0, spacerWidth, 0);
        }

        // Gives the scroll view a hardware layer for its drawing.
        buttonScroll.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        for(int i = 0; i < mainButtons.getChildCount(); i++)
        {
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)mainButtons.getChildAt(i).getLayoutParams());
            lp.width = itemWidth;
            mainButtons.getChildAt(i).setLayoutParams(lp);
        }


    }




    /**
     * The load runs on a new thread at priority 10, which is Thread.MAX_PRIORITY, so decoding does
     * not block the UI thread.
     */
    private void startTimer() {

        long startTime = System.currentTimeMillis();
        Thread quickTask = new Thread(new com.media.zatashima.studio.fragment.GifLoadTask(this, startTime));
        quickTask.setPriority(10);
        quickTask.start();
    }

    /**
     * The drawable is detached from the view before it is recycled, so the view never draws a
     * recycled GIF.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(gifPreview != null)
            gifPreview.setImageDrawable(null);

        gifPreview = null;
        // The recycled check makes this safe to reach again after a previous recycle.
        if(gifDrawable != null && !gifDrawable.isRecycled()) gifDrawable.recycle();
        gifDrawable = null;

        com.media.zatashima.studio.utils.AppUtils.recycleBitmap(bitmap);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The URIs come from the "selected_list" argument. Without arguments selectedUris stays null,
     * and the load's get(0) would then fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackEvent("QuickEditFragment");
        ((StudioActivity)getActivity()).setAdsVisible(AppUtils.showAds);
        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if(args != null)
        {
            selectedUris = args.getParcelableArrayList("selected_list");
        }
        editController = ((StudioActivity) getActivity()).getDialogFactory();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The save item uses a custom action view, whose clicks do not reach
        // onOptionsItemSelected, so the listener is set on the view itself each time the menu is
        // prepared.
        final LinearLayout layout = (LinearLayout)menu.findItem(R.id.action_save).getActionView();

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((StudioApplication) getActivity().getApplication()).sendEvent("QEDIT", "SAVE");
                saveGif();

            }
        });


    }

    // A finished save (or one that gave nothing) brings the save action back.
    @Override
    public void onQuickEditFinished() {
        // The save can finish after the fragment has been detached, when getActivity returns null.
        if (getActivity() != null)
            ((StudioActivity) getActivity()).setMenuItemVisible(R.id.action_save, true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The toolbar is switched to its quick edit layout each time the options menu is created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((StudioActivity)getActivity()).setQuickEditToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
