package com.torlarix.everythinglite;

import android.view.View;
import android.widget.AdapterView;

import com.torlarix.model.FileEntry;

/**
 * A long press shows the item menu for the selected entry.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    ItemLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        FileEntry selected = (FileEntry) parent.getItemAtPosition(position);
        // show popup menu options of the item
        activity.fileActions.showItemMenu(selected,position);
        // Consumed, so the row's click does not also fire on release.
        return true;
    }
}
