package com.torlarix.everythinglite;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.fileactions.StorageLocations;
import com.torlarix.model.FileEntry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** A fresh device with the storage permission granted; the app runs from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AndroidHost host;
    File storage;

    @Before
    public void device() {
        host = new AndroidHost(true);
        storage = new File(StorageLocations.getLocations(host.app)[0].getPath());
    }

    File file(String path, String text) throws Exception {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    MainActivity openMain() throws Exception {
        host.launch();
        return (MainActivity) host.top();
    }

    /** Every row of the file index. */
    List<FileEntry> index() {
        return new FileIndexDatabase(host.app).queryFiles("SELECT * from filelist");
    }

    static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.filelist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileEntry) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the options item, then each given item of the popup menus it opens. */
    void homeMenu(MainActivity main, int... items) throws Exception {
        shadowOf(main).clickMenuItem(R.id.options);
        for (int id : items) {
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            host.settle();
        }
    }

    /** Taps the named row. */
    void tap(MainActivity main, String name) throws Exception {
        ListView list = main.findViewById(R.id.filelist);
        int position = rows(main).indexOf(name);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        host.settle();
    }

    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The intent inside the chooser the app asked the system for. */
    Intent chosen() {
        Intent chooser = host.toSystem.get(host.toSystem.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Long-presses the named row and picks the item menu entry at index. */
    AlertDialog itemMenu(MainActivity main, String name, int index) throws Exception {
        ListView list = main.findViewById(R.id.filelist);
        int position = rows(main).indexOf(name);
        // A consumed long press keeps the row's click from firing on release.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(index);
        host.settle();
        return menu;
    }
}
