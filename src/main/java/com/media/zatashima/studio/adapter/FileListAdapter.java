/*
 * Lists File objects in a RecyclerView, one row each, showing the file's name and its
 * last-modified date. Tapping a row goes through a FileClickListener made at bind time, which
 * passes that File to the FileChooserActivity.DirectoryListener. The rows come from whatever list
 * setFiles last installed.
 */
package com.media.zatashima.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.FileChooserActivity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.pkgit.app.asb_a.R;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {
    /**
     * Package-visible so FileClickListener can reach the callback and the list.
     */
    FileChooserActivity.DirectoryListener listener;
    ArrayList<File> files;
    private Context context;
    public FileListAdapter(Context context, FileChooserActivity.DirectoryListener listener) {
        files = new ArrayList<>();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        File file = files.get(position);
        holder.nameView.setText(file.getName());

        Date dt = new Date(file.lastModified());
        // The date format follows the device's locale and user date settings and shows only the
        // date, not the time. File.lastModified returns 0 for a file that does not exist, which
        // shows as the epoch date.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext());

        // The view is named for size, but it is given the formatted modification date.
        holder.sizeView.setText(dateFormat.format(dt));

        holder.rowView.setOnClickListener(new FileClickListener(this, position));
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows refresh only after the caller
     * triggers a notify. The old list is emptied first.
     */
    public void setFiles(ArrayList<File> files) {
        if (this.files != null) this.files.clear();
        this.files = files;
    }

    class FileHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView sizeView;
        View rowView;
        public FileHolder(View v) {
            super(v);
            this.rowView = v;
            this.nameView = v.findViewById(R.id.filename);
            this.sizeView = v.findViewById(R.id.filesize);
        }
    }


    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.files_list_item, parent, false);
        return new FileHolder(item);
    }
}
