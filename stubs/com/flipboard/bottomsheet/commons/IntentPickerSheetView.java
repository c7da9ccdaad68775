// Stand-in for Flipboard BottomSheet's com.flipboard.bottomsheet.commons.IntentPickerSheetView (not
// served here): a titled grid of the activities PackageManager resolves for an intent, each with
// its label and icon, in the order of the comparator given with setSortMethod; a tap reports the
// activity to the OnIntentPickedListener.
package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IntentPickerSheetView extends FrameLayout {

    /** One activity that can take the intent. */
    public static class ActivityInfo {
        public final String label;
        public final Drawable icon;
        public final ComponentName componentName;

        ActivityInfo(ResolveInfo info, PackageManager pm) {
            CharSequence text = info.loadLabel(pm);
            label = text == null ? info.activityInfo.name : text.toString();
            icon = info.loadIcon(pm);
            componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }

        /** A copy of the intent aimed at this activity. */
        public Intent getConcreteIntent(Intent intent) {
            Intent concrete = new Intent(intent);
            concrete.setComponent(componentName);
            return concrete;
        }
    }

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    private final List<ActivityInfo> items = new ArrayList<>();
    private final BaseAdapter adapter;

    public IntentPickerSheetView(Context context, Intent intent, String title, final OnIntentPickedListener listener) {
        super(context);
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            items.add(new ActivityInfo(info, pm));
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        int pad = dp(16);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF212121);
        titleView.setPadding(pad, pad, pad, pad / 2);
        column.addView(titleView);

        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(dp(88));
        grid.setPadding(pad / 2, 0, pad / 2, pad);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ActivityInfo getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout cell = (LinearLayout) convertView;
                if (cell == null) {
                    cell = new LinearLayout(parent.getContext());
                    cell.setOrientation(LinearLayout.VERTICAL);
                    cell.setGravity(Gravity.CENTER_HORIZONTAL);
                    cell.setPadding(0, dp(8), 0, dp(8));
                    cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(dp(48), dp(48)));
                    TextView label = new TextView(parent.getContext());
                    label.setGravity(Gravity.CENTER);
                    label.setMaxLines(2);
                    label.setTextColor(0xFF424242);
                    cell.addView(label);
                }
                ActivityInfo item = items.get(position);
                ((ImageView) cell.getChildAt(0)).setImageDrawable(item.icon);
                ((TextView) cell.getChildAt(1)).setText(item.label);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onIntentPicked(items.get(position));
            }
        });
        column.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Orders the listed activities with the comparator. */
    public void setSortMethod(Comparator<ActivityInfo> comparator) {
        Collections.sort(items, comparator);
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
