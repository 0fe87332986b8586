/*
 * Holds its own file index database handle, built from the context, and writes storage root
 * directories into it.
 */
package com.torlarix.fileactions;

import android.content.Context;
import android.os.Build;

import com.torlarix.database.FileIndexDatabase;
import com.zalneren.ExternalStorage;
import com.zalneren.StorageVolume;

import java.io.File;

public class StaleEntryCleaner {
    private FileIndexDatabase store;
    private Context context;
    public StaleEntryCleaner(Context context){
        this.store=new FileIndexDatabase(context);
        this.context=context;
    }
    // Registers the root of every storage volume in the file index
    public void registerStorageRoots(){

        // The source of volumes depends on the device's API level: ExternalStorage.filterVolumes
        // below KitKat, StorageLocations.getLocations from KitKat on. Each root path is then added
        // with addDirectory.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            StorageVolume[] sv = ExternalStorage.filterVolumes(null,true,true,false);
            for(StorageVolume s : sv){
                File d = s.getDirectory();
                store.addDirectory(d.getPath());
            }
        }
        else{
            StorageLocation[] sv = StorageLocations.getLocations(context);
            for(StorageLocation s : sv){
                store.addDirectory(s.getPath());
            }
        }

    }
}
