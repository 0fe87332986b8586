/*
 * Wraps a volume's mount directory with a removable flag and a label. Two volumes are equal when
 * their directories are, and hashCode follows the directory too, so removable and label never
 * affect equality or hash lookups.
 */
package com.zalneren;

import java.io.File;

/**
 * A storage volume mounted at one directory. equals also takes a path String, which
 * ExternalStorage.collectVolumePaths compares against the primary volume.
 */
public class StorageVolume {

    private final File directory;
    private boolean removable;
    private String label;

    StorageVolume(File directory, boolean removable) {
        this.directory = directory;
        this.removable = removable;
    }

    public File getDirectory() { return directory; }

    public String getPath() { return directory.getPath(); }

    public boolean canWrite() { return directory.canWrite(); }

    public void setLabel(String label) { this.label = label; }

    public boolean isRemovable() { return removable; }

    public void setRemovable(boolean removable) { this.removable = removable; }

    @Override
    public boolean equals(Object other) {
        if (other instanceof String) {
            // The String is turned into a File before the comparison, so it is matched the way
            // File compares paths rather than as raw text.
            return directory.equals(new File((String) other));
        }
        return other instanceof StorageVolume && directory.equals(((StorageVolume) other).directory);
    }

    @Override
    public int hashCode() { return directory.hashCode(); }
}
