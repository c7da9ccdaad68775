/*
 * RecyclerView adapter that shows one row per folder, with a thumbnail, the folder name, its
 * count, and a marker on the row at selectedPosition. setFolders swaps in a new list and redraws
 * every row. Each bind reads only the image's bounds to pick a thumbnail size that fits within
 * AppUtils.baseSize. Glide then loads the thumbnail at that size. Row clicks go to a
 * GifClickListener built with this adapter, the row's position and its FolderInfo.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.model.FileEntry;
import com.media.zatashima.studio.model.FolderInfo;
import com.media.zatashima.studio.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.pkgit.app.asb_a.R;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    /**
     * Starts empty, so the list shows no rows until setFolders.
     */
    private List<FolderInfo> folders = new ArrayList<>();
    /**
     * Row whose selected icon is shown; starting at 0 marks the first folder until this changes.
     */
    int selectedPosition;
    /**
     * Set through setOnFolderSelectedListener and null until then; its callback carries the folder
     * path and its entries.
     */
    OnFolderSelectedListener listener;

    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderPath, List<FileEntry> images);
    }

    public FolderAdapter(Context context) {
        this.context = context;
        selectedPosition =0;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setFolders(List<FolderInfo> folders) {
        // Keeps the caller's list itself, not a copy, so later edits to it show on the next
        // notify.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        final FolderInfo item = folders.get(position);
        String filePath = item.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height without allocating pixels; if nothing decodes, the sizes
        // are not positive and the error icon is shown below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        int baseSize = AppUtils.baseSize;

        // Fit the decoded bounds within baseSize, keeping the aspect ratio
        if (baseSize < imageHeight || baseSize < imageWidth) {
            // Wider images are pinned to baseSize in width: 4000x3000 with baseSize 500 gives
            // 500x375. Square and tall images take the else branch and are pinned in height.
            if ((float) imageWidth / (float) imageHeight > 1) {
                imageHeight = (int) (imageHeight * ((float) baseSize / (float) imageWidth));
                imageWidth = baseSize;
            } else {
                imageWidth = (int) (imageWidth * ((float) baseSize / (float) imageHeight));
                imageHeight = baseSize;

            }
        }

        // Zero or negative sizes mean the bounds could not be read, so no load is attempted.
        if (imageHeight > 0 && imageWidth > 0) {
            // Load a downscaled thumbnail with placeholder and error images
            com.bumptech.glide.BitmapTypeRequest requestBuilder = com.bumptech.glide.Glide.with(context).load(new File(filePath)).asBitmap();
            requestBuilder.placeholder(R.drawable.empty_item_bg);
            requestBuilder.error(R.drawable.ic_error_outline_white);
            requestBuilder.centerCrop();
            requestBuilder.crossFade(75);
            // Asks Glide for the fitted size so it decodes a thumbnail-sized bitmap, not the full
            // image.
            requestBuilder.override(imageWidth, imageHeight);

            requestBuilder.into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_error_outline_white);
        }

        holder.folderName.setText(item.getName());
        // Appending "" turns the count into text; passing the int directly would make setText
        // treat it as a string resource id.
        holder.imageCount.setText(item.getCount() + "");
        holder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // A new listener per bind captures this row's position and item.
        holder.rootView.setOnClickListener(new GifClickListener(this,position,item));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(itemView);
    }

    /**
     * Holds the row's child views, looked up once when the row is created.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbnail;
        TextView folderName, imageCount;
        ImageView selectedIcon;

        public FolderViewHolder(View v) {
            super(v);
            rootView = v;
            thumbnail = v.findViewById(R.id.first_image);
            folderName = v.findViewById(R.id.folder_name);
            imageCount = v.findViewById(R.id.image_num);
            selectedIcon = v.findViewById(R.id.is_selected);
        }
    }
}
