/*
 * Volley image cache kept in memory as a single process-wide instance. It holds decoded bitmaps in
 * an LRU map capped at 10 MB, measured in bytes.
 */
package com.caldatra.kirakira.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片缓存类
 */
public class BitmapCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache;

    @SuppressLint("NewApi")
    private BitmapCache() {
        // 缓存大小为10MB(单位：字节)
        cache = new BitmapLruCache(this, 10485760);
    }


    public static BitmapCache instance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot build two
     * caches.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null)
            instance = new BitmapCache();
        return instance;
    }

    @Override
    @SuppressLint("NewApi")
    public Bitmap getBitmap(String key) {

        return cache.get(key);
    }

    @Override
    @SuppressLint("NewApi")
    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

}
