/*
 * Builds the four pages of a text-editing panel and keeps one TextInfo that every control on them
 * edits. ViewPager calls instantiateItem, which inflates a page and hands it to one of the init
 * methods; these look up the views and attach shared listeners that write into textInfo and pass
 * it to pageListener.onTextInfoChanged. Fonts are loaded from the assets before the default
 * TextInfo is built, because that TextInfo takes font 0. reset and setTextInfo write into views of
 * the format page (position 1) and the shadow page (position 2) without null checks, so those
 * pages must already be instantiated.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AlphaSeekBar;
import com.media.zatashima.studio.view.ColorPickerView;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.pkgit.app.asb_a.R;

public class AddTextPagerAdapter extends PagerAdapter {

    /**
     * Style buttons of the font page. They stay null until that page is built, which is why
     * clearStyleSelection and selectFontStyle check them.
     */
    private TextView boldView;
    private TextView normalView;
    private TextView italicView;

    AlphaSeekBar alphaSeekBar;
    ColorPickerView textColorPicker;
    ColorPickerView shadowColorPicker;
    private DiscreteSeekBar textSizeBar;
    private DiscreteSeekBar textSpacingBar;
    private DiscreteSeekBar textCurveBar;
    private DiscreteSeekBar shadowBlurBar;
    private DiscreteSeekBar shadowXBar;
    private DiscreteSeekBar shadowYBar;
    ListView savedTextsView;
    TextHistoryAdapter savedTextsAdapter;
    /**
     * Indexed by page position; position 0 gets an empty title.
     */
    private String[] titles = new String[4];
    /**
     * Typefaces in sorted asset file-name order; a TextInfo's font position is an index into this
     * list.
     */
    ArrayList<Typeface> fonts;
    /**
     * Handed to the TextHistoryAdapter on the recent page, which is given this same list object.
     */
    ArrayList<TextInfo> savedTexts = new ArrayList<>();

    FontAdapter fontAdapter = null;

    ColorAdapter colorAdapter = null;

    Context context;
    /**
     * The TextInfo all controls edit. reset replaces it with a new object, and setTextInfo
     * replaces it with the caller's object itself.
     */
    TextInfo textInfo;
    EditText textInput = null;
    TextInfoListener pageListener;
    private LayoutInflater inflater;

    public interface TextInfoListener {
        void onTextInfoChanged(TextInfo text);
    }

    /**
     * Each listener is created once and shared by every matching control, so a page rebuilt by the
     * ViewPager gets the same instances.
     */
    private View.OnClickListener styleClickListener = new StyleClickListener(this);
    private AdapterView.OnItemClickListener fontItemClickListener = new FontItemClickListener(this);
    private AdapterView.OnItemClickListener colorItemClickListener = new ColorItemClickListener(this);
    private SeekBar.OnSeekBarChangeListener alphaChangeListener = new SeekBarListener(this);
    private DiscreteSeekBar.OnProgressChangeListener progressListener = new DiscreteSeekBarListener(this);
    private TextWatcher textWatcher = new TextInputWatcher(this);

    /**
     * Selects the button for style 0 (normal), 1 (bold) or 2 (italic), writes that number into
     * textInfo's font style and notifies pageListener. Any other value leaves all three buttons
     * cleared and the style unchanged, but still notifies.
     */
    void selectFontStyle(int style) {
        int i = 1;
        // Clearing first means at most one button ends up selected.
        clearStyleSelection();
        switch (style) {
            case 1:
                if (this.boldView != null) {
                    this.boldView.setSelected(true);
                }
                if (this.textInfo != null) {
                    this.textInfo.setFontStyle(i);
                    break;
                }
                break;
            case 2:
                if (this.italicView != null) {
                    this.italicView.setSelected(true);
                }
                if (this.textInfo != null) {
                    this.textInfo.setFontStyle(2);
                    break;
                }
                break;
            case 0:
                if (this.normalView != null) {
                    this.normalView.setSelected(true);
                }
                if (this.textInfo != null) {
                    i = 0;
                    this.textInfo.setFontStyle(i);
                    break;
                }
                break;
        }
        if (this.pageListener != null) {
            this.pageListener.onTextInfoChanged(this.textInfo);
        }
    }

    /**
     * On screens whose smallest width is at least 599dp, the container is narrowed to 70% of the
     * screen width. Otherwise -1 (MATCH_PARENT) fills the pager; for example, 1200 px wide gives
     * 840 px.
     */
    private void initShadowPage(View page) {
        LinearLayout container = (LinearLayout) page.findViewById(R.id.container);
        ViewPager.LayoutParams param = (ViewPager.LayoutParams) container.getLayoutParams();
        int width = -1;
        if (this.context.getResources().getConfiguration().smallestScreenWidthDp >= 599) {
            width = (int) (((float) this.context.getResources().getDisplayMetrics().widthPixels) * 0.7f);
        }
        param.width = width;
        container.setLayoutParams(param);
        this.shadowColorPicker = (ColorPickerView) page.findViewById(R.id.shadow_color_picker);
        this.shadowColorPicker.setOnColorUpdated(new ShadowColorListener(this));
        this.shadowBlurBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_shadow_blur);
        this.shadowBlurBar.setOnProgressChangeListener(this.progressListener);
        this.shadowXBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_shadow_x);
        this.shadowXBar.setOnProgressChangeListener(this.progressListener);
        this.shadowYBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_shadow_y);
        this.shadowYBar.setOnProgressChangeListener(this.progressListener);
    }

    /**
     * textInfo must already exist, because its style is applied to the buttons here; the
     * constructor guarantees this.
     */
    private void initFontPage(View page) {
        this.boldView = (TextView) page.findViewById(R.id.text_bold);
        this.normalView = (TextView) page.findViewById(R.id.text_normal);
        this.italicView = (TextView) page.findViewById(R.id.text_italic);
        this.boldView.setOnClickListener(this.styleClickListener);
        this.normalView.setOnClickListener(this.styleClickListener);
        this.italicView.setOnClickListener(this.styleClickListener);
        // Marks the button that matches the current style and notifies pageListener.
        selectFontStyle(this.textInfo.getFontStyle());
        GridView fontList = (GridView) page.findViewById(R.id.grid_font);
        // The column count comes from an integer resource, so it can differ per screen
        // configuration.
        fontList.setNumColumns(this.context.getResources().getInteger(R.integer.number_of_row_font));
        fontList.setAdapter(this.fontAdapter);
        fontList.setOnItemClickListener(this.fontItemClickListener);
    }

    /**
     * Same width rule as the shadow page but at 75%; for example, a 1200 px wide screen of at
     * least 599dp gives 900 px.
     */
    private void initColorPage(View page) {
        LinearLayout container = (LinearLayout) page.findViewById(R.id.container);
        ViewPager.LayoutParams param = (ViewPager.LayoutParams) container.getLayoutParams();
        int width = -1;
        if (this.context.getResources().getConfiguration().smallestScreenWidthDp >= 599) {
            width = (int) (((float) this.context.getResources().getDisplayMetrics().widthPixels) * 0.75f);
        }
        param.width = width;
        container.setLayoutParams(param);
        GridView colorGrid = (GridView) page.findViewById(R.id.color_grid);
        colorGrid.setAdapter(this.colorAdapter);
        colorGrid.setOnItemClickListener(this.colorItemClickListener);
        this.alphaSeekBar = (AlphaSeekBar) page.findViewById(R.id.alpha_text);
        // The alpha bar starts from textInfo's current alpha and color.
        this.alphaSeekBar.setAlphaValue(this.textInfo.getTextAlpha());
        this.alphaSeekBar.setColor(this.textInfo.getTextColor());
        this.alphaSeekBar.setOnSeekBarChangeListener(this.alphaChangeListener);
        this.textColorPicker = (ColorPickerView) page.findViewById(R.id.text_color_picker);
        this.textColorPicker.setOnColorUpdated(new ColorPickerListener(this));
        this.textSizeBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_text_size);
        this.textSizeBar.setOnProgressChangeListener(this.progressListener);
        this.textSpacingBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_text_spacing);
        this.textSpacingBar.setOnProgressChangeListener(this.progressListener);
        this.textCurveBar = (DiscreteSeekBar) page.findViewById(R.id.seekbar_text_curve);
        this.textCurveBar.setOnProgressChangeListener(this.progressListener);
    }

    /**
     * A new TextHistoryAdapter is made each time the page is built, but always over the same
     * savedTexts list.
     */
    private void initRecentPage(View page) {
        this.savedTextsView = (ListView) page.findViewById(R.id.list_recent);
        this.savedTextsAdapter = new TextHistoryAdapter(this.context, this.savedTexts);
        this.savedTextsView.setAdapter(this.savedTextsAdapter);
        this.savedTextsView.setOnItemClickListener(new TextItemClickListener(this));
        // the saved texts are read from the database each time the page is built
        runInBackground();
    }

    private void clearStyleSelection() {
        if (this.boldView != null) {
            this.boldView.setSelected(false);
        }
        if (this.normalView != null) {
            this.normalView.setSelected(false);
        }
        if (this.italicView != null) {
            this.italicView.setSelected(false);
        }
    }

    /**
     * Order matters: fonts must load before the FontAdapter is made and before fonts.get(0) is
     * read, and colorAdapter must exist before its color 12 is read. textInput must be non-null
     * because the watcher is attached to it at once.
     */
    public AddTextPagerAdapter(Context context, TextInfoListener pageListener, EditText textInput) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.titles[0] = "";
        this.titles[1] = context.getResources().getString(R.string.signature_text);
        this.titles[2] = context.getResources().getString(R.string.shadows);
        this.titles[3] = context.getResources().getString(R.string.signature_font);
        loadFonts();
        this.fontAdapter = new FontAdapter(context, this.fonts);
        this.colorAdapter = new ColorAdapter(context);
        this.pageListener = pageListener;
        this.textInfo = new TextInfo();
        this.textInfo.setFont(this.fonts.get(0), 0);
        // The default is color 12 with picker position (-12, -12); the negative x makes
        // setTextInfo hide the color picker, which it shows only when x >= 0.
        this.textInfo.setTextColor(this.colorAdapter.getColor(12), new Point(-12, -12));
        this.textInfo.setTextSize(30);
        this.textInput = textInput;
        this.textInput.addTextChangedListener(this.textWatcher);
        // The listener receives the default TextInfo straight away.
        if (pageListener != null) {
            pageListener.onTextInfoChanged(this.textInfo);
        }
    }

    /**
     * Sorting the listed asset names fixes the font order, so positions follow file-name order. An
     * IOException is printed and leaves the list empty.
     */
    private void loadFonts() {
        this.fonts = new ArrayList<>();
        try {
            String[] files = this.context.getAssets().list("font");
            Arrays.sort(files);
            for (String file : files) {
                Typeface type = Typeface.createFromAsset(this.context.getAssets(), "font/" + file);
                this.fonts.add(type);
            }
            notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Always four pages, matching titles and the four cases in instantiateItem.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object is) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == is;
    }

    /**
     * Starts a new thread on every call; priority 10 is Thread.MAX_PRIORITY.
     */
    public void runInBackground() {
        Thread loaderThread = new Thread(new LoadTextsRunnable(this));
        loaderThread.setPriority(10);
        loaderThread.start();
    }

    /**
     * Posting through textInput runs HideKeyboardRunnable on the main thread.
     */
    public void postRefresh() {
        this.textInput.post(new HideKeyboardRunnable(this));
    }

    /**
     * Position 0 is recent texts, 1 is wired by initColorPage, 2 by initShadowPage and 3 is fonts.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup page = null;
        switch (position) {
            case 0:
                page = (ViewGroup) this.inflater.inflate(R.layout.text_recent_layout, container, false);
                // Layer type 2 is View.LAYER_TYPE_HARDWARE.
                page.setLayerType(2, null);
                initRecentPage(page);
                break;
            case 1:
                page = (ViewGroup) this.inflater.inflate(R.layout.text_format_layout, container, false);
                initColorPage(page);
                break;
            case 2:
                page = (ViewGroup) this.inflater.inflate(R.layout.text_color_layout, container, false);
                initShadowPage(page);
                break;
            case 3:
                page = (ViewGroup) this.inflater.inflate(R.layout.text_font_layout, container, false);
                initFontPage(page);
                page.setLayerType(2, null);
                break;
        }
        // The page must be added to the container before it is returned as the key.
        container.addView(page);
        return page;
    }

    /**
     * Returns every control and textInfo to the constructor's defaults: font 0, color 12, size 30,
     * and the minimum spacing, curve and blur. It needs the format and shadow pages to exist,
     * because their views are used directly.
     */
    public void reset() {
        this.textColorPicker.resetPickerToCenter();
        this.textColorPicker.setVisibility(View.GONE);
        this.colorAdapter.selectColor(12);
        this.shadowColorPicker.resetPickerToCenter();
        this.fontAdapter.setSelectedPosition(0);
        // 30 is the same default text size the constructor sets.
        this.textSizeBar.setProgress(30);
        this.textSpacingBar.setProgress(this.textSpacingBar.getMin());
        this.textCurveBar.setProgress(this.textCurveBar.getMin());
        this.shadowBlurBar.setProgress(this.shadowBlurBar.getMin());
        this.shadowXBar.setProgress(0);
        this.shadowYBar.setProgress(0);
        this.textInfo = new TextInfo();
        this.textInfo.setFont(this.fonts.get(0), 0);
        this.textInfo.setTextColor(this.colorAdapter.getColor(12), new Point(-12, -12));
        this.textInfo.setTextSize(30);
        // the style buttons go back to normal on the new TextInfo, not on the one handed out
        selectFontStyle(0);
        // Clearing the input passes through textWatcher like any other text change.
        this.textInput.setText("");
        // Syncs the alpha bar to the new default color.
        this.alphaSeekBar.setColor(this.textInfo.getTextColor());
        if (this.pageListener != null) {
            this.pageListener.onTextInfoChanged(this.textInfo);
        }
    }

    /**
     * Adopts the caller's object, not a copy, and pushes its values into every control. getFontPos
     * must be a valid index into fonts, because the Typeface is looked up again from that
     * position.
     */
    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        this.textInfo.setFont(this.fonts.get(textInfo.getFontPos()), textInfo.getFontPos());
        if (this.pageListener != null) {
            this.pageListener.onTextInfoChanged(this.textInfo);
        }
        // Negative picker positions, such as the default (-12, -12), hide the color picker.
        this.textColorPicker.setVisibility(textInfo.getTextColorPos().x >= 0 ? View.VISIBLE : View.GONE);
        selectFontStyle(textInfo.getFontStyle());
        this.fontAdapter.setSelectedPosition(textInfo.getFontPos());
        this.textSizeBar.setProgress(textInfo.getTextSize());
        this.textSpacingBar.setProgress(textInfo.getTextSpacing());
        this.textCurveBar.setProgress(textInfo.getTextCurve());
        this.shadowBlurBar.setProgress(textInfo.getShadowSize());
        this.shadowXBar.setProgress(textInfo.getShadowX());
        this.shadowYBar.setProgress(textInfo.getShadowY());
        this.alphaSeekBar.setColor(textInfo.getTextColor());
        this.textInput.setText(textInfo.getText());
        // new Handler() is bound to the calling thread's looper, so UpdateColorsRunnable runs
        // there 250 ms later.
        new Handler().postDelayed(new UpdateColorsRunnable(this), 250);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }
}
