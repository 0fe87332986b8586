/*
 * Exercises the main screen's search and list controls through Robolectric. Each test writes files
 * into storage, opens the main activity, drives a widget or menu, calls host.settle() and then
 * compares the listed names. Search results are kept in resultCache under the query text, and the
 * sweep menu item drops them and brings back the full list. Filter, sort and order choices are
 * stored in SettingsStore and still apply when a query is typed.
 */
package com.torlarix.everythinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torlarix.settings.SettingsStore;

import org.junit.Test;

import java.util.Arrays;

public class SearchTest extends AppTest {

    @Test
    public void typingListsMatchingNamesAndSweepReturnsToAll() throws Exception {
        file("cat.jpg", "1");
        file("dog.mp3", "2");
        file("Catalog.txt", "3");
        MainActivity main = openMain();
        // The unfiltered row count is taken before typing, so that after the sweep the list can be
        // checked against it.
        int all = rows(main).size();
        ((EditText) main.findViewById(R.id.search)).setText("cat");
        host.settle();
        // "cat" matches both cat.jpg and Catalog.txt whatever their case, but not dog.mp3, and the
        // two are expected in that order.
        assertEquals(Arrays.asList("cat.jpg", "Catalog.txt"), rows(main));
        assertTrue(main.resultCache.containsKey("cat"));
        assertTrue(main.sweepItem.isVisible());
        // Sweeping must undo the search in three ways: the full list returns, the "cat" cache
        // entry is gone and the sweep item is hidden again.
        shadowOf(main).clickMenuItem(R.id.sweep);
        host.settle();
        assertEquals(all, rows(main).size());
        assertFalse(main.resultCache.containsKey("cat"));
        assertFalse(main.sweepItem.isVisible());
    }

    @Test
    public void filterSortAndOrderAreSavedAndReloadTheList() throws Exception {
        file("b.jpg", "1");
        file("a.png", "22");
        file("c.mp3", "3");
        MainActivity main = openMain();
        homeMenu(main, R.id.home_filterby, R.id.filter_picture);
        // The picture filter drops c.mp3. Before any sort is chosen, the expected order is b.jpg
        // then a.png.
        assertEquals(Arrays.asList("b.jpg", "a.png"), rows(main));
        homeMenu(main, R.id.home_sortby, R.id.sort_name);
        assertEquals(Arrays.asList("a.png", "b.jpg"), rows(main));
        // Sorting by name puts a.png first, and descending order flips it back.
        homeMenu(main, R.id.home_orderby, R.id.order_desc);
        assertEquals(Arrays.asList("b.jpg", "a.png"), rows(main));
        // A fresh SettingsStore reads back the saved menu choices as the strings "picture",
        // "filename" and "DESC".
        SettingsStore prefs = new SettingsStore(host.app);
        assertEquals("picture", prefs.getFilterBy());
        assertEquals("filename", prefs.getSortBy());
        assertEquals("DESC", prefs.getOrderBy());
        ((EditText) main.findViewById(R.id.search)).setText("a");
        host.settle();
        assertEquals(Arrays.asList("a.png"), rows(main));
    }

    @Test
    public void theFloatingButtonReloadsPreferencesAndRequeries() throws Exception {
        file("song.mp3", "1");
        file("photo.jpg", "2");
        MainActivity main = openMain();
        // The filter is written straight to the store, not through the menu, and the fab click
        // makes the main screen pick it up, so photo.jpg drops out.
        new SettingsStore(host.app).setFilterBy("audio");
        main.findViewById(R.id.fab).performClick();
        host.settle();
        assertEquals(Arrays.asList("song.mp3"), rows(main));
    }
}
