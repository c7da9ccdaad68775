package com.media.zatashima.studio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.pkgit.app.asb_a.R;

/**
 * First-run help: a pager of short help pages; the next button goes forward, and on the last page
 * it records that help was seen, so Home shows it only once.
 */
public class TutorialDialogFragment extends DialogFragment {
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_dialog, container, false);
        viewPager = (ViewPager) root.findViewById(R.id.tutorial_pager);
        viewPager.setAdapter(new HelpPageAdapter(getResources().getStringArray(R.array.tutorial_pages)));
        root.findViewById(R.id.tutorial_next).setOnClickListener(new NextPageClickListener(this));
        return root;
    }

    /**
     * Read by HomeFragment before it shows this dialog.
     */
    void markHelpClicked() {
        getActivity().getSharedPreferences("help", Context.MODE_PRIVATE).edit()
                .putBoolean("helpClicked_v2", true).apply();
        dismiss();
    }

    static class HelpPageAdapter extends PagerAdapter {
        private final String[] pages;

        HelpPageAdapter(String[] pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.tutorial_page, container, false);
            page.setText(pages[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
