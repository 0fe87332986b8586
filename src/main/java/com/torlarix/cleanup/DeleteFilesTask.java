package com.torlarix.cleanup;

import android.os.AsyncTask;

import java.io.File;

public class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

    final CleanupController controller;

    public DeleteFilesTask(CleanupController controller){
        this.controller = controller;
    }

    // indexes the given file or directory and everything below it
    private void indexRecursive(File fileOrDirectory) {
        controller.database.indexFile(fileOrDirectory);
        // listFiles returns null for a non-directory or on an I/O error, and then no children are
        // visited.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subdirectories are indexed at the start of the recursive call, so each entry
                    // is indexed once.
                    indexRecursive(child);
                } else {
                    controller.database.indexFile(child);
                }
            }
        }
    }

    private void indexPaths(String[] pathStrings){
        for (String s : pathStrings) {
            File root = new File(s);
            if (root.exists()) {
                indexRecursive(root);
            }
        }
    }

    /**
     * The steps run in order: clear everything, register the storage roots, then index the
     * directories the database reports afterwards. An exception skips the remaining steps and is
     * only printed.
     */
    public Void cleanFiles(Void... params){
        try {
            controller.database.clearAll();
            controller.indexer.registerStorageRoots();
            String[] pathStrings = controller.database.getDirectories();
            indexPaths(pathStrings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onFinished(Void result){
        // The listener must be non-null here.
        controller.listener.onCleanupComplete();
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... params) {
        return cleanFiles(params);
    }

    @Override
    public void onPostExecute(Void result) {
        onFinished(result);
    }
}
