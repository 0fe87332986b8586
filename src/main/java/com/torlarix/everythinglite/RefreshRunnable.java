/*
 * Rebuilds the unsearched list from the index, stores it as the cache's root entry and resets the
 * search UI.
 */
package com.torlarix.everythinglite;

import java.util.ArrayList;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList fileList = activity.fileIndex.queryFiles(activity.queryResults(null));
        activity.resultCache.clearToRoot();
        activity.resultCache.setRootResults(fileList);
        // Clearing the box fires SearchWatcher with an empty query, which later shows the root
        // entry stored just above.
        activity.searchBox.getText().clear();
        activity.sweepItem.setVisible(false);
        activity.showResults(fileList);
        activity.refreshAdapter();
    }
}
