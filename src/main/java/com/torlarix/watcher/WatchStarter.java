/*
 * Runs on the watcher thread and, under the owner's lock, builds the observers only when no
 * watchers list exists. It walks the tree depth-first with a stack from rootPath, adds one
 * SubdirectoryObserver with the owner's mask per directory, then starts them all.
 */
package com.torlarix.watcher;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

class WatchStarter implements Runnable {
	final FileWatcher owner;
	
	WatchStarter(FileWatcher owner) {
		this.owner = owner;
		}

	// Creates an observer for the root and every subdirectory, then starts them all
	@Override
	public void run() {
		synchronized (this.owner) {
			// A non-null list means observers already run, so a repeated start does nothing.
			if (this.owner.watchers == null) {
				this.owner.watchers = new ArrayList();
				Stack unvisited = new Stack();
				unvisited.push(this.owner.rootPath);
				while (unvisited.isEmpty() == false) {
					String rootPath = String.valueOf(unvisited.pop());
					this.owner.watchers.add(new SubdirectoryObserver(owner, rootPath, this.owner.mask));
					File rootFile = new File(rootPath);
					// listFiles gives null for an unreadable directory, which then adds no
					// children.
					File[] subFiles = rootFile.listFiles();
					if (subFiles != null) {
						for (File subFile : subFiles) {
                            if (subFile.isDirectory()) {
                                final String fileName = subFile.getName();
                                if (!fileName.equals(".") && !fileName.equals("..")) {
									unvisited.push(subFile.getPath());
								}
							}
						}
					}
				}
				for (FileObserver w : (ArrayList<FileObserver>) this.owner.watchers) {
					w.startWatching();
				}
			}
		}
	}
}
