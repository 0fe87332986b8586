/*
 * Keeps the file index in step with changes beneath rootPath. startWatching does not observe
 * rootPath itself; it starts a background HandlerThread and posts a WatchStarter, which creates
 * one SubdirectoryObserver per directory, and those forward each event with its full path to
 * onEvent. onEvent then removes or re-adds rows through FileIndexDatabase. stopWatching posts a
 * WatchStopper to the same thread to stop the observers and end it; the watchers list is shared
 * and changed only while holding the lock on this object.
 */
package com.torlarix.watcher;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.torlarix.database.FileIndexDatabase;

import java.io.File;
import java.util.ArrayList;

public class FileWatcher extends FileObserver {
	
	/**
	 * Null means no observers exist; WatchStarter fills it and WatchStopper clears it.
	 */
	ArrayList watchers;
    String tag = FileWatcher.class.getSimpleName();
	String rootPath;
	int mask;
    HandlerThread watcherThread;
	Handler observerHandler;
    private FileIndexDatabase fileIndexDatabase;
    private Context context;
	
	public FileWatcher(Context context, String path) {
		this(context, path, ALL_EVENTS);
	}

	public FileWatcher(Context context, String path, int mask) {
		super(path, mask);
		
		rootPath = path;
		this.mask = mask;

        this.context = context;

        this.fileIndexDatabase = new FileIndexDatabase(this.context);
	}


    /**
     * Skips paths already gone and paths already indexed, so one path is not inserted twice.
     */
    public void indexPath(String path) {
        File file = new File(path);
        if(!file.exists()) return;
        if(fileIndexDatabase.containsFile(path)) return;

        fileIndexDatabase.indexFile(file);
    }

	@Override
	public void onEvent(int event, String path) {
        switch (event) {
            // The old row is deleted first; otherwise containsFile would make indexPath skip and
            // the stored size and date would stay stale.
            case MODIFY:
                fileIndexDatabase.deleteFile(path);
                indexPath(path);
                break;
            // Only the row whose filepath equals path is removed.
            case MOVED_FROM:
                fileIndexDatabase.deleteFile(path);
                break;
            case MOVED_TO:
                indexPath(path);
                break;
            case CREATE:
                indexPath(path);
                break;
            case DELETE:
                fileIndexDatabase.deleteFile(path);
                break;
        }
	}

	@Override
	public void startWatching() {
		tag = FileWatcher.class.getSimpleName();
		// A new thread is started only when none is running, so repeated calls do not build a
		// second set of observers.
		if (watcherThread == null || ! watcherThread.isAlive()) {
			watcherThread = new HandlerThread(tag, Process.THREAD_PRIORITY_BACKGROUND);
			watcherThread.start();
			observerHandler = new Handler(watcherThread.getLooper());
			observerHandler.post(new WatchStarter(this));
			}
		}
	
	@Override
	public void stopWatching() {
		// WatchStopper quits the thread once it has run, so a start still queued or running is
		// stopped too.
		if (observerHandler != null   &&   watcherThread != null   &&   watcherThread.isAlive()) {
			observerHandler.post(new WatchStopper(this));
			}
		// Cleared at once, so a later startWatching creates a fresh thread while the old one
		// finishes its stop.
		observerHandler = null;
		watcherThread = null;
		}
	}
