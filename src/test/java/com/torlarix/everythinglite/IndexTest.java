/*
 * Launches the app once on a fresh device and checks the first-start indexing. The index must
 * record the storage root, each folder and each file with its type, and list the root among the
 * index's directories. The refreshing flag must be cleared afterwards.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.model.FileEntry;
import com.torlarix.settings.SettingsStore;

import org.junit.Test;

import java.util.HashMap;

public class IndexTest extends AppTest {

    @Test
    public void firstStartIndexesEveryFileAndFolderUnderTheStorageRoots() throws Exception {
        file("Music/song.mp3", "la");
        file("a/b/deep.PDF", "pdf");
        openMain();
        HashMap<String, String> types = new HashMap<>();
        for (FileEntry entry : index()) {
            types.put(entry.getPath(), entry.getType());
        }
        assertEquals("folder", types.get(storage.getPath()));
        assertEquals("folder", types.get(storage.getPath() + "/Music"));
        assertEquals("audio", types.get(storage.getPath() + "/Music/song.mp3"));
        assertEquals("folder", types.get(storage.getPath() + "/a/b"));
        // The uppercase .PDF extension still maps to document.
        assertEquals("document", types.get(storage.getPath() + "/a/b/deep.PDF"));
        assertEquals(storage.getPath(), new FileIndexDatabase(host.app).getDirectories()[0]);
        assertFalse(new SettingsStore(host.app).isRefreshing());
    }
}
