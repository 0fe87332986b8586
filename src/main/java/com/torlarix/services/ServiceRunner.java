package com.torlarix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.watcher.FileWatcher;

import java.util.HashMap;

/**
 * Keeps the index current: one FileWatcher per storage root in the index. Each start request
 * watches roots added since the last one; a watcher already running adds nothing.
 */
public class ServiceRunner extends Service {

    private final HashMap<String, FileWatcher> watchers = new HashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        for (String root : new FileIndexDatabase(ServiceRunner.this).getDirectories()) {
            if (!watchers.containsKey(root)) {
                watchers.put(root, new FileWatcher(ServiceRunner.this, root));
            }
            watchers.get(root).startWatching();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        for (FileWatcher watcher : watchers.values()) {
            watcher.stopWatching();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
