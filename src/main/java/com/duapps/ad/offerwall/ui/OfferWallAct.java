/*
 * Full-screen portrait screen with a header bar (back button and title) above a ViewPager of tab
 * fragments and a sliding tab strip. onCreate needs an extras bundle holding the pid, initializes
 * AdUtils with it, builds the pager, then applies the title and the optional tab colours, checking
 * each colour against a hex pattern. The normal end of onCreate and each colour-rejection return
 * both record startTime and send the open report with the network state. Page changes are passed
 * to the fragments as visibility changes. Leaving through the header back button or system back
 * runs reportExit, which uses the first fragment's shared reportPending flag.
 */
package com.duapps.ad.offerwall.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.duapps.ad.AdUtils;
import com.duapps.ad.BaseTabFragment;
import com.duapps.ad.Logger;
import com.duapps.ad.OfferWallPagerAdapter;
import com.duapps.ad.R;
import com.duapps.ad.RecommendFragment;
import com.duapps.ad.StatsReporter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offer Wall Activity
 */
public class OfferWallAct extends FragmentActivity implements BaseTabFragment.TabHost {
    // const define
    public static final String KEY_DISPLAY_HOME_AS_UP = "display_home_as_up";
    /**
     * Intent extra keys that callers use to set the title, pid, back button and tab colours.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_TITLE_ID = "KEY_TITLE_ID";
    public static final String KEY_POS = "pos";
    public static final String KEY_PID = "pid";
    public static final String KEY_TAB_INDICATOR_COLOR = "KEY_TAB_INDICATOR_COLOR";
    public static final String KEY_TAB_BACKGROUND_COLOR = "KEY_TAB_BACKGROUND_COLOR";
    public static final String KEY_TAB_TEXT_COLOR = "KEY_TAB_TEXT_COLOR";
    // end const define

    private PagerSlidingTab slidingTab;
    private ViewPager viewPager;
    private OfferWallPagerAdapter tabAdapter;
    private View headerView;
    private TextView titleView;
    private ImageView backView;
    /**
     * Read from extras; Bundle.getInt gives 0 when the key is missing. Passed to AdUtils, the
     * pager adapter and every report.
     */
    private int pid;
    /**
     * Last selected page, so onPageSelected can tell the previous fragment it is hidden.
     */
    private int currentPage = 0; // 默认显示主推。

    /**
     * Start point for the duration sent in the exit report.
     */
    private long startTime; // 开始时间（进入offerWall时）

    @Override
    public void onBackPressed() {
        // The exit report runs on system back as well as on the header back button.
        super.onBackPressed();
        reportExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 没有 title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Comes after requestWindowFeature because window features must be requested before
        // content is set.
        setContentView(R.layout.duapps_ad_offer_wall_layout2);

        //extra data
        Bundle metaData = getIntent().getExtras();
        // Without extras there is no pid, so the screen refuses to start.
        if (metaData == null) {
            throw new IllegalArgumentException("Must be put pid in bundle data, " +
                    "Otherwise OfferWall cannot be work.");
        }

        // 获取PID
        this.pid = metaData.getInt(KEY_PID);
        // init
        AdUtils.initialize(this.pid);

        //fidView初始化
        this.headerView = findViewById(R.id.duapps_ad_offer_wall_header_container);
        this.titleView = (TextView) findViewById(R.id.duapps_ad_offer_wall_header_title_tv);
        this.backView = (ImageView) findViewById(R.id.duapps_ad_offer_wall_header_back_iv);
        // The back button is shown unless the caller passes false.
        boolean mDisplayAsUp = getIntent().
                getExtras().
                getBoolean(KEY_DISPLAY_HOME_AS_UP, true);
        if (mDisplayAsUp) {
            backView.setVisibility(View.VISIBLE);
            //interaction
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportExit();
                    finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
        // 初始化
        slidingTab = (PagerSlidingTab) findViewById(R.id.pager_sliding_tab);
        viewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        // 默认所有OfferWall Fragment全加载
        viewPager.setOffscreenPageLimit(3);
        // The adapter gets the pid so each tab fragment can load ads for it.
        tabAdapter = new OfferWallPagerAdapter(this, getSupportFragmentManager(), pid);
        viewPager.setAdapter(tabAdapter);

        // setup tab
        slidingTab.setupWithViewPager(viewPager, pageListener);

        // 初始化当前viewpager显示页面
        viewPager.setCurrentItem(currentPage);

        String title = getIntent().getStringExtra(KEY_TITLE);
        // A title string extra wins; otherwise the string resource id extra is used, or the
        // default title when none is given.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            int resStringId = getIntent().
                    getIntExtra(KEY_TITLE_ID, R.string.duapps_ad_offer_wall_title_v2);
            try {
                // getString throws for an unknown resource id; the title is then left as set in
                // the layout.
                titleView.setText(getString(resStringId));
            } catch (Exception e) {
                Logger.log("OfferWallAct", "String res is not found.");
            }
        }
        // 从IntentExtra中获取
        String indicatorColor = getIntent().getStringExtra(KEY_TAB_INDICATOR_COLOR);
        String backgroundColor = getIntent().getStringExtra(KEY_TAB_BACKGROUND_COLOR);
        String textColor = getIntent().getStringExtra(KEY_TAB_TEXT_COLOR);

        // regex
        final String hexDigits = "^#?([a-f]|[A-F]|[0-9]){3}(([a-f]|[A-F]|[0-9]){3})?$";
        // Accepts 3 or 6 hex digits with an optional leading '#', e.g. "#fff" or "1a2B3c"; "#ffff"
        // fails.
        Pattern pattern = Pattern.compile(hexDigits);
        int indicatorColorInt;
        int backgroundColorInt;
        int tabTextColorInt;

        // 默认颜色设置
        if (!TextUtils.isEmpty(indicatorColor)) {
            Matcher matcher = pattern.matcher(indicatorColor);
            // A bad value logs, sends the open report and returns early, so none of the colours
            // are applied and the back icon keeps its layout default.
            if (!matcher.matches()) {
                Logger.log("OfferWallAct", "KEY_TAB_INDICATOR_COLOR is wrong.");
                startTime = System.currentTimeMillis();
                boolean isConnected = AdUtils.isConnected(getApplicationContext());
                StatsReporter.reportOfferWallOpen(getApplicationContext(), pid, isConnected ? 0 : 1);
                return;
            }
            // Color.parseColor needs the '#' and rejects 3-digit forms that the pattern accepts,
            // so the value is normalised to #RRGGBB first.
            indicatorColorInt = parseHexColor(indicatorColor);
        } else {
            indicatorColorInt = getResources().getColor(R.color.default_style_color_blue);
        }

        if (!TextUtils.isEmpty(backgroundColor)) {
            // Same check and early return as the indicator colour.
            Matcher matcher = pattern.matcher(backgroundColor);
            if (!matcher.matches()) {
                Logger.log("OfferWallAct", "KEY_TAB_BACKGROUND_COLOR is wrong.");
                startTime = System.currentTimeMillis();
                boolean isConnected = AdUtils.isConnected(getApplicationContext());
                StatsReporter.reportOfferWallOpen(getApplicationContext(), pid, isConnected ? 0 : 1);
                return;
            }
            backgroundColorInt = parseHexColor(backgroundColor);
        } else {
            backgroundColorInt = getResources().getColor(R.color.default_style_color_white);
        }

        if (!TextUtils.isEmpty(textColor)) {
            // Same check and early return as the indicator colour.
            Matcher matcher = pattern.matcher(textColor);
            if (!matcher.matches()) {
                Logger.log("OfferWallAct", "KEY_TAB_TEXT_COLOR is wrong.");
                startTime = System.currentTimeMillis();
                boolean isConnected = AdUtils.isConnected(getApplicationContext());
                StatsReporter.reportOfferWallOpen(getApplicationContext(), pid, isConnected ? 0 : 1);
                return;
            }
            tabTextColorInt = parseHexColor(textColor);
        } else {
            tabTextColorInt = getResources().getColor(R.color.default_style_color_black);
        }

        //init pagger sliding tab
        slidingTab.setIndicatorColor(indicatorColorInt);
        slidingTab.setTabTextColor(tabTextColorInt);
        slidingTab.setBackgroundColor(backgroundColorInt);
        // background same as the tab's background color
        headerView.setBackgroundColor(backgroundColorInt);
        // titleView's textcolor same as tab textcolor
        titleView.setTextColor(tabTextColorInt);

        // choose the back icon by background brightness
        int gray = (int) (Color.red(backgroundColorInt) * 0.299f +
                Color.green(backgroundColorInt) * 0.587f +
                Color.blue(backgroundColorInt) * 0.114f);
        // Weighted brightness, e.g. white (255, 255, 255) gives 255 and a dark icon, while mid
        // gray (128, 128, 128) gives 128 and a light icon.
        if (gray >= 192) {
            backView.setImageResource(R.drawable.duapps_ad_offer_wall_back_dark);
        } else {
            backView.setImageResource(R.drawable.duapps_ad_offer_wall_back_light);
        }

        // Reached only when every colour passed, so the open report here is the one for a fully
        // styled screen.
        startTime = System.currentTimeMillis();
        boolean isConnected = AdUtils.isConnected(getApplicationContext());
        StatsReporter.reportOfferWallOpen(getApplicationContext(), pid, isConnected ? 0 : 1);
    }

    /**
     * Looks only at the first tab's fragment; the exit report is sent only if no report was sent
     * before and its loading view is in state 1.
     */
    final void reportExit() {
        BaseTabFragment fragment = tabAdapter.findFragment(0);
        if (fragment instanceof RecommendFragment) {
            RecommendFragment rF = (RecommendFragment) fragment;
            boolean reportCloseState = false;
            if (rF.reportPending) {
                // Clearing the shared flag stops any later load or refresh report from that
                // fragment and any second exit report.
                rF.reportPending = false;
                if (rF.loadingView.getState() == 1) {
                    reportCloseState = true;
                }
            }
            if (reportCloseState) {
                // Time from the open report to leaving.
                long duration = System.currentTimeMillis() - startTime;
                StatsReporter.reportOfferWallExit(getApplicationContext(), pid, duration);
            }
        }
    }

    /**
     * Turns a value that matched the pattern into an int colour, e.g. "#abc" becomes "aabbcc" and
     * then "#aabbcc", and "123456" becomes "#123456".
     */
    private static int parseHexColor(String color) {
        String hex = color.startsWith("#") ? color.substring(1) : color;
        if (hex.length() == 3) {
            hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1)
                    + hex.charAt(2) + hex.charAt(2);
        }
        return Color.parseColor("#" + hex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad resources that onCreate set up with AdUtils.initialize.
        AdUtils.release(this);
    }

    @Override
    public int getCurrentTab() {
        // Lets fragments ask which tab is currently selected.
        return viewPager.getCurrentItem();
    }

    /**
     * Set as a field initializer, so it is already non-null when onCreate passes it to the tab
     * strip.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // OnPageListener reserved.
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // OnPageListener reserved.
        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the current page, such as the first setCurrentItem(0), changes nothing.
            if (currentPage == position) {
                return;
            }
            if (tabAdapter != null) {
                //  old Fragment --> invisible
                BaseTabFragment oldFragment = tabAdapter.findFragment(currentPage);
                if (oldFragment != null) {
                    oldFragment.onTabVisibilityChanged(false);
                }

                //  new Fragment --> visible
                BaseTabFragment newFragment = tabAdapter.findFragment(position);
                if (newFragment != null) {
                    newFragment.onTabVisibilityChanged(true);
                }
                // currentPage changes only when the adapter exists, keeping it in step with the
                // fragments that were notified.
                currentPage = position;
            }
        }
    };
}
