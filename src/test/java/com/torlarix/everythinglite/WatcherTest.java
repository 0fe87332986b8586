/*
 * Checks that the live index follows files created, deleted and renamed while the main screen is
 * open. The test reads the watcher that ServiceRunner keeps for the storage path and waits until
 * its observers are set up. It then changes files and polls the list through the fab until the
 * change shows.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.torlarix.services.ServiceRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class WatcherTest extends AppTest {

    /**
     * Polls every 50 ms for up to 200 tries, about ten seconds, then asserts once more so a
     * timeout fails the test.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each poll requeries through the fab and settles. The checked exception is wrapped because a
     * BooleanSupplier cannot throw one.
     */
    boolean listed(MainActivity main, String name) {
        main.findViewById(R.id.fab).performClick();
        try {
            host.settle();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return rows(main).contains(name);
    }

    @Test
    public void theLiveIndexFollowsCreateDeleteAndRename() throws Exception {
        file("old.txt", "1");
        MainActivity main = openMain();
        Map<String, ?> watchers = ReflectionHelpers.getField(host.services.get(ServiceRunner.class.getName()).get(), "watchers");
        Object watcher = watchers.get(storage.getPath());
        // The watcher's own thread sets up its observers while it holds the watcher's lock.
        await(() -> ReflectionHelpers.getField(watcher, "watchers") != null);
        // Taking the watcher's lock waits out any setup still in progress, so the observers are
        // complete before the first file changes.
        synchronized (watcher) {
            assertTrue(ReflectionHelpers.getField(watcher, "watchers") != null);
        }
        file("fresh.txt", "2");
        await(() -> listed(main, "fresh.txt"));
        new File(storage, "old.txt").delete();
        await(() -> !listed(main, "old.txt"));
        // Item menu option 5 opens the rename dialog. Typing "renamed" yields renamed.txt, so the
        // extension is kept.
        itemMenu(main, "fresh.txt", 5);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("renamed");
        rename.findViewById(R.id.ok).performClick();
        await(() -> listed(main, "renamed.txt"));
        assertFalse(listed(main, "fresh.txt"));
    }
}
