/*
 * Keeps an SQLite index of files in a filelist table and a list of directory names in a
 * directorylist table, both created by onCreate through SQLiteOpenHelper. A file enters through
 * indexFile, which derives its name, size, modification time and type category and passes a
 * FileEntry to insertFile. updateFileType rewrites only the filetypetemp column, which
 * isBookmarked and the "bookmarks" filter read. Queries are built as SQL text by buildQuery or
 * buildFilteredQuery, and queryFiles runs them and maps each row back to a FileEntry. Each public
 * method that touches the database opens the writable database and closes it before returning, so
 * no connection is held between calls.
 */
package com.torlarix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torlarix.fileactions.FileTypes;
import com.torlarix.model.FileEntry;

import java.io.File;
import java.util.ArrayList;

public class FileIndexDatabase extends SQLiteOpenHelper{

    /**
     * Database file name and schema version given to SQLiteOpenHelper; raising the version makes
     * existing installs go through onUpgrade.
     */
    static final String databaseName = "everythinglite";
    static final int databaseVersion = 1;

    public FileIndexDatabase(Context context) {
        this(context, databaseName, null, databaseVersion);
    }

    public FileIndexDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public String buildQuery(String orderBy, String order, String filterBy) {
        return buildFilteredQuery(orderBy, order, filterBy, null);
    }

    /**
     * Example: orderBy "filename", order "DESC", filterBy "picture", nameFilter "a'b" gives SELECT
     * * from filelist WHERE filename LIKE '%a''b%' AND filetype='picture' ORDER BY filename DESC.
     */
    public String buildFilteredQuery(String orderBy, String order, String filterBy, String nameFilter) {
        boolean all = filterBy.equals("everything");

        String typeCondition = "filetype='"+filterBy.replace("'", "''")+"'";
        // "everything" uses the always-true condition 1, so the WHERE clause stays valid with no
        // type test.
        if(all) { typeCondition = "1"; }
        // Bookmarks are matched on filetypetemp, the column updateFileType writes, replacing the
        // filetype test set above.
        if(filterBy.equals("bookmarks")) { typeCondition = "filetypetemp='"+filterBy+"'"; }

        String orderString;
        // "none" falls back to id order, which is insertion order.
        if(orderBy.equals("none")) { orderString = "ORDER BY id "+order; }
        else { orderString = "ORDER BY "+orderBy+" "+order; }

        // With no name filter the single space still separates WHERE from the type condition.
        String nameClause = " ";
        if(nameFilter != null) {
            String esc = nameFilter.replace("'", "''");
            nameClause = " filename LIKE '%" + esc + "%' AND ";
        }

        return "SELECT * from filelist WHERE" + nameClause + typeCondition + " " + orderString;
    }

    public void clearFiles() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row in filelist.
        db.delete("filelist", null, null);
        db.close();
    }

    public void insertFile(FileEntry fe) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("filename", fe.getName());
        values.put("filepath", fe.getPath());
        values.put("filesize", fe.getSize());
        values.put("filetype", fe.getType());
        // filetypetemp is the entry's own (a copy of filetype for a newly indexed file), so a
        // restored or imported bookmark is kept; updateFileType later overrides only this column.
        values.put("filetypetemp", fe.getFileTypeTemp());
        values.put("filedatemodified", fe.getDateModified());

        db.insert("filelist", null, values);
        db.close();
    }

    /**
     * Size and modification time are stored as decimal text; any exception is dropped, and the
     * file is then not indexed.
     */
    public void indexFile(File fileToInsert) {
        try {
            String filename = fileToInsert.getName();
            String filesize = String.valueOf(fileToInsert.length());
            String filedatemodified = String.valueOf(fileToInsert.lastModified());
            String filepath = fileToInsert.getPath();
            String filetype;
            if (fileToInsert.isDirectory()) {
                filetype = "folder";
            } else {
                filetype = FileTypes.getFileType(filename);
            }
            // The last argument is filetypetemp, which starts equal to filetype.
            FileEntry fileEntry = new FileEntry(filename, filepath, filesize, filetype, filedatemodified, filetype);
            insertFile(fileEntry);
        }catch (Exception ignored) {}
    }

    /**
     * Changes filetypetemp on every row with this exact path; filetype stays, so the category
     * filters still find the file.
     */
    public void updateFileType(String filepath, String newtype) {
        String sanitizedFilepath = filepath.replace("'", "''");
        String command = "UPDATE filelist SET filetypetemp='"+newtype.replace("'", "''")+"' WHERE filepath='"+sanitizedFilepath+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(command);
        db.close();
    }

    /**
     * Duplicate rows for one path still give true, since only count > 0 is tested.
     */
    public boolean containsFile(String filepath) {
        String sanitizedFilepath = filepath.replace("'", "''");
        String command = "SELECT * FROM filelist WHERE filepath='"+sanitizedFilepath+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(command, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        db.close();
        cursor.close();

        return count > 0;
    }

    public void clearDirectories() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("directorylist", null, null);
        db.close();
    }

    /**
     * True when any row for the path has filetypetemp 'bookmarks', the same value the bookmarks
     * filter matches.
     */
    public boolean isBookmarked(String filepath) {
        String sanitizedFilepath = filepath.replace("'", "''");
        String command = "SELECT * FROM filelist WHERE filepath='"+sanitizedFilepath+"' AND filetypetemp='bookmarks'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(command, null);
        cursor.moveToFirst();
        int count = cursor.getCount();
        db.close();
        cursor.close();

        return count > 0;
    }

    /**
     * Each table is emptied with its own open and close of the database.
     */
    public void clearAll() {
        clearFiles();
        clearDirectories();
    }

    public void deleteFile(String path) {
        // Escape single quotes to prevent SQL injection
        String sanitizedPath = path.replace("'", "''");
        String command = "DELETE FROM filelist WHERE filepath='" + sanitizedPath + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(command);
        db.close();
    }

    /**
     * Removes the row for path itself and every row below it, compared as plain text: a sibling
     * whose name only starts with the same text is kept.
     */
    public void deleteFilesUnder(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Example: path "/a/b" binds length 5 and "/a/b/", so "/a/b/c.txt" is deleted while
        // "/a/bc" is kept.
        db.delete("filelist", "filepath = ? OR substr(filepath, 1, ?) = ?", new String[]{path, String.valueOf(path.length() + 1), path + "/"});
        db.close();
    }

    /**
     * Returns names in table order; a row whose read throws is printed and skipped, and an empty
     * table gives a zero-length array.
     */
    public String[] getDirectories() {
        ArrayList<String> directories = new ArrayList<>();
        String command = "SELECT * FROM directorylist";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(command, null);

        if(cursor.moveToFirst()){
            do{
                try {
                    directories.add(cursor.getString(cursor.getColumnIndex("directoryname")));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }while(cursor.moveToNext());
        }

        cursor.close();
        db.close();

        String[] directoriesArray = new String[0];

        return directories.toArray(directoriesArray);
    }

    /**
     * Runs the SQL text exactly as given; a row is turned into a FileEntry only when all six
     * columns can be read, otherwise it is skipped without notice.
     */
    public ArrayList queryFiles(String query) {
        ArrayList<FileEntry> files = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor.moveToFirst()) {
            do {
                try {
                    String filename = cursor.getString(cursor.getColumnIndex("filename"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    String filesize = cursor.getString(cursor.getColumnIndex("filesize"));
                    String filetype = cursor.getString(cursor.getColumnIndex("filetype"));
                    String filedatemodified = cursor.getString(cursor.getColumnIndex("filedatemodified"));
                    String filetypetemp = cursor.getString(cursor.getColumnIndex("filetypetemp"));

                    FileEntry fileEntry = new FileEntry(filename, filepath, filesize, filetype, filedatemodified, filetypetemp);
                    files.add(fileEntry);
                } catch(Exception ignored) {}
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return files;
    }

    /**
     * No duplicate check is made, so a name added twice appears twice in getDirectories.
     */
    public void addDirectory(String directoryName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("directoryname", directoryName);

        db.insert("directorylist", null, values);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every file attribute is TEXT, so ordering by filesize or filedatemodified compares text,
        // where "100" sorts before "9".
        db.execSQL("CREATE TABLE filelist" + "(id INTEGER PRIMARY KEY," +
                "filename TEXT," +
                "filepath TEXT," +
                "filesize TEXT," +
                "filetype TEXT," +
                "filetypetemp TEXT," +
                "filedatemodified TEXT" +
                ")"
        );

        db.execSQL("CREATE TABLE directorylist" + "(id INTEGER PRIMARY KEY," +
                "directoryname TEXT" +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
