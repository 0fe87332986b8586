/*
 * Callback DeleteFilesTask invokes on the UI thread after cleanup.
 */
package com.torlarix.cleanup;

public interface CleanupListener {
    public void onCleanupComplete();
}
