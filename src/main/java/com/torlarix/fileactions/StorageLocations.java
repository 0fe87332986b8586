package com.torlarix.fileactions;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class StorageLocations {

    /**
     * One root per volume that holds the app's external files dir: the dir cut before its
     * "/Android/" part. An unmounted volume gives a null dir and is skipped.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static StorageLocation[] getLocations(Context context) {
        ArrayList<StorageLocation> locations = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                String path = dir.getPath();
                int index = path.indexOf("/Android/");
                locations.add(new StorageLocation(index == -1 ? path : path.substring(0, index)));
            }
        }
        return locations.toArray(new StorageLocation[0]);
    }
}
