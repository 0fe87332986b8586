/*
 * Tests the helpers the app rests on, each against a fresh Robolectric application: SQL built for
 * the file index and the rows it returns, types and names taken from file names, the result cache,
 * default settings, storage volume lists, and the file watcher's event handling. The index
 * instance is shared within a test, so rows inserted earlier in a test are visible to its later
 * queries.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.FileObserver;

import com.torlarix.cache.ResultCache;
import com.torlarix.database.FileIndexDatabase;
import com.torlarix.fileactions.FileTypes;
import com.torlarix.fileactions.FileUtils;
import com.torlarix.model.FileEntry;
import com.torlarix.settings.SettingsStore;
import com.torlarix.watcher.FileWatcher;
import com.zalneren.ExternalStorage;
import com.zalneren.StorageVolume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the screens and services rest on: queries, types and names, cache, settings, volumes, watcher. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final Context context = RuntimeEnvironment.getApplication();
    final FileIndexDatabase index = new FileIndexDatabase(context);

    /**
     * Each row reads as name:size, so the size column is checked alongside the name.
     */
    List<String> names(String query) {
        List<String> names = new ArrayList<>();
        for (Object row : index.queryFiles(query)) {
            names.add(((FileEntry) row).getName() + ":" + ((FileEntry) row).getSize());
        }
        return names;
    }

    @Test
    public void queriesFilterByTypeBookmarkAndQuotedNames() {
        // With sort none and filter everything, the query keeps every row with WHERE 1 and falls
        // back to id order.
        assertEquals("SELECT * from filelist WHERE 1 ORDER BY id ASC", index.buildQuery("none", "ASC", "everything"));
        assertEquals("SELECT * from filelist WHERE filename LIKE '%cat%' AND filetype='picture' ORDER BY filename ASC",
                index.buildFilteredQuery("filename", "ASC", "picture", "cat"));
        index.insertFile(new FileEntry("it's.mp3", "/s/it's.mp3", "1", "audio", "5", "audio"));
        index.insertFile(new FileEntry("cat.jpg", "/s/cat.jpg", "2", "picture", "6", "picture"));
        index.updateFileType("/s/cat.jpg", "bookmarks");
        // The apostrophe in it's is searched without breaking the SQL, and the one matching row is
        // returned.
        assertEquals(Arrays.asList("it's.mp3:1"), names(index.buildFilteredQuery("filesize", "DESC", "everything", "it's")));
        assertEquals(Arrays.asList("cat.jpg:2"), names(index.buildQuery("none", "ASC", "bookmarks")));
        // After being set to bookmarks, the row still matches its original picture filter.
        assertEquals(Arrays.asList("cat.jpg:2"), names(index.buildQuery("none", "ASC", "picture")));
        // DESC by id puts the later insert, cat.jpg, first.
        assertEquals(Arrays.asList("cat.jpg:2", "it's.mp3:1"), names(index.buildQuery("none", "DESC", "everything")));
    }

    @Test
    public void typesComeFromTheLowercasedLastExtension() {
        // The extension is lowercased before the lookup, so WEBM and APK map like their lowercase
        // forms.
        assertEquals("audio", FileTypes.getFileType("clip.WEBM"));
        assertEquals("apk", FileTypes.getFileType("app.APK"));
        assertEquals("ebook", FileTypes.getFileType("book.epub"));
        // Only the last extension counts: bz2 maps to compressed, while gz and a name without a
        // dot fall back to file.
        assertEquals("compressed", FileTypes.getFileType("a.tar.bz2"));
        assertEquals("file", FileTypes.getFileType("a.gz"));
        assertEquals("file", FileTypes.getFileType("README"));
    }

    @Test
    public void namesSplitAtTheLastDotAndSizesInWholeKilobytes() {
        assertEquals("gz", FileUtils.getExtension("a.tar.gz"));
        assertEquals("", FileUtils.getExtension("README"));
        assertEquals(".gz", FileUtils.getExtensionWithDot("a.tar.gz"));
        assertEquals("a.tar", FileUtils.stripExtension("a.tar.gz"));
        // A name whose only dot is the first character keeps it, so a hidden file has no extension
        // to strip.
        assertEquals(".bashrc", FileUtils.stripExtension(".bashrc"));
        // 2047 bytes is 1.999 kb and shows as 1 kb, so the size is cut down, not rounded.
        assertEquals("1 kb", FileUtils.formatSize("2047"));
        assertTrue(FileUtils.appDirPath().endsWith("/Everythinglite/"));
    }

    @Test
    public void clearingTheCacheKeepsOnlyTheRootList() {
        ArrayList<String> root = new ArrayList<>(Arrays.asList("all"));
        ResultCache cache = new ResultCache(root);
        // The cache starts with the root list as its one entry; adding a key makes two.
        cache.putResults("a", new ArrayList());
        assertEquals(2, cache.getCount());
        cache.clearToRoot();
        assertEquals(1, cache.getCount());
        assertFalse(cache.containsKey("a"));
        // After clearing, the root list is still returned for the empty key.
        assertEquals(root, cache.getResults(""));
    }

    @Test
    public void settingsDefaultToEverythingUnsortedAscendingWithTheKeyboard() {
        SettingsStore prefs = new SettingsStore(context);
        assertEquals("none", prefs.getSortBy());
        assertEquals("everything", prefs.getFilterBy());
        assertEquals("ASC", prefs.getOrderBy());
        assertTrue(prefs.isKeyboardOn());
        // All four flags start false, including refreshing, which the file index service sets
        // while it runs.
        assertFalse(prefs.isInit() || prefs.isRefreshing() || prefs.isImportGson() || prefs.isAskNever());
        assertEquals(0, prefs.getAskForRate());
    }

    @Test
    public void volumesAreFilteredByWritablePathAndKind() {
        ExternalStorage.init();
        List<String> all = paths(ExternalStorage.filterVolumes(null, false, true, true));
        String primary = android.os.Environment.getExternalStorageDirectory().getPath();
        String secondary = System.getenv("SECONDARY_STORAGE");
        // The emulated volume, then the primary, then the others in no set order.
        assertEquals(Arrays.asList(primary, primary), all.subList(0, 2));
        assertEquals(new HashSet<>(Arrays.asList("/storage/sdcard0", secondary)), new HashSet<>(all.subList(2, 4)));
        // These flags leave out the emulated volume and /storage/sdcard0, keeping the primary and
        // the secondary path in that order.
        assertEquals(Arrays.asList(primary, secondary), paths(ExternalStorage.filterVolumes(null, true, true, false)));
        // The string SDCARD with every flag false selects /storage/sdcard0 alone.
        assertEquals(Arrays.asList("/storage/sdcard0"), paths(ExternalStorage.filterVolumes("SDCARD", false, false, false)));
    }

    static List<String> paths(StorageVolume[] volumes) {
        List<String> paths = new ArrayList<>();
        for (StorageVolume volume : volumes) {
            paths.add(volume.getPath());
        }
        return paths;
    }

    @Test
    public void theWatcherIndexesOnCreateAndMovedToAndDropsOnDeleteAndMovedFrom() throws Exception {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, "a.txt");
        new FileWriter(file).close();
        FileWatcher watcher = new FileWatcher(context, dir.getPath());
        watcher.onEvent(FileObserver.CREATE, file.getPath());
        // A second CREATE for the same path adds no second row.
        watcher.onEvent(FileObserver.CREATE, file.getPath());
        assertEquals(Arrays.asList("a.txt:0"), names("SELECT * from filelist"));
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("grown");
        }
        // MODIFY rereads the file, so the row's size goes from 0 to the 5 bytes of grown.
        watcher.onEvent(FileObserver.MODIFY, file.getPath());
        assertEquals(Arrays.asList("a.txt:5"), names("SELECT * from filelist"));
        // MOVED_FROM drops the row just as a delete would, and MOVED_TO adds it back.
        watcher.onEvent(FileObserver.MOVED_FROM, file.getPath());
        assertEquals(Arrays.asList(), names("SELECT * from filelist"));
        watcher.onEvent(FileObserver.MOVED_TO, file.getPath());
        // A CREATE for a file that does not exist on disk adds no row.
        watcher.onEvent(FileObserver.CREATE, dir.getPath() + "/gone.txt");
        assertEquals(Arrays.asList("a.txt:5"), names("SELECT * from filelist"));
        watcher.onEvent(FileObserver.DELETE, file.getPath());
        // DELETE removes the row, so containsFile reports false.
        assertNull(index.containsFile(file.getPath()) ? file : null);
    }

    @Test
    public void aWatcherStoppedWhileItStartsStopsItsObserversToo() throws Exception {
        FileWatcher watcher = new FileWatcher(context, context.getExternalFilesDir(null).getPath());
        final Thread thread;
        // Holding the watcher's lock keeps its thread inside the start while the stop is asked for.
        synchronized (watcher) {
            watcher.startWatching();
            thread = ReflectionHelpers.getField(watcher, "watcherThread");
            WatcherTest.await(() -> thread.getState() == Thread.State.BLOCKED);
            watcher.stopWatching();
        }
        thread.join(5000);
        // After the thread gets the lock and finishes, its observers must be cleared too, which
        // leaves the watchers field null.
        assertNull(ReflectionHelpers.getField(watcher, "watchers"));
    }
}
