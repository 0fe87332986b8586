/*
 * Opens the tapped row: entries whose type is "folder" go to FileActions.openFolder by their path,
 * and all others go to openFileWithMessage with the whole entry; the row's view is passed along in
 * both cases.
 */
package com.torlarix.everythinglite;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileEntry;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry selected = (FileEntry) parent.getItemAtPosition(position);
        if(selected.getType().equals("folder")) {
            activity.fileActions.openFolder(selected.getPath(),view);
        } else {
            activity.fileActions.openFileWithMessage(selected,view);
        }
    }
}
