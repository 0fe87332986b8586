/*
 * Gets an import or export task's start status text and final success flag.
 */
package com.torlarix.filelist;

public interface FileListListener {
    void showStatus(String s);
    void onOperationResult(boolean success);
}
