package com.zalneren;

import java.io.File;

/**
 * A further volume, such as an SD card, at a path named by the environment.
 */
public class SecondaryVolume extends StorageVolume {

    public SecondaryVolume(String path) {
        super(new File(path), true);
    }
}
