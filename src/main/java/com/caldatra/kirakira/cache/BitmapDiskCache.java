package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;

import com.jakewharton.disklrucache.DiskLruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's "cache next chapters" store of a comic: a DiskLruCache in <cache root>/comic/<id>
 * (the folders CacheDialog lists), pages keyed by FileNameHelper.keyForUrl. One open cache per
 * folder is shared by all users: two open caches on one folder would undo each other's journal.
 */
public class BitmapDiskCache extends FileBitmapCache {
    private static final Map<String, DiskLruCache> caches = new HashMap<>();

    public BitmapDiskCache(String id) {
        synchronized (caches) {
            diskCache = caches.get(id);
            if (diskCache == null) {
                initDiskCache(FileUtil.getCacheDirectoryPath() + "comic/" + id);
                caches.put(id, diskCache);
            }
        }
    }

    public Bitmap loadBitmap(String url) {
        return getBitmap(FileNameHelper.keyForUrl(url));
    }

    public DiskLruCache getCache() {
        return diskCache;
    }
}
