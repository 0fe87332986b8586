package com.zalneren;

import android.os.Environment;

/**
 * The primary external storage, as Environment reports it.
 */
public class PrimaryVolume extends StorageVolume {

    public PrimaryVolume() {
        super(Environment.getExternalStorageDirectory(), Environment.isExternalStorageRemovable());
    }
}
