package com.caldatra.kirakira.cache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * One downloaded chapter on disk: the folder <root>/<chapter name> holds a DiskLruCache of its pages
 * and the page list url.txt, the pages' disk keys in reading order, each followed by ",".
 */
public class DiskCacheManager {
    static final long CACHE_SIZE = Integer.MAX_VALUE; // downloads are kept, never evicted
    private String rootDirectory;
    private File directory;
    private DiskLruCache diskCache;

    public void setRootDirectory(String path) {
        rootDirectory = path;
    }

    public void openDiskCache(String name) {
        directory = new File(rootDirectory, name);
        try {
            diskCache = DiskLruCache.open(directory, 1, 1, CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void createUrlFile() {
        try {
            new FileOutputStream(new File(directory, "url.txt")).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addImageKey(String key) {
        try {
            FileWriter writer = new FileWriter(new File(directory, "url.txt"), true);
            writer.write(key + ",");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DiskLruCache getDiskCache() {
        return diskCache;
    }
}
