package com.torlarix.services;

import com.torlarix.cleanup.CleanupListener;

/**
 * Clears the refreshing flag and stops FileSearcher once the index is rebuilt.
 */
class IndexDoneListener implements CleanupListener {
    final FileSearcher service;

    IndexDoneListener(FileSearcher service) {
        this.service = service;
    }

    @Override
    public void onCleanupComplete() {
        service.prefs.setRefreshing(false);
        service.stopSelf();
    }
}
