/*
 * Holds one index row as six final strings, with size and date kept as text. Each field but
 * typeTemp has two getters and the date has three, and all of a field's getters return the same
 * value.
 */
package com.torlarix.model;

/**
 * One indexed file: the six filelist columns, all as text.
 */
public class FileEntry {

    private final String name, path, size, type, dateModified, typeTemp;

    /**
     * All six parameters are strings, so a swapped order still compiles; tests pass them as name,
     * path, size, type, date, typeTemp, for example "cat.jpg", "/s/cat.jpg", "2", "picture", "6",
     * "picture".
     */
    public FileEntry(String name, String path, String size, String type, String dateModified, String typeTemp) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.type = type;
        this.dateModified = dateModified;
        this.typeTemp = typeTemp;
    }

    public String getName() { return name; }

    public String getPath() { return path; }

    public String getSize() { return size; }

    public String getType() { return type; }

    public String getDateModified() { return dateModified; }

    public String getLastModified() { return dateModified; }

    public String getFileName() { return name; }

    public String getFilePath() { return path; }

    public String getFileSize() { return size; }

    public String getFileType() { return type; }

    public String getFileDateModified() { return dateModified; }

    public String getFileTypeTemp() { return typeTemp; }
}
