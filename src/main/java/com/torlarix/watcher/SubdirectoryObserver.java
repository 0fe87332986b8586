package com.torlarix.watcher;

import android.os.FileObserver;

class SubdirectoryObserver extends FileObserver {
	final FileWatcher owner;
	String rootPath;
	
	public SubdirectoryObserver(FileWatcher owner, String path, int mask) {
		super(path, mask);
		
		this.owner = owner;
		rootPath = path;
		}

	// Forwards the event to the owner with the full path
	@Override
	public void onEvent(int event, String path) {
		// Event paths are relative to the watched directory. For example, root /sdcard/DCIM with
		// path a.jpg becomes /sdcard/DCIM/a.jpg.
		path = rootPath + "/" + path ;
		owner.onEvent(event, path);
		}
	}
