/*
 * Starts file list export and import as background tasks that use this manager's database and
 * listener; setListener must be called first, because both tasks call the listener.
 */
package com.torlarix.filelist;

import android.content.Context;

import com.torlarix.database.FileIndexDatabase;

public class FileListManager{

    FileIndexDatabase database;
    FileListListener listener;

    public FileListManager(Context context){
        database = new FileIndexDatabase(context);
    }

    public void exportFileList(){
        new ExportFileListTask(this).execute();
    }

    public void setListener(FileListListener listener){
        this.listener = listener;
    }

    public void importFileList(String path) {
        new ImportFileListTask(this).execute(path);
    }

    public String createExportFileName(){
        String fileName = "everythinglite_filelist_";
        // For example, a clock reading of 12345 ms gives everythinglite_filelist_12345.json.
        fileName += String.valueOf(System.currentTimeMillis()) + ".json";
        return fileName;
    }
}
