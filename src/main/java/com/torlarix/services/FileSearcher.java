package com.torlarix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlarix.cleanup.CleanupController;
import com.torlarix.cleanup.DeleteFilesTask;
import com.torlarix.settings.SettingsStore;

/**
 * Rebuilds the file index on each start request: clears it, registers the storage roots and
 * indexes everything below them. The refreshing flag stays set until the task has finished.
 */
public class FileSearcher extends Service {

    SettingsStore prefs;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = new SettingsStore(FileSearcher.this);
        prefs.setRefreshing(true);
        CleanupController controller = new CleanupController(FileSearcher.this);
        controller.setListener(new IndexDoneListener(FileSearcher.this));
        new DeleteFilesTask(controller).execute();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
