/*
 * Builds and configures the app's dialogs from one Context. The message, confirm, permission and
 * failure prompts come back as AlertDialog.Builder objects that are not yet created. The save,
 * export, compress, option and detail dialogs are assembled here and then passed to
 * AppUtils.styleDialog. Each show method inflates a layout, fills labels from its arguments, and
 * passes the views and values a later click needs into listener objects that also receive this
 * controller, so the user's choices reach those listeners. The only shared state is a progress
 * dialog that getProgressDialog creates lazily and reuses, and directionStatus, which
 * showQuickSaveDialog resets before wiring its direction icons.
 */
package com.media.zatashima.studio.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.model.ImageDocument;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.ImageUtils;
import com.media.zatashima.studio.view.GifItemListener;
import com.media.zatashima.studio.view.LoadingDialog;
import com.media.zatashima.studio.view.TintedDrawable;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;

import org.pkgit.app.asb_a.R;

import pl.droidsonroids.gif.GifImageView;

public class DialogController {

    /**
     * Every builder, inflater and resource lookup here goes through this field, with two
     * exceptions. showDownloadLinkDialog builds on the activity it is passed but still styles
     * through this field. showDevMessageDialog builds and styles on its own parameter but reads
     * its message text through this field.
     */
    Context context;
    /**
     * Filled on the first call to getProgressDialog. createProgressDialog never writes it, because
     * its local variable of the same name shadows this field.
     */
    private LoadingDialog progressDialog = null;
    pl.droidsonroids.gif.GifDrawable gifHelper;
    /**
     * Reset to 1 each time showQuickSaveDialog opens. The direction listener is given this
     * controller, so this package-private value is within its reach.
     */
    int directionStatus = 1;

    public DialogController(Context context) {
        this.context = context;
    }

    /**
     * Maps a checked radio id from the quality group to a quality number. Any id not listed falls
     * through the switch and keeps the default of 63; this includes RadioGroup's -1 when nothing
     * is checked. For example, R.id.medium returns 75 and an unknown id returns 63.
     */
    int getQualityFactor(int checkedId) {
        int quality = 63;
        switch (checkedId) {
            case R.id.high:
                quality = 93;
                break;
            case R.id.medium:
                quality = 75;
                break;
            case R.id.very_high:
                quality = 175;
                break;
            case R.id.very_low:
                quality = 51;
                break;
        }
        return quality;
    }


    /**
     * Builds a full-screen dialog from download_layout and returns it without showing it. Back and
     * an outside touch are both disabled, so only the caller can dismiss it.
     */
    public Dialog createDownloadDialog()
    {
        Dialog dialog = new Dialog(context, R.style.AppCompatAlertDialogStyle);
        dialog.setContentView(R.layout.download_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AppUtils.styleDialog(context, dialog);
        dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    /**
     * Non-cancelable alert around download_link_dialog_layout. Its only button is Cancel, wired to
     * the given listener, so the user can close it only through that button, or the caller can.
     */
    public Dialog createDownloadLinkDialog(
            DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(R.layout.download_link_dialog_layout);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel,onClickListener);
        AlertDialog alertDialog = builder.create();
        AppUtils.styleDialog(context, alertDialog);
        return alertDialog;
    }

    /**
     * Returns a builder the caller must still create and show. Its body is a hand-built TextView
     * holding the message resource parsed as HTML, so tags in the string render as formatting. Yes
     * and No go to the given listeners, and the dialog is cancelable.
     */
    public AlertDialog.Builder createHtmlMessageDialog(
            int messageResId,
            DialogInterface.OnClickListener positiveOnClickListener,
            DialogInterface.OnClickListener negativeOnClickListener) {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        TextView textView = new TextView(context);
        builder.setView(textView);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading);
        // Left padding is twice the base padding and right padding equals the base; the top uses
        // its own dimension and the bottom is 0. With a base of 16 px, the text sits 32 px from
        // the left edge and 16 px from the right.
        textView.setPadding( 2 * padding,context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading_top),padding,0);
        // getDimensionPixelSize already returns pixels, so the size is applied with
        // COMPLEX_UNIT_PX; otherwise it would be scaled again as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_text_msg_size));
        textView.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        textView.setText(Html.fromHtml(context.getString(messageResId)));
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));

        builder.setPositiveButton(R.string.yes, positiveOnClickListener);
        builder.setNegativeButton(R.string.no, negativeOnClickListener);
        builder.setCancelable(true);

        return builder;
    }

    /**
     * Same text body as the HTML message dialog, but with a plain formatted string: the app name
     * is substituted into the placeholder of the permission message. Back cannot cancel it, so the
     * user must choose Yes or No.
     */
    public AlertDialog.Builder createPermissionDialog(
            DialogInterface.OnClickListener positiveOnClickListener,
            DialogInterface.OnClickListener negativeOnClickListener) {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        TextView textView = new TextView(context);
        builder.setView(textView);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading);
        textView.setPadding( 2 * padding,context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading_top),padding,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_text_msg_size));
        textView.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        String applicationName = context.getResources().getString(R.string.app_name);
        textView.setText(String.format(context.getResources().getString(R.string.unable_to_open_ps_go_to_settings_permissions_then_allow_the_following_permissions_and_try_again), applicationName));
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));

        builder.setPositiveButton(R.string.yes, positiveOnClickListener);
        builder.setNegativeButton(R.string.no, negativeOnClickListener);
        builder.setCancelable(false);

        return builder;
    }

    /**
     * Informational variant. The text is shown as given, the single OK button has no listener and
     * simply closes the dialog, and back cancels it.
     */
    public AlertDialog.Builder createMessageDialog(String message) {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        TextView textView = new TextView(context);
        builder.setView(textView);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading);
        textView.setPadding( 2 * padding,context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading_top),padding,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_text_msg_size));
        textView.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        textView.setText(message);
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));

        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(true);

        return builder;
    }

    /**
     * Yes/No variant for any message string. Unlike the HTML variant, the text is not parsed, so
     * markup appears literally. Setting the text before the padding and font gives the same result
     * as setting it after.
     */
    public AlertDialog.Builder createConfirmDialog(String message,
                                                     DialogInterface.OnClickListener positiveOnClickListener,
                                                     DialogInterface.OnClickListener negativeOnClickListener) {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        TextView textView = new TextView(context);
        builder.setView(textView);
        textView.setText(message);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading);
        textView.setPadding( 2 * padding,context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading_top),padding,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_text_msg_size));
        textView.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));

        builder.setPositiveButton(R.string.yes, positiveOnClickListener);
        builder.setNegativeButton(R.string.no, negativeOnClickListener);
        builder.setCancelable(true);

        return builder;
    }

    /**
     * Creates a new LoadingDialog on every call and never stores it; getProgressDialog is the
     * cached path. withBackground=true adds dialog_background, and the LoadingDialog constructor
     * receives its negation.
     */
    @SuppressLint("RestrictedApi")
    public LoadingDialog createProgressDialog(boolean withBackground, float ratio) {
        androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.AppCompatProgressDialogStyle);
        LoadingDialog progressDialog = new LoadingDialog(contextThemeWrapper, !withBackground);
        progressDialog.setPrimaryColor(context.getResources().getColor(R.color.md_blue_A400));
        progressDialog.setSecondaryColor(context.getResources().getColor(R.color.green));
        progressDialog.setDismissible(false);
        progressDialog.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.progress_text_size));
        Configuration configuration = context.getResources().getConfiguration();
        // The size starts from the shorter screen side in dp. Worked case with a divisor resource
        // of 4: a 362 x 640 dp screen gives 362, integer division gives 90, and a ratio of 1.5
        // gives (int) 135.0 = 135.
        int min = configuration.screenWidthDp < configuration.screenHeightDp ? configuration.screenWidthDp : configuration.screenHeightDp;
        // integer division before scaling by the ratio
        progressDialog.setDialogSize((int) (min / context.getResources().getInteger(R.integer.dialog_size_divisor) * ratio));
        if (withBackground) {
            progressDialog.setBackgroundResource(R.drawable.dialog_background);
        }
        return progressDialog;
    }

    /**
     * The builder and the styling call both use the passed context, because the parameter shadows
     * the field, while the message is read through the controller's context. OK goes to
     * DevSettingsClickListener with this controller and the passed context. Cancel has no listener
     * and only closes the dialog.
     */
    public void showDevMessageDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage((CharSequence) this.context.getResources().getString(R.string.dev_msg));
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.setPositiveButton(R.string.ok, new DevSettingsClickListener(this, context));
        AppUtils.styleDialog(context,builder.create());
    }

    /**
     * Fills the size and speed labels, tints and wires three direction icons, and sets up the
     * save-as and compress controls. On OK, every save argument, together with the save-as group
     * and the compress check box, goes to QuickSaveConfirmListener. The dialog is not cancelable,
     * so only OK or Cancel closes it.
     */
    public void showQuickSaveDialog(DialogInterface.OnClickListener cancelListener, String output,int commands, int sleepValue, boolean motionBlur, boolean reverse, float frameRatio, int width, int height, int rotate) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        View saveView = LayoutInflater.from(context).inflate(R.layout.quick_save_dialog,null);
        builder.setView(saveView);

        TextView saveSize = (TextView) saveView.findViewById(R.id.save_size);
        // Odd dimensions are shown one pixel smaller so both sides are even: 481x271 is labelled
        // 480x270, while 480x270 is left unchanged.
        String sizeTxt = ": " + (width % 2 == 0 ? width : width - 1 ) + "x" + (height % 2 == 0 ? height : height - 1);
        saveSize.setText(sizeTxt);

        CheckBox checkBox = (CheckBox) saveView.findViewById(R.id.compress);
        RadioGroup saveAsGroup = saveView.findViewById(R.id.save_as_group);

        RadioButton asVideoBtn = saveView.findViewById(R.id.save_as_video);
        String videoStr = context.getResources().getString(R.string.video) + "(" + context.getResources().getString(R.string.no_audio) + ")";
        asVideoBtn.setText(videoStr);

        TextView speedVal = (TextView) saveView.findViewById(R.id.save_speed_detail);
        // Frame rate is 100 divided by sleepValue, shown with two decimals: a sleepValue of 8
        // shows 12.50 f/s. The division is in float, so 0 produces Infinity rather than an
        // exception. Formatting uses the default locale, so the decimal separator may be a comma.
        speedVal.setText(": " + String.format( "%.2f", (100f/sleepValue)) + " f/s");

        // Reset before the icons are wired, so a value left by an earlier quick save dialog does
        // not carry over. Forward is the icon marked as selected below.
        directionStatus = 1;
        int color = context.getResources().getColor(R.color.accent_color);
        ImageView backward = saveView.findViewById(R.id.q_direction_backward);
        ImageView foward = saveView.findViewById(R.id.q_direction_forward);
        ImageView loop = saveView.findViewById(R.id.q_direction_loop);

        // Each icon's current drawable is wrapped in a TintedDrawable using the accent color,
        // replacing the layout's drawable on that same view.
        backward.setImageDrawable(new TintedDrawable(backward.getDrawable(),color));
        loop.setImageDrawable(new TintedDrawable(loop.getDrawable(),color));
        foward.setImageDrawable(new TintedDrawable(foward.getDrawable(),color));

        foward.setSelected(true);

        // One listener instance is shared by all three icons and is given all three views plus
        // this controller.
        DirectionClickListener directionListener = new DirectionClickListener(this, backward, foward, loop);

        backward.setOnClickListener(directionListener);
        foward.setOnClickListener(directionListener);
        loop.setOnClickListener(directionListener);

        builder.setPositiveButton(R.string.ok, new QuickSaveConfirmListener(this, saveAsGroup, output, sleepValue, motionBlur, reverse, frameRatio, rotate, checkBox, commands));
        // Whether compression is offered depends on the setting_compress_v2 flag in the default
        // shared preferences, which counts as true when it has never been written.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean settingCompress = sp.getBoolean("setting_compress_v2", true);

        // The listener gets the whole view and the same flag, because a change event fires only
        // when the save-as selection changes. The lines that follow set the starting visibility
        // before any such event.
        saveAsGroup.setOnCheckedChangeListener(new CompressVisibilityListener(this, saveView, settingCompress));

        View compressForm = saveView.findViewById(R.id.compress_container);
        compressForm.setVisibility(settingCompress ? View.VISIBLE : View.GONE);

        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        AppUtils.styleDialog(context,alertDialog);
    }

    /**
     * Shows the requested size and speed, a resize seek bar that rewrites the size label, and the
     * quality, save-as and compress controls. On OK, every image, position, path and matrix
     * argument goes to ProcessDialogClickListener together with those controls. The dialog is not
     * cancelable.
     */
    public void showSaveDialog(DialogInterface.OnClickListener cancelListener, ArrayList<ImageDocument> list, int item, int saveFormat, Bitmap first, Bitmap bg, Bitmap wm, Bitmap squareWm, Point fPos, Point bgPos, Point wmPos, Point shaderPos, ArrayList dragPath, int w, int h, float frameRatio, int rotate, float[] wmRotateMatrix, boolean isRedo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        View saveView = LayoutInflater.from(context).inflate(R.layout.save_dialog,null);
        builder.setView(saveView);

        TextView saveSize = (TextView) saveView.findViewById(R.id.save_size);
        // Unlike the quick save label, w and h are shown as given, without rounding to even
        // values. The seek bar listener receives the same w and h to recompute this label.
        String sizeStr = ": " + w + "x" + h;
        saveSize.setText(sizeStr);

        TextView speedVal = (TextView) saveView.findViewById(R.id.save_speed_detail);
        // Speed here is based on frameRatio: 100 / frameRatio with two decimals, so 5.0 shows
        // 20.00 f/s, and 0 shows Infinity.
        speedVal.setText(": " + String.format( "%.2f", (100f/frameRatio)) + " f/s");

        RadioGroup group = (RadioGroup)saveView.findViewById(R.id.group);
        RadioGroup saveAsGroup = (RadioGroup)saveView.findViewById(R.id.save_as_group);

        RadioButton asVideoBtn = saveView.findViewById(R.id.save_as_video);
        String videoStr = context.getResources().getString(R.string.video) + "(" + context.getResources().getString(R.string.no_audio) + ")";
        asVideoBtn.setText(videoStr);

        CheckBox checkBox = (CheckBox) saveView.findViewById(R.id.compress);

        final DiscreteSeekBar seekBar = (DiscreteSeekBar) saveView.findViewById(R.id.resize_seekbar);

        // Hides the very_high button in this dialog, so only the other quality choices can be
        // checked.
        saveView.findViewById(R.id.very_high).setVisibility(View.GONE);

        seekBar.setOnProgressChangeListener(new SizeSeekBarListener(this, w, h, saveSize));

        // The seek bar, radio groups and check box are passed as live views rather than their
        // current values, so their state at the moment OK is pressed is available to the listener.
        ProcessDialogClickListener listener = new ProcessDialogClickListener(this, seekBar, w, h, group, saveAsGroup, checkBox, list, item, saveFormat, first, bg, wm, squareWm, fPos, bgPos, wmPos, shaderPos, dragPath, wmRotateMatrix, frameRatio, rotate, isRedo);

        builder.setPositiveButton(R.string.ok, listener);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean settingCompress = sp.getBoolean("setting_compress_v2", true);

        saveAsGroup.setOnCheckedChangeListener(new CompressVisibilityListener(this, saveView, settingCompress));

        View compressForm = saveView.findViewById(R.id.compress_container);
        compressForm.setVisibility(settingCompress ? View.VISIBLE : View.GONE);

        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        AppUtils.styleDialog(context,alertDialog);
    }

    /**
     * Link entry dialog built on the given activity. It shows a list of supported sites, passes
     * save-as changes and text edits to their own listeners, and routes OK to
     * LinkSubmitClickListener instead of the builder's default handling.
     */
    public void showDownloadLinkDialog(StudioActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,    R.style.AppCompatAlertDialogStyle);

        View saveView = LayoutInflater.from(activity).inflate(R.layout.download_link_layout,null);
        builder.setView(saveView);

        final LinearLayout supportContainer = (LinearLayout) saveView.findViewById(R.id.support_container);
        TextView supportLinkView = (TextView) saveView.findViewById(R.id.support_link);

        // A fixed, newline-separated list of site names shown in the support box.
        String link = "daclips.com" + "\n" + "break.com" + "\n" + "facebook.com" + "\n" + "flickr.com" + "\n" + "movpod.in" + "\n" + "liveleak.com" + "\n" + "twitter.com" + "\n" + "vbox7.com"+ "\n" + "vimeo.com";
        supportLinkView.setText(link);

        RadioGroup saveAsGroup = (RadioGroup) saveView.findViewById(R.id.save_as_group);
        // Changes to the save-as choice go to RadioVisibilityListener, along with the container
        // that holds the site list.
        saveAsGroup.setOnCheckedChangeListener(new RadioVisibilityListener(this, supportContainer));

        final TextInputEditText linkText = (TextInputEditText) saveView.findViewById(R.id.edit_text);
        final TextInputLayout tilLink = (TextInputLayout) saveView.findViewById(R.id.text_input_layout);
        // Each text change goes to ClearErrorTextWatcher, along with the input layout that carries
        // the field's error.
        linkText.addTextChangedListener(new ClearErrorTextWatcher(this, tilLink));

        builder.setNegativeButton(R.string.cancel,null);
        // Registered with a null listener only so that the builder creates an OK button; its click
        // handling is replaced below.
        builder.setPositiveButton(R.string.ok,null);

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        AppUtils.styleDialog(context, dialog);

        // Setting the button's own OnClickListener replaces the handler AlertDialog installs,
        // which dismisses the dialog on every click. LinkSubmitClickListener receives the dialog,
        // so closing it is left to that listener.
        View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new LinkSubmitClickListener(this, linkText, tilLink, saveAsGroup, activity, dialog));
    }

    /**
     * Offers five actions. Each row's left drawable is tinted with the accent color, and each row
     * gets a listener holding the dialog and optionListener. The listener names do not follow row
     * order: compress uses Two, export video uses Three, export image uses Four, quick edit uses
     * One and full edit uses Zero.
     */
    public void showOptionDialog(OptionListener optionListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        View optView = LayoutInflater.from(context).inflate(R.layout.option_dialog, null);

        builder.setView(optView);
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null);
        builder.setCancelable(true);
        AlertDialog ad_ = builder.create();

        TextView compressOpt = (TextView) optView.findViewById(R.id.compress_video);
        TextView exportVideoOpt = (TextView) optView.findViewById(R.id.export_video);
        TextView exportImageOpt = (TextView) optView.findViewById(R.id.export_image);
        TextView editGifOpt = (TextView) optView.findViewById(R.id.edit_gif);
        TextView quickEditGifOpt = (TextView) optView.findViewById(R.id.q_edit_gif);
        // Despite its name, this holds a resolved color value rather than a resource id, and every
        // TintedDrawable below is tinted with it.
        int resId = context.getResources().getColor(R.color.accent_color);

        // Index 0 of getCompoundDrawables is the left drawable, so the tinted icon goes back on
        // the left with its intrinsic bounds, and the other three sides are set to null.
        TintedDrawable drawable = new TintedDrawable(exportVideoOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        exportVideoOpt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        TintedDrawable drawable3 = new TintedDrawable(exportImageOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        exportImageOpt.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);

        TintedDrawable drawable2 = new TintedDrawable(compressOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        compressOpt.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

        TintedDrawable drawable4 = new TintedDrawable(editGifOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        editGifOpt.setCompoundDrawablesWithIntrinsicBounds(drawable4, null, null, null);

        TintedDrawable drawable5 = new TintedDrawable(quickEditGifOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        quickEditGifOpt.setCompoundDrawablesWithIntrinsicBounds(drawable5, null, null, null);

        compressOpt.setOnClickListener(new OptionTwoClickListener(this,ad_,optionListener));
        exportVideoOpt.setOnClickListener(new OptionThreeClickListener(this,ad_,optionListener));
        exportImageOpt.setOnClickListener(new OptionFourClickListener(this,ad_,optionListener));
        quickEditGifOpt.setOnClickListener(new OptionOneClickListener(this,ad_,optionListener));
        editGifOpt.setOnClickListener(new OptionZeroClickListener(this,ad_,optionListener));

        AppUtils.styleDialog(context,ad_);
    }

    /**
     * Title-less plain Dialog with three entries. A single DialogActionListener, given the dialog
     * and itemListener, receives clicks from all three, and the tapped view arrives as the
     * argument to onClick.
     */
    public void showConvertToolsDialog(GifItemListener itemListener)
    {
        Dialog dialog = new Dialog(context,  R.style.AppCompatAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View convertView = LayoutInflater.from(context).inflate(R.layout.home_convert_tools,null);
        dialog.setContentView(convertView);

        DialogActionListener actionListener = new DialogActionListener(this, dialog, itemListener);

        convertView.findViewById(R.id.home_all_gif).setOnClickListener(actionListener);
        convertView.findViewById(R.id.home_giphy).setOnClickListener(actionListener);
        convertView.findViewById(R.id.home_tenor).setOnClickListener(actionListener);

        AppUtils.styleDialog(context,dialog);
    }

    /**
     * Three-way export chooser with the same tinted rows as the option dialog. The compress row
     * passes the GIF path, w and h to GifExportClickListener; the video row passes only the path
     * to Mp4ExportClickListener; the image row passes finalTask to DismissRunClickListener. Cancel
     * and back close it without any callback.
     */
    public void showExportDialog(final String importTempGif, final Runnable finalTask, final int w, final int h)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        View optView = LayoutInflater.from(context).inflate(R.layout.export_dialog, null);

        builder.setView(optView);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(true);
        AlertDialog ad_ = builder.create();

        TextView compressOpt = (TextView) optView.findViewById(R.id.compress_video);
        TextView exportVideoOpt = (TextView) optView.findViewById(R.id.export_video);
        TextView exportImageOpt = (TextView) optView.findViewById(R.id.export_image);
        int resId = context.getResources().getColor(R.color.accent_color);

        TintedDrawable drawable = new TintedDrawable(exportVideoOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        exportVideoOpt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        TintedDrawable drawable2 = new TintedDrawable(exportImageOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        exportImageOpt.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);

        TintedDrawable drawable3 = new TintedDrawable(compressOpt.getCompoundDrawables()[0], resId); //Get Image from drawable
        compressOpt.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);

        compressOpt.setOnClickListener(new GifExportClickListener(this, ad_, importTempGif, w, h));

        exportVideoOpt.setOnClickListener(new Mp4ExportClickListener(this, ad_, importTempGif));

        exportImageOpt.setOnClickListener(new DismissRunClickListener(this, ad_, finalTask));

        AppUtils.styleDialog(context,ad_);
    }


    /**
     * Full-screen detail sheet. Each argument is prefixed with its localized label and a colon;
     * for example, a size of 2.4 MB shows as the file_size label followed by ": 2.4 MB". This
     * method shows the dialog itself and then fades its rows in one after another.
     */
    public void showDetailDialog(String title,String size, String resolution, String numberOfFrame, String duration, String path, String date) {
        final Dialog dialog = new Dialog(this.context, R.style.dialog_detail);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(this.context).inflate(R.layout.detail_layout, null);
        dialog.setContentView(dialogView);

        // The window and its attributes are fetched before show, so the gravity and size are
        // already in place when the dialog appears.
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();

        String title1 = this.context.getString(R.string.detail_title) + ": " + title;
        String size1 = this.context.getString(R.string.file_size) + ": " +size;
        String resolution1 = this.context.getString(R.string.detail_resoluton) + ": " + resolution;
        String totalImages1 = this.context.getString(R.string.detail_no_of_frame) + ": " + numberOfFrame;
        String duration1 = this.context.getString(R.string.detail_duration) + ": " + duration;
        String path1 = this.context.getString(R.string.detail_path) + ": " + path;
        String date1 = this.context.getString(R.string.detail_date) + ": " + date;

        ((TextView) dialogView.findViewById(R.id.title)).setText(title1);
        ((TextView) dialogView.findViewById(R.id.resolution)).setText(resolution1);
        ((TextView) dialogView.findViewById(R.id.size)).setText(size1);
        ((TextView) dialogView.findViewById(R.id.date)).setText(date1);
        ((TextView) dialogView.findViewById(R.id.path)).setText(path1);
        ((TextView) dialogView.findViewById(R.id.noOfFrame)).setText(totalImages1);
        ((TextView) dialogView.findViewById(R.id.duration)).setText(duration1);

        // The back button goes to DetailBackClickListener, which is given this dialog.
        View backBtn = dialogView.findViewById(R.id.back);
        backBtn.setOnClickListener(new DetailBackClickListener(this, dialog));

        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is added as non-focusable and the flag is cleared right after show. It
        // therefore appears without taking focus, and can take focus and input from then on.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Passes null as the context here, whereas most other dialogs pass the controller's
        // context.
        AppUtils.styleDialog(null,dialog);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // The order of this array sets the animation order: title first, path last.
        int[] views = {R.id.title, R.id.size, R.id.resolution, R.id.noOfFrame, R.id.duration, R.id.date, R.id.path};

        // Staggered fade-in: with i starting at 1, row i-1 gets a start offset of i*150 ms, so the
        // title starts at 150 ms and the seventh row, path, at 1050 ms. A fresh Animation is
        // loaded for each row because each needs its own offset.
        for (int i = 1; i <= views.length; ++i) {
            Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_detail);
            animFadeIn.setStartOffset(i * 150);
            dialogView.findViewById(views[i - 1]).startAnimation(animFadeIn);
        }
    }

    /**
     * Shows the size, a compression seek bar with a live numeric label, a resize seek bar that
     * rewrites the size label, and optionally a preview of src. OK passes both seek bars, src, dst
     * and finalTask to CompressClickListener. Cancel and back close it without any callback.
     */
    public void showCompressDialog(final String src, final String dst, boolean showPreview, final Runnable finalTask, final int w, final int h) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        View saveView = LayoutInflater.from(context).inflate(R.layout.compress_dialog, null);
        builder.setView(saveView);

        final TextView progressLabel = (TextView) saveView.findViewById(R.id.compress_level);
        DiscreteSeekBar seekBar = (DiscreteSeekBar) saveView.findViewById(R.id.compress_seekbar);

        TextView saveSize = (TextView) saveView.findViewById(R.id.save_size);
        String sizeStr = ": " + w + "x" + h;
        saveSize.setText(sizeStr);

        TextView quality = (TextView) saveView.findViewById(R.id.quality_txt);
        quality.setText(context.getString(R.string.save_quality) + ": ");

        // The preview view stays hidden unless requested, and only then is a GifLoadTask started
        // with src and the view it fills.
        if(showPreview)
        {
            GifImageView gifImageView = (GifImageView) saveView.findViewById(R.id.gif_preview);
            gifImageView.setVisibility(View.VISIBLE);
            GifLoadTask task = new GifLoadTask(this, src, gifImageView);
            task.execute();
        }

        seekBar.setOnProgressChangeListener(new CompressLevelListener(this, progressLabel));

        // Set once from the current progress, because the listener only updates the label when
        // progress changes. Without this line, the label keeps its layout text until the bar is
        // first moved.
        progressLabel.setText(String.valueOf(seekBar.getProgress()));

        DiscreteSeekBar resizeSeekBar = (DiscreteSeekBar) saveView.findViewById(R.id.resize_seekbar);

        resizeSeekBar.setOnProgressChangeListener(new ResolutionLabelListener(this, w, h, saveSize));

        builder.setPositiveButton(context.getResources().getString(R.string.ok), new CompressClickListener(this, resizeSeekBar, src, dst, seekBar, finalTask));
        builder.setNegativeButton(R.string.cancel,null);
        builder.setCancelable(true);

        AlertDialog ad_ = builder.create();
        AppUtils.styleDialog(context,ad_);
    }


    /**
     * Same message body as createHtmlMessageDialog, but fixed to the record failure string and not
     * cancelable, so the user must choose Yes or No.
     */
    public AlertDialog.Builder createRecordFailureDialog(
            DialogInterface.OnClickListener positiveOnClickListener,
            DialogInterface.OnClickListener negativeOnClickListener) {

        AlertDialog.Builder builder
                = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

        TextView textView = new TextView(context);
        builder.setView(textView);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading);
        textView.setPadding( 2 * padding,context.getResources().getDimensionPixelSize(R.dimen.permisison_msg_pading_top),padding,0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_text_msg_size));
        textView.setTextColor(context.getResources().getColor(R.color.dark_text_color));
        textView.setText(Html.fromHtml(context.getResources().getString(R.string.setting_record_failure)));
        textView.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));

        builder.setPositiveButton(R.string.yes, positiveOnClickListener);
        builder.setNegativeButton(R.string.no, negativeOnClickListener);
        builder.setCancelable(false);

        return builder;
    }

    /**
     * Builds one progress dialog, with background and a ratio of 1.0, on the first call and
     * returns that same instance on every later call. Dialogs from createProgressDialog are
     * separate and not cached.
     */
    public LoadingDialog getProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = createProgressDialog(true, 1.0f);
        }
        return this.progressDialog;
    }

    /**
     * Detail sheet whose values are computed from the file itself rather than passed in: name,
     * formatted size, pixel dimensions, folder, modification time and EXIF rotation.
     */
    public void showImageDetailDialog(String src) {
        final Dialog dialog = new Dialog(this.context, R.style.dialog_detail);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(this.context).inflate(R.layout.detail_image_layout, null);
        dialog.setContentView(dialogView);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        File srcFile = new File(src);

        String title1 = this.context.getString(R.string.detail_title) + ": " + srcFile.getName();
        // File.length() returns 0 for a missing file, so the size then shows as 0 B.
        String size1 = this.context.getString(R.string.file_size) + ": " + Formatter.formatFileSize(this.context,srcFile.length());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only decode reads the image header into opt without allocating pixels. If the
        // file cannot be decoded, outWidth and outHeight are -1, and the label reads -1x-1.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src,opt);
        int h = opt.outHeight;
        int w = opt.outWidth;
        String resolution1 = this.context.getString(R.string.detail_resoluton) + ": " + w + "x" + h;
        // The first occurrence of the external storage root in the parent folder is replaced with
        // a localized device label; for example, /storage/emulated/0/Pictures becomes that label
        // followed by /Pictures. replaceFirst treats the root path as a regular expression, and a
        // folder outside that root is left unchanged.
        String path1 = this.context.getString(R.string.detail_path) + ": " + srcFile.getParent().replaceFirst(Environment.getExternalStorageDirectory().getAbsolutePath(),this.context.getString(R.string.allshare_nearby_my_device));
        String date1 = this.context.getString(R.string.detail_date) + ": " + AppUtils.formatTimestamp(srcFile.lastModified());
        int orientation = ImageUtils.getExifRotation(src);
        // A getExifRotation result of -1 is shown as 0; any other value is printed as is, for
        // example 90.
        String orientationTxt = context.getString(R.string.rotate) + ": " + (orientation == -1 ? "0" : ("" + orientation));

        ((TextView) dialogView.findViewById(R.id.title)).setText(title1);
        ((TextView) dialogView.findViewById(R.id.resolution)).setText(resolution1);
        ((TextView) dialogView.findViewById(R.id.size)).setText(size1);
        ((TextView) dialogView.findViewById(R.id.date)).setText(date1);
        ((TextView) dialogView.findViewById(R.id.path)).setText(path1);
        ((TextView) dialogView.findViewById(R.id.orientation)).setText(orientationTxt);

        View backBtn = dialogView.findViewById(R.id.back);
        backBtn.setOnClickListener(new DialogDismissListener(this, dialog));

        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        AppUtils.styleDialog(null,dialog);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Six rows here, with orientation in place of frame count and duration. The last row,
        // path, therefore starts at 900 ms.
        int[] views = {R.id.title, R.id.size, R.id.resolution, R.id.orientation, R.id.date, R.id.path};

        for (int i = 1; i <= views.length; ++i) {
            Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_detail);
            animFadeIn.setStartOffset(i * 150);
            dialogView.findViewById(views[i - 1]).startAnimation(animFadeIn);
        }
    }


    /**
     * Implemented by the caller of showOptionDialog and passed to the listener of each option row,
     * along with the dialog.
     */
    public interface OptionListener
    {
        void onOptionSelected(int k);
    }


    public interface DecodeListener
    {
        void onValueChanged(float k);
    }



}
