/*
 * Picks the app's cache location, reports device memory as readable strings, and deletes file
 * trees. The three cache helpers share one rule: use the external cache directory when shared
 * storage is mounted or cannot be removed, and otherwise use the internal cache directory. Both
 * directories come from the MyApplication instance, so that instance must exist before these
 * helpers run. The memory helpers format byte counts with Formatter, and deleteRecursively works
 * depth-first.
 */
package com.caldatra.kirakira.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.caldatra.kirakira.context.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {
	private Context context;
	private boolean externalStorageMounted = false;
	private String externalStoragePath;
	private String internalFilesPath;

	/**
	 * Reads the mount state and paths once; a later mount or unmount does not update these fields.
	 */
	public FileUtil(Context context) {
		this.context = context;
		externalStorageMounted = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		externalStoragePath = Environment.getExternalStorageDirectory()
				.getPath();
		internalFilesPath = context.getFilesDir().getPath();
	}
	
	public File getCacheFile(String fileName){
		String cachePath = ""; 
		// Non-removable storage selects the external cache even when not reported as mounted; only
		// a removable, unmounted card falls back to the internal cache.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) { 
		    cachePath = MyApplication.getInstance().getExternalCacheDir().getPath(); 
		} else { 
		    cachePath = MyApplication.getInstance().getCacheDir().getPath(); 
		} 
		// Builds the path only; the file itself is not created here.
		File file = new File(cachePath + File.separator + fileName);
		return file;
	}
	
	public static File getCacheDirectory(){
		String cachePath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) { 
			cachePath = MyApplication.getInstance().getExternalCacheDir().getPath(); 
		} else { 
			cachePath = MyApplication.getInstance().getCacheDir().getPath(); 
		} 
		File cacheDir = new File(cachePath + File.separator);
		return cacheDir;
	}
	
	public static String getCacheDirectoryPath(){
		String cachePath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) { 
			cachePath = MyApplication.getInstance().getExternalCacheDir().getPath(); 
		} else { 
			cachePath = MyApplication.getInstance().getCacheDir().getPath(); 
		} 
		// The trailing separator lets callers append a file name directly.
		cachePath = cachePath + File.separator;
		return cachePath;
	}

	public static String getTotalMemory(Context context) {
	    String path = "/proc/meminfo";
	    String firstLine="";
	    String[] fields;
	    long initial_memory = 0;

	    try {
	    FileReader localFileReader = new FileReader(path);
	    BufferedReader localBufferedReader = new BufferedReader(
	            localFileReader, 8192);
	    firstLine = localBufferedReader.readLine();//读取meminfo第一行，系统总内存大小

	    // The first line has the form "MemTotal: 3809384 kB", so splitting on whitespace puts the
	    // number at index 1.
	    fields = firstLine.split("\\s+");

	    // For example, 3809384 * 1024L = 3900809216 bytes; multiplying by a long keeps the product
	    // from overflowing int.
	    initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;//获得系统总内存，单位是KB，换算为Byte
	    localBufferedReader.close();

	    } catch (IOException e) {
	    }
	    // If reading fails, initial_memory stays 0 and a formatted zero size is returned.
	    return Formatter.formatFileSize(context, initial_memory);// Byte转换为KB或者MB，内存大小规格化
	}
	
	public static String getAvailableMemory(Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    // getMemoryInfo fills mi, and availMem is already in bytes, so it is formatted without
	    // conversion.
	    am.getMemoryInfo(mi);
	    //mi.availMem----当前系统的可用内存
	    return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
	}
	

	  /**
	   * Children are deleted before their directory because a non-empty directory cannot be
	   * removed. A path that does not exist is a no-op, and the results of delete are not checked.
	   */
	  public static void deleteRecursively(File fileOrDirectory) { 
		  if(fileOrDirectory.exists()){
			  if (fileOrDirectory.isFile()) {
				  fileOrDirectory.delete();
			  }
			  else if (fileOrDirectory.isDirectory()) { 
				  for (File child : fileOrDirectory.listFiles()) { 
					  deleteRecursively(child); 
				  } 
			  } 

			  // Removes the directory once its children are gone, or the file itself.
			  fileOrDirectory.delete();		  
		  }
	  }

}
