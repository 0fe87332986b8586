/*
 * Drives the item actions through the real screens (a row tap, the long-press item menu and the
 * home filter menu), then checks files on disk, index rows, list rows and the toast, snackbar or
 * chooser the app produced. Apps that can open a file or folder are absent until a test installs
 * them, so each test sees both the missing-app message and the chooser.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;

import com.torlarix.model.FileEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileActionsTest extends AppTest {

    /**
     * Full paths of every index row, read from the database rather than from the list on screen.
     */
    List<String> indexed() {
        List<String> paths = new ArrayList<>();
        for (FileEntry entry : index()) {
            paths.add(entry.getPath());
        }
        return paths;
    }

    /** Installs an app whose activity takes the action for the MIME type. */
    void installApp(ComponentName activity, String action, String type) throws Exception {
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataType(type);
        // Without CATEGORY_DEFAULT the filter would not match the implicit intents the app sends,
        // and the app would keep reporting that no app was found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void tappingOpensAFileByItsTypeOrSaysWhatIsMissing() throws Exception {
        File photo = file("photo.jpg", "1");
        file("Docs/notes.txt", "2");
        MainActivity main = openMain();
        // No app handles image types yet, so the tap ends in the noappfound snackbar instead of a
        // chooser.
        tap(main, "photo.jpg");
        assertEquals(main.getString(R.string.noappfound), snackbar(main));
        installApp(new ComponentName("org.viewer", "org.viewer.View"), Intent.ACTION_VIEW, "image/*");
        tap(main, "photo.jpg");
        Intent view = chosen();
        assertEquals(Uri.fromFile(photo), view.getData());
        assertEquals("image/jpeg", view.getType());
        tap(main, "Docs");
        // A folder tap is sent to one file manager package; until that package is installed the
        // foldernot snackbar appears.
        assertEquals(main.getString(R.string.foldernot), snackbar(main));
        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.amaze.filemanager";
        shadowOf(host.app.getPackageManager()).installPackage(manager);
        tap(main, "Docs");
        assertEquals("com.amaze.filemanager", chosen().getPackage());
    }

    @Test
    public void bookmarksAreToggledAndListedUnderTheirFilter() throws Exception {
        file("photo.jpg", "1");
        file("other.jpg", "2");
        MainActivity main = openMain();
        // Entry 2 of the item menu toggles the bookmark; its label switches to the remove text
        // once the row is bookmarked.
        itemMenu(main, "photo.jpg", 2);
        assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        homeMenu(main, R.id.home_filterby, R.id.filter_bookmarks);
        assertEquals(Arrays.asList("photo.jpg"), rows(main));
        AlertDialog menu = itemMenu(main, "photo.jpg", 2);
        assertEquals(main.getString(R.string.final_doremovebookmark), shadowOf(menu).getItems()[2]);
        assertEquals("Bookmarked removed!!", ShadowToast.getTextOfLatestToast());
        // The bookmarks filter is still active, so removing the bookmark empties the list at once.
        assertEquals(Arrays.asList(), rows(main));
        homeMenu(main, R.id.home_filterby, R.id.filter_picture);
        // Both jpgs come back under the picture filter once the bookmark is gone.
        assertEquals(2, rows(main).size());
    }

    @Test
    public void deleteRemovesTheFolderTreeAndItsRowsAfterConfirming() throws Exception {
        file("old/a.txt", "1");
        file("old/sub/b.txt", "2");
        file("keep.txt", "3");
        MainActivity main = openMain();
        // Entry 4 asks for confirmation first; nothing is removed until the positive button is
        // clicked.
        itemMenu(main, "old", 4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.suretodelete), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs the delete task and delivers its result on the main looper, so the checks
        // below see the finished state.
        host.settle();
        assertFalse(new File(storage, "old").exists());
        assertFalse(main.progressDialog.isShowing());
        assertEquals(main.getString(R.string.fileDeleted), ShadowToast.getTextOfLatestToast());
        for (String path : indexed()) {
            // The nested sub/b.txt row must be gone as well, not only the folder's own row.
            assertFalse(path, path.contains("/old"));
        }
        assertFalse(rows(main).contains("old"));
        assertTrue(rows(main).contains("keep.txt"));
    }

    @Test
    public void renameKeepsTheExtensionIgnoresBlankNamesAndReindexesFolders() throws Exception {
        file("report.txt", "1");
        file("photos/x.jpg", "2");
        file("photos/deep/y.jpg", "3");
        file("photos.txt", "4");
        MainActivity main = openMain();
        itemMenu(main, "report.txt", 5);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.name);
        // The name field is prefilled without the extension, which is added back on save.
        assertEquals("report", name.getText().toString());
        name.setText("  ");
        rename.findViewById(R.id.ok).performClick();
        // A name of only spaces is refused and leaves the dialog open.
        assertTrue(rename.isShowing());
        name.setText("summary");
        rename.findViewById(R.id.ok).performClick();
        host.settle();
        assertTrue(new File(storage, "summary.txt").exists());
        assertFalse(new File(storage, "report.txt").exists());
        assertEquals(main.getString(R.string.ren_completed), ShadowToast.getTextOfLatestToast());
        itemMenu(main, "photos", 5);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("pics");
        rename.findViewById(R.id.ok).performClick();
        host.settle();
        List<String> paths = indexed();
        assertTrue(paths.contains(storage + "/pics"));
        assertTrue(paths.contains(storage + "/pics/x.jpg"));
        // Renaming a folder rewrites every index path under it, down to deep/y.jpg.
        assertFalse(paths.contains(storage + "/photos/x.jpg"));
        assertTrue(paths.contains(storage + "/pics/deep/y.jpg"));
        // photos.txt shares the photos prefix but is a sibling, so its path must stay as it was.
        assertTrue(paths.contains(storage + "/photos.txt"));
        assertTrue(rows(main).contains("pics"));
    }

    @Test
    public void itemMenuOpensWithSharesShowsFolderAndProperties() throws Exception {
        File photo = file("Pics/photo.jpg", "1");
        file("Pics/pack.zip", "2");
        MainActivity main = openMain();
        // Entry 0 shows the containing folder and, with no file manager installed, only toasts
        // foldernot; entry 1 likewise toasts noappfound.
        itemMenu(main, "photo.jpg", 0);
        assertEquals(main.getString(R.string.foldernot), ShadowToast.getTextOfLatestToast());
        itemMenu(main, "photo.jpg", 1);
        assertEquals(main.getString(R.string.noappfound), ShadowToast.getTextOfLatestToast());
        itemMenu(main, "photo.jpg", 3);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("file://" + photo.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        installApp(new ComponentName("org.unzip", "org.unzip.Receive"), Intent.ACTION_SEND, "application/zip");
        itemMenu(main, "pack.zip", 3);
        // A zip is shared with its own type, so only the installed receiver resolves the chooser's
        // intent.
        assertEquals(1, host.app.getPackageManager().queryIntentActivities(chosen(), 0).size());
        itemMenu(main, "photo.jpg", 6);
        String properties = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Size is shown in whole kilobytes, so the one-byte file reads 0 kb.
        assertTrue(properties, properties.contains("Name: photo.jpg\nType: picture\nSize: 0 kb\nLast Modified: "));
        assertTrue(properties, properties.contains("Filepath: " + photo.getPath()));
    }
}
