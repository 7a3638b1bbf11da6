package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The reader's "cache next chapters" store of a comic: a DiskLruCache in <cache root>/comic/<id>
 * (the folders CacheDialog lists), pages keyed by FileNameHelper.keyForUrl. One open cache per
 * folder is shared by all users: two open caches on one folder would undo each other's journal.
 */
public class BitmapDiskCache {
    private static final Map<String, DiskLruCache> caches = new HashMap<>();
    private DiskLruCache cache;

    public BitmapDiskCache(String id) {
        synchronized (caches) {
            cache = caches.get(id);
            if (cache == null) {
                try {
                    cache = DiskLruCache.open(new File(FileUtil.getCacheDirectoryPath() + "comic/" + id), 1, 1, 100 * 1024 * 1024);
                    caches.put(id, cache);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap loadBitmap(String url) {
        try {
            DiskLruCache.Snapshot snapshot = cache.get(FileNameHelper.keyForUrl(url));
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

    public DiskLruCache getCache() {
        return cache;
    }
}
