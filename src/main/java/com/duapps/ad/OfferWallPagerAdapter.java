/*
 * Supplies the offer wall's three tabs as fragments for a ViewPager, tagged by position so the
 * same fragment can be found again. instantiateItem and destroyItem add, attach or detach
 * fragments in one shared transaction, which finishUpdate commits and runs at once. setPrimaryItem
 * moves the menu and user-visible flags to the selected fragment. Each new fragment receives its
 * tab index and the pid given to the constructor.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

/**
 * 用于创建左右滑动的Fragment列表适配器
 */
public final class OfferWallPagerAdapter extends FragmentPagerAdapter {
    /**
     * Shared by instantiateItem and destroyItem during one ViewPager update; finishUpdate commits
     * it and sets it back to null.
     */
    private FragmentTransaction currentTransaction = null;
    private final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Fragment currently shown; it is the only one whose menu and user-visible hint stay on.
     */
    private Fragment primaryFragment = null;
    private Context context;
    private int pid;

    public OfferWallPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, int pid) {
        super(fm);
        this.context = context;
        fragmentManager = fm;
        this.pid = pid;
    }

    private static String makeFragmentTag(int viewId) {
        // The tag depends only on the position, so findFragment can look up a tab that
        // instantiateItem created.
        return "android:switcher:dianxin:long" + viewId;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (currentTransaction == null)
            currentTransaction = fragmentManager.beginTransaction();
        // Detaches rather than removes, so the fragment stays in the FragmentManager under its tag
        // and instantiateItem attaches it again instead of creating a new one.
        currentTransaction.detach((Fragment) object);
    }

    public final BaseTabFragment findFragment(int position) {
        String tag = makeFragmentTag(position);
        // Returns null for a tab that has never been instantiated.
        return (BaseTabFragment) fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits even after the state is saved, then runs pending transactions at once so
            // added fragments have their views before the ViewPager calls isViewFromObject.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }
    
    @Override
    public final int getCount() {
        return 3;
    }
    
    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        int pos = 0;
        // Every position past 1 gives the apps tab, matching getPageTitle.
        switch (position) {
        case 0:
            fragment = new RecommendFragment();
            pos = 0;
            break;
        case 1:
            fragment = new GamesTabFragment();
            pos = 1;
            break;
        default:
            fragment = new AppsTabFragment();
            pos = 2;
            break;
        }

        // BaseTabFragment.onAttach reads these two keys.
        args.putInt("pos", pos);
        args.putInt("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
        int key = 0;
        switch(position)
        {
        case 0:
            key = R.string.duapps_ad_offer_wall_tab_recommend;
            break;
        case 1:
            key = R.string.duapps_ad_offer_wall_tab_games;
            break;
        default:
            key = R.string.duapps_ad_offer_wall_tab_apps;
            break;
        }
        CharSequence title = context.getString(key);
        return title;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            currentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            currentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(position));
        }
        // A fragment that is not the primary one starts with its menu and visible hint off;
        // setPrimaryItem turns them on when it is selected.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Compares against the fragment's view, which exists once finishUpdate has run the
        // transaction.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position,
            Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }

}
