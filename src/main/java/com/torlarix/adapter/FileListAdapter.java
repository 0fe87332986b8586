/*
 * Shows a list of FileEntry objects as rows holding each entry's file name and path. getView
 * inflates the row layout only when no recycled view is passed in, and keeps the two text views in
 * a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 */
package com.torlarix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torlarix.everythinglite.R;
import com.torlarix.model.FileEntry;

import java.util.ArrayList;

public class FileListAdapter extends ArrayAdapter {

    private final Activity activity;
    private final ArrayList items;

    public FileListAdapter(Activity activity, ArrayList items) {
        super(activity, R.layout.activity_main, items);

        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = null;

        if(rowView==null){
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            rowView = layoutInflater.inflate(R.layout.listviewlayout, null, true);
            viewHolder = new ViewHolder();
            viewHolder.nameView = rowView.findViewById(R.id.fileName);
            viewHolder.uriView = rowView.findViewById(R.id.fileURI);
            rowView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)rowView.getTag();
        }

        try {
            // Any exception, such as an item that is not a FileEntry, is only printed, and the row
            // keeps whatever text it showed before.
            viewHolder.nameView.setText(((FileEntry) items.get(position)).getFileName());
            viewHolder.uriView.setText(((FileEntry) items.get(position)).getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
