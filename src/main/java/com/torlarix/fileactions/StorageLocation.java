package com.torlarix.fileactions;

/**
 * The root directory of one storage volume.
 */
public class StorageLocation {

    private final String path;

    StorageLocation(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
