/*
 * Handles clicks from every popup menu MainActivity shows, since showPopupMenu attaches a new
 * instance of this listener to each menu. Filter, order and sort items store a string in the
 * settings through MainActivity and then reload the results, which rereads those settings and
 * queries the index again. Items that open another popup menu or a new screen do only that, with
 * no reload.
 */
package com.torlarix.everythinglite;

import android.view.MenuItem;
import android.widget.PopupMenu;

public class FilterMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    public FilterMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Set for items that change no query setting; an id that matches no case leaves it false,
        // so the results still reload.
        boolean cantQuery = false;
        switch(item.getItemId()) {
            /*
             * Set the filter type in settings.
             */
            case R.id.filter_everything:
                // These strings are read back by loadPreferences and passed to the index's query
                // builder, so changing one changes the query that gets built.
                activity.setFilterType("everything");
                break;
            case R.id.filter_audio:
                activity.setFilterType("audio");
                break;
            case R.id.filter_apk:
                activity.setFilterType("apk");
                break;
            case R.id.filter_bookmarks:
                activity.setFilterType("bookmarks");
                break;
            case R.id.filter_compressed:
                activity.setFilterType("compressed");
                break;
            case R.id.filter_folder:
                activity.setFilterType("folder");
                break;
            case R.id.filter_picture:
                activity.setFilterType("picture");
                break;
            case R.id.filter_video:
                activity.setFilterType("video");
                break;
            case R.id.filter_ebook:
                activity.setFilterType("ebook");
                break;
            case R.id.filter_documents:
                activity.setFilterType("document");
                break;
            /*
             * Sub Menu item click handle
             */
            case R.id.home_filterby:
                activity.showPopupMenu(R.menu.filter_menu);
                // The submenu opens on its own; the reload waits for the item picked there, and
                // that click comes back to this listener.
                cantQuery = true;
                break;
            case R.id.home_sortby:
                activity.showPopupMenu(R.menu.sort_menu);
                cantQuery = true;
                break;
            case R.id.home_orderby:
                activity.showPopupMenu(R.menu.order_menu);
                cantQuery = true;
                break;
            /*
             * Miscellaneous (main menu) item click handle
             */
            case R.id.home_contri:
                activity.openContributors();
                cantQuery = true;
                break;
            case R.id.home_more:
                activity.openSettings();
                cantQuery = true;
                break;
            /*
             * Handle order by
             */
            case R.id.order_asc:
                activity.setOrderBy("ASC");
                break;
            case R.id.order_desc:
                activity.setOrderBy("DESC");
                break;
            /*
             * Handle sort by
             */
            case R.id.sort_none:
                activity.setSortBy("none");
                break;
            case R.id.sort_name:
                activity.setSortBy("filename");
                break;
            case R.id.sort_path:
                activity.setSortBy("filepath");
                break;
            case R.id.sort_size:
                activity.setSortBy("filesize");
                break;
            case R.id.sort_type:
                activity.setSortBy("filetype");
                break;
            case R.id.sort_date:
                activity.setSortBy("filedatemodified");
                break;
        }
        /*
         * Rebuild the the query if any sort or order
         * by preferences are set & refresh the results.
         */
        if(!cantQuery) {
            // The reload also clears the search box and the cached searches, so a changed setting
            // shows the full list again.
            activity.reloadResults();
        }
        // Returning false reports the click to PopupMenu as unhandled.
        return false;
    }
}
