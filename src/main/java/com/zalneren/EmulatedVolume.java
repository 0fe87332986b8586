package com.zalneren;

import android.os.Environment;

/**
 * The emulated storage, which lives on the device's internal memory.
 */
public class EmulatedVolume extends StorageVolume {

    public EmulatedVolume() {
        super(Environment.getExternalStorageDirectory(), false);
    }
}
