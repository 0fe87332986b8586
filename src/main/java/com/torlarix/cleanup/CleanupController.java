/*
 * Holds the index database, the stale-entry cleaner and the completion listener that
 * DeleteFilesTask reads through this controller; the listener must be set before that task
 * finishes.
 */
package com.torlarix.cleanup;

import android.content.Context;

import com.torlarix.database.FileIndexDatabase;
import com.torlarix.fileactions.StaleEntryCleaner;

public class CleanupController {

    FileIndexDatabase database;
    StaleEntryCleaner indexer;
    public CleanupListener listener;

    public CleanupController(Context context){
        database = new FileIndexDatabase(context);
        indexer = new StaleEntryCleaner(context);
    }

    public void setListener(CleanupListener listener)
    {
        this.listener = listener;
    }
}
