package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * The reader's pages of a downloaded chapter: opens the chapter folder's DiskLruCache (see
 * DiskCacheManager) and decodes a page by its entry in the page list, its disk key.
 */
public class FileBitmapCache {
    DiskLruCache diskCache;

    public void initDiskCache(String path) {
        try {
            diskCache = DiskLruCache.open(new File(path), 1, 1, DiskCacheManager.CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getBitmap(String key) {
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                snapshot.close();
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
