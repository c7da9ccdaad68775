/*
 * Lists media files grouped under header rows in a RecyclerView and lets the user pick up to
 * maxSelection of them. Entries whose isMarked() is true render as headers (view type 1) and the
 * rest as picture rows; a header's getViewCount() is used as the number of entries following it.
 * Taps go through toggleItem or updateSelection, which edit selectedItems by file name and report
 * to the SelectionListener. They then call refreshItemState at the item's getRank() position,
 * whose header flag drives the header checkbox. In view mode 2, taps are forwarded to the listener
 * instead; setItems must fill items and allItems before binding.
 */
package com.media.zatashima.studio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.video.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    boolean hasHeader = true;
    SelectionListener selectionListener;
    /**
     * Kept by reference after setItems, so this adapter and its caller share the list, and
     * clearItems empties both.
     */
    List<FileEntry> items = new ArrayList<>();
    /**
     * A separate copy of items taken in setItems; refreshItemState reads group members from it by
     * position.
     */
    List<FileEntry> allItems = new ArrayList<>();
    private Activity activity;
    /**
     * The current selection, matched by file name rather than identity; setSelectedItems replaces
     * it with the caller's list.
     */
    private List<FileEntry> selectedItems = new ArrayList<>();
    /**
     * Adding is refused once selectedItems.size() reaches this value.
     */
    private int maxSelection;
    private boolean showZoom = true;
    /**
     * When true, header checkboxes are hidden and refreshItemState leaves header flags untouched.
     */
    private boolean hideSelection = false;
    // view mode 2 hides the selection marks
    int viewMode = 1;
    public PictureAdapter(Activity activity, int maxSelection, int viewMode, boolean hasHeader, boolean showZoom, boolean hideSelection) {
        this.activity = activity;
        this.viewMode = viewMode;
        this.maxSelection = maxSelection;
        this.hasHeader = hasHeader;
        this.showZoom = showZoom;
        this.hideSelection = hideSelection;

    }

    @Override
    public int getItemCount() {
        // One row is reported for each entry in items, header entries included.
        return items.size();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Shows or hides the check mark with a fade and sets its selected state. toggleItem and the
     * double-tap handler read that state back as the row's current selection.
     */
    public void setItemChecked(PictureViewHolder holder, boolean checked) {
        if (checked) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // 애니메이션 적용
        AlphaAnimation animAlpha;
        if (checked) {
            animAlpha = new AlphaAnimation(0, 1);
        } else {
            animAlpha = new AlphaAnimation(1, 0);
        }
        // The fade length comes from an integer resource, so it matches other short animations
        // that use the same resource.
        animAlpha.setDuration(activity.getResources().getInteger(R.integer.short_animation_close));
        holder.checkView.startAnimation(animAlpha);

        // Keeping the selected state in step with visibility lets the next tap know whether to add
        // or remove.
        holder.checkView.setSelected(checked);
    }

    /**
     * items takes the caller's list while allItems is cleared and refilled. Later changes to the
     * caller's list therefore reach items but not allItems.
     */
    public void setItems(List<FileEntry> items) {
        this.items = items;
        this.allItems.clear();
        this.allItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A linear scan by name, so two FileEntry objects with the same name count as one.
     * refreshItemState calls it once per group member, so a group of n over a selection of m costs
     * about n times m comparisons.
     */
    public boolean isSelected(FileEntry item) {
        for (int i = selectedItems.size() - 1; i >= 0; i--) {
            FileEntry entry = selectedItems.get(i);
            if (entry.getName().equals(item.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids equal positions, so an entry's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 marks a header; any other value is built as a picture row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);

            final HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            // Outside view mode 2, tapping the header toggles its checkbox, which fires the
            // CheckChangeListener set in onBindViewHolder. In mode 2, the tap goes to
            // onPictureClicked with the header entry.
            headerViewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewMode != 2) {
                        headerViewHolder.checkBox.toggle();
                    } else if (selectionListener != null) {
                        selectionListener.onPictureClicked(headerViewHolder.headerLayout, items.get(headerViewHolder.getAdapterPosition()), headerViewHolder.getAdapterPosition());
                    }
                }
            });
            return headerViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
            final PictureViewHolder viewHolder = new PictureViewHolder(view);
            // Outside mode 2 the zoom icon toggles selection like a tap. In mode 2 it is reported
            // as a long click, with the zoom view as target.
            viewHolder.zoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewMode != 2) {
                        FileEntry item = items.get(viewHolder.getAdapterPosition());
                        toggleItem(viewHolder, item);
                    } else {
                        if (selectionListener != null) {
                            selectionListener.onPictureLongClicked(items.get(viewHolder.getAdapterPosition()), viewHolder.zoomView, viewHolder.getAdapterPosition());

                        }
                    }
                }
            });

            // Single taps toggle selection outside mode 2 and are forwarded to onPictureClicked in
            // mode 2.
            viewHolder.itemView.setOnTouchListener(new OnDisplayPressListener(activity) {
                @Override
                public void onItemClick(View view, int position) {
                    if (viewMode != 2) {
                        FileEntry item = items.get(viewHolder.getAdapterPosition());
                        toggleItem(viewHolder, item);
                    } else {
                        if (selectionListener != null) {
                            selectionListener.onPictureClicked(viewHolder.itemView, items.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                        }
                    }
                }

                // Checks the limit and isFavorite() itself, then adds or removes through
                // updateSelection. A removal that returns true is also reported as
                // onPictureLongClicked.
                @Override
                public void onDoubleItemClick(View v, int position) {
                    if (viewMode != 2) {
                        FileEntry item = items.get(viewHolder.getAdapterPosition());
                        boolean isselected = viewHolder.checkView.isSelected();
                        if (selectedItems.size() >= maxSelection && !isselected) {
                            Toast.makeText(activity, activity.getString(R.string.unable_to_add_maximum_number_of_items_n_reached, maxSelection), Toast.LENGTH_LONG).show();
                        } else {
                            if (item.isFavorite()) {
                                Toast.makeText(activity, activity.getString(R.string.alert_dialog_minimum_size_image), Toast.LENGTH_LONG).show();
                            } else {
                                if (!isselected) {
                                    updateSelection(item, true);
                                } else if (updateSelection(item, false) && selectionListener != null) {
                                    selectionListener.onPictureLongClicked(item, viewHolder.zoomView, viewHolder.getAdapterPosition());
                                }
                                // The mark follows isSelected(item) rather than the old state
                                // inverted, so it matches what updateSelection actually stored.
                                setItemChecked(viewHolder, isSelected(item));
                                refreshItemState(item.getRank());
                            }
                        }
                    } else {
                        if (selectionListener != null) {
                            selectionListener.onPictureLongClicked(items.get(viewHolder.getAdapterPosition()), viewHolder.itemView, viewHolder.getAdapterPosition());
                        }
                    }
                }
            });
            return viewHolder;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The title is the date string followed by the group count in parentheses; for
            // example, a count of 5 ends the title with "(5)".
            String headerTitle = items.get(position).getDateString() + "(" + items.get(position).getViewCount() + ")";
            headerHolder.headerTitle.setText(headerTitle);
            headerHolder.checkBox.setText(headerTitle);

            // The old listener is removed before setChecked. Otherwise, restoring the stored flag
            // on a recycled holder would fire the listener of the row it showed before.
            headerHolder.checkBox.setOnCheckedChangeListener(null);
            headerHolder.checkBox.setChecked(items.get(position).isFlagged());
            headerHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));

            // The arrow sits at 0 degrees when the header is last or is directly followed by
            // another header, and at 180 otherwise. The size test runs first, so position + 1 is
            // never read past the end.
            headerHolder.arrowView.setRotation(items.size() == position + 1 || items.get(position + 1).isMarked() ? 0 : 180);
            // The checkbox and the plain title are exclusive: the checkbox shows only while
            // selection is visible and the mode is not 2; otherwise the title shows.
            headerHolder.checkBox.setVisibility(!hideSelection && viewMode != 2 ? View.VISIBLE : View.GONE);
            headerHolder.headerTitle.setVisibility(!hideSelection && viewMode != 2 ? View.GONE : View.VISIBLE);
            headerHolder.adView.setVisibility(View.GONE);
        } else {
            PictureViewHolder viewHolder = (PictureViewHolder) holder;
            // Picture rows use the adapter position directly as the index into items.

            FileEntry item = items.get(position);
            String img = item.getName();

            // media type 4360 is a video, 4361 a GIF
            int mediaType = AppUtils.getMediaType(img);
            // Non-video rows hide the duration label and hide the gif label here, which the check
            // below turns back on for GIFs; they show zoom according to showZoom.
            if (mediaType != 4360) {
                viewHolder.gifView.setVisibility(View.GONE);
                viewHolder.durationView.setVisibility(View.GONE);

                // Both branches skip the memory cache and decode a bitmap resized to a square of
                // AppUtils.baseSize; only this branch sets an explicit priority.
                com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(activity).load(img).asBitmap();
                request.placeholder(R.drawable.empty_item_bg);
                request.skipMemoryCache(true);
                request.error(R.drawable.ic_error_outline_white);
                request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                request.crossFade(75);
                request.dontTransform();
                request.fitCenter();
                request.priority(com.bumptech.glide.Priority.NORMAL);
                request.override(AppUtils.baseSize, AppUtils.baseSize);
                request.into(viewHolder.pictureView);

                viewHolder.zoomView.setVisibility(showZoom ? View.VISIBLE : View.GONE);

            } else {
                viewHolder.durationView.setVisibility(View.VISIBLE);
                viewHolder.zoomView.setVisibility(View.GONE);
                // The duration text is the entry's getSize() value passed through
                // TimeFormatter.formatDuration.
                viewHolder.durationView.setText(TimeFormatter.formatDuration(item.getSize()));
                com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(activity).load(img).asBitmap();
                request.skipMemoryCache(true);
                request.placeholder(R.drawable.empty_item_bg);
                request.error(R.drawable.ic_error_outline_white);
                request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                request.crossFade(75);
                request.dontTransform();
                request.fitCenter();
                request.override(AppUtils.baseSize, AppUtils.baseSize);
                request.into(viewHolder.pictureView);
            }

            if (mediaType == 4361) {
                viewHolder.gifView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gifView.setVisibility(View.GONE);
            }

            // setItemChecked runs on every bind outside mode 2, so the check mark's fade replays
            // whenever a row is bound.
            if (viewMode == 2) {
                viewHolder.checkView.setVisibility(View.GONE);
            } else {
                setItemChecked(viewHolder, isSelected(item));
            }
        }

    }

    /**
     * Rebinds the entry's row and recomputes the flag of the header at its getRank() position.
     * indexOf uses FileEntry equality and gives -1 when the entry is absent.
     */
    public void updateItem(FileEntry fileEntry) {
        notifyItemChanged(items.indexOf(fileEntry));
        refreshItemState(fileEntry.getRank());
    }

    /**
     * Uses the check view's selected state as the current selection, and adding at the limit shows
     * a message and stops. A removal searches by name from the end and reports that index, while
     * an addition appends and reports the last index.
     */
    private void toggleItem(PictureViewHolder holder, FileEntry item) {
        boolean isselected = holder.checkView.isSelected();
        if (selectedItems.size() >= maxSelection && !isselected) {
            Toast.makeText(activity, activity.getString(R.string.unable_to_add_maximum_number_of_items_n_reached, maxSelection), Toast.LENGTH_LONG).show();
            return;
        }

        boolean added = true;
        // Stays Integer.MAX_VALUE, with added still true, if the removal loop finds no name match;
        // the listener receives those values.
        int position = Integer.MAX_VALUE;

        if (item.isFavorite()) {
            Toast.makeText(activity, activity.getString(R.string.alert_dialog_minimum_size_image), Toast.LENGTH_LONG).show();
        } else {

            if (isselected) {
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    FileEntry entry = selectedItems.get(i);
                    if (entry.getName().equals(item.getName())) {
                        selectedItems.remove(entry);
                        position = i;
                        added = false;
                        break;
                    }
                }
            } else {
                selectedItems.add(item);
                position = selectedItems.size() - 1;
            }

            // The mark is flipped before the listener call, so the holder's selected state already
            // matches the list on the next tap.
            setItemChecked(holder, !isselected);

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedItems, position, added);
            }

            refreshItemState(item.getRank());
        }


    }

    /**
     * Replaces the list reference without rebinding; later toggles then edit the caller's list
     * directly.
     */
    public void setSelectedItems(List<FileEntry> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isMarked() ? 1 : 2;
    }

    /**
     * Empties the shared items list (and with it the caller's), the selection, and the allItems
     * copy.
     */
    public void clearItems() {
        items.clear();
        selectedItems.clear();
        notifyDataSetChanged();
        allItems.clear();
    }

    public void clearAll() {
        clearItems();
    }

    public List<FileEntry> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Same test as getItemViewType, answering for any position without a holder.
     */
    public boolean isHeaderAt(int position) {
        return items.get(position).isMarked();
    }

    /**
     * Returns false only when adding at the limit; for example, with maxSelection 3 and three
     * entries selected, adding one shows a message and returns false. An isFavorite() entry
     * returns true with nothing added, and adding a name already present is a no-op that still
     * returns true. Removal drops the last name match and reports its index; with no match,
     * nothing changes.
     */
    boolean updateSelection(FileEntry item, boolean add) {
        if (add) {
            if (selectedItems.size() >= maxSelection) {
                Toast.makeText(activity, activity.getString(R.string.unable_to_add_maximum_number_of_items_n_reached, maxSelection), Toast.LENGTH_LONG).show();
                return false;
            } else if (item.isFavorite()) {
                Toast.makeText(activity, activity.getString(R.string.alert_dialog_minimum_size_image), Toast.LENGTH_LONG).show();
                return true;
            } else {
                boolean added = true;
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    FileEntry entry = selectedItems.get(i);
                    if (entry.getName().equals(item.getName())) {
                        added = false;
                        break;
                    }
                }

                if (added) {
                    selectedItems.add(item);
                    int updatePosition = selectedItems.size() - 1;
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedItems, updatePosition, true);
                    }
                }
            }

        } else {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                FileEntry entry = selectedItems.get(i);
                if (entry.getName().equals(item.getName())) {
                    selectedItems.remove(i);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(selectedItems, i, false);
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Sets the header's flag to true only when each of the count entries after it in allItems is
     * selected, and a count of 0 leaves it true. Example: a header at 4 with count 3 checks
     * allItems[5] through allItems[7]. The header comes from items and the members from allItems,
     * so positions must line up in both lists.
     */
    final void refreshItemState(int postion) {
        // When header checkboxes are hidden, no header flags are kept.
        if (hideSelection || viewMode == 2) {
            return;
        }

        // An exception, such as an index past the end of either list, is swallowed before
        // setFlagged, so the flag stays as it was.
        try {
            FileEntry headerEntry = items.get(postion);
            int count = headerEntry.getViewCount();
            boolean added = true;
            FileEntry entry;

            for (int i = 1; i <= count; i++) {
                entry = allItems.get(postion + i);
                if (!isSelected(entry)) {
                    added = false;
                    break;
                }
            }
            headerEntry.setFlagged(added);
            // Rebinding the header makes its checkbox pick up the new flag.
            notifyItemChanged(postion);
        } catch (Exception e) {

        }
    }


    /**
     * Static because it needs no adapter state. The title and arrow are looked up inside
     * header_layout, while the ad view and checkbox are looked up in the whole row.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitle;
        AppCompatImageView arrowView;
        AdView adView;
        AppCompatCheckBox checkBox;
        View headerLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.header_layout);
            headerTitle = (TextView) headerLayout.findViewById(R.id.header);
            arrowView = (AppCompatImageView) headerLayout.findViewById(R.id.header_arrow);
            adView = (AdView) itemView.findViewById(R.id.adView);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        }
    }


    /**
     * The itemView field shadows ViewHolder.itemView and holds the same view.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;
        ImageView checkView;
        View zoomView;
        View itemView;
        TextView gifView;
        TextView durationView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            pictureView = (ImageView) itemView.findViewById(R.id.picture);
            checkView = (ImageView) itemView.findViewById(R.id.check);
            zoomView = itemView.findViewById(R.id.zoom);
            gifView = (TextView) itemView.findViewById(R.id.gif);
            durationView = (TextView) itemView.findViewById(R.id.video_duration);
        }
    }

    /**
     * onSelectionChanged receives the live selectedItems list, the index added or removed, and
     * whether it was an addition.
     */
    public interface SelectionListener {
        void onSelectionChanged(List<FileEntry> selectedItems, int position, boolean added);

        void onPictureClicked(View itemView, FileEntry entry, int position);

        void onPictureLongClicked(FileEntry entry, View target, int position);
    }
}
