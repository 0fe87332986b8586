/*
 * Under the owner's lock, stops every observer and sets the list to null so a later WatchStarter
 * rebuilds it, then ends the thread's looper.
 */
package com.torlarix.watcher;

import android.os.FileObserver;
import android.os.Looper;

import java.util.ArrayList;

class WatchStopper implements Runnable {
	final FileWatcher owner;
	
	WatchStopper(FileWatcher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (this.owner) {
			if (this.owner.watchers != null) {
				for (FileObserver w : (ArrayList<FileObserver>) this.owner.watchers) {
					w.stopWatching();
				}
                this.owner.watchers.clear();
                this.owner.watchers = null;
			}
		}
		// The last message for the watcher's thread.
		Looper.myLooper().quit();
	}
}
