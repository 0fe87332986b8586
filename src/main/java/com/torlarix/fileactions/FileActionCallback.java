/*
 * Receives the outcomes of FileActions work: messages, delete start and finish, rename results and
 * bookmark list refreshes.
 */
package com.torlarix.fileactions;

import android.view.View;

public interface FileActionCallback {
    void refreshBookmarks();
    void onDeleteFinished(boolean deleted);
    void onRenamed(String newPath, String oldPath, boolean directory);
    void showAnchoredMessage(View v, String msg);
    void showMessage(String msg);
    void onDeleteStart();

}
