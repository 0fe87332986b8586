/*
 * Drives the Settings screen, reached from the main screen's "more" menu, and checks what its
 * controls change. Those changes are the saved keyboard switch and its effect on a new main
 * activity, reindexing of storage, JSON export and import of the file index through a document
 * picker, and the developer and contributors links. openSettings and importList wrap the menu and
 * picker steps. entries flattens the index so that a list exported and then imported back can be
 * compared field by field with the original.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.model.FileEntry;
import com.torlarix.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTest {

    /**
     * Opens the "more" menu on the main screen and returns the activity that host then has on top,
     * cast to Settings.
     */
    Settings openSettings(MainActivity main) throws Exception {
        homeMenu(main, R.id.home_more);
        return (Settings) host.top();
    }

    /**
     * The started activity must wrap an ACTION_GET_CONTENT intent in EXTRA_INTENT. The picked URI
     * is then returned as an OK result, and settling lets the import finish before the caller
     * reads the toast.
     */
    void importList(Settings settings, Uri picked) throws Exception {
        settings.findViewById(R.id.importlist).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        host.settle();
    }

    /**
     * Overwrites the file with text, closing the writer even on failure. It returns the same File
     * so the call can sit inside Uri.fromFile.
     */
    static File write(File file, String text) throws Exception {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void keyboardSwitchIsSavedAndHidesTheKeyboardOnTheMainScreen() throws Exception {
        Settings settings = openSettings(openMain());
        SwitchCompat keyboard = settings.findViewById(R.id.keyboardswitch);
        // The switch starts on, and one click turns it off and stores false.
        assertTrue(keyboard.isChecked());
        keyboard.performClick();
        assertFalse(new SettingsStore(host.app).isKeyboardOn());
        // The change shows only on a main activity built afterwards. The mask keeps just the state
        // bits of softInputMode, which must be "hidden".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                main.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void refreshReindexesTheStorageUnlessOneIsRunning() throws Exception {
        file("gone.txt", "x");
        MainActivity main = openMain();
        Settings settings = openSettings(main);
        // gone.txt is deleted after the index was built, so its stale row only goes away through
        // the refresh.
        new File(storage, "gone.txt").delete();
        // A folder made after the live index started is not watched, so only the refresh finds it.
        file("fresh/new.txt", "x");
        TextView refresh = settings.findViewById(R.id.reffiles);
        refresh.performClick();
        // While the refresh runs, the button shows the refs text.
        assertEquals(settings.getString(R.string.refs), refresh.getText().toString());
        host.settle();
        // Once settled, the refreshing flag is cleared again.
        assertFalse(new SettingsStore(host.app).isRefreshing());
        // The fab click makes the main list reread the index, which now has new.txt and not
        // gone.txt.
        main.findViewById(R.id.fab).performClick();
        host.settle();
        assertTrue(rows(main).contains("new.txt"));
        assertFalse(rows(main).contains("gone.txt"));
        // Setting the flag by hand makes a refresh look already running. The click must then only
        // show refs_running and start no service.
        new SettingsStore(host.app).setRefreshing(true);
        settings.findViewById(R.id.reffiles).performClick();
        assertEquals(settings.getString(R.string.refs_running), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host.app).getNextStartedService());
    }

    /**
     * Builds one string per index row, with every field joined by "|", in index order. Two
     * snapshots are equal only if every field of every row and the row order match.
     */
    List<String> entries() {
        List<String> entries = new ArrayList<>();
        for (FileEntry entry : index()) {
            entries.add(entry.getName() + "|" + entry.getPath() + "|" + entry.getSize() + "|" + entry.getType() + "|" + entry.getDateModified() + "|" + entry.getFileTypeTemp());
        }
        return entries;
    }

    @Test
    public void anExportedListImportsBackThroughThePickerAndTheMainScreenReloads() throws Exception {
        file("a.mp3", "1");
        file("b.jpg", "2");
        MainActivity main = openMain();
        itemMenu(main, "b.jpg", 2);
        Settings settings = openSettings(main);
        settings.findViewById(R.id.exportlist).performClick();
        host.settle();
        assertEquals(settings.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.progressDialog.isShowing());
        // Exactly one export file must appear in the Everythinglite folder, and the check expects
        // the key written as "filename" followed by a space and a colon.
        File[] exports = new File(Environment.getExternalStorageDirectory(), "Everythinglite").listFiles();
        assertEquals(1, exports.length);
        String json = new String(java.nio.file.Files.readAllBytes(exports[0].toPath()));
        assertTrue(json, json.contains("\"filename\" :\"a.mp3\""));
        // The index is snapshotted before clearing, so the imported rows can be compared with it.
        List<String> exported = entries();
        new FileIndexDatabase(host.app).clearFiles();
        // A picker hands back a content URI, which names no file path.
        Uri picked = Uri.parse("content://org.files/document/export.json");
        // The shadow content resolver serves the export's bytes for this URI, as a real picker's
        // provider would.
        shadowOf(host.app.getContentResolver()).registerInputStream(picked, new FileInputStream(exports[0]));
        importList(settings, picked);
        assertEquals(settings.getString(R.string.succ), ShadowToast.getTextOfLatestToast());
        assertEquals(exported, entries());
        // Back on the main screen, the list has as many rows as were exported. The audio filter
        // still picks out a.mp3, so each row's type came through the import.
        host.back();
        assertEquals(exported.size(), rows(main).size());
        homeMenu(main, R.id.home_filterby, R.id.filter_audio);
        assertEquals(Arrays.asList("a.mp3"), rows(main));
    }

    @Test
    public void aBadImportRestoresTheOldListAndAMissingFileIsABrokenLink() throws Exception {
        file("a.mp3", "1");
        MainActivity main = openMain();
        int before = rows(main).size();
        Settings settings = openSettings(main);
        // The first entry of this list is complete but the second has only a filename, and the
        // import must fail.
        importList(settings, Uri.fromFile(write(new File(storage.getParentFile(), "bad.json"),
                "{\"everythinglite\":\"OK\",\"filelist\":[{\"filename\":\"x\",\"filepath\":\"/x\",\"filesize\":\"1\",\"filedatemodified\":\"1\",\"filetype\":\"file\",\"filetypetemp\":\"file\"},{\"filename\":\"y\"}]}")));
        assertEquals(settings.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        // A well-formed list whose marker is "NO" instead of "OK" is rejected as well.
        importList(settings, Uri.fromFile(write(new File(storage.getParentFile(), "other.json"), "{\"everythinglite\":\"NO\",\"filelist\":[]}")));
        assertEquals(settings.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        host.back();
        // After both failures the main list is as before: a.mp3 is still there, and the first
        // entry of the bad list, x, never shows up.
        assertEquals(before, rows(main).size());
        assertTrue(rows(main).contains("a.mp3"));
        assertFalse(rows(main).contains("x"));
        settings = openSettings(main);
        // A file URI that points to no file gives the linkbroken toast, not the plain fail one.
        importList(settings, Uri.fromFile(new File(storage, "none.json")));
        assertEquals(settings.getString(R.string.linkbroken), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void developerLinkAndContributorsOpen() throws Exception {
        MainActivity main = openMain();
        Settings settings = openSettings(main);
        settings.findViewById(R.id.visitus).performClick();
        host.settle();
        // The last intent host recorded in toSystem must carry the devlink URI as its data.
        assertEquals(Uri.parse(settings.getString(R.string.devlink)), host.toSystem.get(host.toSystem.size() - 1).getData());
        host.back();
        homeMenu(main, R.id.home_contri);
        Contributors contributors = (Contributors) host.top();
        // The home (up) item destroys Contributors, and main is on top again.
        shadowOf(contributors).clickMenuItem(android.R.id.home);
        host.settle();
        assertTrue(contributors.isDestroyed());
        assertEquals(main, host.top());
    }
}
