/*
 * Finds storage volume paths from environment variables when the class loads, and keeps them in
 * static state. init resets the volume list, builds the primary volume and collects the other
 * paths. It then makes the first collected volume the secondary SD card unless its path contains
 * usb. filterVolumes builds arrays from this shared state, which the static block fills before any
 * use.
 */
package com.zalneren;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class ExternalStorage {
	
	
	private static ArrayList volumes = null;
	private static boolean emulatedStorage = false;
	private static StorageVolume emulatedVolume = null;
	protected static PrimaryVolume primaryVolume = null;
	private static SecondaryVolume secondaryVolume = null;
	private final static Pattern slashPattern = Pattern.compile("/");
	static 
	{
		ExternalStorage.init();
	}
	
	@SuppressLint("NewApi") 
	public static void init()
	{
		volumes = new ArrayList(10);
		primaryVolume = new PrimaryVolume();
		collectVolumePaths();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			emulatedStorage = Environment.isExternalStorageEmulated();
		}
		else 
		{
			emulatedStorage = false;
		}

		if (volumes.size() == 0)
		{
			secondaryVolume = null;
		}
		else 
		{
			// volumes is filled from a HashSet, so which path comes first is not fixed when
			// several are found.
			secondaryVolume = (SecondaryVolume) volumes.get(0);
			if (secondaryVolume.getPath().contains("usb"))
			{
				secondaryVolume = null;
			}
			else
			{
				secondaryVolume.setLabel("External SD-Card");
				if (primaryVolume.isRemovable())
                {
                    Log.w("Environment3", "isExternStorageRemovable overwrite (secondary sd found) auf false");
                }
				// A non-USB secondary volume makes the primary volume count as not removable.
				primaryVolume.setRemovable(false);
			}
		}

	}
	
	public static StorageVolume[] filterVolumes(String filter, boolean writableOnly, boolean includePrimary, boolean includeEmulated)
	{
		if (filter != null)
		{
			filter = filter.toLowerCase();
		}
		// Result order is the emulated volume, then the primary volume, then the collected
		// volumes. The filter applies only to the collected volumes; writableOnly also checks the
		// primary, and the emulated volume is added unchecked.
		ArrayList result = new ArrayList(volumes.size() + 2);
		if (includeEmulated)
		{
			result.add(getEmulatedVolume());
		}
		if (includePrimary && (!writableOnly || primaryVolume.canWrite()))
		{
			result.add(primaryVolume);
		}
		for (StorageVolume storageVolume : (ArrayList<StorageVolume>) volumes)
		{
			// Case-insensitive substring match: the filter SD keeps /storage/sdcard1 and drops
			// /mnt/usb.
			if ((filter != null) && (!storageVolume.getPath().toLowerCase().contains(filter)))
			{
				continue;
			}
			if (writableOnly && !storageVolume.canWrite())
			{
				continue;
			}
			result.add(storageVolume);
		}
		return (StorageVolume[]) result.toArray(new StorageVolume[result.size()]);
	}

	public static void collectVolumePaths()
	{
		// A set, so a path named by more than one variable is added once.
		Set paths = new HashSet();
		String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
		String rawUsbStorage = System.getenv("EXTERNAL_STORAGE_USB");
		String rawEmulatedTarget = System.getenv("EMULATED_STORAGE_TARGET");
		
		if (TextUtils.isEmpty(rawEmulatedTarget))
		{
			// Without an emulated target, EXTERNAL_STORAGE is used, or /storage/sdcard0 when it is
			// unset.
			if (TextUtils.isEmpty(rawExternalStorage)) {
				paths.add("/storage/sdcard0");
			} else {
				paths.add(rawExternalStorage);
			}
			
		}
		else
		{
			String path = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				// use the last segment of the external storage path only when it is numeric
				String p = Environment.getExternalStorageDirectory().getAbsolutePath();
				String[] folders = slashPattern.split(p);
				// For example, /storage/emulated/0 yields 0, so the emulated target gets /0
				// appended; a non-numeric last segment falls back to the target alone.
				path = folders[folders.length - 1];
				boolean isDigit = false;
				try
				{
					Integer.valueOf(path);
					isDigit = true;
				}
				catch (NumberFormatException ignored)
				{
				}
				if (!isDigit)
				{
					path = "";
				}
			}
			if (TextUtils.isEmpty(path))
			{
				paths.add(rawEmulatedTarget);
				
			}
			else
			{
				paths.add(rawEmulatedTarget + File.separator + path);
			}
		}
		
		
		if (!TextUtils.isEmpty(rawSecondaryStorage))
		{
			// Each variable may list several paths separated by File.pathSeparator, a colon on
			// Android.
			Collections.addAll(paths, rawSecondaryStorage.split(File.pathSeparator));
		}

		if ( !TextUtils.isEmpty(rawUsbStorage) ) {
			Collections.addAll(paths, rawUsbStorage.split(File.pathSeparator));
		}
		
		for (String filePath : (String[]) paths.toArray(new String[paths.size()]))
		{
			if (primaryVolume.equals(filePath))
			{
				continue;
			}
			SecondaryVolume volume = new SecondaryVolume(filePath);
			// Appends without clearing; init recreates the list before calling this.
			volumes.add(volume);
		}
	}
	
	public static StorageVolume getEmulatedVolume()
	{
		// Created on first request and reused afterwards.
		if (emulatedVolume == null)
		{
			emulatedVolume = new EmulatedVolume();
		}
		return emulatedVolume;
	}


	
}
