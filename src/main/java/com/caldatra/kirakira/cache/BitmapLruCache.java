/*
 * LRU map of bitmaps whose entries are sized in bytes, so its limit is a byte budget. A 100x200
 * ARGB_8888 bitmap has 400 row bytes and costs 80,000.
 */
package com.caldatra.kirakira.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache owner;

    BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return computeSize(key,bitmap);
    }

    protected int computeSize(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
