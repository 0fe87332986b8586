package com.torlarix.everythinglite;

import android.view.View;

import com.torlarix.fileactions.FileActionCallback;

/**
 * Passes file operation events from FileActions on to MainActivity.
 */
class FileOpListener implements FileActionCallback {
    final MainActivity activity;

    FileOpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteStart() {
        // Shows the non-cancellable dialog set up in setupFileActions; onDeleteFinished closes it.
        activity.progressDialog.show();
    }

    /*
     * show a snackbar message anchored
     * to the given view
     */
    @Override
    public void showAnchoredMessage(View anchorView, String message) {
        activity.showSnackbar(anchorView,message);
    }

    @Override
    public void showMessage(String message) {
        activity.showToast(message);
    }

    @Override
    public void onRenamed(String newFilePath, String oldFilePath, boolean folder) {
        String message;
        // A null new path marks a failed rename.
        if (newFilePath != null) {
            message = activity.getString(R.string.ren_completed);
        } else {
            message = activity.getString(R.string.ren_failed);
        }
        showMessage(message);
        // rename was succesfull
        if(newFilePath != null) {
            if (folder) {
                // For a folder, entries under the old path are dropped, then the new folder and
                // everything below it are indexed.
                activity.fileIndex.deleteFilesUnder(oldFilePath);
                activity.indexFiles(newFilePath);
            }
            // reload results after rename
            activity.reloadResults();
        }
    }

    /*
         * callback for delete completed
         */
    @Override
    public void onDeleteFinished(boolean folder) {
        // Guarded so that a finish without a matching start does not dismiss.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Only folder deletes reload the results and show a message.
        if(folder) {
            this.refreshBookmarks();
            showMessage(activity.getString(R.string.fileDeleted));
        }
    }

    @Override
    public void refreshBookmarks() {
        activity.reloadResults();
    }
}
