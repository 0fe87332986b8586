package com.torlarix.filelist;

import android.os.AsyncTask;

import com.torlarix.fileactions.FileUtils;
import com.torlarix.model.FileEntry;

import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes every filelist row as hand-built JSON with the "everythinglite":"OK" marker that
 * ImportFileListTask requires. All values are written as quoted JSON strings.
 */
public class ExportFileListTask extends AsyncTask<Void, Void, Void> {

    final FileListManager manager;
    private boolean exportSucceeded;

    public ExportFileListTask(FileListManager manager){
        this.manager = manager;
    }

    protected Void writeFileList(Void... params){
        // Until the loop ends, this flag also means "at least one entry written" and drives the
        // comma separator. It ends true only when the whole list is written and closed.
        exportSucceeded = false;
        // With no rows, the output is a marker plus an empty "filelist" array.
        ArrayList<FileEntry> files = manager.database.queryFiles("SELECT * from filelist");

        if(!FileUtils.storageDirExists()){
            FileUtils.ensureAppDir();
        }

        FileWriter writer = null;

        // The timestamped name gives each export its own file, even though the writer opens in
        // append mode.
        String path = FileUtils.appDirPath() + manager.createExportFileName();
        try {
            writer = new FileWriter(path, true);
            writer.write("{\n\"everythinglite\":\"OK\",\n\"filelist\":[\n");

            for (FileEntry file : files) {
                // entries after the first one are separated by a comma
                if(exportSucceeded){
                    writer.write(",\n");
                }
                writer.write("{\n");
                // Keys and order here must match the names ImportFileListTask reads.
                writer.write("\"filename\" :" + JSONObject.quote(file.getFileName()) + ",\n");
                writer.write("\"filepath\" :" + JSONObject.quote(file.getFilePath()) + ",\n");
                writer.write("\"filedatemodified\" :" + JSONObject.quote(file.getFileDateModified()) + ",\n");
                writer.write("\"filesize\" :" + JSONObject.quote(file.getFileSize()) + ",\n");
                writer.write("\"filetype\" :" + JSONObject.quote(file.getFileType()) + ",\n");
                writer.write("\"filetypetemp\" :" + JSONObject.quote(file.getFileTypeTemp()) + "\n");
                writer.write("}\n");
                exportSucceeded = true;
            }

            writer.write("]\n}\n");
            exportSucceeded = true;
        } catch (IOException e) {
            e.printStackTrace();
            exportSucceeded = false;
        } finally {
            assert writer != null;
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    exportSucceeded = false;
                }
            }
        }

        return null;
    }

    protected void onFinished(Void result){
        super.onPostExecute(result);
        // Runs on the UI thread. The manager's listener must be set before execute.
        manager.listener.onOperationResult(exportSucceeded);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return writeFileList(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFinished(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background write starts.
        manager.listener.showStatus("Exporting filelist...");
        super.onPreExecute();
    }
}
