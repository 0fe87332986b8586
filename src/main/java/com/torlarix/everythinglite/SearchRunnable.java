package com.torlarix.everythinglite;

import java.util.ArrayList;

/**
 * Runs one search on the main thread through the activity cache.
 */
class SearchRunnable implements Runnable {
    final SearchWatcher watcher;
    final String query;

    SearchRunnable(SearchWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
    }

    @Override
    public void run() {
        /*
         * if search results is already in cache
         * fetch it from there rather than querying
         * database again.
         */
        if (!(watcher.activity.resultCache.containsKey(query))) {
            // Each query text is stored once. A changed filter or sort reaches cached queries only
            // after clearToRoot.
            String queryString = watcher.activity.queryResults(query);
            ArrayList fileList = watcher.activity.fileIndex.queryFiles(queryString);
            watcher.activity.resultCache.putResults(query, fileList);
        }
        /*
         * show results to listview
         */
        watcher.activity.showResults(watcher.activity.resultCache.getResults(query));
        /*
         * show the sweep button once the cache holds
         * more than the root results
         */
        try {
            // The catch covers sweepItem still being null before the options menu is created.
            if ((watcher.activity.resultCache.getCount()) > 1) {
                if (!(watcher.activity.sweepItem.isVisible())) {
                    watcher.activity.sweepItem.setVisible(true);
                }
            }
        } catch (Exception e) {
            // not doing anything
        }
    }
}
