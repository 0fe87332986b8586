/*
 * Replaces the filelist table with the entries of a JSON export file, and restores the previous
 * rows if parsing fails partway. doInBackground reads the file into one string, checks the marker
 * written by ExportFileListTask and inserts each entry, reading every value as a string;
 * onPostExecute then reports importSucceeded to the manager's listener.
 */
package com.torlarix.filelist;

import android.os.AsyncTask;

import com.torlarix.model.FileEntry;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportFileListTask extends AsyncTask<String, Void, Void> {

    final FileListManager manager;
    boolean importSucceeded;

    public ImportFileListTask(FileListManager manager) {
        this.manager = manager;
    }

    /**
     * Joins lines without separators, which keeps JSON valid because JSON strings cannot hold raw
     * line breaks; on any read error it returns the empty string, which then fails parsing and
     * leaves the table untouched.
     */
    private String readFile(String s) {
        String json = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(s));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            br.close();

            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    protected Void parseFileList(String... params) {

        String json = readFile(params[0]);

        // Snapshot taken before anything is cleared, used to rebuild the table if a later entry
        // fails.
        ArrayList<FileEntry> backupList = manager.database.queryFiles("SELECT * from filelist");
        FileEntry currentFile;
        importSucceeded = false;

        try {
            JSONObject jObject = new JSONObject(json);
            String success = jObject.getString("everythinglite");

            // A marker other than OK leaves the table unchanged and reports failure.
            if (success.equals("OK")) {
                manager.database.clearFiles();
                // Set right after clearing, so the flag also marks that a rollback is needed if a
                // later entry throws.
                importSucceeded = true;
                JSONArray files = jObject.getJSONArray("filelist");
                int size = files.length();

                for (int i = 0; i < size; i++) {
                    JSONObject file = files.getJSONObject(i);
                    String fileName = file.getString("filename");
                    String filePath = file.getString("filepath");
                    String fileSize = file.getString("filesize");
                    String fileDateModified = file.getString("filedatemodified");
                    String fileType = file.getString("filetype");
                    String fileTypeTemp = file.getString("filetypetemp");

                    currentFile = new FileEntry(fileName, filePath, fileSize, fileType, fileDateModified, fileTypeTemp );
                    manager.database.insertFile(currentFile);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // An error before clearing, such as a missing marker key, needs no restore. After
            // clearing, for example when the third entry lacks filetype, the two rows already
            // inserted are removed and the snapshot is reinserted.
            if (importSucceeded){
                //restore the previous list
                manager.database.clearFiles();
                int size = backupList.size();
                for(int i=0; i<size; i++){
                   manager.database.insertFile(backupList.get(i));
                }
                importSucceeded = false;
            }
        }
        return null;
    }

    protected void onFinished(Void result) {
        super.onPostExecute(result);
        manager.listener.onOperationResult(importSucceeded);
    }

    @Override
    protected Void doInBackground(String... params) {
        return parseFileList(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        manager.listener.showStatus("Importing filelist...");
    }

}
