/*
 * Static helpers for file names, the app's folder on external storage, and the formatting of size
 * and date strings.
 */
package com.torlarix.fileactions;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public class FileUtils {

	public static String getExtension(String fileName)
	{
		// Split drops trailing empty parts, so both file. and noext give an empty extension, while
		// a.b.c gives c.
		String[] parts = fileName.split("\\.");
		int l = parts.length;
		if(l > 1)
		{
			return parts[l-1];
		}
		return "";
	}
	
	public static boolean storageDirExists()
	{
		return new File(appDirPath()).exists();
	}

	public static String getExtensionWithDot(String fileName)
	{
		String[] parts = fileName.split("\\.");
		int l = parts.length;
		if(l > 1)
		{
			return "."+parts[l-1];
		}
		return "";
	}

	//Ensure existence of Everythinglite folder in sdcard
	public static void ensureAppDir()
	{
		String appPath = appDirPath();
        try {
            if(!new File(appPath).exists())
            {
                new File(appPath).mkdir();
            }
        }catch (Exception ignored){}
    }

    public static String appDirPath() {
		String storagePath=Environment.getExternalStorageDirectory().toString();
		// Avoids a double slash whether or not the storage path already ends in one.
		if(storagePath.endsWith("/"))
			return storagePath+"Everythinglite/";
		else
			return storagePath+"/Everythinglite/";
	}

	public static String stripExtension(String name) {
		int index = name.lastIndexOf(".");
		// A dot with only blanks before it keeps the whole name, so .bashrc stays .bashrc, while
		// a.b.c becomes a.b.
		if(index==-1 || name.substring(0, index).trim().length()==0)
			return name;
		return name.substring(0, index);
	}

	public static String formatSize(String str_size) 
	{
		// Integer division truncates, so 2047 bytes shows as 1 kb.
		return (Long.valueOf(str_size))/1024+" kb";
	}

	public static String formatDate(String str_date)
	{
		return new Date(Long.valueOf(str_date)).toString();
	}

}
